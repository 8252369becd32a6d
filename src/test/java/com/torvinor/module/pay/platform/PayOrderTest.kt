/*
 * Checks how refused order creation reaches the engine, and how cashier result codes are sorted.
 * PayRoutes.refuseCode sets the code the order route answers with, and every refusal answers ret
 * -107. For -220 and -210 the message is "order refused" followed by the code; -220 also shows an
 * alert with that message, and after these refusals no account is current. The second test calls
 * PayResultCallback directly: 5200 and 7000 reach the failed handler, 7300 and 5001 the cancel
 * handler.
 */
package com.torvinor.module.pay.platform

import android.widget.TextView
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.settle
import com.landaren.combo.framework.ComboInternal
import com.torvinor.stubs.server.PayRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayOrderTest {
    /**
     * Each call needs its own index, since answer returns the first engine message with that
     * index.
     */
    private fun payRefusedWith(code: Int, index: Int): String {
        PayRoutes.refuseCode = code
        ComboInternal.invoke("pay_start_pay", payParams(), index)
        settle { answer(index) != null }
        return answer(index)!!.let { "${it.getInt("ret")} ${it.getString("msg")}" }
    }

    @Test
    fun orderCreationFailuresBySort() {
        loginAndEnterGame("order-player")
        assertEquals("-107 mdk pay failed cause: createOrder failed order refused | -220", payRefusedWith(-220, 1))
        assertEquals("order refused", alert().window.decorView.findViewWithTag<TextView>("Common.Alert.Message").text.toString())
        // Only the prefix is checked for -500.
        assertTrue(payRefusedWith(-500, 2).startsWith("-107 mdk pay failed cause: createOrder failed"))
        assertEquals("-107 mdk pay failed cause: createOrder failed order refused | -210", payRefusedWith(-210, 3))
        // After these three refusals the current account is null.
        assertNull(MDKConfig.getInstance().currentAccount)
    }

    @Test
    fun cashierCodesMapToFailedOrCancelled() {
        val heard = mutableListOf<String>()
        val callback = PayResultCallback({ heard.add("success") }, { c, _ -> heard.add("failed $c") }, { c, _ -> heard.add("cancel $c") })
        listOf(5200, 7000, 7300, 5001).forEach { callback.onFailed(it, "") }
        callback.onSuccess()
        assertEquals(listOf("failed 5200", "failed 7000", "cancel 7300", "cancel 5001", "success"), heard)
    }
}
