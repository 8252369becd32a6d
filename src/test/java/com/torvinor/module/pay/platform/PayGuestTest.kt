/*
 * Follows a guest from login to a paid order. pay_start_pay first opens the phone-bind screen; the
 * test fills in the number and captcha, binds, and waits for the account type to leave 3. It then
 * lets the billing route answer paid and installs a WeChat package carrying the SDK's signature
 * value. Next it takes the cashier intent the SDK started, builds that activity, picks the second
 * channel and pays. A PayResp with errCode 0 leads to the success fragment, whose back button
 * finishes the cashier. The engine's answer to call 1 then has ret 0 and the bound account's uid
 * as open_id.
 */
package com.torvinor.module.pay.platform

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.model
import com.landaRen.sdk.platform.module.bind.NewGuestBindPhoneActivity
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.tap
import com.landaRen.sdk.platform.type
import com.landaren.combo.framework.ComboInternal
import com.landaren.sdk.payplatform.cashier.view.ActivityCashierContainer
import com.landaren.sdk.payplatform.cashier.view.FragmentNativeCashier
import com.landaren.sdk.payplatform.cashier.view.FragmentPaySuccess
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayResultSuccessBinding
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLasionPayNativeCashierBinding
import com.tencent.mm.opensdk.modelpay.PayResp
import com.torvinor.combo.wxapi.WXPayEntryActivity
import com.torvinor.stubs.server.CashierRoutes
import com.torvinor.stubs.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayGuestTest {
    /**
     * Runs the main looper a second ahead first, so work posted to it, including work delayed up
     * to a second, has run before the click.
     */
    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /**
     * Gives the container's first fragment of type T, or null while none is added; the settle
     * calls below poll it.
     */
    private inline fun <reified T : Fragment> ActivityCashierContainer.fragment(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun aGuestBindsAPhoneThenPaysAndTheGameGetsTheBoundUser() {
        loginAndEnterGame("guest-payer", guest = true)
        // The guest account has type 3; the bind step below waits for the current account's type
        // to change.
        assertEquals(3, MDKConfig.getInstance().currentAccount.type)
        ComboInternal.invoke("pay_start_pay", payParams(), 1)
        val bind = hostScreen()
        assertEquals(NewGuestBindPhoneActivity::class.java.name, bind.model())
        bind.type("Login.PhoneBind.PhoneNumberInput", "13900000009")
        bind.tap("Login.PhoneBind.GetCaptchaButton")
        settle { ShadowToast.getTextOfLatestToast() == MDKTools.getString("captcha_success") }
        bind.type("Login.PhoneBind.CaptchaInput", "123456")
        bind.tap("Login.PhoneBind.BindButton")
        // Polls until binding replaces the guest account, then keeps the account now current so
        // its uid can be compared with open_id in the game's answer.
        val bound = MDKConfig.getInstance().let { config -> settle { config.currentAccount.type != 3 }; config.currentAccount }

        // Billing answers paid only because this test says so; WeChat is installed and answers success.
        CashierRoutes.paid = true
        // The private WX_APP_SIGNATURE field is read by reflection, so the installed
        // com.tencent.mm package carries the signature value the SDK holds.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
            PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(signature)) })
        var intent: Intent? = null
        // Each poll drains the started-activity queue and keeps the last cashier container intent.
        // The elvis operator keeps an intent found by an earlier poll, since draining has already
        // removed it from the queue.
        settle {
            intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .lastOrNull { it.component?.className == ActivityCashierContainer::class.java.name } ?: intent
            intent != null
        }
        // Robolectric only records started activities and does not launch them, so the cashier is
        // built from the captured intent and taken through setup.
        val controller = Robolectric.buildActivity(ActivityCashierContainer::class.java, intent).setup()
        val cashier = controller.get()
        settle { cashier.fragment<FragmentNativeCashier>()?.view?.visibility == View.VISIBLE }
        val ui = FragmentLasionPayNativeCashierBinding.bind(cashier.fragment<FragmentNativeCashier>()!!.requireView())
        // Picks the second channel row and then the pay button; both clicks go through click so
        // the looper has run first.
        click(ui.cashierPayChannelSecond.root)
        click(ui.payImmediately)
        // The cashier's stage records reach the server through the pay module's log reporter.
        settle { StandInServer.calls(StandInServer.pathOf("kibanaDataReport")).any { "start_third_pay" in it.rawBody } }
        // Hands a PayResp with errCode 0 straight to a created WXPayEntryActivity's onResp, in
        // place of an answer from the WeChat app.
        Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get().onResp(PayResp().apply { errCode = 0 })
        settle { cashier.fragment<FragmentPaySuccess>()?.view != null }
        click(FragmentLaisonPayResultSuccessBinding.bind(cashier.fragment<FragmentPaySuccess>()!!.requireView()).backToGameButton)
        settle { cashier.isFinishing }
        // The finished cashier is taken through pause, stop and destroy before waiting for the
        // engine's answer to call 1.
        controller.pause().stop().destroy()
        settle { answer(1) != null }
        assertEquals(0, answer(1)!!.getInt("ret"))
        assertEquals(bound.uid, answer(1)!!.getJSONObject("data").getString("open_id"))
    }
}
