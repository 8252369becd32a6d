/*
 * The object the H5 cashier page calls by name. Each method takes the page's data and the name of
 * its callback function and passes both unchanged to the VMH5Cashier of the same name.
 */
package com.landaren.sdk.payplatform.cashier.webview

import android.webkit.JavascriptInterface
import com.landaren.sdk.payplatform.cashier.viewmodel.VMH5Cashier

/**
 * Each method is an expression body, so the page gets back whatever the matching VMH5Cashier
 * method returns. Nothing is checked, parsed or caught here, and a null data or callback name is
 * passed on as null.
 */
internal class CashierJsBridge(private val vm: VMH5Cashier) {

    @JavascriptInterface
    fun showWebView(data: String?, callBackFunc: String?) = vm.showWebView(data, callBackFunc)

    @JavascriptInterface
    fun interceptBackEvent(data: String?, callBackFunc: String?) = vm.interceptBackEvent(data, callBackFunc)

    @JavascriptInterface
    fun startAliPay(data: String?, callBackFunc: String?) = vm.startAliPay(data, callBackFunc)

    @JavascriptInterface
    fun startWeChatPay(data: String?, callBackFunc: String?) = vm.startWeChatPay(data, callBackFunc)

    @JavascriptInterface
    fun startSDKPay(data: String?, callBackFunc: String?) = vm.startSDKPay(data, callBackFunc)

    @JavascriptInterface
    fun getVersion(data: String?, callBackFunc: String?) = vm.getVersion(data, callBackFunc)

    @JavascriptInterface
    fun getInstallPlatform(data: String?, callBackFunc: String?) = vm.getInstallPlatform(data, callBackFunc)

    /**
     * The bridge holds no state besides vm, so the page may call these methods in any order and as
     * often as it likes; each call is simply forwarded.
     */
    @JavascriptInterface
    fun closeWebView(data: String?, callBackFunc: String?) = vm.closeWebView(data, callBackFunc)

    @JavascriptInterface
    fun trackEvent(data: String?, callBackFunc: String?) = vm.trackEvent(data, callBackFunc)

    @JavascriptInterface
    fun receivePayResult(data: String?, callBackFunc: String?) = vm.receivePayResult(data, callBackFunc)

    @JavascriptInterface
    fun getStorageItem(data: String?, callBackFunc: String?) = vm.getStorageItem(data, callBackFunc)

    @JavascriptInterface
    fun setStorageItem(data: String?, callBackFunc: String?) = vm.setStorageItem(data, callBackFunc)

    @JavascriptInterface
    fun removeStorageItem(data: String?, callBackFunc: String?) = vm.removeStorageItem(data, callBackFunc)
}
