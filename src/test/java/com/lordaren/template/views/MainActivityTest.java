/*
 * Opens MainActivity fully before each test, then clicks its hue swatches, effect tiles and apply
 * button. Each test checks that a choice reaches three places: the shared preferences, Native's
 * static fields and the check marks shown on screen. The apply test also checks the intent that
 * opens the live-wallpaper chooser.
 */
package com.lordaren.template.views;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.lordaren.template.R;
import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.livewallpaper.wallpapers.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ViewGroup hues;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so the views exist and their
        // starting state has been applied.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        hues = activity.findViewById(R.id.hues);
    }

    private boolean[] shownHueChecks() {
        // One flag per child of the hue row, true where that swatch's check view is visible; each
        // child must contain a view with id check.
        boolean[] shown = new boolean[hues.getChildCount()];
        for (int i = 0; i < shown.length; i++)
            shown[i] = hues.getChildAt(i).findViewById(R.id.check).getVisibility() == View.VISIBLE;
        return shown;
    }

    @Test
    public void opensWithTheHueRowAndTheEffectsRow() {
        // At start there are eight swatches, and only the one at index 1 shows its check; Native
        // already holds hue 1, so opening the activity sends the hue as well as showing it.
        assertArrayEquals(new boolean[]{false, true, false, false, false, false, false, false}, shownHueChecks());
        assertEquals(1, Native.hue);
        for (int id : new int[]{R.id.water_check, R.id.rain_check, R.id.stars_check, R.id.hpotter_check})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }

    @Test
    public void tapOnASwatchStoresSendsAndChecksItAlone() {
        // A click on the swatch at index 5 has four effects: it stores "5" as a string preference,
        // sends 5 to Native, moves the only check mark to that swatch and shows the "updated"
        // toast.
        hues.getChildAt(5).performClick();

        assertEquals("5", Utils.getSharedPrefs(activity).getString(activity.getString(R.string.key_hue), null));
        assertEquals(5, Native.hue);
        assertArrayEquals(new boolean[]{false, false, false, false, false, true, false, false}, shownHueChecks());
        assertEquals(activity.getString(R.string.lwp_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnAnEffectTileFlipsItsOwnToggle() {
        // Each pair is a tile and its check view, listed in the order water, rain, stars, hpotter.
        // This lines them up with the water, autodrop, touch and hPotter flags checked below.
        int[][] tiles = {{R.id.water, R.id.water_check}, {R.id.rain, R.id.rain_check},
                {R.id.stars, R.id.stars_check}, {R.id.hpotter, R.id.hpotter_check}};
        SharedPreferences sp = Utils.getSharedPrefs(activity);
        // All four effects start on, and each click turns off only its own tile, so after step i
        // the effects up to i are off and the later ones are still on. For example, when i is 1,
        // water and rain are off while stars and hpotter stay on.
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i][0]).performClick();

            boolean[] expected = new boolean[4];
            for (int j = 0; j < 4; j++) expected[j] = j > i;
            assertArrayEquals(expected, new boolean[]{Utils.isWaterEnabled(sp, activity), Utils.isAutodropEnabled(sp, activity),
                    Utils.isTouchEnabled(sp, activity), Utils.isHPotterEnabled(sp, activity)});
            assertArrayEquals(expected, new boolean[]{Native.waterOn, Native.autodropOn, Native.touchOn, Native.hPotterOn});
            assertEquals(View.GONE, activity.findViewById(tiles[i][1]).getVisibility());
        }
        // A second click on the same tile turns autodrop back on and shows the check again, so a
        // click toggles the effect rather than just switching it off.
        activity.findViewById(R.id.rain).performClick();
        assertTrue(Native.autodropOn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rain_check).getVisibility());
    }

    @Test
    public void applyRecordsTheAppsFlowAndOpensTheChooser() {
        // Apply marks in the preferences that the wallpaper was applied from the app, then asks
        // the system chooser to preselect WallpaperService.
        activity.findViewById(R.id.apply).performClick();

        assertTrue(Utils.isLWPAppliedFromOurFlow(activity, Utils.getSharedPrefs(activity)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(new ComponentName(activity, WallpaperService.class),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
