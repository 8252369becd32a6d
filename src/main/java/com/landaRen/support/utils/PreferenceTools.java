/*
 * Reads and writes strings and booleans in one private SharedPreferences file, looking the file up
 * again through the context on every call.
 */
package com.landaRen.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvinor.openapi.ComboApplication;

/** The SDK's one preferences file; a null context means the application's. */
public final class PreferenceTools {
    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : ComboApplication.getContext();
        return c.getSharedPreferences("combo_sdk", Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background, but a following getString already sees the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key gives null.
        return prefs(context).getString(key, null);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key gives false.
        return prefs(context).getBoolean(key, false);
    }
}
