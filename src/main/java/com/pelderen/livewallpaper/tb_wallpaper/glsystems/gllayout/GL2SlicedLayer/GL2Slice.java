package com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2SlicedLayer;

/**
 * A rectangular slice of a layer's image, its size in pixels.
 */
public class GL2Slice {

    protected float mWidth;
    protected float mHeight;

    public GL2Slice(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
