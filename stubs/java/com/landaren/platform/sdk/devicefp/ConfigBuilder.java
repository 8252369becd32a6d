/* Stand-in for the device-fingerprint SDK: builds its config. */
package com.landaren.platform.sdk.devicefp;

public final class ConfigBuilder {
    private final String gameBiz;
    private String deviceId = "", platform = "";
    private Env env = Env.RELEASE;

    public ConfigBuilder(String gameBiz) {
        this.gameBiz = gameBiz;
    }

    public ConfigBuilder deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ConfigBuilder platform(String platform) {
        this.platform = platform;
        return this;
    }

    public ConfigBuilder env(Env env) {
        this.env = env;
        return this;
    }

    public DeviceFPConfig build() {
        return new DeviceFPConfig(gameBiz, deviceId, platform, env);
    }
}
