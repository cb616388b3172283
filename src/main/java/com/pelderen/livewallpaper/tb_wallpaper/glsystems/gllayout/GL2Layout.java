package com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout;

import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2SlicedLayer.GL2Slice;

/**
 * A layout of sliced layers, with the slice that stands for the screen.
 */
public class GL2Layout {

    protected GL2Slice mScreenSlice;

    public GL2Layout(GL2Slice screenSlice) {
        mScreenSlice = screenSlice;
    }

    public GL2Slice getScreenSlice() {
        return mScreenSlice;
    }
}
