package com.torvinor.support.base.utils

import android.content.Context
import com.landaren.sdk.payplatform.utils.DeviceUtils as CashierDeviceUtils

/** The device facts the framework reads, from the cashier library's DeviceUtils. */
object DeviceUtils {
    /** The /proc/cpuinfo key of the CPU's name (matched in lower case). */
    const val CPU_NAME = "hardware"

    fun getUserName(context: Context?): String = CashierDeviceUtils.deviceName

    fun getTotalRamSpace(context: Context): Long = CashierDeviceUtils.getTotalRamSpace()

    fun getRamSpaceRemaining(context: Context): Long = CashierDeviceUtils.getRamSpaceRemaining()

    fun getCpuCores(): Int = CashierDeviceUtils.getCpuCores()

    fun getCpuModel(key: String): String? = CashierDeviceUtils.getCpuModel(key)

    /** 1 for an emulator, else 0. */
    fun isEmulator(context: Context?): Int = if (CashierDeviceUtils.isEmulator) 1 else 0

    fun getNetworkType(context: Context): String = CashierDeviceUtils.networkType
}
