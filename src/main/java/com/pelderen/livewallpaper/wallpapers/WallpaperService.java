/*
 * Runs the live wallpaper service and its GL engines. The service starts a ticker whose callback
 * pushes the wall-clock time into the native layer, and stops it on destroy. Each MyEngine sets up
 * a GLES 2 surface with a renderer from Utils and registers itself as both preference listener and
 * renderer listener. It then forwards touch, surface, update and draw-phase callbacks to an
 * optional first-time "customize" overlay and an optional dashboard. Preference changes rebuild or
 * drop the overlay at once, while the stored preferences are refreshed on a delay.
 */
package com.pelderen.livewallpaper.wallpapers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.pelderen.livewallpaper.ConfigUtils;
import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.GLNotifFirstTimeCustomize;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.GLSystem;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool.GL2GlobalVarPool;
import com.pelderen.livewallpaper.widgets.TheTick;
import com.pelderen.livewallpaper.widgets.TheTickCallback;
import com.pelderen.wallpapers.GLWallpaperService;
import com.pelderen.wallpapers.TMERenderer;

import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import theme.goscrenlock.jiubang.com.lwp_native.R;

public class WallpaperService extends GLWallpaperService {
    private static final String TAG = WallpaperService.class.getSimpleName();

    /**
     * Created in onCreate and torn down in onDestroy before the superclass runs.
     */
    private TheTick theTick;

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigUtils.initializeOnce( getApplicationContext() );

