package com.pelderen.livewallpaper.tb_wallpaper.glsystems;

import android.content.Context;
import android.view.MotionEvent;

import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool.GL2GlobalVarPool;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something that one wallpaper engine draws besides the native scene. The engine calls these hooks
 * from its GL thread, around the native draw phases, and passes on its touches; each does nothing
 * unless a system needs it.
 */
public abstract class GLSystem {

    protected final int mEngineId;
    protected final GL2GlobalVarPool mGlobalVarPool;
    protected final Context mContext;

    public GLSystem(int engineId, GL2GlobalVarPool globalVarPool, Context context) {
        mEngineId = engineId;
        mGlobalVarPool = globalVarPool;
        mContext = context;
    }

    public void onTouch(MotionEvent motionEvent) {
    }

    public void onSurfaceCreated(GL10 gl10) {
    }

    public void onSurfaceChanged(GL10 gl10, int width, int height) {
    }

    public void update(GL10 gl10, float dt) {
    }

    public void onAfterBkgDraw(GL10 gl10) {
    }

    public void onBeforeWaterDraw(GL10 gl10) {
    }

    public void onAfterWaterDraw(GL10 gl10) {
    }

    public void onAfterDraw(GL10 gl10) {
    }
}
