/*
 * Each test sends an intent through the application and then runs the main looper, so the
 * receivers registered at start have acted before the shared preferences and Native's static
 * fields are checked.
 */
package com.lordaren.template;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpaper.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Broadcasts from other apps, received by what the app registers when it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LWPConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so without idle() no receiver would have
        // run by the time of the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hueBroadcastSetsAnIndexInRangeOnly() {
        broadcast(new Intent("com.timmystudios.intent_set_hue").putExtra("hue", 3));
        broadcast(new Intent("com.timmystudios.intent_set_hue").putExtra("hue", 8));
        // The out-of-range values 8 and -1 are ignored, so the 3 sent first stays both in the
        // preference (stored as a string) and in Native.hue.
        broadcast(new Intent("com.timmystudios.intent_set_hue").putExtra("hue", -1));

        assertEquals("3", Utils.getSharedPrefs(app).getString(app.getString(R.string.key_hue), null));
        assertEquals(3, Native.hue);
    }

    @Test
    public void effectBroadcastSetsTheLetteredEffectsOnAndTheOthersOff() {
        // Only the letters of "wr" switch effects on, here water and autodrop; touch and hPotter
        // have no letter and are switched off. The preferences and the Native toggles must agree.
        broadcast(new Intent("com.timmystudios.intent_set_effect").putExtra("effect", "wr"));

        SharedPreferences sp = Utils.getSharedPrefs(app);
        boolean[] expected = {true, true, false, false};
        assertArrayEquals(expected, new boolean[]{Utils.isWaterEnabled(sp, app), Utils.isAutodropEnabled(sp, app),
                Utils.isTouchEnabled(sp, app), Utils.isHPotterEnabled(sp, app)});
        assertArrayEquals(expected, new boolean[]{Native.waterOn, Native.autodropOn, Native.touchOn, Native.hPotterOn});
    }
}
