package com.landaRen.sdk.platform.callback;

/** The end of a phone bind: the guest (or account) that was bound, the bound account and its token; or why it failed. */
public interface BindCallback {
    void onSuccess(String guestId, String aid, String token);

    void onFailed(String msg);
}
