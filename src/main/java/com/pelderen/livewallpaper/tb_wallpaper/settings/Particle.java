package com.pelderen.livewallpaper.tb_wallpaper.settings;

/**
 * The unified particle chosen in the settings, which Utils.loadUnifiedParticle hands over with
 * its textures.
 */
public class Particle {
}
