package com.landaRen.sdk.platform.callback;

/** The game's answer for one login: LoginManager reports through it. */
public interface LoginCallback {
    void onSuccess(String uid, String token, boolean isGuest, boolean isNew, boolean flagVerifyAccount);

    void onFailed(int code, String msg);

    void onCancel();
}
