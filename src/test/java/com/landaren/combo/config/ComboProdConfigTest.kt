/*
 * Checks the production config lifecycle. A callback registered before the config is ready waits.
 * all_set_environment then loads the config, answers the engine with ret 0, sets SdkEnv.env and
 * fires that callback. A callback registered once the config is ready fires at once. A second
 * set_environment fetches the config again without firing the early callback twice.
 */
package com.landaren.combo.config

import com.landaren.combo.framework.ComboInternal
import com.torvinor.stubs.server.StandInServer
import com.torvinor.support.base.SdkEnv
import com.torvinor.testing.waitUntil
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComboProdConfigTest {
    @Test
    fun setEnvironmentLoadsTheConfigAndFiresEachCallbackOnce() {
        StandInServer.start()
        val early = mutableListOf<Map<String, Any>>()
        ConfigCenter.prodConfig().registerConfigReadyCallback(object : ComboProdConfig.IConfigReadyCallback {
            override fun whenReady(config: Map<String, Any>) {
                early.add(config)
            }
        })
        assertFalse(ConfigCenter.prodConfig().isReady)

        ComboInternal.invoke("all_set_environment", "{\"env\":1}", 7)
        waitUntil { early.isNotEmpty() }
        // The reply is the index plus the result envelope serialised as a string inside the data
        // field, hence the double escaping.
        assertEquals("{\"index\":7,\"data\":\"{\\\"ret\\\":0,\\\"msg\\\":\\\"ok\\\",\\\"data\\\":{}}\"}", UnityPlayer.messages[0][2])
        assertEquals("{\"enable\":1,\"level\":\"Info\"}", early[0]["h5log_config"])
        assertEquals(1, SdkEnv.env)

        val late = mutableListOf<Map<String, Any>>()
        ConfigCenter.prodConfig().registerConfigReadyCallback(object : ComboProdConfig.IConfigReadyCallback {
            override fun whenReady(config: Map<String, Any>) {
                late.add(config)
            }
        })
        // Checked without waiting: a registration made after the config is ready is called
        // straight away.
        assertEquals(1, late.size)

        ComboInternal.invoke("all_set_environment", "{\"env\":1}", 8)
        // Waits for the second fetch and its reply, so the count check below runs after any repeat
        // delivery could have happened.
        waitUntil { StandInServer.calls(StandInServer.pathOf("comboConfig")).size == 2 && UnityPlayer.messages.size == 2 }
        assertEquals(1, early.size)
    }
}
