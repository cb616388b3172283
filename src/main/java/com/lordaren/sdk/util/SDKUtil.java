package com.lordaren.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.pelderen.livewallpaper.ConfigUtils;
import com.pelderen.livewallpapers.structs.ImageCandidate;
import com.pelderen.livewallpapers.structs.Texture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Resource and bitmap helpers shared by the wallpaper's loaders.
 */
public class SDKUtil {

	public static int getDrawableResId(Context context, String name)
	{
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * The bitmap's width in pixels as stored, read from its bounds without decoding its pixels.
	 */
	public static int getBitmapWidth(Context context, int resId)
	{
		BitmapFactory.Options options = unscaled();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		return options.outWidth;
	}

	/**
	 * Resource ids in the order to try them: first the narrowest candidate at least wantedDim wide,
	 * or the widest when none is that wide, then the others in their given order.
	 */
	public static Integer[] getCandidates(Context context, int wantedDim, ImageCandidate[] candidates)
	{
		ImageCandidate best = null;
		for (ImageCandidate c : candidates) {
			if (best == null
					|| (c.dim >= wantedDim && (best.dim < wantedDim || c.dim < best.dim))
					|| (c.dim < wantedDim && best.dim < wantedDim && c.dim > best.dim))
				best = c;
		}
		ArrayList<Integer> ids = new ArrayList<Integer>();
		if (best != null)
			ids.add(best.resId);
		for (ImageCandidate c : candidates) {
			if (c != best)
				ids.add(c.resId);
		}
		return ids.toArray(new Integer[ids.size()]);
	}

	/**
	 * Decodes the first of the resources that decodes, at its stored size; null when none does.
	 */
	public static Texture getTexture(Context context, Integer[] resIds)
	{
		for (Integer resId : resIds) {
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId, unscaled());
			if (b != null)
				return ConfigUtils.getTextureFromDrawable(new BitmapDrawable(context.getResources(), b));
		}
		return null;
	}

	/**
	 * Turns the texture's rows upside down, in place.
	 */
	public static void flipTexture(Texture tx)
	{
		int rowBytes = tx.data.length / tx.h;
		byte[] row = new byte[rowBytes];
		for (int top = 0, bottom = tx.h - 1; top < bottom; top++, bottom--) {
			System.arraycopy(tx.data, top * rowBytes, row, 0, rowBytes);
			System.arraycopy(tx.data, bottom * rowBytes, tx.data, top * rowBytes, rowBytes);
			System.arraycopy(row, 0, tx.data, bottom * rowBytes, rowBytes);
		}
	}

	/**
	 * The smaller side of the display, in pixels.
	 */
	public static int getDeviceSize(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	public static String readRaw(Context context, int resId) throws IOException
	{
		InputStream in = context.getResources().openRawResource(resId);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static BitmapFactory.Options unscaled()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return options;
	}
}
