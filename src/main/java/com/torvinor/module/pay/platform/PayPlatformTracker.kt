/*
 * Builds payment-platform tracking events as JSON and queues them for upload. reportEvent is the
 * only public entry point. It merges device values read on each call with a device map cached on
 * first use, then adds a cached version block, user fields and a log block whose body reads
 * payment state from PayPlatformHandler. The serialized event goes to TracePersistenceWorker, and
 * then TraceReportWorker is started. The cached map and version object are built once and shared
 * by every later event.
 */
package com.torvinor.module.pay.platform

import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.data.SDKData
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.utils.DeviceUtils
import com.landaren.combo.MHYCombo
import com.landaren.combo.devicefingerprint.DeviceFPProxy
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.tracer.DeviceParams
import com.landaren.combo.tracer.TracePersistenceWorker
import com.landaren.combo.tracer.TraceReportWorker
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import org.json.JSONObject
import java.util.UUID

object PayPlatformTracker {
    // 产品ID，固定填900010
    const val APPLICATION_ID = 900010
    // 产品名称，填sdkpay
    const val APPLICATION_NAME = "sdkpay"
    // 事件ID，固定填900001
    const val EVENT_ID = 900001
    // 事件名称，固定填UserBehavior
    const val EVENT_NAME = "UserBehavior"

    // 设备类型（固定填Android）
    const val KEY_PLATFORM = "platform"
    // Data channel code
    const val KEY_CPS = "cps"
    // Installation channel code
    const val KEY_REGISTER_CPS = "registerCPS"
    // Bundle identifier
    const val KEY_APPLICATION_ID = "bundleId"
    /**
     * Filled from DeviceFPProxy, or an empty string when it has no instance.
     */
    const val KEY_DEVICE_FP = "device_fp"
    // screen_x
    const val KEY_RESOLUTION_X = "device_sciX"
    // screen_y
    const val KEY_RESOLUTION_Y = "device_sciY"
    /**
     * Holds the API level from DeviceParams.
     */
    const val KEY_SYSTEM = "systemInfo"
    // 设备型号
    const val KEY_DEVICE_MODEL = "deviceModel"
    const val KEY_CPU_CORE = "processorCount"
    const val KEY_CPU_NAME = "processorType"
    /**
     * Total RAM divided by 1024 twice, so 4294967296 is stored as 4096.
     */
    const val KEY_RAM_CAPACITY = "ramCapacity"
    const val KEY_DEVICE_NAME = "deviceName"
    const val KEY_DEVICE_ID = "deviceId"
    /**
     * Remaining RAM, scaled the same way as ramCapacity and read fresh on each event.
     */
    const val KEY_RAM_REMAIN = "ramRemain"
    const val KEY_NETWORK_TYPE = "networkType"
    //运营商
    const val KEY_ISP = "isp"

    /**
     * These strings are passed to reportEvent and written unchanged as the c_body status.
     */
    const val STATUS_GAME_SDK = "game_sdk" // 游戏SDK
    const val STATUS_CREATE_CHANNEL_ORDER = "create_channel_order" // 创建渠道订单
    const val STATUS_CREATE_CHANNEL_ORDER_SUCCESS = "create_channel_success" // 创建渠道订单成功
    const val STATUS_CREATE_CHANNEL_ORDER_FAILED = "create_channel_fail" // 创建渠道订单失败

    /**
     * Built once on first access. If the context is null at that moment, the zero and empty values
     * stay cached for the object's lifetime.
     */
    private val unchangedDeviceParams by lazy {
        val context = ComboApplication.getContext()
        val ram = context?.run { DeviceUtils.getTotalRamSpace(context) / 1024 / 1024 } ?: 0L
        val cpuNum = context?.run { DeviceUtils.getCpuCores() } ?: 0
        val cpuName = context?.run { DeviceUtils.getCpuModel(DeviceUtils.CPU_NAME) } ?: ""
        val packageName = context?.packageName ?: ""

        // Channel 1 gets its sub-channel appended, so channel 1 with sub-channel 2 gives "1-2",
        // while channel 14 gives "14". The same value fills both cps and registerCPS.
        val cps = if (SDKInfo.getChannelId() == 1) {
            "${SDKInfo.getChannelId()}-${SDKInfo.subChannelId()}"
        } else {
            SDKInfo.getChannelId().toString()
        }
        hashMapOf<String, Any>(
            KEY_RESOLUTION_X to DeviceParams.getResolutionX(),
            KEY_RESOLUTION_Y to DeviceParams.getResolutionY(),
            KEY_PLATFORM to "Android",
            KEY_SYSTEM to DeviceParams.getApiLevel(),
            KEY_DEVICE_MODEL to DeviceParams.getDeviceProduct(),
            KEY_REGISTER_CPS to cps,
            KEY_CPS to cps,
            KEY_APPLICATION_ID to packageName,
            KEY_DEVICE_FP to (DeviceFPProxy.instance?.obtain() ?: ""),
            KEY_RAM_CAPACITY to ram,
            KEY_CPU_CORE to cpuNum,
            KEY_CPU_NAME to cpuName
        )
    }

