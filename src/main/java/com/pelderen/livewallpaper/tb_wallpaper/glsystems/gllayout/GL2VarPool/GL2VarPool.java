package com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool;

import java.util.HashMap;

/**
 * The variables that a layout's controllers declare, by name, for its other users to look up.
 */
public class GL2VarPool {

    protected HashMap<String, GL2VarFloat> mVars = new HashMap<String, GL2VarFloat>();

    public GL2VarFloat declare(String name, float initialValue) {
        GL2VarFloat var = new GL2VarFloat(initialValue);
        mVars.put(name, var);
        return var;
    }

    /**
     * The variable declared under that name, or null when there is none.
     */
    public GL2VarFloat get(String name) {
        return mVars.get(name);
    }
}
