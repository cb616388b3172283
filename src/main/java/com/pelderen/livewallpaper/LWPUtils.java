package com.pelderen.livewallpaper;

import android.content.Context;

import com.pelderen.livewallpaper.tb_wallpaper.settings.Background;

import theme.goscrenlock.jiubang.com.lwp_native.R;

public class LWPUtils {

    /**
     * The effects that the user toggles, each stored under its preference key. The order is the
     * one of LWPConfig's effect letters w, r, s, l.
     */
    public enum Effect {
        WATER(R.string.key_water, "water"),
        RAIN(R.string.key_autodrop, "rain"),
        STARS(R.string.key_touch, "stars"),
        HPOTTER(R.string.key_hpotter, "hpotter");

        final int keyResId;
        final String analyticsName;

        Effect(int keyResId, String analyticsName) {
            this.keyResId = keyResId;
            this.analyticsName = analyticsName;
        }
    }

    /**
     * Stores the effect's toggle and returns the analytics name of the change, e.g. "water_on".
     */
    public static String setInteraction(Effect effect, boolean enabled, Context context) {
        Utils.getSharedPrefs(context).edit()
                .putBoolean(context.getString(effect.keyResId), enabled)
                .apply();
        return effect.analyticsName + (enabled ? "_on" : "_off");
    }

    public static void sendWaterToNative(boolean enabled) {
        Native.toggleWater(enabled);
    }

    public static void sendHueDataToNative(Background background) {
        Native.addHueChangerData(background.hueChangerData);
    }
}
