package com.pelderen.livewallpaper.widgets;

import com.google.gson.annotations.SerializedName;
import com.pelderen.livewallpapers.structs.Texture;

import java.util.List;

/**
 * One part of a clock: the drawable names to pick its image from, where it is drawn, and the
 * texture once loaded.
 */
public class ImgRect {
	@SerializedName("img") List<String> img;
	@SerializedName("rect") Rect rect;

	transient Texture texImg;

	public static class Rect {
		@SerializedName("x") float x;
		@SerializedName("y") float y;
		@SerializedName("w") float w;
		@SerializedName("h") float h;
	}
}
