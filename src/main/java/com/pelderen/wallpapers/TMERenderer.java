package com.pelderen.wallpapers;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelderen.livewallpaper.Native;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one wallpaper engine through the native renderer, and lets its listener update and draw
 * between the native draw phases.
 */
public class TMERenderer implements GLSurfaceView.Renderer {

    public interface Listener {
        void onSurfaceCreated(GL10 gl10);
        void onSurfaceChanged(GL10 gl10, int width, int height);
        void update(GL10 gl10, float dt);
        void onAfterBkgDraw(GL10 gl10);
        void onBeforeWaterDraw(GL10 gl10);
        void onAfterWaterDraw(GL10 gl10);
        void onAfterDraw(GL10 gl10);
    }

    private final int mEngineId;
    /**
     * Set and released on the main thread while the GL thread calls back, so each callback reads it
     * once.
     */
    private volatile Listener mListener;
    private long mLastFrameTime = -1;

    public TMERenderer(int engineId) {
        mEngineId = engineId;
    }

    public int getEngineId() {
        return mEngineId;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Lets go of the listener, so that no callback reaches an engine that is gone.
     */
    public void release() {
        mListener = null;
    }

    public void onTouchEvent(MotionEvent motionEvent) {
        Native.onTouch(mEngineId, motionEvent.getActionMasked(), motionEvent.getX(), motionEvent.getY());
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        Native.onSurfaceCreated(mEngineId);
        Listener listener = mListener;
        if (listener != null) listener.onSurfaceCreated(gl10);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        Native.onSurfaceChanged(mEngineId, width, height);
        Listener listener = mListener;
        if (listener != null) listener.onSurfaceChanged(gl10, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        long now = SystemClock.uptimeMillis();
        float dt = mLastFrameTime < 0 ? 0f : (now - mLastFrameTime) / 1000f;
        mLastFrameTime = now;

        Listener listener = mListener;
        if (listener != null) listener.update(gl10, dt);
        Native.drawBackground(mEngineId);
        if (listener != null) {
            listener.onAfterBkgDraw(gl10);
            listener.onBeforeWaterDraw(gl10);
        }
        Native.drawWater(mEngineId);
        if (listener != null) listener.onAfterWaterDraw(gl10);
        Native.drawForeground(mEngineId);
        if (listener != null) listener.onAfterDraw(gl10);
    }
}
