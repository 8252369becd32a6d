/*
 * Runs a purchase request in two stages. Invoking it calls PayPlatformHandler.checkRealName with
 * the callback and a nested CreateOrderAction that holds this instance. The nested action checks
 * the product name through checkPayParams and reports code -107 through the callback when a
 * parameter name comes back. Otherwise it hands every stored value to startCreateOrderFlow. Each
 * class first checks its own static m__m director, and a redirect of index 0 skips that class's
 * whole body.
 */
package com.torvinor.module.pay.platform

import android.text.TextUtils

import com.landaren.combo.base.IInvokeCallback
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Stores the pay arguments when built so the deferred step can read them later; being a function
 * type, it can be passed on as a plain callback.
 */
class StartPayFlowAction(
    private val callback: IInvokeCallback,
    private val productName: String?,
    private val amount: Int?,
    private val gameProductId: String?,
    private val currency: String?,
    private val productDesc: String?,
    private val expend: String?,
    private val notifyUrl: String?,
    private val priceTier: String?,
) : () -> Unit {

    /**
     * When m__m is null the safe calls yield null, so the `== true` test fails and the normal path
     * runs.
     */
    companion object {
        //运行时补丁方法
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke() {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(
                0, this,
                *ArrayHelper.EMPTY
            )
            return
        }
        // The nested action gets this instance, so it reads the fields it stored.
        PayPlatformHandler.checkRealName(callback, CreateOrderAction(this))

    }

    /** Runs once the real-name check has passed; has its own patch director. */
    private class CreateOrderAction(private val action: StartPayFlowAction) : () -> Unit {

        companion object {
            @JvmField
            var m__m: RuntimeDirector? = null
        }

        override fun invoke() {
            if (m__m?.isRedirect(0) == true) {
                m__m?.invocationDispatch(
                    0, this,
                    *ArrayHelper.EMPTY
                )
                return
            }
            //通过callback回调错误码
            val result = PayPlatformHandler.checkPayParams(action.productName)
            // TextUtils.isEmpty is true for both null and "", so either result lets the order flow
            // start.
            if (!TextUtils.isEmpty(result)) {
                action.callback.callback(
                    -107,
                    "mdk pay failed cause: \u652f\u4ed8\u53c2\u6570\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5\uff0c\u7a7a\u53c2\u6570\u540d\u4e3a\uff1a$result"
                )
                return
            }
            //开始下单流程
            PayPlatformHandler.startCreateOrderFlow(
                action.amount,
                action.gameProductId,
                action.currency,
                action.productName,
                action.productDesc,
                action.expend,
                action.notifyUrl,
                action.priceTier,
                action.callback
            )
        }
    }
}
