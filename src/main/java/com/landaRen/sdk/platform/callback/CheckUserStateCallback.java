/*
 * One result carrying an account's email, mobile, ID card and email-verify flag.
 */
package com.landaRen.sdk.platform.callback;

public interface CheckUserStateCallback {
    void onResult(String email, String mobile, String idCard, String isEmailVerify);
}
