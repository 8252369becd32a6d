/*
 * Stand-in for the device-fingerprint SDK, whose server can't be reached here: the fingerprint is
 * made locally, a hash of the config it was generated with, and is "" until one is generated.
 */
package com.landaren.platform.sdk.devicefp.cn;

import android.content.Context;

import com.landaren.platform.sdk.devicefp.DeviceFPConfig;
import com.landaren.platform.sdk.devicefp.IDeviceFingerLogger;

import java.util.UUID;

public final class DeviceUniqueIdentifierCN {
    private static IDeviceFingerLogger logger;
    private static String token = "";

    public static void init(Context context) {
    }

    public static void setLogger(IDeviceFingerLogger l) {
        logger = l;
    }

    public static void generateWithConfig(DeviceFPConfig config) {
        String seed = config.gameBiz + "|" + config.deviceId + "|" + config.platform + "|" + config.env;
        token = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
        if (logger != null) {
            logger.log(0, "generated");
        }
    }

    public static String obtain() {
        return token;
    }
}
