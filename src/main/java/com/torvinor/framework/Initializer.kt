/*
 * Runs the SDK startup sequence against the Application. It chains a new default crash handler in
 * front of the existing one, starts the reporting, language, region and log components, then loads
 * configuration before anything reads it. Next it attaches the global network interceptors and
 * initializes every registered module. Modules come after ConfigCenter.init because, like
 * LogModule, they call ConfigCenter.prodConfig() inside init. Last, it registers the invoke and
 * callback interceptors and a config-ready callback.
 */
package com.torvinor.framework

import android.app.Application
import com.torvinor.framework.utils.ComboLog
import com.torvinor.support.base.SdkEnv
import com.landaRen.support.http.GzipRequestInterceptor
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ReportInterceptor
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaren.combo.interf.IComboModuleInterfaceRoot
import com.landaren.combo.language.MultiLangManager
import com.landaren.combo.language.MultiRegionManager
import com.landaren.combo.trace.KibanaDataReport
import okhttp3.logging.HttpLoggingInterceptor

object Initializer {

    fun start(context: Application) {
        //set default uncaughtExceptionHandler, wrapping the previous one
        val oldUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(UncaughtHandler(oldUncaughtHandler))

        //init some components
        KibanaDataReport.instance.init(context)
        MultiLangManager.init(context)
        MultiRegionManager.init(context)

        ComboLog.init(context, "TorviNor")

        //read config
        ConfigCenter.init(context)
        ComboNetClient.addGlobalInterceptor(GzipRequestInterceptor())
        ComboNetClient.addGlobalInterceptor(StartInterceptor)
        ComboNetClient.addGlobalInterceptor(ReportInterceptor())
        // OkHttp's BODY level logs full request and response bodies, while BASIC logs only the
        // request line and the response status, size and timing.
        ComboNetClient.addGlobalInterceptor(
            HttpLoggingInterceptor(StartLogger).setLevel(
                if (SdkEnv.isDev) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC
            )
        )

        //init all modules
        for (comboModule: IComboModuleInterfaceRoot in ModulesManager.comboModules()) {
            comboModule.init(context)
        }

        ComboInternal.registerInvokeInterceptor(InvokeInterceptor)
        ComboInternal.registerCallbackInterceptor(CallbackInterceptor)

        ConfigCenter.prodConfig().registerConfigReadyCallback(StartConfigReadyCallback())
    }

}
