package com.torvinor.example

import android.app.Activity
import android.os.Looper
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.ModulesManager
import com.landaRen.DeviceInfo.Device
import com.landaren.telemetry.Telemetry
import com.torvinor.openapi.ComboApplication
import com.torvinor.stubs.server.StandInServer
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The game host example: plays the game engine that loads the SDK. Robolectric has booted
 * ComboApplication; this starts the server stand-in and the engine's activity, hands it to the
 * SDK, starts the device metrics sampler and prints a few of its getters, then makes each call
 * given in -Dcalls (or the file -Dcalls.file), one per line or separated by ';':
 * `name {json params}` goes through ComboInternal.invoke, `=name {json params}` through invokeReturn.
 * It prints what comes back. Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class GameHostExample {
    @Test
    fun run() {
        println("[host] server stand-in at ${StandInServer.start()}")
        val engine = Robolectric.buildActivity(Activity::class.java).setup().get()
        ComboApplication.setGameActivity(engine)
        println("[host] modules initialised: ${ModulesManager.comboModules().map { it.javaClass.simpleName }}")
        Device.Initialize(engine.applicationContext)
        Device.getMemoryAvailable() // asks the sampler for available memory on its next tick
        Thread.sleep(1500)
        println("[host] device: cpus ${Device.getCpuNumber()}, memory ${Device.getMemoryAvailable()} of ${Device.getMemoryTotal()} bytes, " +
            "network type ${Device.getNetworkType()}, battery ${Device.getBatteryLevel()}%, storage ${Device.getStorageAvailableSize()} of ${Device.getStorageTotalSize()} bytes")
        val calls = (System.getProperty("calls.file")?.let { File(it).readText() } ?: System.getProperty("calls", ""))
            .split(';', '\n').map { it.trim() }.filter { it.isNotEmpty() }
        calls.forEachIndexed { index, call ->
            val name = call.substringBefore(' ')
            val params = call.substringAfter(' ', "")
            if (name.startsWith("=")) {
                println("[host] invokeReturn ${name.drop(1)} -> ${ComboInternal.invokeReturn(name.drop(1), params)}")
            } else {
                println("[host] invoke #$index $name $params")
                ComboInternal.invoke(name, params, index)
            }
            settle()
        }
    }

    /** Lets the SDK's threads and main looper run until it has been quiet for a while, printing what it sends the engine. */
    private fun settle() {
        var quiet = 0
        var printed = 0
        val deadline = System.currentTimeMillis() + 15_000
        while (quiet < 10 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            val messages = UnityPlayer.messages
            if (messages.size > printed || Telemetry.reports.isNotEmpty()) {
                messages.drop(printed).forEach { println("[engine] ${it[0]}.${it[1]}: ${it[2]}") }
                printed = messages.size
                Telemetry.reports.forEach { println("[telemetry] $it") }
                Telemetry.reports.clear()
                quiet = 0
            } else quiet++
        }
        UnityPlayer.messages.clear()
    }
}
