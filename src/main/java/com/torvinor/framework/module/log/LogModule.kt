/*
 * Forwards H5 log strings to Telemetry, gated by the remote "h5log_config" entry. It uses a
 * three-way state: 0 while the config is pending, 1 when logging is enabled and -1 when it is
 * disabled. Until the config-ready callback fires, h5log queues strings in helper. The callback
 * then either clears the queue or sets up Telemetry and replays the queue through h5log. Because
 * initTelemetry reads area and url, setEnvironment must run before the config becomes ready.
 * Enriched reports are built and sent on one background thread.
 */
package com.torvinor.framework.module.log

import android.app.Application
import android.content.Context
import com.torvinor.framework.utils.ComboLog
import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.SdkEnv
import com.torvinor.support.base.utils.DeviceUtils
import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.config.ComboProdConfig
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.interf.IComboModuleInterfaceRoot
import com.landaren.combo.utils.JSONHelper
import com.landaren.telemetry.Telemetry
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object LogModule : IComboModuleInterfaceRoot {

    /** h5log_log with the log entry (a JSON object with "log_level") as params; the interceptor has answered it. */
    class Dispatcher : IComboDispatcher {
        override fun invoke(methodName: String, params: String, index: Int) {
            if (methodName == "log") h5log(params)
        }

        override fun invokeReturn(methodName: String, params: String) = noSuchMethod("h5log_$methodName")
    }

    override fun init(context: Application) {
        ComboInternal.registerInvokeInterceptor(object : ComboInterfaceInvokeInterceptor() {
            override fun runBefore(
                paramsList: JSONArray,
                function: (params: JSONArray, callback: JSONArray) -> Unit
            ): Boolean {
                // Answers the intercepted call at once with a single success entry (code 0,
                // message "ok").
                function.invoke(
                    paramsList, JSONHelper.fromJSON(
                        """
                    [
                        {
                            "code": 0,
                            "message": "ok"
                        }
                    ]
                """.trimIndent()
                    )
                )
                return false
            }
        })

        ConfigCenter.prodConfig().registerConfigReadyCallback(object : ComboProdConfig.IConfigReadyCallback {
            override fun whenReady(config: Map<String, Any>) {
                val logConfig: LogConfig? =
                    JSONHelper.fromJSON(config["h5log_config"].toString(), LogConfig::class.java)
                // A missing or unparsable config counts as disabled, as does any enable value
                // other than 1, such as 0. Clearing helper drops every string queued so far.
                if (logConfig?.enable != 1) {
                    state = -1
                    helper.clear()
                    return
                }

                initTelemetry(context)

                // Only names that match a LogLevel constant are accepted, so valueOf cannot throw.
                // An unknown name keeps the current level, which defaults to Info.
                if (LogLevel.values().map {
                        it.name
                    }.contains(logConfig.level)) {
                    logLevel = LogLevel.valueOf(logConfig.level)
                }
                // State must be 1 before the queue is drained: h5log then submits each replayed
                // string to the executor instead of offering it back to helper.
                state = 1
                helper.loop { h5log(it) }
            }
        })
    }

    override fun setEnvironment(env: Int) {
        if (ConfigCenter.currentConfig().isOversea) {
            area = "os"
            url = if (SdkEnv.isDev) {
                "https://dev-os.h5log.example/common/h5log/log/batch?topic=plat_explog_sdk_v2"
            } else {
                "https://os.h5log.example/common/h5log/log/batch?topic=plat_explog_sdk_v2"
            }
        } else {
            area = "cn"
            url = if (SdkEnv.isDev) {
                "https://dev.h5log.example/common/h5log/log/batch?topic=plat_explog_sdk_v2"
            } else {
                "https://h5log.example/common/h5log/log/batch?topic=plat_explog_sdk_v2"
            }
        }
    }

    override fun setLanguage(lang: String) {
    }

    /**
     * Holds 0 while the config is pending, 1 when enabled and -1 when disabled; only the
     * config-ready callback changes it.
     */
    private var state: Int = 0
    private var area: String = "cn"
    /**
     * Stays empty until setEnvironment picks the endpoint, and initTelemetry and each report use
     * whatever value it holds.
     */
    private var url: String = ""
    private var logLevel: LogLevel = LogLevel.Info
    private val helper: LogHelper<String> = LogHelper()
    /**
     * A single worker keeps reports in the order they were submitted and keeps JSON work off the
     * caller's thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun initTelemetry(context: Context) {
        Telemetry.initEnv(context, "", 0L, 0L)
        Telemetry.setConfig(JSONHelper.toJSONString(mapOf("area" to area)))
        Telemetry.startKibanaService(url)
    }

    /**
     * Once disabled, logs are dropped, and null input is always ignored.
     */
    fun h5log(params: String?) {
        if (state < 0) {
            return
        }

        if (params == null) {
            return
        }

        if (state > 0) {
            executor.submit(Runnable {
                try {
                    val obj = JSONObject(params)
                    // A missing or unknown "log_level" throws here, so the whole entry is dropped
                    // through the catch below.
                    val entryLevel: LogLevel = LogLevel.valueOf(obj.getString("log_level"))
                    obj.put("device_id", SDKInfo.deviceId())
                    obj.put("sdk_env", SdkEnv.env)
                    obj.put("device_name", DeviceUtils.getUserName(ComboApplication.getContext()))
                    obj.put("bundle_id", ComboApplication.getContext().applicationInfo.packageName)

                    // Sends only entries at or above the configured level. For example, with the
                    // configured level at ordinal 2, an entry at ordinal 1 is dropped and one at
                    // ordinal 3 is sent.
                    if (entryLevel.ordinal >= logLevel.ordinal) {
                        Telemetry.reportToKibana(url, obj.toString(), 0, true)
                    }
                } catch (e: Exception) {
                    // Any failure, such as params that are not a JSON object, is logged with the
                    // raw string and the entry is discarded.
                    ComboLog.e("cast h5log string error: $params")
                }
            })
        } else {
            // queued until the config decides whether logging is enabled
            helper.offer(params)
        }
    }

}
