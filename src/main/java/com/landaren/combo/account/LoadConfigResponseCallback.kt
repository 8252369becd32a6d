package com.landaren.combo.account

import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter
import com.torvinor.framework.utils.ComboLog

/** Hands the loaded remote config to ConfigCenter, which makes it ready. */
class LoadConfigResponseCallback : ComboResponseCallback<Map<String, Any>>() {
    override fun onSuccess(result: Map<String, Any>?) = ConfigCenter.prodConfig().onConfigLoaded(result ?: emptyMap())

    override fun onFailure(code: Int, t: Throwable) = ComboLog.w("load config failed: $code ${t.message}")
}
