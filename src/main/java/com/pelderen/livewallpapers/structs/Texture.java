package com.pelderen.livewallpapers.structs;

/**
 * Raw pixels of one image as they are handed to the native renderer, with the layer it is drawn
 * on, whether water ripples it, and the names of the particle systems that use it.
 */
public class Texture {

	public int w;
	public int h;
	public byte[] data;
	public int layer;
	public int with_water;
	public String[] psNames;

	/**
	 * Drops the pixels once native holds its own copy.
	 */
	public void release()
	{
		data = null;
	}
}
