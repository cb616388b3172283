package com.pelderen.livewallpapers.structs;

import android.content.Context;

import com.lordaren.sdk.util.SDKUtil;

/**
 * Holds a bitmap resource ID together with the bitmap width in pixels,
 * so that a suitable resource can be selected among several candidates.
 *
 * Use method getCandidates() in SDKUtil to pick a bitmap resource.
 */

public class ImageCandidate {

	/**
	 * Shared default for ImageCandidate(int); it must be set before that constructor runs.
	 */
	public static Context sContext;
	
	public int resId;		// Android resource Id
	public int dim;		// bitmap width in pixels

	/**
	 * Sets the default context used by ImageCandidate(int).
	 * @param context
	 */	
	public static void setContext(Context context)
	{
		sContext = context;
	}
	
	/**
	 * Init without specific context. Use setContext() to set a default.
	 * @param id
	 */	
	public ImageCandidate(int id)
	{
		init(sContext, id);		
	}

	
	/**
	 * Specify a particular context.
	 * @param context
	 * @param id
	 */		
	public ImageCandidate(Context context, int id)
	{
		init(context, id);
	}
	
	/**
	 * Reads the bitmap width at construction, so each candidate costs a bitmap size lookup up
	 * front.
	 */
	protected void init(Context context, int id)
	{
		this.resId = id;

		this.dim = SDKUtil.getBitmapWidth(context, id);
	}

}
