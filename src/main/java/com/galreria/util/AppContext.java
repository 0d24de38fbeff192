package com.galreria.util;

import android.content.Context;

/**
 * Keeps the application context for the static helpers that take none.
 */
public class AppContext {
    private static Context context;

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
