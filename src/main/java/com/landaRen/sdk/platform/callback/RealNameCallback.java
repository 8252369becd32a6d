/*
 * Ends a real-name step as success or failure, with no data.
 */
package com.landaRen.sdk.platform.callback;

public interface RealNameCallback {
    void onSuccess();

    void onFailed();
}
