/*
 * Stand-in for the device-fingerprint SDK (not served), which would ask its server for a token.
 * Here the token is made on the device: a name-based UUID of the config and the device's Android
 * id, so one device and config always get the same token. obtain gives "" before a generate.
 */
package com.landaren.platform.sdk.devicefp.cn;

import android.content.Context;
import android.provider.Settings;

import com.landaren.platform.sdk.devicefp.ConfigBuilder;
import com.landaren.platform.sdk.devicefp.IDeviceFingerLogger;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceUniqueIdentifierCN {
    private static String androidId = "";
    private static IDeviceFingerLogger logger;
    private static String token = "";

    public static synchronized void init(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = id == null ? "" : id;
    }

    public static synchronized void setLogger(IDeviceFingerLogger deviceFingerLogger) {
        logger = deviceFingerLogger;
    }

    public static synchronized void generateWithConfig(ConfigBuilder.Config config) {
        String seed = config.gameBiz + "|" + config.deviceId + "|" + config.platform + "|" + config.env
                + "|" + androidId;
        token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        if (logger != null) {
            logger.log(0, "device fingerprint generated for " + config.env);
        }
    }

    public static synchronized String obtain() {
        return token;
    }
}
