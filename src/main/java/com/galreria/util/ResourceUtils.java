package com.galreria.util;

/**
 * Reads the app's resources through the application context.
 */
public class ResourceUtils {

    public static int getColor(int id) {
        return AppContext.get().getResources().getColor(id);
    }

    /**
     * The dimension in pixels.
     */
    public static int getDimen(int id) {
        return AppContext.get().getResources().getDimensionPixelSize(id);
    }

    public static String getString(int id) {
        return AppContext.get().getString(id);
    }
}
