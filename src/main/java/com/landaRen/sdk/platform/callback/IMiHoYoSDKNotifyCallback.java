package com.landaRen.sdk.platform.callback;

/** Told by InitManager when a logged-in account has a bound phone or a real name. */
public interface IMiHoYoSDKNotifyCallback {
    void onBindPhone(String uid);

    void onRealName(String uid);
}
