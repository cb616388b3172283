package com.pelderen.livewallpapers.structs;

/**
 * One colour of the hue changer: hue shift, ratio and inverse luminance.
 */
public class Tuple {

	public double hueShift;
	public double ratio;
	public double inverseLuminance;

	public Tuple(double hueShift, double ratio, double inverseLuminance)
	{
		this.hueShift = hueShift;
		this.ratio = ratio;
		this.inverseLuminance = inverseLuminance;
	}
}
