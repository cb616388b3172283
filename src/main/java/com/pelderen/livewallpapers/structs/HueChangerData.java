package com.pelderen.livewallpapers.structs;

/**
 * The colours that the native hue changer moves between, and the speeds of the moves.
 */
public class HueChangerData {

	public Tuple[] color_values;
	public float[] speeds;
}
