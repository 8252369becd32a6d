package com.torvinor.support.base.utils

import android.content.Context

/** Holds the application context that ComboApplication sets in onCreate. */
object AppContextUtils {
    var appContext: Context? = null
}
