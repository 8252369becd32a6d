/*
 * Screen sizes for the cashier's dialogs.
 */
package com.landaren.sdk.payplatform.utils

import android.content.Context

object ScreenUtils {
    // The smaller of the display's width and height in pixels, 0 without a context.
    fun getMinScreenPx(context: Context?): Int {
        val metrics = context?.resources?.displayMetrics ?: return 0
        return minOf(metrics.widthPixels, metrics.heightPixels)
    }
}
