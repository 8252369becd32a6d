package com.torvinor.support.base.utils

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.io.File

object DeviceUtils {
    const val CPU_NAME = "Hardware"

    fun getUserName(context: Context?): String = Build.MODEL ?: ""

    private fun memoryInfo(context: Context) = ActivityManager.MemoryInfo().also {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    fun getTotalRamSpace(context: Context): Long = memoryInfo(context).totalMem

    fun getRamSpaceRemaining(context: Context): Long = memoryInfo(context).availMem

    fun getCpuCores(): Int = Runtime.getRuntime().availableProcessors()

    /** The value of a `key : value` line of /proc/cpuinfo, or null. */
    fun getCpuModel(key: String): String? = try {
        File("/proc/cpuinfo").readLines().firstOrNull { it.startsWith(key) }?.substringAfter(':')?.trim()
    } catch (e: Exception) {
        null
    }

    /** 1 when the build looks like an emulator's, else 0. */
    fun isEmulator(context: Context?): Int =
        if (Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) 1 else 0

    fun getNetworkType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "other"
        }
    }
}
