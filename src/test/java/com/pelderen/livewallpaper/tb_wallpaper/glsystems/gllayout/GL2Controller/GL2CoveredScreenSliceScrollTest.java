/*
 * Drives a covered-screen scroll controller with synthetic touches and fixed time steps, then
 * reads the xValue and yValue it declared in the local pool.
 */
package com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2Controller;

import android.view.MotionEvent;

import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2Layout;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2SlicedLayer.GL2Slice;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool.GL2GlobalVarPool;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool.GL2VarFloat;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool.GL2VarPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GL2CoveredScreenSliceScrollTest {

    private final GL2CoveredScreenSliceScroll scroll = new GL2CoveredScreenSliceScroll();

    private void touch(int action, float x) {
        scroll.onTouch(MotionEvent.obtain(0, 0, action, x, 500, 0));
    }

    /**
     * Steps of 0.1 s, ten per simulated second.
     */
    private void run(float seconds) {
        for (int i = 0; i < seconds * 10; i++) scroll.update(0.1f);
    }

    @Test
    public void dragPansWithinTheCoveredRangeAndReleaseEasesBackToTheCentre() {
        GL2VarPool local = new GL2VarPool();
        scroll.declareVars(local, new GL2GlobalVarPool(), new GL2Controller.Conf[0]);
        scroll.linkAndFinalize(new GL2Layout(new GL2Slice(1000, 1000)));
        // Scaled to cover the 1920-high surface, the 1000×1000 slice becomes 1920 wide, so 420 px
        // spill past each side of the 1080 width. That is 0.3889 of the screen, and it matches the
        // 0.5 ± 0.3889 range whose lower edge, 0.1111, is expected below.
        scroll.onSurfaceChange(1080, 1920);
        GL2VarFloat x = local.get("xValue");
        GL2VarFloat y = local.get("yValue");

        touch(MotionEvent.ACTION_DOWN, 100);
        // This drag of 540 px is half the screen width, and the value x settles at, 0.6944, is 0.5
        // plus half of 0.3889.
        touch(MotionEvent.ACTION_MOVE, 640);
        scroll.update(0.5f);
        // After half a second x has only reached 0.6, so it eases toward its target instead of
        // jumping.
        assertEquals(0.6f, x.get(), 1e-4f);
        run(1);
        assertEquals(0.6944f, x.get(), 1e-3f);
        // The drag is horizontal only, so y stays at the centre.
        assertEquals(0.5f, y.get(), 1e-6f);

        // a drag of more than a screen stops at the edge of the range
        touch(MotionEvent.ACTION_MOVE, -3000);
        run(3);
        assertEquals(0.1111f, x.get(), 1e-3f);

        // Once the finger lifts, x must be back at exactly 0.5 within three simulated seconds.
        touch(MotionEvent.ACTION_UP, -3000);
        run(3);
        assertEquals(0.5f, x.get(), 1e-6f);
    }
}
