/*
 * Gates a pay action on whether the account has passed real-name verification. Given the refreshed
 * PhoneLoginEntity, it runs the action at once for a verified account. Otherwise it opens the
 * real-name dialog, whose RealNameResultCallback later either runs the action or reports -108 to
 * the caller. A failed refresh is logged and shown as a toast, and code -210 starts the
 * token-invalid handling. Each override first checks the static m__m director; when that method's
 * index is redirected, the call is forwarded and the method's own body is skipped.
 */
package com.torvinor.module.pay.platform

import com.torvinor.module.platform.TokenInvalidAction
import com.torvinor.module.platform.http.SimpleSubscriber
import com.landaRen.sdk.platform.callback.RealNameCallback
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.init.InitManager
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.support.http.APIException
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * action runs only once the account is known to be verified. callback may be null, in which case a
 * cancelled verification reports nothing.
 */
class CheckRealNameSubscriber(private val action: () -> Unit, private val callback: IInvokeCallback?) :
    SimpleSubscriber<PhoneLoginEntity>() {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun call(t: PhoneLoginEntity?) {
        val director = m__m
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(
                0,
                this,
                t,
            )
            return
        }

        // A null entity is treated as a failed refresh: no action runs and only the timeout toast
        // is shown.
        if (t != null) {
            if (t.account.isRealName) {
                action.invoke()
                return
            }

            MDKKibanaReport.payModuleKibanaReport(
                "pay_check_before_start",
                mapOf("msg" to "pay check need real name verify"),
                0,
                true,
            )
            // The result arrives later on RealNameResultCallback, so this method returns without
            // running action. The same action and callback are handed over.
            RealNameManager.getInstance().open(
                false,
                MDKTools.getString("realname_pay_close_notice"),
                MDKTools.getString("cancel"),
                RealNameResultCallback(action, callback),
                4,
            )
        } else {
            ToastUtils.show(MDKTools.getString("network_time_out"))
        }
    }

    override fun onError(e: Throwable?) {
        val director = m__m
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(
                1,
                this,
                e,
            )
            return
        }

        // Only APIException carries a code and describe. Any other throwable is printed, and the
        // user sees nothing.
        if (e is APIException) {
            MDKKibanaReport.payModuleKibanaReport(
                "pay_check_before_start",
                mapOf(
                    "msg" to "pay check refresh account error",
                    "error_code" to e.code,
                    "error_msg" to e.message,
                ),
                0,
                true,
            )

            ToastUtils.show(MDKTools.getString("network_time_out"))

            // For -210, describe is passed to TokenInvalidAction together with the current
            // activity. A null describe skips that step.
            if (e.code == APIException.TOKEN_INVALID) {
                val describe = e.describe
                if (describe != null) TokenInvalidAction.invoke(MDKConfig.getInstance().activity, describe, null)
            }
        } else {
            e?.printStackTrace()
        }
    }

    // Result of the real-name verification opened before paying
    private class RealNameResultCallback(
        private val action: () -> Unit,
        private val callback: IInvokeCallback?,
    ) : RealNameCallback {
        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        override fun onSuccess() {
            val director = m__m
            if (director != null && director.isRedirect(1)) {
                director.invocationDispatch(
                    1,
                    this,
                    *ArrayHelper.EMPTY,
                )
                return
            }
            // InitManager is told the current uid before action runs, so its listeners see the
            // verification before the pay flow resumes.
            InitManager.callRealNameCallback(MDKConfig.getInstance().currentAccount.uid)
            action.invoke()
        }

        override fun onFailed() {
            val director = m__m
            if (director != null && director.isRedirect(0)) {
                director.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY,
                )
                return
            }
            callback?.callback(-108, "mdk pay cancel: 用户取消实名认证.")
        }
    }
}
