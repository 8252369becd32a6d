/*
 * Handles the buttons of the pay-limit alert and shares two BooleanRef flags with
 * PayLimitCheckBoxAction and PayLimitUiEvent. Confirm sets hasClickContinuePay, and
 * PayLimitUiEvent reads that flag when the activity closes to choose between continuing and
 * cancelling the pay. Every path traces a restriction event and closes the "Common.Alert"
 * interface.
 */
package com.torvinor.module.pay.platform

import com.torvinor.module.platform.CommonUIManager
import com.torvinor.module.platform.trace.MDKTracker
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class PayLimitAlertAction(
    private val hasClickContinuePay: Ref.BooleanRef,
    private val noTipTodaySelected: Ref.BooleanRef,
) : CommonUIManager.IAlertAction {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Close and back both trace 2 and leave hasClickContinuePay unset, so either one counts as
     * cancelling the pay.
     */
    override fun onCloseButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) {
        val director = m__m
        if (director != null && director.isRedirect(0)) director.invocationDispatch(0, this, jsonObject, normalCallback)
        else {
            MDKTracker.traceRestriction(1, 2)
            ReplaceableUIManager.closeUserInterface("Common.Alert")
        }
    }

    override fun onConfirmButtonClick(jsonObject: JSONObject?, normalCallback: INormalCallback?) {
        val director = m__m
        if (director != null && director.isRedirect(1)) director.invocationDispatch(1, this, jsonObject, normalCallback)
        else {
            hasClickContinuePay.element = true
            // Traces 4 when the no-tip-today box is ticked and 3 otherwise. For example, confirm
            // with the box ticked traces (1, 4).
            MDKTracker.traceRestriction(1, if (noTipTodaySelected.element) 4 else 3)
            ReplaceableUIManager.closeUserInterface("Common.Alert")
        }
    }

    override fun onBackPressed() {
        val director = m__m
        if (director != null && director.isRedirect(2)) director.invocationDispatch(2, this, *ArrayHelper.EMPTY)
        else {
            MDKTracker.traceRestriction(1, 2)
            ReplaceableUIManager.closeUserInterface("Common.Alert")
        }
    }
}
