/*
 * A Runnable that dismisses PayPlatformHandler's create-order progress dialog and logs it. If no
 * dialog is set, only the log line is written.
 */
package com.torvinor.module.pay.platform

import com.torvinor.framework.utils.ComboLog
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

object PayDialogDismisser : Runnable {
    @JvmField
    var m__m: RuntimeDirector? = null

    override fun run() {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(
                0,
                this,
                *ArrayHelper.EMPTY,
            )
            return
        }

        // The dialog is read when run() executes, not when the object is created, so whichever
        // dialog is current at that moment is the one dismissed.
        PayPlatformHandler.createOrderProgressDialog?.dismiss()
        ComboLog.w("create order dialog dismiss")
    }
}