    /**
     * failCode is reported only if it parses as an integer. Any other value, or null, is dropped
     * in cBody.
     */
    fun reportEvent(status: String, failCode: String? = null) {
        // This one timestamp feeds eventTime, eventTimeMs and event_time_ts, so they agree. For
        // example, 12345678 ms gives eventTime "12345".
        val currentTime = System.currentTimeMillis()
        val jsonObject = JSONObject().apply {
            put("applicationId", APPLICATION_ID)
            put("applicationName", APPLICATION_NAME)
            put("eventId", EVENT_ID)
            put("eventName", EVENT_NAME)
            // msgId = 设备标识_随机UUID
            put("msgId", SDKInfo.deviceId() + "_" + UUID.randomUUID().toString())
            put("eventTime", (currentTime / 1000).toString())
            val data = JSONObject().apply {
                //公共部分
                val deviceParams = changeableDeviceParams().apply {
                    putAll(unchangedDeviceParams)
                }
                put("deviceInfo", JSONObject(deviceParams))
                put("versionInfo", versionInfo)
                put("userInfo", userInfo())
                put("logInfo", logInfo(currentTimeMillis = currentTime, status, failCode))
                put("eventTimeMs", currentTime.toString())
            }
            put("uploadContent", data)
        }
        TracePersistenceWorker.recordEvent(jsonObject.toString())
        TraceReportWorker.start()
    }

    private fun logInfo(currentTimeMillis: Long, status: String, failCode: String? = null): JSONObject {
        return JSONObject().apply {
            // This reads the clock again and keeps only seconds, so it can trail event_time_ts,
            // which is in milliseconds.
            put("log_time", (System.currentTimeMillis() / 1000).toString())
            put("event_time_ts", currentTimeMillis.toString())
            put("action_name", "pay_platform_status")
            put("c_body", cBody(status, failCode))
        }
    }

    private fun cBody(status: String, failCode: String? = null): JSONObject {
        return JSONObject().apply {
            put("status", status)
            // For example, "12" is put as the number 12, while "abc" is omitted.
            if (failCode != null && failCode.toIntOrNull() != null) {
                put("fail_code", failCode.toInt())
            }
            put("channel_id", "official")
            // Only sub-channel 1 is labelled "taptap".
            val subChannelId = if (SDKInfo.subChannelId() == 1) "taptap" else "no_taptap"
            put("subchannel_id", subChannelId)
            put("lifecycle_id", PayPlatformHandler.currentPayLifeCycleId)
            put("pay_model", PayPlatformHandler.abTestCashierId)
            put("gamebiz", SDKInfo.gameBiz())
            put("has_wechat", if (InstallStateUtils.weChatInstalled()) 1 else 0)
            put("has_alipay", if (InstallStateUtils.aliPayInstalled()) 1 else 0)
            put("env", envString)
            put("amount", PayPlatformHandler.currentPayAmount)
            // If detection throws, the warning is logged and the event still goes out with false.
            var isEmulator = false
            try {
                isEmulator = DeviceUtils.isEmulator(ComboApplication.getContext()) == 1
            } catch (e: Exception) {
                ComboLog.w("get isEmulator error", e)
            }
            put("is_emulator", isEmulator)
            put("ab_fold", PayPlatformHandler.abTestFoldOther.toString())
            put("ab_market", (!PayPlatformHandler.abTestDisableUserMarketing).toString())
            // The native cashier type is reported as "app", and any other value is passed through
            // as is.
            put("ab_cashier_type", if(PayPlatformHandler.abTestCashierType == ABTestCashierType.NATIVE.value) "app" else PayPlatformHandler.abTestCashierType)
        }
    }

    /**
     * Any env value not listed falls back to "prod_cn", the same as PROD.
     */
    private val envString: String
        get() = when (SDKInfo.getEnvInfo().env) {
            ComboEnv.PROD.value -> "prod_cn"
            ComboEnv.DEV.value -> "test_cn"
            ComboEnv.PRE.value -> "prod_cn_pre"
            ComboEnv.SANDBOX.value -> "sandbox_cn"
            ComboEnv.HOT_FIX.value -> "hotfix_cn"
            ComboEnv.BETA_PRE.value -> "beta_cn_pre"
            ComboEnv.PRESS_TEST.value -> "pet_cn"
            ComboEnv.BETA.value -> "beta_cn"
            else -> "prod_cn"
        }

    private fun userInfo(): JSONObject {
        return JSONObject().apply {
            put("userId", SDKData.getInstance().gameData.roleId)
            // 账号类型 "3" 上报为 "0"
            MHYCombo.accountModule()?.accountType?.let { accountType ->
                put("accountType", if ("3" == accountType) "0" else accountType)
            }

            // The let is called even when accountModule() returns null, so accountId is always
            // written, as an empty string when missing.
            MHYCombo.accountModule()?.accountId.let { accountId ->
                put("accountId", accountId ?: "")
            }
            put("channelId", SDKInfo.getChannelId())
        }
    }

    /**
     * Fixed version strings, built on first use and reused by every event.
     */
    private val versionInfo by lazy {
        JSONObject().apply {
            put("clientVersion", "2.0.0")
            put("logVersion", "1.0")
        }
    }

    private fun changeableDeviceParams(): HashMap<String, Any> {
        val context = ComboApplication.getContext()
        // Remaining RAM falls back to 0 and network type to an empty string when there is no
        // context.
        val ram = context?.run { DeviceUtils.getRamSpaceRemaining(context) / 1024 / 1024 } ?: 0L
        val networkType = context?.run {
            DeviceUtils.getNetworkType(context)
        } ?: ""
        return hashMapOf<String, Any>().apply {
            put(KEY_DEVICE_NAME, DeviceParams.getDeviceName())
            put(KEY_DEVICE_ID, SDKInfo.deviceId())
            put(KEY_ISP, DeviceParams.getOperatorType())
            put(KEY_RAM_REMAIN, ram)
            put(KEY_NETWORK_TYPE, networkType)
        }
    }
}
