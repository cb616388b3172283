package com.pelderen.livewallpaper.tb_wallpaper.settings;

import com.pelderen.livewallpapers.structs.HueChangerData;

/**
 * A background chosen in the settings, with the hue changer data that goes with it.
 */
public class Background {

	public HueChangerData hueChangerData;
}
