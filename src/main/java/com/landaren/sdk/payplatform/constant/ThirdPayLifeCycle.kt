/*
 * Where a payment handed to a third-party SDK stands, from not called to its order check finished.
 */
package com.landaren.sdk.payplatform.constant

enum class ThirdPayLifeCycle {
    THIRD_PAY_NO_CALL,
    START_THIRD_PAY,
    THIRD_PAY_SUCCESS,
    THIRD_PAY_NOT_SUCCESS,
    THIRD_PAY_CHECK_ORDER,
    THIRD_PAY_CHECK_ORDER_FINISHED
}
