/*
 * Every call goes straight to DeviceUniqueIdentifierCN, and generateWithConfig first inits it with
 * the application context, so obtain reads whatever that SDK holds.
 */
package com.landaren.combo.devicefingerprint

import com.landaren.platform.sdk.devicefp.DeviceFPConfig
import com.landaren.platform.sdk.devicefp.IDeviceFingerLogger
import com.landaren.platform.sdk.devicefp.cn.DeviceUniqueIdentifierCN
import com.torvinor.openapi.ComboApplication

/** Hands on to the device-fingerprint SDK. */
class DeviceFPProxy private constructor() {
    companion object {
        @JvmField
        val instance: DeviceFPProxy? = DeviceFPProxy()

        @JvmStatic
        fun getInstance(): DeviceFPProxy? = instance
    }

    fun setLogger(logger: IDeviceFingerLogger) = DeviceUniqueIdentifierCN.setLogger(logger)

    /**
     * Init runs before every generation, so the SDK has the context first, and each call inits it
     * again.
     */
    fun generateWithConfig(config: DeviceFPConfig) {
        DeviceUniqueIdentifierCN.init(ComboApplication.getContext())
        DeviceUniqueIdentifierCN.generateWithConfig(config)
    }

    fun obtain(): String? = DeviceUniqueIdentifierCN.obtain()
}
