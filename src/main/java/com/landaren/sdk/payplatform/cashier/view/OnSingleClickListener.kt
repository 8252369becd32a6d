/*
 * A click listener that lets one tap through and drops the taps that follow it within half a
 * second, so a double tap cannot start a payment or open a dialog twice.
 */
package com.landaren.sdk.payplatform.cashier.view

import android.os.SystemClock
import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {
    private var lastClickTime: Long? = null

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last == null || now - last >= 500) {
            lastClickTime = now
            onSingleClick(v)
        }
    }
}
