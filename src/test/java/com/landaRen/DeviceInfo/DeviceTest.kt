/*
 * Checks that Device.Initialize reads CPU, memory, storage, network and battery figures from
 * Robolectric's shadowed Android services, and that its sampling thread later refreshes them. Each
 * test sets the shadows first and only then calls Initialize, because the getters return what
 * Initialize, or a later sampler tick, has read. The @After hook stops every sampler thread so
 * that none keeps reading into the next test. The last test swaps in a Debug shadow to feed a
 * swapped-out figure too large for an Int.
 */
package com.landaRen.DeviceInfo

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Debug
import android.os.Environment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Each Initialize starts a sampler; interrupting it is its way out, so each test has one. */
    @After
    fun stopSamplers() {
        // Sampler threads are found by the name "DeviceInfo". Joining each one waits until it has
        // really ended, so the next test's shadows are not read by a leftover thread.
        Thread.getAllStackTraces().keys.filter { it.name == "DeviceInfo" }.forEach { it.interrupt(); it.join() }
    }

    @Test
    fun initializeReadsCpuMemoryStorageAndTheGpuFallback() {
        // The shadowed pid is the JVM's own, so the app CPU time Device reads belongs to a live
        // process; the test expects that time to be above zero.
        ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        // The arguments are 1000 total blocks, 400 free blocks and 300 available blocks. The
        // asserts below expect 1000 × BLOCK_SIZE as the total and 300 × BLOCK_SIZE as the
        // available size, so the free count of 400 is not what Device reports.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300)
        Device.Initialize(app)
        assertEquals(Runtime.getRuntime().availableProcessors(), Device.getCpuNumber())
        assertTrue(Device.getCpuTimeApp() > 0)
        assertTrue(Device.getMemoryTotal() > 0)
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, Device.getStorageTotalSize())
        assertEquals(300L * ShadowStatFs.BLOCK_SIZE, Device.getStorageAvailableSize())
        // The test expects 0 when no GPU frequency can be read here.
        assertEquals(0, Device.getGpuMaxFreq())
    }

    @Test
    fun networkGettersFollowTheActiveNetworkAndWifi() {
        // A connected wifi network is made the active one, so the type is TYPE_WIFI and the
        // network counts as available.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        val info = ShadowWifiInfo.newInstance().also { shadowOf(it).setRssi(-50) }
        shadowOf(wifi).setConnectionInfo(info)
        Device.Initialize(app)
        assertEquals(ConnectivityManager.TYPE_WIFI, Device.getNetworkType())
        assertTrue(Device.isNetworkAvailable())
        assertEquals(WifiManager.WIFI_STATE_ENABLED, Device.getNetworkWifiState())
        assertEquals(-50, Device.getNetworkWifiRssi())
        // Strength is the RSSI of -50 mapped onto 5 levels by calculateSignalLevel, so the test
        // compares against that same call.
        assertEquals(WifiManager.calculateSignalLevel(-50, 5), Device.getNetworkStrength())
        // No cellular signal is set up, so the signal reads 0.
        assertEquals(0, Device.getNetworkSignal())
    }

    @Test
    fun batteryGettersFollowTheStickyIntentAndBatteryManager() {
        // Level 100 on a scale of 200 gives a battery level of 100 × 100 / 200 = 50 percent. The
        // max level is the raw scale, 200. The voltage, 4000, is what getBatteryCapacity returns.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
            .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000))
        val battery = shadowOf(app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
        // The current is passed through unchanged, sign included. The charge counter of 2,000,000
        // comes back from getBatteryPower as 2000, that is, divided by 1000.
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -500_000)
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2_000_000)
        Device.Initialize(app)
        assertEquals(50, Device.getBatteryLevel())
        assertEquals(200, Device.getBatteryMaxLevel())
        assertEquals(-500_000, Device.getBatteryCurrent())
        assertEquals(2000, Device.getBatteryPower())
        assertEquals(4000, Device.getBatteryCapacity())
    }

    @Test
    fun samplingThreadRefreshesOnItsTicks() {
        // The first figure comes from Initialize itself, so 1000 is readable at once.
        ShadowTrafficStats.setTotalRxBytes(1000)
        Device.Initialize(app)
        assertEquals(1000L, Device.getNetworkTotalRxBytes())
        ShadowTrafficStats.setTotalRxBytes(3000)
        // The test polls for up to 3 s for a sampler tick to pick up the new total. The rate of
        // 2000 is that tick's difference, 3000 − 1000.
        val deadline = System.currentTimeMillis() + 3000
        while (Device.getNetworkTotalRxBytes() != 3000L && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(3000L, Device.getNetworkTotalRxBytes())
        assertEquals(2000L, Device.getNetworkTotalRxRate())
    }

    @Test
    @Config(shadows = [SwappedOutDebug::class])
    fun memoryDetailsOverTwoGibConvertToBytes() {
        // This call comes before Initialize and must not throw; only the call after Initialize is
        // asserted.
        Device.getMemoryDetails()
        Device.Initialize(app)
        // 3 × 1024 × 1024 kB is 3 GiB, which is 3L shl 30 bytes. That is more than Int can hold,
        // so index 1, the swapped-out bytes, has to be a Long.
        assertEquals(3L shl 30, Device.getMemoryDetails()[1])
    }

    /** The device's memory figures: 3 GiB swapped out, given in kB as Debug does. */
    @Implements(Debug::class)
    class SwappedOutDebug {
        companion object {
            @JvmStatic
            @Implementation
            fun getMemoryInfo(memoryInfo: Debug.MemoryInfo) {
                memoryInfo.otherSwappedOut = 3 * 1024 * 1024
            }
        }
    }
}
