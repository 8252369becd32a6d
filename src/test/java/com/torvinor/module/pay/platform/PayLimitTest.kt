/*
 * A pay request of 600 with the notice amount at 500 opens the limit alert. Ticking its check box
 * and confirming opens the cashier and stores the player's uid in the pay-limit tips preference. A
 * second request again shows the alert, and closing it answers the engine with ret -108.
 */
package com.torvinor.module.pay.platform

import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.tap
import com.landaRen.support.utils.PreferenceTools
import com.landaren.combo.framework.ComboInternal
import com.landaren.sdk.payplatform.cashier.view.ActivityCashierContainer
import com.torvinor.stubs.server.PayRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayLimitTest {
    @Test
    fun thePayLimitAlertContinuesAndRecordsNoMoreTodayOrCancels() {
        loginAndEnterGame("limit-player")
        // payParams always sends amount 600, so this 500 notice amount puts the request over it.
        PayRoutes.noticeAmount = "500"
        ComboInternal.invoke("pay_start_pay", payParams(), 1)
        alert().apply {
            tap("Common.Alert.CheckBox")
            tap("Common.Alert.ConfirmButton")
        }
        val cashier = hostScreen(ActivityCashierContainer::class.java) as ActivityCashierContainer
        val uid = MDKConfig.getInstance().currentAccount.uid
        assertTrue(PreferenceTools.getString(null, "mihoyo_pay_limit_tips_key")!!.contains(uid))
        // The cashier is finished so the second request starts without it.
        cashier.finish()

        ComboInternal.invoke("pay_start_pay", payParams(), 2)
        alert().tap("Common.Alert.CloseButton")
        settle { answer(2) != null }
        assertEquals(-108, answer(2)!!.getInt("ret"))
    }
}
