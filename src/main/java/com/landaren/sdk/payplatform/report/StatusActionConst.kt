/*
 * Fixed action name and parameter keys for payment status report events.
 */
package com.landaren.sdk.payplatform.report

internal object StatusActionConst {
    const val ACTION_NAME = "pay_platform_status"

    const val STATUS = "status"
    const val REQUEST_ID = "request_id"
    const val MESSAGE = "message"
    const val FAIL_CODE = "fail_code"
}
