package com.miterio.optimizer.client.ripplewavefinal;

import android.graphics.Bitmap;

/**
 * Position, start delay and image of one star (or the rocket) of StarAnimation.
 */
public final class StarInfo {
    private float x;
    private float y;
    private int delay;
    private Bitmap bitmap;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
