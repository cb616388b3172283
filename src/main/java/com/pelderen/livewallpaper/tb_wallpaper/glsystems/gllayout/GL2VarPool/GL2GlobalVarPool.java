package com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool;

/**
 * The pool that all GL systems of one engine share; it keeps the time, in seconds, that the frames
 * have advanced.
 */
public class GL2GlobalVarPool extends GL2VarPool {

    public static final String TIME_NAME = "time";

    protected GL2VarFloat mTime = declare(TIME_NAME, 0f);

    public void update(float dt) {
        mTime.set(mTime.get() + dt);
    }
}
