package com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2Controller;

import android.view.MotionEvent;

import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2Layout;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool.GL2VarPool;

/**
 * Base of the controllers that drive a layout's variables from the surface, the touches and the
 * frame time. A controller declares its variables, then links to its layout, then hears of the
 * surface size before its first update.
 */
public abstract class GL2Controller {

    /**
     * One configuration entry that the layout hands a controller when its variables are declared.
     */
    public static class Conf {
    }

    /**
     * The surface size in pixels, as the last onSurfaceChange gave it.
     */
    protected float mWidth;
    protected float mHeight;

    public abstract void declareVars(GL2VarPool localVarPool, GL2VarPool globalVarPool, Conf[] conf);

    public abstract void linkAndFinalize(GL2Layout curLayout);

    public void onSurfaceChange(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public abstract void update(float dt);

    public abstract void onTouch(MotionEvent motionEvent);
}
