/*
 * CPU metrics. Frequencies (kHz) and temperature are read from /sys on every call. refresh samples
 * /proc/stat and the app's /proc/<pid>/stat, and the usage figures are the share of the jiffies
 * between the last two samples. Missing files give 0.
 */
package com.landaRen.DeviceInfo;

import android.content.Context;

import java.io.File;

/**
 * Cpu information.
 * This class collects cpu metrics regarding cores, frequencies, usage, times and temperature.
 */
class CpuInfo {
    /**
     * Setup cpu info module. The context may be null; nothing here needs it.
     *
     * @param context Application context.
     */
    public static void setup(Context context) {
        cpuNumber = Runtime.getRuntime().availableProcessors();
    }

    /**
     * Refresh cpu usage from the jiffies counted since the previous refresh.
     */
    public static void refresh(int periodMs) {
        // First line of /proc/stat: "cpu user nice system idle iowait irq softirq steal ...".
        String line = ProcFileReader.readLine("/proc/stat");
        long total = 0;
        long used = 0;
        if (line != null) {
            String[] fields = line.split("\\s+");
            for (int i = 1; i <= 8 && i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
                used += (i == 4 || i == 5) ? 0 : Long.parseLong(fields[i]);
            }
        }
        long app = getAppTime(Device.getProcessId());
        if (totalTime > 0 && total > totalTime) {
            usage = (int) (100 * (used - usedTime) / (total - totalTime));
            appUsage = (int) (100 * (app - appTime) / (total - totalTime));
        }
        totalTime = total;
        usedTime = used;
        appTime = app;
    }

    public static int getCpuNumber() {
        return cpuNumber;
    }

    public static int getCurFreq(int core) {
        return ProcFileReader.readFileValue("/sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq");
    }

    public static int getMaxFreq(int core) {
        return ProcFileReader.readFileValue("/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_max_freq");
    }

    public static int getMinFreq(int core) {
        return ProcFileReader.readFileValue("/sys/devices/system/cpu/cpu" + core + "/cpufreq/cpuinfo_min_freq");
    }

    public static int getUsage() {
        return usage;
    }

    public static int getAppUsage() {
        return appUsage;
    }

    /**
     * Returns the jiffies spent busy (not idle or waiting for io), at the last refresh.
     */
    public static long getUsedTime() {
        return usedTime;
    }

    /**
     * Returns all jiffies counted in /proc/stat, at the last refresh.
     */
    public static long getTotalTime() {
        return totalTime;
    }

    /**
     * Returns the jiffies a process and its waited-for children have used (/proc/<pid>/stat
     * utime, stime, cutime and cstime).
     *
     * @param pid Process id.
     * @return Jiffies, or 0.
     */
    public static long getAppTime(int pid) {
        long time = 0;
        try {
            String line = ProcFileReader.readLine("/proc/" + pid + "/stat");
            // The name in brackets may hold spaces; the fields after it start at field 3.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            for (int i = 11; i <= 14; i++) {
                time += Long.parseLong(fields[i]);
            }
        } catch (Exception ex) {
            time = 0;
        }
        return time;
    }

    /**
     * Returns the temperature of the first thermal zone whose type names a cpu.
     *
     * @return Temperature in degrees Celsius, or 0.
     */
    public static int getTemperature() {
        for (int i = 0; new File("/sys/class/thermal/thermal_zone" + i).exists(); i++) {
            String type = ProcFileReader.readLine("/sys/class/thermal/thermal_zone" + i + "/type");
            if (type != null && type.toLowerCase().contains("cpu")) {
                return ProcFileReader.readFileValue("/sys/class/thermal/thermal_zone" + i + "/temp") / 1000;
            }
        }
        return 0;
    }

    private static int cpuNumber = 0;
    private static int usage = 0;
    private static int appUsage = 0;
    private static long totalTime = 0;
    private static long usedTime = 0;
    private static long appTime = 0;
}
