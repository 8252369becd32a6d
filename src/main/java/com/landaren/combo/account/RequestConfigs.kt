package com.landaren.combo.account

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder

/** Posts the params as JSON; the combo requests of ComboLoginManager are all of this kind. */
class LoginVerifyRequestConfig(private val params: Map<String, Any?>) : (OkHttpRequestBuilder) -> OkHttpRequestBuilder {
    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder =
        builder.post(params).headers("Content-Type" to "application/json", "Accept" to "application/json")
}

typealias CreateOrderRequestConfig = LoginVerifyRequestConfig
typealias StartWillEnterGameRequestConfig = LoginVerifyRequestConfig
typealias FetchProductListRequestConfig = LoginVerifyRequestConfig
typealias GetRedPointRequestConfig = LoginVerifyRequestConfig
