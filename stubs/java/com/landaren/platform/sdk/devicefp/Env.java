/*
 * Stand-in for the device-fingerprint SDK (not served): the environments a fingerprint is made for.
 */
package com.landaren.platform.sdk.devicefp;

public enum Env {
    RELEASE, DEV, PRE, PTS, DEV_OS, PTS_OS, PRE_OS, RELEASE_OS
}
