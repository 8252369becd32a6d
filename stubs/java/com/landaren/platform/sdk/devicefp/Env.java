/* Stand-in for the device-fingerprint SDK: its environments. */
package com.landaren.platform.sdk.devicefp;

public enum Env { RELEASE, PRE, PTS, DEV, DEV_OS, PTS_OS, PRE_OS, RELEASE_OS }
