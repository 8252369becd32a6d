/*
 * Drives h5log_log through ComboInternal with a served config of enable 1 and level Warn. A log
 * made before the environment is set is acknowledged to the engine at once but not reported. Once
 * the prod config is ready, that held log and later logs at Warn or above become telemetry
 * reports, sent to the batch URL checked at the end, and the Info log is dropped.
 */
package com.torvinor.framework.module.log

import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.telemetry.Telemetry
import com.torvinor.stubs.server.NetRoutes
import com.torvinor.stubs.server.StandInServer
import com.torvinor.testing.waitUntil
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogModuleTest {
    private fun log(level: String, msg: String, index: Int) =
        ComboInternal.invoke("h5log_log", "{\"log_level\":\"$level\",\"msg\":\"$msg\"}", index)

    /**
     * Starts the server, sets environment 0 through engine call 99, then blocks until the prod
     * config is ready. The held log is sent only after this point.
     */
    private fun setEnvironmentAndWaitForConfig() {
        StandInServer.start()
        ComboInternal.invoke("all_set_environment", "{\"env\":0}", 99)
        waitUntil { ConfigCenter.prodConfig().isReady }
    }

    @Test
    fun queuesUntilTheConfigThenSendsAtOrAboveItsLevel() {
        NetRoutes.config = NetRoutes.defaultConfig + ("h5log_config" to "{\"enable\":1,\"level\":\"Warn\"}")
        log("Error", "queued", 1)
        // Each UnityPlayer message's third element is the JSON answer, matched here by its index
        // and an ok text.
        assertTrue(UnityPlayer.messages.any { it[2].contains("\"index\":1") && it[2].contains("ok") })
        assertTrue(Telemetry.reports.isEmpty())

        setEnvironmentAndWaitForConfig()
        log("Info", "below the level", 2)
        log("Warn", "at the level", 3)
        // Two reports are expected: the queued Error and the Warn. The Info is below Warn and is
        // never sent.
        waitUntil { Telemetry.reports.size == 2 }
        assertEquals(listOf("queued", "at the level"), Telemetry.reports.map { JSONObject(it).getString("msg") })
        assertEquals("https://h5log.example/common/h5log/log/batch?topic=plat_explog_sdk_v2", Telemetry.serviceUrl)
    }
}
