/*
 * Checks how the clock widget is set up: ConfigUtils.changeClock with given hand drawables and
 * pivots, the private restoreClock that loads the example clock, and ClockWidget.cleanUp releasing
 * the glass texture. Each result is read from the widget that reaches Native.clock.
 */
package com.pelderen.livewallpaper.widgets;

import android.app.Application;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;

import com.google.gson.Gson;
import com.pelderen.livewallpaper.ConfigUtils;
import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpapers.structs.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import theme.goscrenlock.jiubang.com.lwp_native.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private BitmapDrawable drawable(int resId) {
        // The cast holds only for bitmap resources; a vector or XML drawable would throw
        // ClassCastException here.
        return (BitmapDrawable) app.getResources().getDrawable(resId, null);
    }

    @Test
    public void changeClockHandsNativeTheGivenHandsScaledByAQuarter() {
        Texture[] tx = ConfigUtils.changeClock(app,
                drawable(R.drawable.clock_hours), new PointF(0.5f, 0.2f),
                drawable(R.drawable.clock_mins), new PointF(0.5f, 0.1f),
                drawable(R.drawable.clock_secs), new PointF(0.5f, 0f));

        ClockWidget cw = Native.clock;
        assertSame(tx[0], cw.hours.texImg);
        assertSame(tx[1], cw.mins.texImg);
        assertSame(tx[2], cw.secs.texImg);
        // The hours texture is 8 px wide. The rects hold a quarter as a size and place each hand
        // by its pivot; for example, hours y is -0.2 for a pivot y of 0.2.
        assertEquals(8, tx[0].w);
        assertEquals(0.25f, cw.hours.rect.w, 1e-6f);
        assertEquals(-0.25f, cw.mins.rect.h, 1e-6f);
        assertEquals(0.125f, cw.secs.rect.x, 1e-6f);
        assertEquals(-0.2f, cw.hours.rect.y, 1e-6f);
    }

    @Test
    public void restoreClockHandsNativeTheExampleClockLoaded() {
        // restoreClock is private, so it is called by reflection, with the Context parameter type
        // named so the right overload is found.
        ReflectionHelpers.callStaticMethod(ConfigUtils.class, "restoreClock",
                ReflectionHelpers.ClassParameter.from(Context.class, app));

        ClockWidget cw = Native.clock;
        // The example clock's dial texture is 64 px wide and its seconds hand 2 px wide; the rects
        // are checked against that clock's own sizes.
        assertNotNull(cw.dial.texImg);
        assertEquals(64, cw.dial.texImg.w);
        assertEquals(2, cw.secs.texImg.w);
        assertEquals(0.08f, cw.hours.rect.w, 1e-6f);
        assertEquals(0.46f, cw.secs.rect.h, 1e-6f);
        assertEquals(-0.5f, cw.dial.rect.x, 1e-6f);
    }

    @Test
    public void cleanUpReleasesTheGlassTextureToo() {
        // The smallest JSON that loads a clock with glass: it enables has_glass, gives the glass
        // an image and a 100×100 rect on a reference size of 100, and leaves the dial and hands
        // empty.
        ClockWidget cw = new Gson().fromJson("{\"ref_size\": 100, \"has_glass\": 1,"
                + " \"glass\": {\"img\": [\"clock_dial\"], \"rect\": {\"w\": 100, \"h\": 100}},"
                + " \"dial\": {\"rect\": {}}, \"hours\": {}, \"mins\": {}, \"secs\": {}}", ClockWidget.class);
        cw.load(app);
        // The texture is kept here because cleanUp clears the field, and its pixels are checked
        // afterwards.
        Texture glass = cw.glass.texImg;
        assertNotNull(glass.data);

        // cleanUp must both drop the pixels through Texture.release and clear the reference held
        // by the glass.
        cw.cleanUp();
        assertNull(cw.glass.texImg);
        assertNull(glass.data);
    }
}
