/*
 * Reads device facts on each call: screen size from the application context's display metrics, the
 * API level, the build product and model, and the SIM operator code.
 */
package com.landaren.combo.tracer

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.torvinor.openapi.ComboApplication

object DeviceParams {
    /**
     * A getter, so the metrics are read again on every access rather than cached.
     */
    private val metrics get() = ComboApplication.getContext().resources.displayMetrics

    fun getResolutionX(): Int = metrics.widthPixels

    fun getResolutionY(): Int = metrics.heightPixels

    fun getApiLevel(): String = Build.VERSION.SDK_INT.toString()

    fun getDeviceProduct(): String = Build.PRODUCT ?: ""

    fun getDeviceName(): String = Build.MODEL ?: ""

    /** The SIM operator's code (MCC+MNC), or "" without one. */
    fun getOperatorType(): String =
        (ComboApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperator ?: ""
}
