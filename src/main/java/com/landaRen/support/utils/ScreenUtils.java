/*
 * Converts sizes from the design to screen pixels and reports the app's layout size.
 */
package com.landaRen.support.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Sizes from a 750 px wide design, scaled to the screen's shorter side. */
public final class ScreenUtils {
    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getDesignPx(Context context, int px) {
        DisplayMetrics metrics = metrics(context);
        // E.g. 100 design px on a 1080x2400 screen: 100 / 750 * 1080 = 144, the same in either
        // orientation because the shorter side is used.
        return (int) (px / 750f * Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    /**
     * These read the resources' display metrics, not the real metrics used by getDesignPx, so the
     * two can disagree.
     */
    public static int getLayoutWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getLayoutHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
