/*
 * Singleton: init stores the application context. Each report copies the caller's map, overwrites
 * the common fields and posts the result without waiting; a failure is only logged.
 */
package com.landaren.combo.trace

import android.content.Context
import com.landaren.combo.BuildConfig
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.ICallback
import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.base.SdkEnv

/** Reports SDK events to the Kibana collector (URL id kibanaDataReport), with the common fields added. */
class KibanaDataReport private constructor() {
    companion object {
        @JvmField
        val instance = KibanaDataReport()

        @JvmStatic
        fun getInstance(): KibanaDataReport = instance
    }

    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun report(map: Map<String, Any?>) {
        // Copying leaves the caller's map unchanged; a caller key such as app_id is replaced by
        // the common value.
        val body = HashMap<String, Any?>(map)
        body["app_id"] = SDKInfo.envInfo.appId
        body["env"] = SdkEnv.env
        body["combo_version"] = BuildConfig.COMBO_VERSION
        body["package"] = context?.packageName
        body["time"] = System.currentTimeMillis()
        // Without init, context is null, so no device_id is sent and package is null.
        if (context != null) body["device_id"] = SDKInfo.deviceId()
        ComboNetClient.default_().requestWithUrlId("kibanaDataReport").withRequestConfig { it.post(body) }
            .enqueue(object : ICallback<Any> {
                override fun onSuccess(result: Any?) {}
                override fun onError(code: Int, error: String?) = ComboLog.w("kibana report failed: $code $error")
            })
    }
}
