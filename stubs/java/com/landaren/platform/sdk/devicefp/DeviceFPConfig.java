/* Stand-in for the device-fingerprint SDK: what a fingerprint is made from. */
package com.landaren.platform.sdk.devicefp;

public final class DeviceFPConfig {
    public final String gameBiz, deviceId, platform;
    public final Env env;

    DeviceFPConfig(String gameBiz, String deviceId, String platform, Env env) {
        this.gameBiz = gameBiz;
        this.deviceId = deviceId;
        this.platform = platform;
        this.env = env;
    }
}
