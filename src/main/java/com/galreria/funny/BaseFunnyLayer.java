/*
 * Base of a layer that the renderer draws on the GL thread. The constructor takes the shared
 * Viewport and QuadBuffers out of FunnyParams, so every layer built from the same params sees the
 * size the renderer sets. Subclasses implement draw and may override the empty reset and size
 * hooks; the renderer calls the size hooks when the surface's width or height changes.
 */
package com.galreria.funny;

import android.content.Context;

import com.galreria.render.FunnyParams;
import com.galreria.render.QuadBuffers;
import com.galreria.render.Viewport;

import javax.microedition.khronos.opengles.GL10;

/**
 * A layer that the renderer draws on each frame.
 */
public abstract class BaseFunnyLayer {
    protected Context context;
    protected Viewport viewport;
    protected QuadBuffers quadBuffers;
    /**
     * Eight floats, one u,v pair for each of a quad's four corners.
     */
    protected float[] texCoords = new float[8];

    public BaseFunnyLayer(Context context, FunnyParams params) {
        this.context = context;
        this.viewport = params.viewport;
        this.quadBuffers = params.quadBuffers;
    }

    public void reset() {
    }

    public void onWidthChanged() {
    }

    public void onHeightChanged() {
    }

    public abstract void draw(GL10 gl);
}
