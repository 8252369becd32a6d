package com.landaren.combo.account

import com.landaren.platform.sdk.devicefp.IDeviceFingerLogger
import com.torvinor.framework.utils.ComboLog

/** Where the device-fingerprint SDK logs: the SDK's log. */
class DeviceFingerLoggerImpl : IDeviceFingerLogger {
    override fun log(code: Int, msg: String) = ComboLog.d("device fingerprint $code: $msg")
}
