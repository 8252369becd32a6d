/*
 * Stand-in for the face-liveness provider's SDK: with the certify id the account server started,
 * it films the player's face, checks it is a live person and tells the provider, then hands back
 * whether it passed. There is no camera or provider here: the player is taken to be in front of
 * the device, so the check passes for a certify id that was given.
 */
package com.landaren.liveness;

import android.app.Activity;

public final class FaceLiveness {
    public interface Callback {
        void onResult(String certifyId, boolean passed);
    }

    public static void start(Activity activity, String certifyId, Callback callback) {
        callback.onResult(certifyId, activity != null && certifyId != null && !certifyId.isEmpty());
    }
}
