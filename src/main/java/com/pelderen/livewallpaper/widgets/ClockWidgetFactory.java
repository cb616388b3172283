/*
 * Builds a ClockWidget from a raw JSON resource using Gson. createClockWidget also loads its
 * textures, while initClockWidget only parses. Either returns null when reading the resource
 * throws IOException.
 */
package com.pelderen.livewallpaper.widgets;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.lordaren.sdk.util.SDKUtil;

import java.io.IOException;

public class ClockWidgetFactory {
	public static ClockWidget createClockWidget(Context context, int jsonResId)
	{
		ClockWidget cw;
		
		try {
			String json = SDKUtil.readRaw(context, jsonResId);
			
			cw = new GsonBuilder().create().fromJson(json, ClockWidget.class);
			
			// Loading happens only after parsing succeeds, so an IOException leaves no textures
			// created.
			cw.load(context);
		} catch (IOException e) {
			cw = null;
		}

		return cw;
	}

	public static ClockWidget initClockWidget(Context context, int jsonResId)
	{
		ClockWidget cw;
		
		try {
			String json = SDKUtil.readRaw(context, jsonResId);
			
			cw = new GsonBuilder().create().fromJson(json, ClockWidget.class);
		} catch (IOException e) {
			cw = null;
		}

		return cw;
	}
}
