package com.galreria.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Buffers for drawing a quad, reused on the draw thread from frame to frame.
 */
public class QuadBuffers {
    private final FloatBuffer vertexBuffer = newFloatBuffer(8);
    private final FloatBuffer texCoordBuffer = newFloatBuffer(8);

    private static FloatBuffer newFloatBuffer(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * A w-by-h quad centred on the origin, corners top-left, bottom-left, bottom-right, top-right.
     */
    public FloatBuffer getVertexBuffer(int w, int h) {
        float x = w / 2f;
        float y = h / 2f;
        vertexBuffer.clear();
        vertexBuffer.put(-x).put(y).put(-x).put(-y).put(x).put(-y).put(x).put(y);
        vertexBuffer.position(0);
        return vertexBuffer;
    }

    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }
}
