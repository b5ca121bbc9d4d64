package com.miterio.optimizer.client.utils;

/**
 * Screen size in pixels.
 */
public final class DeviceDimen {
    private final int width;
    private final int height;

    public DeviceDimen(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
