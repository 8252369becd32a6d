/*
 * Collects device facts (screen size, a fingerprint token, Bluetooth name, SIM operator, network
 * class, CPU, memory and an emulator flag) as plain strings or numbers. Most values are read
 * through ActivityUtils.currentActivity, so the result depends on an activity being current at
 * call time. Without one, each getter falls back to its own default, such as "", "Unknown",
 * "other", -99 or false. Most failures are caught and logged through LasionLog rather than thrown.
 * No value is stored in this object, so every property read repeats its system queries.
 */
package com.landaren.sdk.payplatform.utils

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.landaren.platform.sdk.devicefp.ConfigBuilder
import com.landaren.platform.sdk.devicefp.Env
import com.landaren.platform.sdk.devicefp.IDeviceFingerLogger
import com.landaren.platform.sdk.devicefp.cn.DeviceUniqueIdentifierCN
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.caller.LasionEnv
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.Locale

object DeviceUtils {

    // 获取屏幕的宽度（像素）
    val resolutionX: String
        get() = ActivityUtils.currentActivity?.resources?.displayMetrics?.widthPixels.toString()

    // 获取屏幕的高度（像素）
    val resolutionY: String
        get() = ActivityUtils.currentActivity?.resources?.displayMetrics?.heightPixels.toString()

    // 获取设备Id，取不到值传""
    val deviceId: String
        get() = ""

    // 获取设备指纹
    val deviceFP: String
        get() {
            // The fingerprint library is initialised with the current activity, so without one the
            // read gives up at once and returns an empty token.
            val activity = ActivityUtils.currentActivity
            if (activity == null) {
                LasionLog.w("get deviceFp error,activity null")
                return ""
            }
            // Every read runs the full sequence in the same order: init, setLogger,
            // generateWithConfig, then obtain. Any Throwable from the library, including errors,
            // becomes an empty result instead of reaching the caller.
            return try {
                DeviceUniqueIdentifierCN.init(activity)
                // The logger only forwards the library's code and message to the info log.
                DeviceUniqueIdentifierCN.setLogger(object : IDeviceFingerLogger {
                    override fun log(code: Int, msg: String) {
                        LasionLog.i(
                            "getDeviceFP oaid_result: $code, $msg"
                        )
                    }
                })
                val env: Env
                // Several SDK environments share one fingerprint environment: BETA and HOT_FIX map
                // to RELEASE like PROD, BETA_PRE maps to PRE, and SANDBOX maps to DEV. This is a
                // when expression with no else branch, so a new LasionEnv value needs an entry
                // here before the code compiles.
                env = when (LasionConfig.currentSDKEnv) {
                    LasionEnv.PROD -> Env.RELEASE
                    LasionEnv.DEV -> Env.DEV
                    LasionEnv.PRE -> Env.PRE
                    LasionEnv.BETA_PRE -> Env.PRE
                    LasionEnv.PRESS_TEST -> Env.PTS
                    LasionEnv.BETA -> Env.RELEASE
                    LasionEnv.HOT_FIX -> Env.RELEASE
                    LasionEnv.SANDBOX -> Env.DEV
                }
                // The config carries LasionConfig.gameBiz, the deviceId property (always "" as
                // written above), platform "2" and the mapped environment. obtain() afterwards
                // reads the token produced from this config.
                DeviceUniqueIdentifierCN.generateWithConfig(
                    ConfigBuilder(LasionConfig.gameBiz).deviceId(deviceId)
                        .platform("2").env(env).build()
                )
                val fToken = DeviceUniqueIdentifierCN.obtain()
                LasionLog.v("get deviceFp :$fToken")
                fToken
            } catch (th: Throwable) {
                LasionLog.w("get deviceFp exception:", th)
                ""
            }
        }

    // 获取设备名称（蓝牙名称），如果取不到传"Unknown"
    val deviceName: String
        get() {
            val activity = ActivityUtils.currentActivity
            if (activity != null) {
                try {
                    // Reads the Bluetooth name from secure settings. A null or empty setting, a
                    // thrown exception and a missing activity all end in "Unknown".
                    val deviceName = Settings.Secure.getString(
                        activity.contentResolver, "bluetooth_name"
                    )
                    return if (TextUtils.isEmpty(deviceName)) {
                        "Unknown"
                    } else deviceName
                } catch (th: Exception) {
                    LasionLog.w("get getDeviceName exception:", th)
                }
            }
            return "Unknown"
        }

