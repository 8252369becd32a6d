/*
 * Payment status kinds for report events, covering request receipt, order creation, third-party
 * payment, order checks and the final result; CREATE_ORDER_START's value is create_order.
 */
package com.landaren.sdk.payplatform.report

internal enum class StatusAction(val value: String) {
    RECEIVE_PAY_REQUEST("receive_pay_request"),
    CREATE_ORDER_START("create_order"),
    CREATE_SUCCESS("create_success"),
    CREATE_FAIL("create_fail"),
    THIRD_PAY_SUCCESS("third_pay_success"),
    CHECK_ORDER_SUCCESS("check_order_success"),
    THIRD_PAY_FAIL("third_pay_fail"),
    CHECK_ORDER_FAIL("check_order_fail"),
    FINAL_PAY_SUCCESS("final_pay_success"),
    FINAL_PAY_FAIL("final_pay_fail")
}
