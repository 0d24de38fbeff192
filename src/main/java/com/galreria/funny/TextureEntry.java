package com.galreria.funny;

import android.graphics.Bitmap;

/**
 * A texture on its way from the decoded bitmap to GL.
 */
public class TextureEntry {
    public static final int STATE_LOADING = 0;
    public static final int STATE_DECODED = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_FAILED = 3;

    public Bitmap bitmap;
    // Set on the decoding thread, read on the draw thread.
    public volatile int state;
    public int glTexture;
}
