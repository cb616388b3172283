package com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool;

/**
 * A float variable of a pool, shared by the controllers and systems that look it up.
 */
public class GL2VarFloat {

    protected float mValue;

    public GL2VarFloat(float value) {
        mValue = value;
    }

    public void set(float value) {
        mValue = value;
    }

    public float get() {
        return mValue;
    }
}
