/*
 * Fixed action name and parameter keys for page view report events.
 */
package com.landaren.sdk.payplatform.report

internal object PageActionConst {
    const val ACTION_NAME = "pay_platform_view"

    const val PAGE = "page"
    const val SHOW_TYPE = "show_type"
    const val SELECT_TYPE = "select_type"
}