    // 获取运营商，如果取不到传"Unknown"
    val operatorType: String
        get() {
            try {
                val activity = ActivityUtils.currentActivity
                if (activity != null) {
                    //获取本机运营商名称
                    val telephonyManager = activity
                        .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                    // 中国移动 46000 46002 46004 46007
                    // 中国联通 46001 46006 46009
                    // 中国电信 46003 46005 46011
                    // 移动运营商
                    val operator = telephonyManager?.simOperator
                    // simOperator is the SIM's MCC+MNC code. A null TelephonyManager makes
                    // operator null, which TextUtils.isEmpty treats like an empty string.
                    if (TextUtils.isEmpty(operator)) {
                        return "Unknown"
                    }
                    // Codes are matched exactly against the three groups listed above, and each
                    // group returns one fixed name. Any code outside these lists returns
                    // "Unknown".
                    when (operator) {
                        "46001", "46006", "46009" -> return "${"\u4E2D" + "\u56FD"}${"\u8054" + "\u901A"}"
                        "46000", "46002", "46004", "46007" -> return "${"\u4E2D" + "\u56FD"}${"\u79FB" + "\u52A8"}"
                        "46003", "46005", "46011" -> return "${"\u4E2D" + "\u56FD"}${"\u7535" + "\u4FE1"}"
                        else -> return "Unknown"
                    }
                }
            } catch (e: Exception) {
                LasionLog.w("get getOperatorType exception", e)
            }
            return "Unknown"
        }

