/*
 * Exposes CPU, GPU, memory, storage, network and battery metrics as static getters that delegate
 * to separate info classes. Initialize stores the context, process id and package name, sets up
 * MemoryStats and CpuInfo, starts a low-priority background thread, and runs one refresh of each
 * group at once. The thread wakes every second to refresh CPU, network, battery and system memory,
 * refreshes app memory every fifth second and detailed memory every tenth. Initialize must run
 * before the getters, because the setup, the stored process id and all refreshes start there.
 */
package com.landaRen.DeviceInfo;

import android.content.Context;

/**
 * Device information module.
 * Contains information for memory, storage, battery, cpu, gpu and network etc.
 */
public class Device {

    /**
     * Setup device info module.
     *
     * @param context Application context.
     */
    public static void Initialize(Context context) {
        // The context is stored even when null; only the pid and package-name lookups are skipped,
        // which leaves processId at 0 and packageName null.
        appContext = context;
        if (context != null) {
            try {
                processId = android.os.Process.myPid();
                packageName = appContext.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // MemoryStats needs the process id, so it is set up after the lookups above. Its own try
        // block catches a null context, and it is then left without an ActivityManager.
        MemoryStats.setup(appContext, processId);
        CpuInfo.setup(appContext);
        try {
            // Each call starts a new sampling thread; samplingThread keeps only the latest one.
            samplingThread = new Thread(new SamplingTask(), "DeviceInfo");
            // Minimum priority, so sampling yields to the app's own threads.
            samplingThread.setPriority(Thread.MIN_PRIORITY);
            samplingThread.start();
            // These immediate refreshes fill the caches without waiting for the thread's first
            // one-second sleep, using the same periods the thread passes on its ticks.
            refreshMetrics(1000);
            refreshAppMemory(5000);
            refreshDetailedMemory(10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh app device metrics.
     */
    private static void refreshMetrics(int periodMs) {
        // All four refreshes share one try block. An exception in one skips the later ones for
        // that tick but never ends the sampling thread; for example, a CpuInfo failure skips the
        // network and battery refreshes until the next second.
        try {
            MemoryStats.refreshMemory(periodMs);
            CpuInfo.refresh(periodMs);
            NetworkInfo2.refresh(periodMs);
            BatteryInfo.refresh(periodMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refresh app memory details metrics.
     */
    private static void refreshDetailedMemory(int periodMs) {
        try {
            // Errors are printed and dropped so the sampling loop keeps running.
            MemoryStats.refreshMemoryDetails(periodMs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refresh app memory metrics.
     */
    private static void refreshAppMemory(int periodMs) {
        try {
            // Errors are printed and dropped, as in the other refresh helpers.
            MemoryStats.refreshAppMemory(periodMs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns cpu number.
     *
     * @return cpu number
     */
    public static int getCpuNumber() {
        return CpuInfo.getCpuNumber();
    }

    /**
     * Returns cpu current frequency.
     *
     * @param core cpu core number
     * @return cpu freqency
     */
    public static int getCpuCurFreq(int core) {
        return CpuInfo.getCurFreq(core);
    }

    /**
     * Returns cpu max frequency.
     *
     * @param core cpu core number
     * @return cpu freqency
     */
    public static int getCpuMaxFreq(int core) {
        return CpuInfo.getMaxFreq(core);
    }

    /**
     * Returns cpu min frequency.
     *
     * @param core cpu core number
     * @return cpu freqency
     */
    public static int getCpuMinFreq(int core) {
        return CpuInfo.getMinFreq(core);
    }

    /**
     * Returns cpu usage.
     *
     * @return cpu usage percent
     */
    public static int getCpuUsage() {
        return CpuInfo.getUsage();
    }

    /**
     * Returns cpu usage for the app.
     *
     * @return cpu usage percent
     */
    public static int getCpuUsageApp() {
        return CpuInfo.getAppUsage();
    }

    /**
     * Returns available memory.
     *
     * @return Available memory in bytes.
     */
    public static long getMemoryAvailable() {
        // Also marks available memory for a re-query, so the value read here comes from the
        // previous refresh. The very first call returns 0, because that figure is only queried
        // after it has been requested.
        return MemoryStats.getAvailableMemory();
    }

    /**
     * Returns memory used by the app.
     *
     * @return App memory in bytes.
     */
    public static long getMemoryApp() {
        // Marks app memory for a re-query on the next five-second tick; the value returned is the
        // one cached at the last refresh.
        return MemoryStats.getAppMemory();
    }

    /**
     * This method returns total memory details.
     *
     * @return Memory details
     */
    public static long[] getMemoryDetails() {
        // Returns the MemoryStats array itself, not a copy, and schedules a detail refresh for the
        // next tick where t % 10 == 9. Callers holding the array see later refreshes in place.
        return MemoryStats.getMemoryDetails();
    }

    /**
     * This method returns the network type.
     *
     * @return Network type
     */
    public static int getNetworkType() {
        return NetworkInfo2.getType();
    }

    /**
     * This method returns Status for wifi network.
     *
     * @return WiFi state
     */
    public static int getNetworkWifiState() {
        return NetworkInfo2.getWifiState();
    }

    /**
     * This method returns if Network is available.
     *
     * @return If Network is available or not
     */
    public static boolean isNetworkAvailable() {
        return NetworkInfo2.isAvailable();
    }

    /**
     * This method returns the network address of the device.
     *
     * @return Network address
     */
    public static String getNetworkAddress() {
        return NetworkInfo2.getAddress();
    }

    /**
     * This method returns bytes received on mobile network.
     *
     * @return Received bytes on mobile network
     */
    public static long getNetworkMobileRxBytes() {
        return NetworkInfo2.getMobileRxBytes();
    }

    /**
     * This method returns bytes transmitted on mobile network.
     *
     * @return Transmitted bytes on mobile network
     */
    public static long getNetworkMobileTxBytes() {
        return NetworkInfo2.getMobileTxBytes();
    }

    /**
     * This method returns the rate of bytes received on mobile network.
     *
     * @return Received data rate
     */
    public static long getNetworkMobileRxRate() {
        return NetworkInfo2.getMobileRxRate();
    }

    /**
     * This method returns the rate of bytes transmitted on mobile network.
     *
     * @return Transmitted data rate
     */
    public static long getNetworkMobileTxRate() {
        return NetworkInfo2.getMobileTxRate();
    }

    /**
     * This method returns total bytes received by the app.
     *
     * @return Total bytes received by the app
     */
    public static long getNetworkAppRxBytes() {
        return NetworkInfo2.getAppRxBytes();
    }

    /**
     * This method returns total bytes transmitted by the app.
     *
     * @return Total bytes transmitted by the app
     */
    public static long getNetworkAppTxBytes() {
        return NetworkInfo2.getAppTxBytes();
    }

    /**
     * This method returns the rate of bytes received by the app.
     *
     * @return Received data rate
     */
    public static long getNetworkAppRxRate() {
        return NetworkInfo2.getAppRxRate();
    }

    /**
     * This method returns the rate of bytes transmitted by the app.
     *
     * @return Transmitted data rate
     */
    public static long getNetworkAppTxRate() {
        return NetworkInfo2.getAppTxRate();
    }

    /**
     * This method returns total bytes received.
     */
    public static long getNetworkTotalRxBytes() {
        return NetworkInfo2.getTotalRxBytes();
    }

    /**
     * This method returns total bytes transmitted.
     */
    public static long getNetworkTotalTxBytes() {
        return NetworkInfo2.getTotalTxBytes();
    }

    /**
     * This method returns the total rate of bytes received.
     */
    public static long getNetworkTotalRxRate() {
        return NetworkInfo2.getTotalRxRate();
    }

    /**
     * This method returns the total rate of bytes transmitted.
     */
    public static long getNetworkTotalTxRate() {
        return NetworkInfo2.getTotalTxRate();
    }

    /**
     * This method returns the network signal.
     *
     * @return Network signal
     */
    public static int getNetworkSignal() {
        return NetworkInfo2.getSignal();
    }

    /**
     * This method returns WiFi signal strength.
     *
     * @return WiFi RSSI level
     */
    public static int getNetworkWifiRssi() {
        return NetworkInfo2.getWifiRssi();
    }

    /**
     * This method returns WiFi network level.
     *
     * @return WiFi network level
     */
    public static int getNetworkWifiStrength() {
        return NetworkInfo2.getWifiStrength();
    }

    /**
     * This method returns the network strength level.
     *
     * @return Strength level
     */
    public static int getNetworkStrength() {
        return NetworkInfo2.getStrength();
    }

    /**
     * This method returns the device battery level.
     *
     * @return battery level percent
     */
    public static int getBatteryLevel() {
        return BatteryInfo.getLevel();
    }

    /**
     * This method returns the device battery maximum level.
     *
     * @return battery maximum level
     */
    public static int getBatteryMaxLevel() {
        return BatteryInfo.getMaxLevel();
    }

    /**
     * This method returns the device battery temperature.
     *
     * @return battery temperature
     */
    public static int getBatteryTemperature() {
        return BatteryInfo.getTemperature();
    }

    /**
     * This method returns the device battery voltage.
     *
     * @return battery voltage
     */
    public static int getBatteryVoltage() {
        return BatteryInfo.getVoltage();
    }

    /**
     * This method returns the device battery technology.
     *
     * @return battery technology
     */
    public static String getBatteryTechnolegy() {
        return BatteryInfo.getTechnology();
    }

    /**
     * This method returns the device battery status.
     *
     * @return battery status
     */
    public static int getBatteryStatus() {
        return BatteryInfo.getStatus();
    }

    /**
     * This method returns the device battery current.
     *
     * @return battery current
     */
    public static int getBatteryCurrent() {
        return BatteryInfo.getCurrent();
    }

    /**
     * This method returns the device battery power.
     *
     * @return battery power
     */
    public static int getBatteryPower() {
        return BatteryInfo.getPower();
    }

    /**
     * This method returns the device battery power current.
     *
     * @return battery power current
     */
    public static int getBatteryPowerCurrent() {
        return BatteryInfo.getPowerCurrent();
    }

    /**
     * This method returns the device battery capacity.
     *
     * @return Battery capacity
     */
    public static int getBatteryCapacity() {
        return BatteryInfo.getCapacity();
    }

    /**
     * Returns total cpu current.
     *
     * @return total cpu current
     */
    public static double getCpuCurrentTotal() {
        return BatteryInfo.getCpuCurrentTotal();
    }

    /**
     * Returns cpu current.
     *
     * @param cpuMask mask of cpu cores
     * @return cpu current
     */
    public static int getCpuCurrent(int cpuMask) {
        return BatteryInfo.getCpuCurrent(cpuMask);
    }

    /**
     * Returns cpu time used.
     *
     * @return cpu time used
     */
    public static long getCpuTimeUsed() {
        return CpuInfo.getUsedTime();
    }

    /**
     * Returns cpu total time.
     *
     * @return cpu total time
     */
    public static long getCpuTimeTotal() {
        return CpuInfo.getTotalTime();
    }

    /**
     * Returns application cpu time used.
     *
     * @return application cpu time used
     */
    public static long getCpuTimeApp() {
        // Uses the process id stored by Initialize, which is 0 if Initialize never ran or was
        // given a null context.
        return CpuInfo.getAppTime(processId);
    }

    /**
     * Returns total cpu power time
     *
     * @return total cpu power time
     */
    public static long getCpuPowerTimeTotal() {
        return BatteryInfo.getCpuPowerTimeTotal();
    }

    /**
     * Returns cpu temperature
     *
     * @return cpu temperature
     */
    public static int getCpuTemp() {
        return CpuInfo.getTemperature();
    }

    /**
     * This method returns the gpu minimum freqency.
     *
     * @return gpu freqency
     */
    public static int getGpuMinFreq() {
        return GpuInfo.getMinFreq();
    }

    /**
     * This method returns the gpu max freqency.
     *
     * @return gpu freqency
     */
    public static int getGpuMaxFreq() {
        return GpuInfo.getMaxFreq();
    }

    /**
     * This method returns the gpu current freqency.
     *
     * @return gpu freqency
     */
    public static int getGpuCurFreq() {
        return GpuInfo.getCurFreq();
    }

    /**
     * This method returns storage total size.
     *
     * @return Storage total size
     */
    public static long getStorageTotalSize() {
        return StorageInfo.getTotalSize();
    }

    /**
     * This method returns storage available size.
     *
     * @return Storage available size
     */
    public static long getStorageAvailableSize() {
        return StorageInfo.getAvailableSize();
    }

    //Ddr freqency
    public static int getMemoryCurFreq() {
        // Nothing is cached here, so every call reads the file again through MemoryStats.
        return MemoryStats.getDdrFrequency();
    }

    /**
     * This method returns total memory size in bytes.
     *
     * @return Total memory size in bytes
     */
    public static long getMemoryTotal() {
        // Total memory is computed once, on the first refresh, and is never queried again.
        return MemoryStats.getTotalMemory();
    }

    /**
     * processId, appContext and packageName are all set only by Initialize and keep their defaults
     * before it runs.
     */
    public static int getProcessId() {
        return processId;
    }

    /**
     * Returns the app context
     *
     * @return Application context
     */
    public static Context getContext() {
        return appContext;
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * This is a sampling thread which collects device metrics in every second.
     */
    private static final class SamplingTask implements Runnable {
        @Override
        public void run() {
            // t counts one-second ticks. Example: app memory refreshes at t = 5, 10, 15 and
            // detailed memory at t = 9, 19, 29, so the two never fall on the same tick.
            long t = 0;
            try {
                while (true) {
                    // Sleeping first means the first refresh in the loop comes one second after
                    // the immediate ones in Initialize.
                    Thread.sleep(1000);
                    t++;
                    refreshMetrics(1000);
                    if (t % 5 == 0) {
                        refreshAppMemory(5000);
                    }
                    if (t % 10 == 9) {
                        refreshDetailedMemory(10000);
                    }
                    // the counter starts over and sampling goes on
                    if (t >= 10000) {
                        // Resetting at 10000 keeps the pattern: t = 10000 has just refreshed app
                        // memory, counting restarts at 1, and detailed memory next runs at t = 9,
                        // ten ticks after the one at 9999.
                        t = 0;
                    }
                }
            } catch (InterruptedException ex) {
                // Interrupting the thread is the only way out of the loop, because the refresh
                // methods catch their own exceptions.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Holds the thread started by the latest Initialize call.
     */
    private static Thread samplingThread = null;
    private static Context appContext = null;
    private static String packageName = null;
    private static int processId;
}