        // mTheTickCallback is a field initializer, so it is already non-null when it is passed
        // here.
        theTick = new TheTick( getApplicationContext(), mTheTickCallback );
    }

    @Override
    public Engine onCreateEngine() {
        return new MyEngine();
    }

    @Override
    public void onDestroy() {
        theTick.teardown( getApplicationContext() );

        super.onDestroy();
    }

    /**
     * Each tick forwards hour, minute and second straight to Native; the service holds no time
     * state of its own.
     */
    private TheTickCallback mTheTickCallback = new TheTickCallback() {
        @Override
        public void onTick( int h, int m, int s ) {
            Native.setCurrentTime( h, m, s );
        }
    };

    public class MyEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener, TMERenderer.Listener {
        /**
         * Last preference snapshot from setAnalyticsTags; replaced only when a new read differs
         * from it.
         */
        private Utils.WallpaperPreferences mCurrentPreferences;
        /**
         * Stays null in preview engines, which turns off the delayed refresh in
         * onSharedPreferenceChanged.
         */
        private Handler mHandler;
        private Runnable mSetAnalyticsTagRunnable;

        /**
         * Replaced or cleared on the main thread while the GL thread runs the hooks below, so each
         * hook reads it once.
         */
        protected volatile GLNotifFirstTimeCustomize mNotifFirstTimeCustomize;

        protected GLSystem mDashboard;
        protected GL2GlobalVarPool mGlobalVarPool = new GL2GlobalVarPool();

        protected void updateNotifFirstTimeCustomize(SharedPreferences prefs) {
            // When the wallpaper was applied through this app's flow the overlay is cleared and
            // dropped. Otherwise, and only once a renderer exists, a new one is built with the
            // renderer's engine id, and handed to the GL thread only once it is fully set up.
            boolean isLWPAppliedFromOurFlow = Utils.isLWPAppliedFromOurFlow( getBaseContext(), prefs );
            if( isLWPAppliedFromOurFlow ) {
                if( mNotifFirstTimeCustomize != null ) {
                    mNotifFirstTimeCustomize.setEmpty();
                    mNotifFirstTimeCustomize = null;
                }
            } else {
                if( renderer != null ) {
                    GLNotifFirstTimeCustomize notif = new GLNotifFirstTimeCustomize( renderer.getEngineId(), mGlobalVarPool, getBaseContext() );
                    notif.setConfig( getBaseContext(), R.drawable.notif_customize, R.string.notif_customize_me );
                    float minScale = 0.75f;
                    float maxScale = 1.0f;
                    float screenDensity = getBaseContext().getResources().getDisplayMetrics().density;
                    // Scale limits are in density units. At density 2.0 the range is 1.5 to 2.0.
                    notif.setScaleMinMax( minScale * screenDensity, maxScale * screenDensity );
                    mNotifFirstTimeCustomize = notif;
                }
            }
        }

        @Override
        public void onDestroy() {
            // Touch is disabled, the preference listener removed and the pending refresh dropped
            // first, so no touch event or preference callback reaches the renderer while it is
            // being destroyed and released.
            setTouchEventsEnabled( false );

            SharedPreferences prefs = Utils.getSharedPrefs(getApplicationContext());
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            if (mHandler != null) mHandler.removeCallbacks(mSetAnalyticsTagRunnable);
            Utils.destroyRenderer(renderer);

            if (renderer != null) {
                renderer.release();
                renderer = null;
            }
            // The superclass runs last, after the renderer has been released and nulled.
            super.onDestroy();
        }

        @Override
        public void onTouchEvent( MotionEvent motionEvent ) {
            // Dispatch order is superclass, renderer, overlay, then dashboard; each optional
            // target is skipped when null.
            super.onTouchEvent( motionEvent );

            if( renderer != null ){
                renderer.onTouchEvent( motionEvent );
            }

            if( mNotifFirstTimeCustomize != null ) mNotifFirstTimeCustomize.onTouch( motionEvent );
            if( mDashboard != null ) mDashboard.onTouch( motionEvent );
        }

        TMERenderer renderer = null;
        /**
         * Stays -1 until onCreate reads the renderer's engine id, which onVisibilityChanged then
         * passes to Native.
         */
        int id = -1;

        public MyEngine() {
            super();
        }

        public TMERenderer getRenderer(){
            return renderer;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            setEGLContextClientVersion( 2 );
            // Asks for 8-bit red, green, blue and alpha, no depth buffer and an 8-bit stencil
            // buffer. This and the other context settings are applied before setRenderer hands
            // over the renderer.
            setEGLConfigChooser( 8, 8, 8, 8, 0, 8 );
            setPreserveEGLContextOnPause( true );

            renderer = Utils.createRenderer(getBaseContext(), this);
            id = renderer.getEngineId();

            setRenderer( renderer );

            setTouchEventsEnabled(true);

            // disable analytics for preview
            if (!isPreview()) {
                mHandler = new Handler();
                mSetAnalyticsTagRunnable = new Runnable() {
                    @Override
                    public void run() {
                        setAnalyticsTags();
                    }
                };
                // Run once right away; later refreshes come only through the delayed runnable.
                setAnalyticsTags();
            }

            SharedPreferences prefs = Utils.getSharedPrefs(getApplicationContext());
            prefs.registerOnSharedPreferenceChangeListener(this);
            // The overlay is decided here, after the renderer exists, because
            // updateNotifFirstTimeCustomize builds nothing while renderer is null.
            updateNotifFirstTimeCustomize(prefs);

            // From here the renderer calls back into the surface, update and draw hooks below.
            renderer.setListener(this);

            setOffsetNotificationsEnabled( true );
        }

        @Override
        public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
            super.onDesiredSizeChanged(desiredWidth, desiredHeight);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Native.onVisibilityChanged(id, visible);
        }

        @Override
        public void onSurfaceCreated( GL10 gl10 ) {
            GLNotifFirstTimeCustomize notif = mNotifFirstTimeCustomize;
            if( notif != null ) notif.onSurfaceCreated( gl10 );
            if( mDashboard != null ) mDashboard.onSurfaceCreated( gl10 );
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            GLNotifFirstTimeCustomize notif = mNotifFirstTimeCustomize;
            if( notif != null ) notif.onSurfaceChanged(gl10, width, height );
            if( mDashboard != null ) mDashboard.onSurfaceChanged( gl10, width, height );
        }

        @Override
        public void update(GL10 gl10, float dt) {
            // The global pool is advanced first, so the overlay and dashboard update after it in
            // the same frame.
            if( mGlobalVarPool != null ) mGlobalVarPool.update( dt );

            GLNotifFirstTimeCustomize notif = mNotifFirstTimeCustomize;
            if( notif != null ) notif.update( gl10, dt );
            if( mDashboard != null ) mDashboard.update( gl10, dt );
        }

        @Override
        public void onAfterDraw(GL10 gl10) {
            // Unlike the other hooks, the dashboard goes first here, so the overlay's after-draw
            // step runs last.
            if( mDashboard != null ) mDashboard.onAfterDraw( gl10 );
            GLNotifFirstTimeCustomize notif = mNotifFirstTimeCustomize;
            if( notif != null ) notif.onAfterDraw( gl10 );
        }

        @Override
        public void onAfterBkgDraw( GL10 gl10 ) {
            // The remaining draw-phase hooks all forward to the overlay first, then the dashboard.
            GLNotifFirstTimeCustomize notif = mNotifFirstTimeCustomize;
            if( notif != null ) notif.onAfterBkgDraw(gl10);
            if( mDashboard != null ) mDashboard.onAfterBkgDraw( gl10 );
        }

        @Override
        public void onBeforeWaterDraw( GL10 gl10 ) {
            GLNotifFirstTimeCustomize notif = mNotifFirstTimeCustomize;
            if( notif != null ) notif.onBeforeWaterDraw(gl10);
            if( mDashboard != null ) mDashboard.onBeforeWaterDraw( gl10 );
        }

        @Override
        public void onAfterWaterDraw( GL10 gl10 ) {
            GLNotifFirstTimeCustomize notif = mNotifFirstTimeCustomize;
            if( notif != null ) notif.onAfterWaterDraw(gl10);
            if( mDashboard != null ) mDashboard.onAfterWaterDraw( gl10 );
        }

        private void setAnalyticsTags() {
            Context context = getApplicationContext();
            SharedPreferences prefs = Utils.getSharedPrefs(context);
            Utils.WallpaperPreferences currentPreferences = Utils.getCurrentWallpaperPreferences(prefs, context);
            // Its only visible effect is storing the snapshot in mCurrentPreferences when it is
            // new or changed.
            if (mCurrentPreferences == null || !mCurrentPreferences.equals(currentPreferences)) {
                mCurrentPreferences = currentPreferences;
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // refresh the analytics tags only once the preferences stay unchanged for five minutes
            if (mHandler != null) {
                // Removing the pending runnable before posting again means a burst of changes
                // leaves one scheduled refresh, timed from the last change.
                mHandler.removeCallbacks(mSetAnalyticsTagRunnable);
                mHandler.postDelayed(mSetAnalyticsTagRunnable, TimeUnit.MINUTES.toMillis(5));
            }

            // Runs on every change, preview or not, so the overlay appears or disappears as soon
            // as the preferences change.
            updateNotifFirstTimeCustomize(sharedPreferences);
        }
    }
}
