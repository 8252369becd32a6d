/*
 * An OkHttp interceptor that rebuilds each outgoing request with the SDK's version, client type,
 * app id and device id headers.
 */
package com.torvinor.framework

import com.landaren.combo.BuildConfig
import com.landaren.combo.info.SDKInfo
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the SDK's common headers to every request. */
object StartInterceptor : Interceptor {
    /**
     * header() replaces any value already set under the same name.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("x-rpc-combo_version", BuildConfig.COMBO_VERSION)
            .header("x-rpc-client_type", SDKInfo.clientType.toString())
            .header("x-rpc-app_id", SDKInfo.envInfo.appId.toString())
            .header("x-rpc-device_id", SDKInfo.deviceId())
            .build()
    )
}
