/*
 * The cashier's current activity, which payments and device reads run through. It is held weakly,
 * so a closed screen is not kept alive.
 */
package com.landaren.sdk.payplatform.utils

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityUtils {
    private var current: WeakReference<Activity>? = null

    @get:JvmName("currentActivity")
    val currentActivity: Activity?
        get() = current?.get()

    fun getCurrentActivity(): Activity? = current?.get()

    fun setCurrentActivity(activity: Activity) {
        current = WeakReference(activity)
    }
}
