/*
 * Process-wide holder that ConfigCenter.init fills with the game fields from the shipped settings,
 * while the device id is made lazily and kept in the preferences. The getter functions return the
 * same fields that the properties expose.
 */
package com.landaren.combo.info

import android.content.Context
import com.landaRen.support.utils.PreferenceTools
import java.util.UUID

/** Who the game is (from the shipped settings, see ConfigCenter) and this device's id. */
object SDKInfo {
    class EnvInfo(var env: Int, var appId: Int, var appKey: String)

    class ComboCallerInfo(var accountId: String = "")

    @JvmField
    var envInfo: EnvInfo = EnvInfo(0, 0, "")

    @JvmField
    var channelId: Int = 1

    var clientType: Int = 2

    internal var gameBiz: String = ""
    internal var subChannelId: Int = 1
    internal var countryCode: String? = null
    private var deviceId: String? = null
    private val callerInfo = ComboCallerInfo()

    fun getEnvInfo(): EnvInfo = envInfo

    fun getChannelId(): Int = channelId

    fun gameBiz(): String = gameBiz

    fun subChannelId(): Int = subChannelId

    fun countryCode(): String? = countryCode

    fun getCallerInfo(): ComboCallerInfo = callerInfo

    /** A UUID made once and kept in the preferences. */
    @Synchronized
    fun initDeviceId(context: Context?) {
        // Only the first call reads or writes the preferences; later ones, including the call that
        // deviceId makes with null, return at once.
        if (deviceId != null) return
        deviceId = PreferenceTools.getString(context, "combo_device_id")?.takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString().also { PreferenceTools.saveString(context, "combo_device_id", it) }
    }

    fun deviceId(): String {
        // Passes null as context, so the stored id is read with a real context only when
        // initDeviceId(context) ran earlier.
        initDeviceId(null)
        return deviceId!!
    }
}
