package com.landaren.sora.share.core

import android.content.Context
import android.content.pm.PackageManager

object Utils {
    /** A <meta-data> value of the application, as text (a number-like value is stored as a number). */
    fun getMetaDataString(context: Context, key: String): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()

    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
