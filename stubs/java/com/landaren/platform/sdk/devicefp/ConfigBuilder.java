/*
 * Stand-in for the device-fingerprint SDK (not served): what a fingerprint is made from.
 */
package com.landaren.platform.sdk.devicefp;

public final class ConfigBuilder {
    public static final class Config {
        public final String gameBiz;
        public final String deviceId;
        public final String platform;
        public final Env env;

        Config(String gameBiz, String deviceId, String platform, Env env) {
            this.gameBiz = gameBiz;
            this.deviceId = deviceId;
            this.platform = platform;
            this.env = env;
        }
    }

    private final String gameBiz;
    private String deviceId = "";
    private String platform = "";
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

    public Config build() {
        return new Config(gameBiz, deviceId, platform, env);
    }
}
