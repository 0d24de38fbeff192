package com.galreria.render;

/**
 * What the renderer hands each layer.
 */
public class FunnyParams {
    public final Viewport viewport = new Viewport();
    public final QuadBuffers quadBuffers = new QuadBuffers();
}
