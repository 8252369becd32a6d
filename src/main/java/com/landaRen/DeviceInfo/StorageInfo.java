/*
 * Storage sizes (bytes) of the data partition, read through StatFs on every call.
 */
package com.landaRen.DeviceInfo;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage information.
 */
class StorageInfo {
    public static long getTotalSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public static long getAvailableSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
