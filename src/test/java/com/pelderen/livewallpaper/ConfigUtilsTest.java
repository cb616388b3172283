/*
 * Calls ConfigUtils and reads back what reached Native's static fields. The tests cover three
 * things: the one-time scene load, swapping the background, and how particle images are named and
 * counted per particle system.
 */
package com.pelderen.livewallpaper;

import android.app.Application;

import com.pelderen.livewallpapers.structs.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Lets the next initializeOnce load again, whichever test of this run loaded first.
     */
    public static void forgetInitialization() {
        // The flag is private to ConfigUtils, so it is cleared by reflection; WallpaperServiceTest
        // also calls this before starting a service.
        ReflectionHelpers.setStaticField(ConfigUtils.class, "bInitialized", false);
    }

    @Test
    public void initializeOnceLoadsTheSceneIntoNativeOnce() {
        forgetInitialization();
        // Native.initializations keeps counting across tests, so the check is made relative to its
        // value before this test.
        int before = Native.initializations;

        ConfigUtils.initializeOnce(app);
        // The second call finds the flag set and skips Native.initialize, hence the count of
        // before + 1.
        ConfigUtils.initializeOnce(app);

        assertEquals(before + 1, Native.initializations);
        assertEquals(1, Native.backgrounds.length);
        assertEquals(64, Native.backgrounds[0].w);
        assertEquals(0, Native.backgrounds[0].layer);
        assertEquals(1, Native.backgrounds[0].with_water);
        // The display's larger side is 470 px, so a tenth of it is wider than every star: the widest is taken.
        assertEquals(32, Native.particleImages[0].w);
        // Each particle image is named by exactly one system: the first feeds the touch system and
        // the second the auto system, with one system of each kind.
        assertArrayEquals(new String[]{"StarsParticleSystem"}, Native.particleImages[0].psNames);
        assertArrayEquals(new String[]{"AutoStarsParticleSystem"}, Native.particleImages[1].psNames);
        assertEquals("AutoStarsParticleSystem", Native.autoParticleSystems[0].name);
        assertEquals(1, Native.autoParticleSystems.length);
        assertEquals("StarsParticleSystem", Native.touchParticleSystems[0].name);
        assertEquals(1, Native.touchParticleSystems.length);
        assertEquals(3, Native.hPotterTextures.length);
        assertEquals(16, Native.hPotterTextures[2].w);
        assertArrayEquals(new int[]{5, 10, 20}, Native.water.nrDrops);
        // The first hue colour shifts by 45 degrees, and the hue changer has no speed entries.
        assertEquals(45.0, Native.hueChangerData.color_values[0].hueShift, 0);
        assertEquals(0, Native.hueChangerData.speeds.length);
    }

    @Test
    public void changeBackgroundPutsTheTextureOnLayerZeroWithWater() {
        Texture tx = new Texture();
        // Layer 3 is set only to show that changeBackground overwrites it with 0.
        tx.layer = 3;

        ConfigUtils.changeBackground(tx);
        // A null background is ignored, so tx remains the background and keeps the layer and water
        // settings it was given.
        ConfigUtils.changeBackground(null);

        assertSame(tx, Native.backgrounds[0]);
        assertEquals(0, tx.layer);
        assertEquals(1, tx.with_water);
    }

    @Test
    public void particleImagesAreNamedAndCountedByTheirSystems() {
        Texture[] tx = {new Texture(), new Texture(), new Texture()};
        ConfigUtils.setParticleSystem(new Texture[]{tx[0]}, false);
        // The two calls tag tx[0] in advance. After changeParticleImages with a manual count of 2,
        // the assertions show the first two textures named for the touch system and the last for
        // the auto system. tx[0] keeps its auto name ahead of the touch name, so it counts toward
        // both systems.
        ConfigUtils.setParticleSystem(new Texture[]{tx[0]}, true, false);

        ConfigUtils.changeParticleImages(tx, 2);

        assertArrayEquals(new String[]{"AutoStarsParticleSystem", "StarsParticleSystem"}, tx[0].psNames);
        assertArrayEquals(new String[]{"StarsParticleSystem"}, tx[1].psNames);
        assertArrayEquals(new String[]{"AutoStarsParticleSystem"}, tx[2].psNames);
        assertEquals(2, ConfigUtils.getManualParticleCount());
        assertEquals(2, ConfigUtils.getAutoParticleCount());

        // This call leaves all three textures feeding only the touch system, so the manual count
        // is 3 and the auto count drops to 0.
        ConfigUtils.setParticleSystem(tx, true);
        assertEquals(3, ConfigUtils.getManualParticleCount());
        assertEquals(0, ConfigUtils.getAutoParticleCount());
    }
}
