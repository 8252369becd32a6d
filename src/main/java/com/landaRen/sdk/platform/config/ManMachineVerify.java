/*
 * The human-verification challenge that guards code requests. The challenge service is outside
 * this build, so every check passes at once with an empty verification header.
 */
package com.landaRen.sdk.platform.config;

import android.app.Activity;

public class ManMachineVerify {
    public interface MMVerifyCallback {
        void passed(String header);
    }

    public static void verify(String apiPath, String action, String account, String mobile, String email, MMVerifyCallback callback) {
        verify(null, apiPath, action, account, mobile, email, callback);
    }

    public static void verify(Activity activity, String apiPath, String action, String account, String mobile, String email, MMVerifyCallback callback) {
        callback.passed("");
    }
}
