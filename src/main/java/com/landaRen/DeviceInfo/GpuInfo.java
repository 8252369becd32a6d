/*
 * GPU frequencies (kHz), read on every call from the GPU's devfreq folder in /sys/class/devfreq
 * (named for kgsl on Adreno, mali on Mali, or gpu). 0 where there is none.
 */
package com.landaRen.DeviceInfo;

import java.io.File;

/**
 * Gpu information.
 */
class GpuInfo {
    public static int getMinFreq() {
        return readFreq("min_freq");
    }

    public static int getMaxFreq() {
        return readFreq("max_freq");
    }

    public static int getCurFreq() {
        return readFreq("cur_freq");
    }

    /**
     * Reads a devfreq file, in Hz, of the first GPU device.
     */
    private static int readFreq(String name) {
        File[] devices = new File("/sys/class/devfreq").listFiles();
        for (File device : devices == null ? new File[0] : devices) {
            String folder = device.getName().toLowerCase();
            if (folder.contains("kgsl") || folder.contains("mali") || folder.contains("gpu")) {
                return ProcFileReader.readFileValue(device.getPath() + "/" + name) / 1000;
            }
        }
        return 0;
    }
}
