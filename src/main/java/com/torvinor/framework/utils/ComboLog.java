/*
 * The SDK's log facade over android.util.Log. It works before init, under a default tag.
 */
package com.torvinor.framework.utils;

import android.content.Context;
import android.util.Log;

/**
 * Every method logs under sTag, which stays "Combo" until init replaces it; init does not use the
 * context.
 */
public final class ComboLog {
    private static String sTag = "Combo";

    public static void init(Context context, String tag) {
        sTag = tag;
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", so Log never gets a null
        // message.
        Log.d(sTag, String.valueOf(msg));
    }

    public static void d(String msg, Throwable t) {
        Log.d(sTag, String.valueOf(msg), t);
    }

    public static void i(String msg) {
        Log.i(sTag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(sTag, String.valueOf(msg));
    }

    public static void w(String msg, Throwable t) {
        Log.w(sTag, String.valueOf(msg), t);
    }

    public static void e(String msg) {
        Log.e(sTag, String.valueOf(msg));
    }
}
