/*
 * Each trace method only writes one debug line through ComboLog: "mdk trace", then the flow name,
 * the type and the step.
 */
package com.torvinor.module.platform.trace

import com.torvinor.framework.utils.ComboLog

/** Steps of the account and pay flows, logged as "<flow> <kind> <step>". */
object MDKTracker {
    const val REGISTER_CAPTCHA = 1
    const val REGISTER_CAPTCHA_SUCCESS = 2
    const val REGISTER_CAPTCHA_FAILED = 3
    const val REGISTER_REQUEST = 4
    const val REGISTER_REQUEST_SUCCESS = 5
    const val REGISTER_REQUEST_FAILED = 6
    const val ACTIVE_REVEAL = 7
    const val ACTIVE_CLOSE = 8

    @JvmStatic
    fun traceLogin(type: Int, step: Int) = log("login", type, step)

    @JvmStatic
    fun traceVerify(type: Int, step: Int) = log("verify", type, step)

    @JvmStatic
    fun traceRestriction(type: Int, step: Int) = log("restriction", type, step)

    @JvmStatic
    fun tracePay(type: Int, step: Int) = log("pay", type, step)

    /**
     * A plain event is logged as type 0 with the event as its step; for example,
     * trace(ACTIVE_REVEAL) logs "mdk trace event 0 7".
     */
    @JvmStatic
    fun trace(event: Int) = log("event", 0, event)

    private fun log(kind: String, type: Int, step: Int) = ComboLog.d("mdk trace $kind $type $step")
}
