/*
 * After login and game entry, the pay handler holds cashier type native with folding off, and
 * pay_did_use_pay_platform answers use true. With the server stopped, a new game entry first reads
 * old. It then settles back to native with cashier id cashier-1 and folding still off.
 */
package com.torvinor.module.pay.platform

import com.landaRen.sdk.platform.settle
import com.landaren.combo.framework.ComboInternal
import com.torvinor.stubs.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayABTest {
    @Test
    fun abSetupComesFromTheServerThenFromTheCacheWhenTheRequestFails() {
        loginAndEnterGame("ab-player")
        assertEquals("native", PayPlatformHandler.abTestCashierType)
        assertEquals(false, PayPlatformHandler.abTestFoldOther)
        assertEquals("{\"ret\":0,\"msg\":\"ok\",\"data\":{\"use\":true}}", ComboInternal.invokeReturn("pay_did_use_pay_platform", ""))

        StandInServer.stop()
        PayPlatformModule.onGameEnter("1001", "cn01")
        // This is checked right after onGameEnter, before the result of the failed request has
        // settled.
        assertEquals("old", PayPlatformHandler.abTestCashierType)
        settle { PayPlatformHandler.abTestCashierType == "native" }
        assertEquals("cashier-1", PayPlatformHandler.abTestCashierId)
        assertEquals(false, PayPlatformHandler.abTestFoldOther)
    }
}
