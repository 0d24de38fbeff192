/*
 * Static string get and put over one private SharedPreferences file named "prefs". The file is
 * opened on each call through AppContext, so AppContext.init must run first.
 */
package com.galreria.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences.
 */
public class Prefs {

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after it already sees the new value.
        prefs().edit().putString(key, value).apply();
    }
}
