package com.torvinor.module.pay.platform

/** The SDK's env codes (SDKInfo.envInfo.env, SdkEnv.env), as the device-fingerprint map uses them. */
enum class ComboEnv(val value: Int) {
    PROD(0),
    DEV(1),
    PRE(4),
    SANDBOX(6),
    PRESS_TEST(8),
    BETA(9),
    BETA_PRE(10),
    HOT_FIX(13)
}
