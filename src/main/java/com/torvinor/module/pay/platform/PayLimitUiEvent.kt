/*
 * Shows the pay-limit alert as an AlertActivity and, when that activity closes, resumes or cancels
 * the pay using the flags that the alert and checkbox actions filled in. show starts the activity
 * from the current one. closeActivity finishes it without an animation, runs continuePayFlow if
 * confirm was clicked and cancelPayFlow otherwise, and then records the no-tip choice. Each method
 * defers to m__m when that method's index is redirected.
 */
package com.torvinor.module.pay.platform

import android.app.Activity
import android.content.Intent

import com.torvinor.module.platform.CommonPresenter
import com.torvinor.module.platform.view.AlertActivity
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import kotlin.jvm.internal.Ref

class PayLimitUiEvent(
    private val hasClickContinuePay: Ref.BooleanRef,
    private val continuePayFlow: () -> Unit,
    private val cancelPayFlow: () -> Unit,
    private val noTipTodaySelected: Ref.BooleanRef,
    interfaceName: String
) : BaseActivityComboUIEvent<CommonPresenter>(interfaceName) {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun getLifecyclePresenter(): CommonPresenter {
        val director = m__m
        if (director != null && director.isRedirect(0)) return director.invocationDispatch(0, this, *ArrayHelper.EMPTY) as CommonPresenter
        return CommonPresenter(this.interfaceId)
    }

    override fun show() {
        val director = m__m
        if (director != null && director.isRedirect(1)) director.invocationDispatch(1, this, *ArrayHelper.EMPTY)
        else {
            ComboApplication.getCurrentActivity().let {
                val intent = Intent(it, AlertActivity::class.java)
                // CLEAR_TOP brings an AlertActivity already in the task to the front by closing
                // the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(it, intent)
            }
        }
    }

    override fun closeActivity(activity: Activity) {
        val director = m__m
        if (director != null && director.isRedirect(2)) director.invocationDispatch(2, this, activity)
        else {
            activity.finish()
            activity.overridePendingTransition(0, 0)
            // The chosen flow runs before the limit record is updated. For example, confirm with
            // the box ticked continues the pay and then calls updatePayLimitRecord(true).
            if (hasClickContinuePay.element) continuePayFlow.invoke() else cancelPayFlow.invoke()
            PayPlatformHandler.updatePayLimitRecord(noTipTodaySelected.element)
        }
    }
}
