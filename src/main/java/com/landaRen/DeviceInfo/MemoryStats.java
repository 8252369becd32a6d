/*
 * Caches system and app memory figures that the Device sampling thread refreshes on a schedule.
 * Each cached value has a need flag: the getters for available, app and detailed memory set their
 * flag, and the next refresh of that kind queries once and clears it, so a value is re-queried
 * only after someone has read it. Total memory is queried once, on the first refreshMemory.
 * Queries try ActivityManager first and fall back to /proc/meminfo; the period argument of the
 * refresh methods is never read.
 */
package com.landaRen.DeviceInfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

/**
 * Memory information.
 * This class collects memory metrics regarding total, ddr, available and used memory.
 */
class MemoryStats {
    /**
     * Setup memory info module.
     *
     * @param context   Application context.
     * @param processId Process id.
     */
    public static void setup(Context context, int processId) {
        try {
            // A null context throws here; the exception is printed and activityManager stays null,
            // so the queries fall back to /proc/meminfo.
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            MemoryStats.processId = processId;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refresh memory stats.
     */
    public static void refreshMemory(int periodMs) {
        // needTotalRefresh is set true only by its initializer, so total memory is queried on the
        // first call and then kept.
        if (needTotalRefresh) {
            totalMemory = queryTotalMemory();
            needTotalRefresh = false;
        }
        if (needAvailableRefresh) {
            availableMemory = queryAvailableMemory();
            needAvailableRefresh = false;
        }
    }

    /**
     * Refresh app memory stats.
     */
    public static void refreshAppMemory(int periodMs) {
        // Example: getAppMemory at second 3 sets the flag and the refresh at second 5 updates
        // appMemory; if nothing reads the value between ticks, nothing is queried.
        if (needAppRefresh) {
            appMemory = queryAppMemory();
            needAppRefresh = false;
        }
    }

    /**
     * Refresh memory details stats.
     */
    public static void refreshMemoryDetails(int periodMs) {
        if (needDetailRefresh) {
            queryMemoryStats();
            needDetailRefresh = false;
        }
    }

    /**
     * Returns available memory.
     *
     * @return Available memory in bytes
     */
    public static long getAvailableMemory() {
        // The flag is set before returning, so the caller gets the older value and the new one
        // arrives with the next refreshMemory.
        needAvailableRefresh = true;
        return availableMemory;
    }

    /**
     * Returns total memory.
     *
     * @return Total memory in bytes
     */
    public static long getTotalMemory() {
        return totalMemory;
    }

    /**
     * Returns app memory.
     *
     * @return App memory in bytes
     */
    public static long getAppMemory() {
        needAppRefresh = true;
        return appMemory;
    }

    /**
     * Returns memory details.
     *
     * @return Memory details
     */
    public static long[] getMemoryDetails() {
        // Returns the array itself; queryMemoryStats writes into it in place, so earlier callers
        // see the updates.
        needDetailRefresh = true;
        return memoryDetails;
    }


    /**
     * Returns ddr frequency.
     *
     * @return ddr freqency
     */
    public static int getDdrFrequency() {
        // Reads the file on every call and divides the value by 1000.
        return ProcFileReader.readFileValue("/sys/class/devfreq/ddrfreq/cur_freq") / 1000;
    }

    /**
     * Query total memory.
     *
     * @return Total memory in bytes
     */
    private static long queryTotalMemory() {
        long totalMem = 0;
        if (activityManager != null) {
            try {
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memInfo);
                totalMem = memInfo.totalMem;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // /proc/meminfo reports kB, so the value is scaled by 1024; for example, MemTotal 3915776
        // kB becomes 4009754624 bytes.
        if (totalMem == 0) {
            totalMem = ProcFileReader.readKeyValue("MemTotal", "/proc/meminfo");
            totalMem *= 1024;
        }
        // Last fallback, used when both earlier sources gave 0.
        if (totalMem == 0) {
            try {
                totalMem = Runtime.getRuntime().totalMemory();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return totalMem;
    }

    /**
     * Query available memory.
     *
     * @return Available memory in bytes
     */
    private static long queryAvailableMemory() {
        long availMem = 0;
        if (activityManager != null) {
            try {
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memInfo);
                availMem = memInfo.availMem;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // There is no third fallback here: if both sources fail, 0 is returned and cached until
        // the next requested refresh.
        if (availMem == 0) {
            availMem = ProcFileReader.readKeyValue("MemAvailable", "/proc/meminfo");
            availMem *= 1024;
        }
        return availMem;
    }

    /**
     * Query app memory.
     *
     * @return App memory in bytes
     */
    private static long queryAppMemory() {
        long appMem = 0;
        try {
            // Debug.getPss reports kB, so the result is scaled to bytes.
            appMem = Debug.getPss() * 1024;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appMem;
    }

    /**
     * Query memory details.
     */
    private static void queryMemoryStats() {
        try {
            // getMemoryStat exists from API 23; on older versions the array keeps its zeros.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memInfo);
                // Slots 0 to 4 receive graphics, total swap, system, private other and native
                // heap, each converted from kB to bytes. A missing or unparsable stat throws,
                // which leaves that slot and the later ones at their previous values.
                memoryDetails[0] = Integer.parseInt(memInfo.getMemoryStat("summary.graphics")) * 1024L;
                memoryDetails[1] = Integer.parseInt(memInfo.getMemoryStat("summary.total-swap")) * 1024L;
                memoryDetails[2] = Integer.parseInt(memInfo.getMemoryStat("summary.system")) * 1024L;
                memoryDetails[3] = Integer.parseInt(memInfo.getMemoryStat("summary.private-other")) * 1024L;
                memoryDetails[4] = Integer.parseInt(memInfo.getMemoryStat("summary.native-heap")) * 1024L;
            }
        } catch (Exception ignored) {

        }
    }

    private static ActivityManager activityManager = null;
    private static int processId;
    private static long totalMemory = 0;
    private static long availableMemory = 0;
    private static long appMemory = 0;
    private static boolean needTotalRefresh = true;
    /**
     * Starts false, so available memory is not queried until getAvailableMemory has been called
     * once.
     */
    private static boolean needAvailableRefresh = false;
    private static boolean needAppRefresh = true;
    private static boolean needDetailRefresh = true;
    private static long[] memoryDetails = new long[9];
}
