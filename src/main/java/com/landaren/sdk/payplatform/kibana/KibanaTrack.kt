/*
 * Stage records of the pay flow (pay_platform_stage and its parameters). The host hands in the sink
 * that receives them and the interceptor the cashier's HTTP client adds; without a sink a record is
 * only logged.
 */
package com.landaren.sdk.payplatform.kibana

import com.landaren.sdk.payplatform.utils.LasionLog
import okhttp3.Interceptor

object KibanaTrack {
    var netReportInterceptor: Interceptor? = null
        private set

    private var recordSink: ((Map<String, Any>) -> Unit)? = null

    fun setNetInterceptor(interceptor: Interceptor) {
        netReportInterceptor = interceptor
    }

    fun comboKibanaRecord(sink: (Map<String, Any>) -> Unit) {
        recordSink = sink
    }

    fun kibanaRecord(map: Map<String, Any?>) {
        recordSink?.invoke(map.mapValues { it.value ?: "" }) ?: LasionLog.i("kibana record $map")
    }
}
