/*
 * Makes the WebView that WeChat's H5 pay page loads in, and tears one down once the pay is handed
 * on or has failed.
 */
package com.landaren.sdk.payplatform.cashier.webview.wechat

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import com.landaren.sdk.payplatform.cashier.webview.DefaultWebView

internal object WebViewManager {
    fun getInstance(): WebViewManager = this

    fun getWebView(activity: Activity): WebView = DefaultWebView(activity)

    fun onDestroy(webView: WebView?) {
        webView ?: return
        webView.stopLoading()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }
}
