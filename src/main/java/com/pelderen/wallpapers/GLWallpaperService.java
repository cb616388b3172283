/*
 * Runs an OpenGL ES GLSurfaceView inside each live-wallpaper engine, so a renderer draws on the
 * wallpaper surface rather than in a window. The engine's lifecycle drives the view: onCreate
 * builds it, visibility changes resume or pause its GL thread, and onDestroy stops it. The
 * protected setters pass configuration straight to that view, so a subclass can call them only
 * after super.onCreate has run. As with GLSurfaceView itself, the client version and config
 * chooser must be set before setRenderer.
 */
package com.pelderen.wallpapers;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper service whose engines draw with OpenGL ES: each engine runs a GLSurfaceView on its
 * own surface, paused while the wallpaper is hidden.
 */
public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {

        /**
         * A GLSurfaceView that draws on the engine's surface instead of a window of its own.
         */
        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void onDestroy() {
                // The view is never attached to a window, so calling onDetachedFromWindow directly
                // is how its GL thread is told to exit.
                super.onDetachedFromWindow();
            }
        }

        private WallpaperGLSurfaceView glSurfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Until this runs glSurfaceView is null, so the setters and onVisibilityChanged must
            // not be called before onCreate.
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Pausing while hidden stops the GL thread from drawing frames nobody sees; resuming
            // restarts rendering.
            if (visible) {
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onDestroy();
        }

        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            glSurfaceView.setRenderer(renderer);
        }

        protected void setEGLContextClientVersion(int version) {
            glSurfaceView.setEGLContextClientVersion(version);
        }

        protected void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
            glSurfaceView.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
        }

        protected void setPreserveEGLContextOnPause(boolean preserveOnPause) {
            glSurfaceView.setPreserveEGLContextOnPause(preserveOnPause);
        }
    }
}
