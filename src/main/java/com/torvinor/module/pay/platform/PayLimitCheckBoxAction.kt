/*
 * Copies the alert's no-tip-today checkbox state into a shared BooleanRef. PayLimitAlertAction
 * reads it for tracing, and PayLimitUiEvent passes it to updatePayLimitRecord.
 */
package com.torvinor.module.pay.platform

import com.torvinor.module.platform.CommonUIManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector

import kotlin.jvm.internal.Ref

class PayLimitCheckBoxAction(
    private val noTipTodaySelected: Ref.BooleanRef,
) : CommonUIManager.ICheckBoxAction {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * The last change wins, and no other state is kept.
     */
    override fun checkBoxStateChange(selected: Boolean) {
        val director = m__m
        if (director != null && director.isRedirect(0)) director.invocationDispatch(0, this, selected)
        else noTipTodaySelected.element = selected
    }
}
