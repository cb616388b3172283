package com.pelderen.livewallpapers.structs;

/**
 * Settings of one particle system of the native renderer; the textures whose psNames hold its
 * name feed it.
 */
public class ParticleSystem {

	public String name;
	public int type;		// 0 auto, 1 touch
	public float response;
	public int capacity;
	public float[][] size;
	public int[] nr;
	public int[][] speed;
	public int[] effects;
	public int movement_type;
	public int layer;
	public int initial_population;
	public int inc_population;
	public int source_pos;
	public int direction;
	public int touch_impulse;
}
