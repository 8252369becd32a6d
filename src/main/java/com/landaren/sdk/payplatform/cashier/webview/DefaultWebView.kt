/*
 * The WebView the H5 pages run in, with JavaScript and DOM storage on.
 */
package com.landaren.sdk.payplatform.cashier.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
internal class DefaultWebView(context: Context) : WebView(context) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
