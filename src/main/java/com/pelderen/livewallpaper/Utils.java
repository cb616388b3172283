package com.pelderen.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.pelderen.livewallpaper.tb_wallpaper.settings.Background;
import com.pelderen.livewallpaper.tb_wallpaper.settings.Particle;
import com.pelderen.livewallpapers.structs.Texture;
import com.pelderen.wallpapers.TMERenderer;

import theme.goscrenlock.jiubang.com.lwp_native.R;

/**
 * The wallpaper's stored preferences and their way to the native renderer.
 */
public class Utils {

    /**
     * Effects are on until the user turns them off.
     */
    private static final boolean EFFECT_DEFAULT = true;

    public static SharedPreferences getSharedPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores the hue index as a string under key_hue and sends it to native.
     */
    public static void sendHueToNative(int hue, SharedPreferences sp, Context context) {
        sp.edit().putString(context.getString(R.string.key_hue), String.valueOf(hue)).apply();
        Native.setHue(hue);
    }

    public static boolean isWaterEnabled(SharedPreferences sp, Context context) {
        return sp.getBoolean(context.getString(R.string.key_water), EFFECT_DEFAULT);
    }

    public static boolean isAutodropEnabled(SharedPreferences sp, Context context) {
        return sp.getBoolean(context.getString(R.string.key_autodrop), EFFECT_DEFAULT);
    }

    public static boolean isTouchEnabled(SharedPreferences sp, Context context) {
        return sp.getBoolean(context.getString(R.string.key_touch), EFFECT_DEFAULT);
    }

    public static boolean isHPotterEnabled(SharedPreferences sp, Context context) {
        return sp.getBoolean(context.getString(R.string.key_hpotter), EFFECT_DEFAULT);
    }

    public static void sendToggleWaterToNative(SharedPreferences sp, Context context) {
        LWPUtils.sendWaterToNative(isWaterEnabled(sp, context));
    }

    public static void sendTouchToggleToNative(SharedPreferences sp, Context context) {
        Native.toggleTouch(isTouchEnabled(sp, context));
    }

    public static void sendToggleAutodropToNative(SharedPreferences sp, Context context) {
        Native.toggleAutodrop(isAutodropEnabled(sp, context));
    }

    public static void sendHPotterToNative(SharedPreferences sp, Context context) {
        Native.toggleHPotter(isHPotterEnabled(sp, context));
    }

    /**
     * True once the wallpaper was applied through the app's own flow, its main screen's apply
     * button.
     */
    public static boolean isLWPAppliedFromOurFlow(Context context, SharedPreferences sp) {
        return sp.getBoolean(context.getString(R.string.key_applied_from_our_flow), false);
    }

    /**
     * A snapshot of the stored hue and effect toggles.
     */
    public static class WallpaperPreferences {
        final String hue;
        final boolean water;
        final boolean autodrop;
        final boolean touch;
        final boolean hPotter;

        WallpaperPreferences(String hue, boolean water, boolean autodrop, boolean touch, boolean hPotter) {
            this.hue = hue;
            this.water = water;
            this.autodrop = autodrop;
            this.touch = touch;
            this.hPotter = hPotter;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof WallpaperPreferences))
                return false;
            WallpaperPreferences p = (WallpaperPreferences) o;
            return hue.equals(p.hue) && water == p.water && autodrop == p.autodrop
                    && touch == p.touch && hPotter == p.hPotter;
        }

        @Override
        public int hashCode() {
            return hue.hashCode() * 16 + (water ? 8 : 0) + (autodrop ? 4 : 0) + (touch ? 2 : 0) + (hPotter ? 1 : 0);
        }
    }

    public static WallpaperPreferences getCurrentWallpaperPreferences(SharedPreferences sp, Context context) {
        return new WallpaperPreferences(sp.getString(context.getString(R.string.key_hue), "1"),
                isWaterEnabled(sp, context), isAutodropEnabled(sp, context),
                isTouchEnabled(sp, context), isHPotterEnabled(sp, context));
    }

    /**
     * A renderer for the engine, with its own engine in native.
     */
    public static TMERenderer createRenderer(Context context, WallpaperService.Engine engine) {
        return new TMERenderer(Native.createEngine(engine.isPreview()));
    }

    public static void destroyRenderer(TMERenderer renderer) {
        if (renderer != null)
            Native.destroyEngine(renderer.getEngineId());
    }

    /**
     * The folder of the app's assets that holds the renderer's shaders.
     */
    public static String getShadersPath(Context context) {
        return "shaders";
    }

    /**
     * The larger side of the display, in pixels.
     */
    public static int getDeviceMaxSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The background that the user chose, with its size; this app offers no choice, so there is
     * none and the packaged one is used.
     */
    public static Pair<Texture, Object> loadBackground(Context context) {
        return null;
    }

    public static Background getCurrentBackgroundObject() {
        return null;
    }

    /**
     * The unified particle images that the user chose; this app offers none.
     */
    public static Pair<Texture[], Particle> loadUnifiedParticle(Context context) {
        return null;
    }
}
