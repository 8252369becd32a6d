/*
 * Reports a framework event code to KibanaDataReport as a map of type "framework".
 */
package com.torvinor.framework.trace

import com.landaren.combo.trace.KibanaDataReport

object FrameworkTracker {
    const val COMBO_INIT = 1
    const val COMBO_LOGIN_SUCCESS = 2
    const val COMBO_LOGIN_FAILED = 3

    fun log(event: Int) = KibanaDataReport.instance.report(mapOf("type" to "framework", "event" to event))
}