    /**
     * @return 当前网络
     */
    val networkType: String
        get() {
            // Returns one of WiFi, 2G, 3G, 4G, 5G or other. Nothing is classified unless the
            // active network exists and is connected; only then are all networks scanned, in the
            // order the system lists them.
            try {
                val activity = ActivityUtils.currentActivity
                if (activity != null) {
                    val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    val networkType =
                        "other" // no network, or none of the types below matched
                    if (connectivityManager != null) {
                        val info = connectivityManager.activeNetworkInfo
                        val networkList = connectivityManager.allNetworks
                        if (info != null && info.isConnected) {
                            for (n in networkList) {
                                val networkCapabilities = connectivityManager.getNetworkCapabilities(n)
                                    ?: continue
                                // The first network with a WiFi transport wins immediately, even
                                // if a cellular network appears earlier or later in the list.
                                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                    return "WiFi"
                                } else if (networkCapabilities.hasTransport(
                                        NetworkCapabilities.TRANSPORT_CELLULAR
                                    )
                                ) {
                                    // The generation comes from the active network's subtype, not
                                    // from network n, so every cellular entry in the list is
                                    // judged by the same value. For example, an active LTE
                                    // connection returns "4G" at the first cellular network found.
                                    val networkSubType = info.subtype
                                    // Unmatched subtypes move on to the next network
                                    when (networkSubType) {
                                        TelephonyManager.NETWORK_TYPE_IDEN,
                                        TelephonyManager.NETWORK_TYPE_CDMA,
                                        TelephonyManager.NETWORK_TYPE_1xRTT,
                                        TelephonyManager.NETWORK_TYPE_EDGE,
                                        TelephonyManager.NETWORK_TYPE_GPRS,
                                        TelephonyManager.NETWORK_TYPE_GSM -> return "2G"

                                        TelephonyManager.NETWORK_TYPE_UMTS,
                                        TelephonyManager.NETWORK_TYPE_HSDPA,
                                        TelephonyManager.NETWORK_TYPE_HSPA,
                                        TelephonyManager.NETWORK_TYPE_HSUPA,
                                        TelephonyManager.NETWORK_TYPE_EHRPD,
                                        TelephonyManager.NETWORK_TYPE_EVDO_0,
                                        TelephonyManager.NETWORK_TYPE_EVDO_A,
                                        TelephonyManager.NETWORK_TYPE_EVDO_B,
                                        TelephonyManager.NETWORK_TYPE_HSPAP,
                                        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> return "3G"

                                        TelephonyManager.NETWORK_TYPE_LTE,
                                        TelephonyManager.NETWORK_TYPE_IWLAN,
                                        19 /* LTE_CA */ -> return "4G"

                                        TelephonyManager.NETWORK_TYPE_NR -> return "5G"
                                    }
                                }
                            }
                        }
                    }
                    // Reached when nothing matched, including a connected cellular network whose
                    // subtype is in none of the lists.
                    return networkType
                }
            } catch (e: Exception) {
                LasionLog.w("get getNetworkType exception", e)
            }
            // Also the result when there is no activity or a lookup throws.
            return "other"
        }

    // 获取手机cpu型号
    fun getCpuModel(type: String = "hardware"): String {
        var cpu = ""
        try {
            // Scans /proc/cpuinfo line by line. Each line is lower-cased and split once at a colon
            // followed by whitespace, and the first line whose key starts with type supplies the
            // value. For example, "Hardware\t: ABC" with the default type gives key "hardware\t"
            // and value "abc". Because only the file's text is lower-cased, type must be lower
            // case to match.
            val fr = FileReader("/proc/cpuinfo")
            BufferedReader(fr).use { br ->
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    val values = line!!.lowercase(Locale.getDefault()).split(":\\s+".toRegex(), limit = 2)
                    if (values[0].startsWith(type)) {
                        cpu = values[1]
                        break
                    }
                }
            }
        } catch (e: IOException) {
            LasionLog.d("getCpuModel", e)
        }
        // If no line matched or the file could not be read, the value falls back to
        // Build.HARDWARE, and to "Unknown" only if that is empty too.
        if (cpu.isEmpty()) {
            cpu = Build.HARDWARE
        }
        if (TextUtils.isEmpty(cpu)) {
            cpu = "Unknown"
        }
        return cpu
    }

    // 获取设备cpu数量
    fun getCpuCores(): Int {
        // Defaults to 1 so callers still get a usable count if the runtime query throws.
        var cpu = 1
        try {
            cpu = Runtime.getRuntime().availableProcessors()
        } catch (e: Exception) {
            LasionLog.d("getCpuCores", e)
        }
        return cpu
    }

    // 获取剩余内存空间
    fun getRamSpaceRemaining(): Long {
        val activity = ActivityUtils.currentActivity
        if (activity != null) {
            val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val memInfo = ActivityManager.MemoryInfo()
            // availMem is in bytes. -99 marks that no activity or ActivityManager was available,
            // so callers should check for it before doing arithmetic.
            if (manager != null) {
                manager.getMemoryInfo(memInfo)
                return memInfo.availMem
            }
        }
        return -99L
    }

    // 获取总内存
    fun getTotalRamSpace(): Long {
        val activity = ActivityUtils.currentActivity
        if (activity != null) {
            val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val memInfo = ActivityManager.MemoryInfo()
            // Same lookup as getRamSpaceRemaining but returns totalMem, with the same -99
            // sentinel.
            if (manager != null) {
                manager.getMemoryInfo(memInfo)
                return memInfo.totalMem
            }
        }
        return -99L
    }

    // 根据ro.kernel.qemu属性判断是否是模拟器
    val isEmulator: Boolean
        get() {
            try {
                val activity = ActivityUtils.currentActivity
                if (activity != null) {
                    val cl = activity.classLoader
                    // SystemProperties is not public API, so it is loaded by name through the
                    // activity's class loader and its static get(String) is called reflectively.
                    // The receiver argument is ignored because the method is static.
                    val systemProperties = cl.loadClass("android.os.SystemProperties")
                    val getProperty = systemProperties.getMethod("get", String::class.java)
                    //属性名
                    val qemu = getProperty.invoke(systemProperties, "ro.kernel.qemu")
                    // Only the exact value "1" counts as an emulator. Any other value, including
                    // an unset property, yields false.
                    return TextUtils.equals(qemu?.toString(), "1")
                }
            } catch (e: Throwable) {
                // Any reflection failure, such as a class or method not being found, is logged and
                // reported as not an emulator.
                LasionLog.w("isEmulator error", e)
            }
            return false
        }
}
