package com.pelderen.livewallpaper.tb_wallpaper.glsystems.gllayout.GL2Utils;

/**
 * A value that moves toward its target at a fixed speed, in units per second, and stops on it.
 */
public class GL2LinearlyDampedValue {

    protected float mValue;
    protected float mTarget;
    protected float mSpeed;

    public GL2LinearlyDampedValue(float value, float speed) {
        mValue = value;
        mTarget = value;
        mSpeed = speed;
    }

    /**
     * With immediately set, the value jumps to the target at once.
     */
    public void setTarget(float target, boolean immediately) {
        mTarget = target;
        if (immediately) mValue = target;
    }

    public void update(float dt) {
        float step = mSpeed * dt;
        if (Math.abs(mTarget - mValue) <= step) {
            mValue = mTarget;
        } else {
            mValue += mTarget > mValue ? step : -step;
        }
    }

    public float get() {
        return mValue;
    }
}
