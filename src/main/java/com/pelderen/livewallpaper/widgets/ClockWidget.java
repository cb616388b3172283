/*
 * Describes an analog clock read from JSON, with a background, dial, glass and hour, minute and
 * second hands. load turns each part's list of drawable names into a texture and divides its rect
 * by refSize. The set*Tex methods replace the hand or dial textures and rects directly. applyScale
 * resizes only the three hands, and cleanUp releases every texture held. Each call to load divides
 * the rects again, so it is meant to run once per parsed instance.
 */
package com.pelderen.livewallpaper.widgets;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.lordaren.sdk.util.SDKUtil;
import com.pelderen.livewallpapers.structs.ImageCandidate;
import com.pelderen.livewallpapers.structs.Texture;

import java.util.List;

public class ClockWidget {
	@SerializedName("layer") int layer;
	/**
	 * Divisor for every rect coordinate in normalizeRect; with zero the float division yields
	 * Infinity or NaN instead of throwing.
	 */
	@SerializedName("ref_size") int refSize;
	@SerializedName("secs") ImgRect secs;
	@SerializedName("mins") ImgRect mins;
	@SerializedName("hours") ImgRect hours;
	@SerializedName("dial") ImgRect dial;
	@SerializedName("glass") ImgRect glass;
	@SerializedName("bg_img") List<String> bgImg;
	/**
	 * The has_* and is_movable flags count as on only when exactly 1; any other value means off.
	 */
	@SerializedName("has_secs") int hasSecs;
	@SerializedName("has_dial_image") int hasDialImage;
	@SerializedName("has_bg") int hasBg;
	@SerializedName("has_glass") int hasGlass;
	@SerializedName("is_movable") int isMovable;

	Texture texBg;


	public void load(Context context)
	{
		// The background asks for a texture at the full device size, the other parts at a tenth of
		// it, e.g. 1080 gives 108.
		int wantedDim = SDKUtil.getDeviceSize(context);
		ImageCandidate[] imgc;
		
		// initialize bg
		if ((hasBg == 1) && (bgImg != null) && (bgImg.size() > 0))
		{
			imgc = imgcFromStrings(context, bgImg);
			texBg = SDKUtil.getTexture(context, SDKUtil.getCandidates(context, wantedDim, imgc));
		}
		
		// initialize dial, glass, hours, mins, and secs
		//--- one-tenth of the device size
		// dial
		if ((hasDialImage == 1) && (dial.img != null) && (dial.img.size() > 0))
		{
			imgc = imgcFromStrings(context, dial.img);
			dial.texImg = SDKUtil.getTexture(context, SDKUtil.getCandidates(context, wantedDim/10, imgc));
		}
		// The dial rect is normalized even when no dial image is loaded, so dial must be present
		// in the JSON.
		normalizeRect(dial);

		if ((hasGlass == 1) && (glass.img != null) && (glass.img.size() > 0))
		{
			imgc = imgcFromStrings(context, glass.img);
			glass.texImg = SDKUtil.getTexture(context, SDKUtil.getCandidates(context, wantedDim/10, imgc));
			// Glass is only normalized when it has an image.
			normalizeRect(glass);
		}
		
		// hours
		if ((hours.img != null) && (hours.img.size() > 0))
		{
			imgc = imgcFromStrings(context, hours.img);
			hours.texImg = SDKUtil.getTexture(context, SDKUtil.getCandidates(context, wantedDim/10, imgc));
			normalizeRect(hours);
		}
		
		// mins
		if ((mins.img != null) && (mins.img.size() > 0))
		{
			imgc = imgcFromStrings(context, mins.img);
			mins.texImg = SDKUtil.getTexture(context, SDKUtil.getCandidates(context, wantedDim/10, imgc));
			normalizeRect(mins);
		}
		
		// secs
		if ((hasSecs == 1) && (secs.img != null) && (secs.img.size() > 0))
		{
			imgc = imgcFromStrings(context, secs.img);
			secs.texImg = SDKUtil.getTexture(context, SDKUtil.getCandidates(context, wantedDim/10, imgc));
			normalizeRect(secs);
		}
	}
	
	
	/**
	 * Sets a unit-width rect with height -1 and y lowered by one, e.g. y=0.5 gives rect.y=-0.5.
	 */
	public void setHoursTex(Texture tex, float x, float y)
	{
		hours.texImg = tex;
		hours.rect.w = 1f;
		hours.rect.h = -1f;
		hours.rect.x = x;
		hours.rect.y = y-1f;
	}

