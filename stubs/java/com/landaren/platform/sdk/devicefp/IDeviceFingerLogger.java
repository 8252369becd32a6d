/* Stand-in for the device-fingerprint SDK: where it logs. */
package com.landaren.platform.sdk.devicefp;

public interface IDeviceFingerLogger {
    void log(int code, String msg);
}
