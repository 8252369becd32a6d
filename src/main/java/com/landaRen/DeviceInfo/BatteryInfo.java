/*
 * Battery metrics, read on each refresh through the context Device stores: level, scale,
 * temperature (tenths of a degree Celsius), voltage (mV), technology and status from the sticky
 * ACTION_BATTERY_CHANGED intent, and the current (uA, from BatteryManager or /sys) and charge
 * counter (uAh) from BatteryManager. With no sticky intent or property, the figures stay 0 and the
 * technology null. The cpu figures estimate the part of the battery current the cpu draws from its
 * usage share, and add it up over each refresh period (periodMs).
 */
package com.landaRen.DeviceInfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery information.
 * This class collects battery metrics regarding level, temperature, voltage, current and power.
 */
class BatteryInfo {
    /**
     * Refresh battery stats.
     *
     * @param periodMs Refresh period in ms.
     */
    public static void refresh(int periodMs) {
        Context context = Device.getContext();
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            maxLevel = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            level = maxLevel > 0 ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / maxLevel : 0;
            temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            voltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            technology = battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        }
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        current = property(manager, BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        if (current == 0) {
            current = ProcFileReader.readFileValue("/sys/class/power_supply/battery/current_now");
        }
        powerCurrent = property(manager, BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
        if (powerCurrent == 0) {
            powerCurrent = current;
        }
        int chargeCounter = property(manager, BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        capacity = level > 0 ? chargeCounter / level / 10 : 0;
        cpuCurrentTotal = Math.abs(current) / 1000.0 * CpuInfo.getUsage() / 100;
        cpuPowerTimeTotal += (long) (cpuCurrentTotal * periodMs);
    }

    /**
     * Returns the battery level in percent of the maximum level.
     */
    public static int getLevel() {
        return level;
    }

    public static int getMaxLevel() {
        return maxLevel;
    }

    public static int getTemperature() {
        return temperature;
    }

    public static int getVoltage() {
        return voltage;
    }

    public static String getTechnology() {
        return technology;
    }

    public static int getStatus() {
        return status;
    }

    /**
     * Returns the current now, in uA.
     */
    public static int getCurrent() {
        return current;
    }

    /**
     * Returns the power drawn, in mW: voltage times the power current.
     */
    public static int getPower() {
        return (int) ((long) voltage * Math.abs(powerCurrent) / 1000000);
    }

    /**
     * Returns the average current, in uA, or the current now where there is no average.
     */
    public static int getPowerCurrent() {
        return powerCurrent;
    }

    /**
     * Returns the full charge, in mAh, from the charge counter and the level.
     */
    public static int getCapacity() {
        return capacity;
    }

    /**
     * Returns the battery current share of the cpu usage, in mA.
     */
    public static double getCpuCurrentTotal() {
        return cpuCurrentTotal;
    }

    /**
     * Returns the cpu current share of the cores in the mask (bit n for core n), in mA.
     */
    public static int getCpuCurrent(int cpuMask) {
        int cores = CpuInfo.getCpuNumber();
        return cores > 0 ? (int) (cpuCurrentTotal * Math.min(Integer.bitCount(cpuMask), cores) / cores) : 0;
    }

    /**
     * Returns the cpu current added up over the refresh periods, in mA times ms.
     */
    public static long getCpuPowerTimeTotal() {
        return cpuPowerTimeTotal;
    }

    /**
     * Returns a BatteryManager property, or 0 where it is unsupported.
     */
    private static int property(BatteryManager manager, int id) {
        int value = manager == null ? 0 : manager.getIntProperty(id);
        return value == Integer.MIN_VALUE ? 0 : value;
    }

    private static int level = 0;
    private static int maxLevel = 0;
    private static int temperature = 0;
    private static int voltage = 0;
    private static String technology = null;
    private static int status = 0;
    private static int current = 0;
    private static int powerCurrent = 0;
    private static int capacity = 0;
    private static double cpuCurrentTotal = 0;
    private static long cpuPowerTimeTotal = 0;
}
