package com.galreria.funny;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Decodes the image at path, an app asset when fromAssets is true, else a file; null where it
     * cannot be read or decoded.
     */
    public static Bitmap loadBitmap(Context context, String path, boolean fromAssets) {
        try (InputStream in = fromAssets ? context.getAssets().open(path) : new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
