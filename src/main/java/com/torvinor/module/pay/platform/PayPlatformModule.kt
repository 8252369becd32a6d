/*
 * Entry object for the pay-platform module. Each method first asks the shared m__m director
 * whether its fixed index is redirected. If so, it forwards this and its arguments and returns at
 * once. Otherwise onGameInit, onGameEnter, didUsePayPlatform and startPay log their name through
 * ComboLog and delegate to PayPlatformHandler. init, onGameExit, setEnvironment and setLanguage do
 * nothing past the redirect check.
 */
package com.torvinor.module.pay.platform

import android.app.Application

import com.torvinor.framework.utils.ComboLog
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.base.IInvokeCallback
import com.landaren.combo.base.InvokeCallback
import com.landaren.combo.interf.IPayPlatformModuleInternal
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

object PayPlatformModule : IPayPlatformModuleInternal {

    /**
     * pay_start_pay {"amount":600,"gameProductId":"...","currency":"CNY","productName":"...","productDesc":"...",
     * "expend":"...","orderId":"...","notifyUrl":"...","priceTier":"..."}; =pay_did_use_pay_platform.
     */
    class Dispatcher : IComboDispatcher {
        override fun invoke(methodName: String, params: String, index: Int) {
            if (methodName != "start_pay") return InvokeCallback(index).callback(-10, "no such method: pay_$methodName")
            val p = json(params)
            fun text(key: String) = if (p.isNull(key)) null else p.optString(key)
            startPay(
                if (p.has("amount")) p.optInt("amount") else null, text("gameProductId"), text("currency"),
                text("productName"), text("productDesc"), text("expend"), text("orderId"), text("notifyUrl"),
                text("priceTier"), InvokeCallback(index)
            )
        }

        override fun invokeReturn(methodName: String, params: String): String =
            if (methodName == "did_use_pay_platform") "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"use\":${didUsePayPlatform()}}}"
            else noSuchMethod("pay_$methodName")
    }

    /**
     * Indices are fixed per method and don't follow declaration order: onGameExit uses 4 while
     * init, declared before it, uses 5.
     */
    @JvmField
    var m__m: RuntimeDirector? = null

    override fun onGameInit() {
        if (m__m?.isRedirect(0) == true) {
            m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }

        ComboLog.d("onGameInit")
        PayPlatformHandler.onGameInit()
    }

    /**
     * userId and region reach only the director; the normal path starts the AB test request
     * without them.
     */
    override fun onGameEnter(userId: String, region: String) {
        if (m__m?.isRedirect(1) == true) {
            m__m?.invocationDispatch(1, this, userId, region)
            return
        }

        ComboLog.d("onGameEnter")
        PayPlatformHandler.startABTestRequest()
    }

    override fun didUsePayPlatform(): Boolean {
        if (m__m?.isRedirect(2) == true) {
            // When redirected, the director's result becomes the return value instead of the
            // handler's answer.
            return m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Boolean
        }

        ComboLog.d("didUsePayPlatform")
        return PayPlatformHandler.didUsePayPlatform()
    }

    override fun startPay(
        amount: Int?,
        gameProductId: String?,
        currency: String?,
        productName: String?,
        productDesc: String?,
        expend: String?,
        orderId: String?,
        notifyUrl: String?,
        priceTier: String?,
        callback: IInvokeCallback
    ) {
        // All ten arguments, orderId included, go to the director in parameter order.
        if (m__m?.isRedirect(3) == true) {
            m__m?.invocationDispatch(
                3,
                this,
                amount,
                gameProductId,
                currency,
                productName,
                productDesc,
                expend,
                orderId,
                notifyUrl,
                priceTier,
                callback
            )
            return
        }

        ComboLog.d("startPay")
        // orderId is not passed on, so the handler receives nine values with the callback last.
        PayPlatformHandler.startPayFlow(
            amount,
            gameProductId,
            currency,
            productName,
            productDesc,
            expend,
            notifyUrl,
            priceTier,
            callback
        )
    }

    override fun init(context: Application) {
        // With no redirect these methods return without doing anything.
        if (m__m?.isRedirect(5) == true) {
            m__m?.invocationDispatch(5, this, context)
            return
        }
    }

    override fun onGameExit() {
        if (m__m?.isRedirect(4) == true) {
            m__m?.invocationDispatch(4, this, *ArrayHelper.EMPTY)
            return
        }
    }

    override fun setEnvironment(env: Int) {
        if (m__m?.isRedirect(6) == true) {
            m__m?.invocationDispatch(6, this, env)
            return
        }
    }

    override fun setLanguage(lang: String) {
        if (m__m?.isRedirect(7) == true) {
            m__m?.invocationDispatch(7, this, lang)
            return
        }

    }
}
