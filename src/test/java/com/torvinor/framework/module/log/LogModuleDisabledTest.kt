/*
 * Checks that log calls through ComboInternal produce no telemetry report when the served
 * h5log_config sets enable to 0. One call is made before the server and environment are set up,
 * and one after the prod config is ready.
 */
package com.torvinor.framework.module.log

import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.telemetry.Telemetry
import com.torvinor.stubs.server.NetRoutes
import com.torvinor.stubs.server.StandInServer
import com.torvinor.testing.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A class of its own: the config is ready once per process. */
@RunWith(RobolectricTestRunner::class)
class LogModuleDisabledTest {
    private fun log(level: String, msg: String, index: Int) =
        ComboInternal.invoke("h5log_log", "{\"log_level\":\"$level\",\"msg\":\"$msg\"}", index)

    @Test
    fun dropsEverythingWhenTheConfigDisablesIt() {
        NetRoutes.config = NetRoutes.defaultConfig + ("h5log_config" to "{\"enable\":0}")
        log("Error", "queued", 1)
        StandInServer.start()
        ComboInternal.invoke("all_set_environment", "{\"env\":0}", 99)
        waitUntil { ConfigCenter.prodConfig().isReady }
        log("Error", "after", 2)
        // This fixed pause gives any asynchronous sending time to happen before the empty check.
        // Without it, the assert could pass only because a report had not arrived yet.
        Thread.sleep(200)
        assertTrue(Telemetry.reports.isEmpty())
    }
}
