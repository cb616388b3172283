package com.pelderen.livewallpapers.structs;

/**
 * Water settings for the native renderer: the numbers of drops, as list_water_nr_values gives them.
 */
public class Water {

	public int[] nrDrops;
}
