package com.torvinor.module.pay.platform.view

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** The modal spinner shown while an order is created. */
class ChangeIconProgressDialog(activity: Activity) : Dialog(activity) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(activity))
    }
}
