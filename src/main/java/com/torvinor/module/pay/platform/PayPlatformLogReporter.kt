/*
 * Forwards each pay-platform log map unchanged as a "pay_platform_log" report event. As a
 * Function1, it can be passed wherever a log sink is expected, and m__m may redirect the call.
 */
package com.torvinor.module.pay.platform

import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * described：上报pay日志
 */
object PayPlatformLogReporter : Function1<Map<String, Any>, Unit> {
    @JvmField
    var m__m: RuntimeDirector? = null

    override fun invoke(report: Map<String, Any>) {
        val director = m__m
        if (director != null && director.isRedirect(0)) director.invocationDispatch(0, this, report)
        else MDKKibanaReport.payModuleKibanaReport("pay_platform_log", report, 0, true)
    }
}
