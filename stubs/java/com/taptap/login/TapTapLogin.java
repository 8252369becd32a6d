/*
 * Stand-in for the TapTap login SDK: the TapTap app signs the player in and hands the game an
 * open id and an access token that the account server checks (loginByThirdparty). The app isn't
 * here: the stand-in keeps the account signed in to it (none: the login is cancelled) and writes
 * the token.
 */
package com.taptap.login;

import android.app.Activity;

import java.util.UUID;

public final class TapTapLogin {
    /** The open id of the player signed in to the TapTap app (first the system property standin.tapTap); null when nobody is. */
    public static volatile String signedIn = System.getProperty("standin.tapTap");

    public interface Callback {
        void onSuccess(String openId, String accessToken);

        void onCancel();
    }

    public static void login(Activity activity, Callback callback) {
        String openId = signedIn;
        if (activity == null || openId == null) callback.onCancel();
        else callback.onSuccess(openId, "tap-" + UUID.randomUUID());
    }
}
