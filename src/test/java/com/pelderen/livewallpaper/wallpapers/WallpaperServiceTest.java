/*
 * Starts the app's WallpaperService and MyEngine and checks their effects through Native's static
 * fields and per-engine records. The tests cover loading the scene once across services, pushing
 * the time on broadcasts, forwarding touch, visibility and surface size, and the order of a
 * frame's callbacks around the native draw phases. They also cover releasing the engine on
 * destroy, and the customize notice that opens the app until the preference says the wallpaper was
 * applied from it.
 */
package com.pelderen.livewallpaper.wallpapers;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.pelderen.livewallpaper.ConfigUtilsTest;
import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.GLSystem;
import com.pelderen.wallpapers.TMERenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import theme.goscrenlock.jiubang.com.lwp_native.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so it is idled before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An engine from the service, attached as the system attaches it: the system hands each engine
     * its engine wrapper before onCreate.
     */
    private WallpaperService.MyEngine startEngine() throws Exception {
        // Each call builds a fresh service, so each engine gets its own renderer and native engine
        // id.
        WallpaperService service = Robolectric.buildService(WallpaperService.class).create().get();
        WallpaperService.MyEngine engine = (WallpaperService.MyEngine) service.onCreateEngine();
        Class<?> wrapperClass = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        // allocateInstance creates the framework's hidden wrapper class without running its
        // constructor, so all its fields keep their default values.
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
        // mIWallpaperEngine is private to the framework's Engine, so it is set by reflection on
        // that class rather than on MyEngine.
        ReflectionHelpers.setField(android.service.wallpaper.WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
        // onCreate is called by hand, after the wrapper is in place, with the engine's own surface
        // holder.
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void serviceStartLoadsTheSceneOnceAndTicksTheTime() {
        // Clearing the flag makes this start really load the scene, whatever an earlier test did.
        ConfigUtilsTest.forgetInitialization();
        int before = Native.initializations;
        // Cleared so that a non-null value afterwards can only come from this service start.
        Native.currentTime = null;

        ServiceController<WallpaperService> service = Robolectric.buildService(WallpaperService.class).create();
        // A second service in the same process must not load the scene again, hence the count of
        // before + 1.
        Robolectric.buildService(WallpaperService.class).create();

        assertEquals(before + 1, Native.initializations);
        assertNotNull(Native.currentTime);
        Native.currentTime = null;
        broadcast(Intent.ACTION_TIME_CHANGED);
        assertNotNull(Native.currentTime);

        // Only the first service is destroyed, and the time is cleared before the tick, so a
        // non-null value shows that a receiver is still running.
        service.destroy();
        Native.currentTime = null;
        broadcast(Intent.ACTION_TIME_TICK);
        assertNotNull(Native.currentTime); // the second service still ticks
    }

    @Test
    public void engineForwardsToItsRendererAndReleasesItOnDestroy() throws Exception {
        final WallpaperService.MyEngine engine = startEngine();
        TMERenderer renderer = engine.getRenderer();
        int id = renderer.getEngineId();
        // The renderer's engine id is the key to what Native recorded for this engine.
        final Native.Engine state = Native.engines.get(id);

        engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        assertEquals(1, state.touches);
        assertEquals(20f, state.lastTouchY, 0);
        engine.onVisibilityChanged(true);
        assertTrue(state.visible);
        renderer.onSurfaceChanged(null, 1080, 1920);
        assertEquals(1920, state.height);

        // a frame, as the GL thread draws it
        final List<String> calls = new ArrayList<String>();
        // Each override records Native's last draw phase at the moment it is called. That shows
        // where each callback falls between drawBackground, drawWater and drawForeground.
        engine.mDashboard = new GLSystem(id, engine.mGlobalVarPool, app) {
            @Override public void update(GL10 gl10, float dt) { calls.add("update " + state.lastDrawn); }
            @Override public void onAfterBkgDraw(GL10 gl10) { calls.add("afterBkg " + state.lastDrawn); }
            @Override public void onBeforeWaterDraw(GL10 gl10) { calls.add("beforeWater " + state.lastDrawn); }
            @Override public void onAfterWaterDraw(GL10 gl10) { calls.add("afterWater " + state.lastDrawn); }
            @Override public void onAfterDraw(GL10 gl10) { calls.add("afterDraw " + state.lastDrawn); }
        };
        renderer.onDrawFrame(null);
        // update runs before any phase (null), the two background callbacks run after
        // drawBackground, the after-water callback runs after drawWater and the final one after
        // drawForeground. drawBackground alone counts the frame.
        assertEquals(Arrays.asList("update null", "afterBkg background", "beforeWater background",
                "afterWater water", "afterDraw foreground"), calls);
        assertEquals(1, state.frames);

        // Destroying the engine removes its native record and drops the renderer.
        engine.onDestroy();
        assertNull(Native.engines.get(id));
        assertNull(engine.getRenderer());
    }

    @Test
    public void customizeNoticeOpensTheAppUntilItWasAppliedFromTheApp() throws Exception {
        WallpaperService.MyEngine engine = startEngine();
        // The notice exists because the "applied from our flow" preference has not been set yet.
        assertNotNull(engine.mNotifFirstTimeCustomize);
        engine.getRenderer().onSurfaceChanged(null, 1080, 1920);

        // A down and up at the centre of the 1080×1920 surface open MainActivity. NEW_TASK is
        // required because the start comes from a service, not from an activity.
        engine.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 540, 960));
        engine.onTouchEvent(touch(MotionEvent.ACTION_UP, 540, 960));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lordaren.template.views.MainActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Committing the preference is enough to remove the notice; the engine itself is never
        // called again.
        Utils.getSharedPrefs(app).edit().putBoolean(app.getString(R.string.key_applied_from_our_flow), true).commit();
        assertNull(engine.mNotifFirstTimeCustomize);
    }
}
