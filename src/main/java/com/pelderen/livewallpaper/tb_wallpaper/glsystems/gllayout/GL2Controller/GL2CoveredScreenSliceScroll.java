/*
 * Turns a touch drag into a panning offset for a screen slice that is scaled to cover the whole
 * surface. onSurfaceChange works out how far the scaled slice spills past each screen edge and
 * stores that as a normalized [min, max] range around 0.5. onTouch maps drag distance into that
 * range and sets it as a damped target. update then eases each damped value toward its target
 * every frame and writes it into the declared pool variables. linkAndFinalize must have run before
 * the first onSurfaceChange, because the range math reads the slice's size.
 */
package com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2Controller;

import android.view.MotionEvent;

import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2Layout;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2SlicedLayer.GL2Slice;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2Utils.GL2LinearlyDampedValue;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool.GL2VarFloat;
import com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2VarPool.GL2VarPool;

public class GL2CoveredScreenSliceScroll extends GL2Controller {

    /**
     * Names under which the two pan values are declared in the local variable pool, so other users
     * of that pool can look them up.
     */
    protected static transient String X_VALUE_NAME = "xValue";
    protected static transient String Y_VALUE_NAME = "yValue";

    /**
     * Targets come from onTouch and are advanced once per frame in update; their current value is
     * what reaches the pool variables.
     */
    protected GL2LinearlyDampedValue mDampedXValue = new GL2LinearlyDampedValue( 0.5f, 0.2f );
    protected GL2LinearlyDampedValue mDampedYValue = new GL2LinearlyDampedValue( 0.5f, 0.2f );

    /**
     * Each holds [min, max] in normalized units centred on 0.5; at 0.5 the slice is centred on
     * screen.
     */
    protected float[] mXRange = new float[2];
    protected float[] mYRange = new float[2];

    protected GL2Slice mScreenSlice;

    protected GL2VarFloat mXValue;
    protected GL2VarFloat mYValue;

    /**
     * True from a press until its release; while set, every event is measured against mStartX and
     * mStartY.
     */
    protected boolean mLocked = false;
    protected float mStartX;
    protected float mStartY;

    @Override
    public void declareVars(GL2VarPool localVarPool, GL2VarPool globalVarPool, Conf[] conf) {
        // Both start at 0.5, the centred position that a release also returns to.
        mXValue = localVarPool.declare( X_VALUE_NAME, 0.5f);
        mYValue = localVarPool.declare( Y_VALUE_NAME, 0.5f);
    }

    @Override
    public void linkAndFinalize( GL2Layout curLayout ) {
        // Cached here because onSurfaceChange divides by this slice's width and height.
        mScreenSlice = curLayout.getScreenSlice();
    }

    @Override
    public void onSurfaceChange(float width, float height) {
        super.onSurfaceChange(width, height);

        // Compute the range
        float scale = mWidth / mScreenSlice.getWidth();
        // mWidth and mHeight are read only after the super call.
        float curHeightScale = mHeight / mScreenSlice.getHeight();
        // Keeps the larger of the two ratios, so the slice covers the screen and overflows on one
        // axis. Example: a 1080x1920 surface and a 1000x1000 slice give 1.08 and 1.92, so the
        // scale is 1.92.
        if( !(scale > curHeightScale) ) scale = curHeightScale;

        float outOfScreenPart = mScreenSlice.getWidth() * scale - mWidth;
        float outOfScreenPartNormalized = outOfScreenPart / mWidth;
        // Continuing the example: 1000*1.92 - 1080 = 840 pixels overflow, 840/1080 ≈ 0.778, so the
        // X range is about [0.111, 0.889]. The height fits exactly, so the Y range collapses to
        // [0.5, 0.5].
        mXRange[0] = 0.5f - 0.5f * outOfScreenPartNormalized;
        mXRange[1] = 0.5f + 0.5f * outOfScreenPartNormalized;

        outOfScreenPart = mScreenSlice.getHeight() * scale - mHeight;
        outOfScreenPartNormalized = outOfScreenPart / mHeight;
        mYRange[0] = 0.5f - 0.5f * outOfScreenPartNormalized;
        mYRange[1] = 0.5f + 0.5f * outOfScreenPartNormalized;
    }

    @Override
    public void update(float dt) {
        // Update the damped values
        mDampedXValue.update( dt );
        mDampedYValue.update( dt );

        // Update the shader values
        mXValue.set( mDampedXValue.get() );
        mYValue.set( mDampedYValue.get() );
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // The press that locks only records the anchor point; it does not move the target.
        if( !mLocked ) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_BUTTON_PRESS:
                    mStartX = motionEvent.getX();
                    mStartY = motionEvent.getY();

                    mLocked = true;
                    break;
            }
        } else {
            float moveX = motionEvent.getX() - mStartX;
            float moveY = motionEvent.getY() - mStartY;

            float normalizedMoveX = moveX / mWidth;
            float normalizedMoveY = moveY / mHeight;

            // Clamping limits a drag to one screen length either way, and the next step maps -1..1
            // onto 0..1.
            if( normalizedMoveX < -1.0f ) normalizedMoveX = -1.0f;
            if( normalizedMoveX > 1.0f ) normalizedMoveX = 1.0f;
            if( normalizedMoveY < -1.0f ) normalizedMoveY = -1.0f;
            if( normalizedMoveY > 1.0f ) normalizedMoveY = 1.0f;

            normalizedMoveX = 0.5f * normalizedMoveX + 0.5f;
            normalizedMoveY = 0.5f * normalizedMoveY + 0.5f;

            // Example: a drag right by half the width gives 0.5, mapped to 0.75, so X = 0.111 +
            // 0.778*0.75 ≈ 0.694.
            float xValue = mXRange[0] + ( mXRange[1] - mXRange[0] ) * normalizedMoveX;
            float yValue = mYRange[0] + ( mYRange[1] - mYRange[0] ) * normalizedMoveY;

            mDampedXValue.setTarget( xValue, false );
            mDampedYValue.setTarget( yValue, false );

            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_BUTTON_RELEASE:
                    // A release first sets a target from its own position, then these lines
                    // replace it with the centre, so the view eases back to 0.5 and the next press
                    // can lock again.
                    mDampedXValue.setTarget( 0.5f, false );
                    mDampedYValue.setTarget( 0.5f, false );
                    mLocked = false;
            }
        }
    }
}