	public void setMinsTex(Texture tex, float x, float y)
	{
		mins.texImg = tex;
		mins.rect.w = 1f;
		mins.rect.h = -1f;
		mins.rect.x = x;
		mins.rect.y = y-1f;
	}
	
	public void setSecsTex(Texture tex, Boolean hasSecs, float x, float y)
	{
		// A null argument falls back to the has_secs flag; when false, secs and tex are left
		// untouched.
		if (hasSecs == null)
		{
			if (this.hasSecs == 1)
				hasSecs = true;
			else
				hasSecs = false;
		}
		if (hasSecs)
		{
			secs.texImg = tex;
			secs.rect.w = 1f;
			secs.rect.h = -1f;
			secs.rect.x = x;
			secs.rect.y = y-1f;
		}
	}
	
	public void setDialTex(Texture tex, Boolean hasDial, float x, float y, float w, float h)
	{
		if (hasDial == null)
		{
			if (this.hasDialImage == 1)
				hasDial = true;
			else
				hasDial = false;
		}
		// The texture is stored only when enabled, but the dial rect is overwritten in either
		// case.
		if (hasDial)
		{
			dial.texImg = tex;
		}
		dial.rect.w = w;
		dial.rect.h = h;
		dial.rect.x = x;
		dial.rect.y = y;
	}
	
	/**
	 * Only the hand rects are scaled, positions included, so they grow away from the origin;
	 * repeated calls compound the scale.
	 */
	public void applyScale(float scale)
	{
		hours.rect.w *= scale;
		hours.rect.h *= scale;
		hours.rect.x *= scale;
		hours.rect.y *= scale;
		
		mins.rect.w *= scale;
		mins.rect.h *= scale;
		mins.rect.x *= scale;
		mins.rect.y *= scale;
		
		secs.rect.w *= scale;
		secs.rect.h *= scale;
		secs.rect.x *= scale;
		secs.rect.y *= scale;
	}
	

	/**
	 * Each texture is released and nulled, so a second call does nothing; only glass is checked
	 * for null itself.
	 */
	public void cleanUp() {
		if (texBg != null)
		{
			texBg.release();
			texBg = null;
		}
		
		if (dial.texImg != null)
		{
			dial.texImg.release();
			dial.texImg = null;
		}
		
		if (glass != null && glass.texImg != null)
		{
			glass.texImg.release();
			glass.texImg = null;
		}
		
		if (hours.texImg != null)
		{
			hours.texImg.release();
			hours.texImg = null;
		}
		if (mins.texImg != null)
		{
			mins.texImg.release();
			mins.texImg = null;
		}
		if (secs.texImg != null)
		{
			secs.texImg.release();
			secs.texImg = null;
		}
	}
	
	
	/**
	 * Builds one candidate per name, in list order, by resolving each name to a drawable resource
	 * id.
	 */
	private static ImageCandidate[] imgcFromStrings(Context context, List<String> stringArray)
	{
		ImageCandidate[] imgc = new ImageCandidate[ stringArray.size() ];
		for (int i=0; i<stringArray.size(); i++)
		{
			imgc[i] = new ImageCandidate(context, SDKUtil.getDrawableResId(context, stringArray.get(i)));
		}
		return imgc;
	}
	
	
	/**
	 * Maps reference units to fractions, e.g. refSize 200 turns x=50 into 0.25.
	 */
	private void normalizeRect(ImgRect ir)
	{
		ir.rect.x /= refSize;
		ir.rect.y /= refSize;
		ir.rect.w /= refSize;
		ir.rect.h /= refSize;
	}
}
