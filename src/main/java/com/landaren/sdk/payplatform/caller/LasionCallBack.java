/*
 * The caller's side of a payment: the cashier answers each startPay once, through onSuccess or
 * onFailed with a LasionErrorCode (a cancel arrives as onFailed 7400 or 5001). A Java interface, so
 * a Kotlin caller may take msg as String or String?.
 */
package com.landaren.sdk.payplatform.caller;

public interface LasionCallBack {
    void onSuccess();

    void onFailed(int code, String msg);
}
