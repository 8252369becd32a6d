/*
 * Stand-in for the device-fingerprint SDK (not served): the host's receiver of its log lines.
 */
package com.landaren.platform.sdk.devicefp;

public interface IDeviceFingerLogger {
    void log(int code, String msg);
}
