package com.galreria.render;

/**
 * The GL surface's size in pixels. The renderer's projection is orthographic in pixels, centred on
 * the screen with y up; toGlX and toGlY map screen pixels (origin top-left, y down) into it.
 */
public class Viewport {
    private int width;
    private int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float toGlX(float x) {
        return x - width / 2f;
    }

    public float toGlY(float y) {
        return height / 2f - y;
    }

    public float getZ() {
        return 0f;
    }
}
