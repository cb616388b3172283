/*
 * Stand-in for the app's native GL renderer library (its JNI side), which this project does not
 * ship. It draws nothing: it keeps what each call gives it, per engine where a call names one, so
 * that a run can read it back. Engine ids and counts are computed from what it received.
 */
package com.pelderen.livewallpaper;

import android.content.Context;

import com.pelderen.livewallpaper.widgets.ClockWidget;
import com.pelderen.livewallpapers.structs.HueChangerData;
import com.pelderen.livewallpapers.structs.ParticleSystem;
import com.pelderen.livewallpapers.structs.Texture;
import com.pelderen.livewallpapers.structs.Water;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Native {

    /** What the renderer holds for one wallpaper engine. */
    public static class Engine {
        public final boolean preview;
        public boolean visible;
        public boolean surfaceCreated;
        public int width;
        public int height;
        public int frames;
        /** The last draw phase: "background", "water" or "foreground". */
        public String lastDrawn;
        public int touches;
        public int lastTouchAction;
        public float lastTouchX;
        public float lastTouchY;

        Engine(boolean preview) {
            this.preview = preview;
        }
    }

    public static int initializations;
    public static String shadersPath;
    public static Texture[] backgrounds;
    public static Texture[] particleImages;
    public static int manualParticleImages;
    public static ParticleSystem[] autoParticleSystems;
    public static ParticleSystem[] touchParticleSystems;
    public static Texture[] hPotterTextures;
    public static Water water;
    public static HueChangerData hueChangerData;
    public static ClockWidget clock;
    public static int[] currentTime;
    public static int hue = -1;
    public static boolean waterOn;
    public static boolean touchOn;
    public static boolean autodropOn;
    public static boolean hPotterOn;
    public static final Map<Integer, Engine> engines = new HashMap<Integer, Engine>();
    private static int sEnginesCreated;

    public static synchronized void initialize(Context context, String shadersPath, Texture[] tex_bg, Texture[] tex_sps,
                                               ParticleSystem[] ps_auto, ParticleSystem[] ps_touch) {
        initializations++;
        Native.shadersPath = shadersPath;
        backgrounds = tex_bg;
        particleImages = tex_sps;
        autoParticleSystems = ps_auto;
        touchParticleSystems = ps_touch;
    }

    public static synchronized void addHueChangerData(HueChangerData hc) {
        hueChangerData = hc;
    }

    public static synchronized void addWater(Water w) {
        water = w;
    }

    public static synchronized void loadHPotterTexures(Texture[] tx) {
        hPotterTextures = tx;
    }

    public static synchronized void changeClock(ClockWidget cw) {
        clock = cw;
    }

    public static synchronized void changeBackground(Texture[] tex_bg) {
        backgrounds = tex_bg;
    }

    public static synchronized void changeParticleImages(Texture[] tx, int manualCount) {
        particleImages = tx;
        manualParticleImages = manualCount;
    }

    /** How many of the held particle images feed the particle system of that name. */
    public static synchronized int getParticleImagesCount(String psName) {
        int count = 0;
        if (particleImages != null) {
            for (Texture t : particleImages) {
                if (t != null && t.psNames != null && Arrays.asList(t.psNames).contains(psName))
                    count++;
            }
        }
        return count;
    }

    public static synchronized void setCurrentTime(int h, int m, int s) {
        currentTime = new int[]{h, m, s};
    }

    public static synchronized void setHue(int index) {
        hue = index;
    }

    public static synchronized void toggleWater(boolean on) {
        waterOn = on;
    }

    public static synchronized void toggleTouch(boolean on) {
        touchOn = on;
    }

    public static synchronized void toggleAutodrop(boolean on) {
        autodropOn = on;
    }

    public static synchronized void toggleHPotter(boolean on) {
        hPotterOn = on;
    }

    /** Returns the new engine's id: one more than the ids given before. */
    public static synchronized int createEngine(boolean preview) {
        int id = ++sEnginesCreated;
        engines.put(id, new Engine(preview));
        return id;
    }

    public static synchronized void destroyEngine(int id) {
        engines.remove(id);
    }

    public static synchronized void onVisibilityChanged(int id, boolean visible) {
        engines.get(id).visible = visible;
    }

    public static synchronized void onSurfaceCreated(int id) {
        engines.get(id).surfaceCreated = true;
    }

    public static synchronized void onSurfaceChanged(int id, int width, int height) {
        Engine e = engines.get(id);
        e.width = width;
        e.height = height;
    }

    public static synchronized void onTouch(int id, int action, float x, float y) {
        Engine e = engines.get(id);
        e.touches++;
        e.lastTouchAction = action;
        e.lastTouchX = x;
        e.lastTouchY = y;
    }

    public static synchronized void drawBackground(int id) {
        Engine e = engines.get(id);
        e.frames++;
        e.lastDrawn = "background";
    }

    public static synchronized void drawWater(int id) {
        engines.get(id).lastDrawn = "water";
    }

    public static synchronized void drawForeground(int id) {
        engines.get(id).lastDrawn = "foreground";
    }
}
