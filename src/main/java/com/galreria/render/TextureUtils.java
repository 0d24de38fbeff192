/*
 * Uploads a bitmap as a linearly filtered 2D texture and returns its GL id for the draw thread to
 * bind.
 */
package com.galreria.render;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class TextureUtils {

    /**
     * Makes a GL texture from the bitmap; its id, 0 when GL gave none.
     */
    public static int createTexture(GL10 gl, Bitmap bitmap) {
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        // A zero id means GL gave no name, so the method returns before any bind or upload;
        // CrawfishLayerTest expects nothing to be drawn in that case.
        if (textures[0] == 0) {
            return 0;
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }
}
