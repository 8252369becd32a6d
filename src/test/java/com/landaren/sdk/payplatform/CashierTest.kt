package com.landaren.sdk.payplatform

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.landaren.sdk.payplatform.caller.LasionCallBack
import com.landaren.sdk.payplatform.caller.LasionEnv
import com.landaren.sdk.payplatform.caller.LasionOrderInfo
import com.landaren.sdk.payplatform.cashier.repository.IThirdPayCallBack
import com.landaren.sdk.payplatform.cashier.view.ActivityCashierContainer
import com.landaren.sdk.payplatform.cashier.view.DialogNetErrorTip
import com.landaren.sdk.payplatform.cashier.view.FragmentH5Cashier
import com.landaren.sdk.payplatform.cashier.view.FragmentNativeCashier
import com.landaren.sdk.payplatform.cashier.view.FragmentPaySuccess
import com.landaren.sdk.payplatform.cashier.webview.wechat.WXPayWebClient
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayCancelDialogBinding
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayNetErrorBinding
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayResultSuccessBinding
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLasionPayNativeCashierBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.report.data.ReportEventDao
import com.tencent.mm.opensdk.modelpay.PayResp
import com.torvinor.combo.wxapi.WXPayEntryActivity
import com.torvinor.stubs.server.CashierRoutes
import com.torvinor.stubs.server.StandInServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CashierTest {
    /**
     * One "success" or "failed <code>" entry per LasionCallBack answer; closedWith returns and
     * clears it.
     */
    private val results = mutableListOf<String>()
    /**
     * A concurrent list, since it is filled by the tracking hook and read by polling loops.
     */
    private val stages = CopyOnWriteArrayList<Any?>()
    private lateinit var cashier: ActivityController<ActivityCashierContainer>
    /**
     * Base URL the server started on, used to check the address the H5 cashier loads.
     */
    private lateinit var base: String

    @Before
    fun setUp() {
        base = StandInServer.start()
        StandInServer.received.clear()
        KibanaTrack.comboKibanaRecord { stages.add(it["pay_platform_stage"]) }
        Lasion.init(RuntimeEnvironment.getApplication(), "wx-stand-in", "game_biz", LasionEnv.DEV)
    }

    @After
    fun tearDown() {
        // Tests change the pay list and the paid flag, so both are put back for the next test.
        CashierRoutes.payPlats = CashierRoutes.defaultPayPlats
        CashierRoutes.paid = false
    }

    /**
     * blockH5Cashier true keeps the pay on the native cashier, loadingLimit bounds the H5 attempt
     * before the native fallback, and fold turns on the folded list.
     */
    private fun startPay(blockH5Cashier: Boolean = true, loadingLimit: Int = 3, fold: Boolean = false) {
        Lasion.configCashier("cashier-1", blockH5Cashier, loadingLimit, foldCashierABResult = fold)
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        Lasion.startPay(game, "jwt", "lifecycle-1", LasionOrderInfo("order-1", "Gems", 600, "gem_60"),
            object : LasionCallBack {
                override fun onSuccess() {
                    results.add("success")
                }

                override fun onFailed(code: Int, msg: String) {
                    results.add("failed $code")
                }
            })
        // The intent Lasion launched from the game activity; building the container from it is how
        // the cashier is created here.
        val intent = shadowOf(game).nextStartedActivity
        cashier = Robolectric.buildActivity(ActivityCashierContainer::class.java, intent).setup()
    }

    /**
     * Up to 400 tries 20 ms apart, about 8 seconds, then the test fails; idleMain false keeps
     * main-thread work from running meanwhile.
     */
    private fun waitFor(what: String, idleMain: Boolean = true, done: () -> Boolean) {
        repeat(400) {
            if (idleMain) shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    // Taps pass the cashier's double-tap guard once the clock has moved on.
    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.performClick())
        // Runs what the click posted, so assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The first fragment of that type in the container, or null if none is attached.
     */
    private inline fun <reified T : Fragment> fragment(): T? =
        cashier.get().supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    private fun nativeCashier(): FragmentLasionPayNativeCashierBinding {
        // Waits until the native fragment is visible, then binds its view for typed access.
        waitFor("the native cashier") { fragment<FragmentNativeCashier>()?.view?.visibility == View.VISIBLE }
        return FragmentLasionPayNativeCashierBinding.bind(fragment<FragmentNativeCashier>()!!.requireView())
    }

    private fun closedWith(): List<String> {
        waitFor("the cashier to close") { cashier.get().isFinishing }
        // Results are read only after the activity has been driven to destroy.
        cashier.pause().stop().destroy()
        return results.toList().also { results.clear() }
    }

    @Test
    fun startPayShowsThePayTypesAndRefusesWeChatWhenNotInstalled() {
        startPay()
        val ui = nativeCashier()
        val rows = listOf(ui.cashierPayChannelFirst, ui.cashierPayChannelSecond, ui.cashierPayChannelThird)
        // Labels come from the default pay list, and the first row is checked at the start.
        assertEquals(listOf("支付宝", "微信支付", "花呗"), rows.map { it.payChannelName.text.toString() })
        assertEquals(listOf(true, false, false), rows.map { it.payChannelCheckbox.isChecked })
        assertEquals("Gems", ui.cashierCommodityName.text.toString())
        // The order amount 600 is shown as "6.00", so it is counted in hundredths.
        assertEquals("6.00", ui.cashierCommodityAmount.text.toString())

        click(ui.cashierPayChannelSecond.root)
        assertEquals(listOf(false, true, false), rows.map { it.payChannelCheckbox.isChecked })
        click(ui.payImmediately)
        // No WeChat package is installed here, so paying with it shows a toast and no checkout
        // request is sent.
        assertEquals("您未安装微信，请更换其他支付方式", ui.cashierToastView.text.toString())
        assertTrue(StandInServer.calls("/cashier/checkout").isEmpty())
        cashier.get().finish()
        // Closing the cashier this way ends the pay with failed 7300.
        assertEquals(listOf("failed 7300"), closedWith())
    }

    @Test
    fun aFoldedListOfFourShowsRowsTwoAndThreeOnMore() {
        // The default list plus its first entry again gives four channels; with fold on, only the
        // first row shows until More is tapped.
        CashierRoutes.payPlats = CashierRoutes.defaultPayPlats + CashierRoutes.defaultPayPlats[0]
        startPay(fold = true)
        val ui = nativeCashier()
        val rows = listOf(ui.cashierPayChannelFirst, ui.cashierPayChannelSecond, ui.cashierPayChannelThird)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.root.visibility })
        click(ui.cashierPayChannelMore.root)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), rows.map { it.root.visibility })
        cashier.get().finish()
        closedWith()
    }

    @Test
    fun alipayEndsUnpaidAndTheCancelDialogEitherKeepsOrClosesTheCashier() {
        startPay()
        val ui = nativeCashier()
        click(ui.payImmediately)
        // Waits for the toast text expected once the Alipay attempt ends unpaid.
        waitFor("Alipay's answer") { ui.cashierToastView.text.toString() == "支付已取消" }
        val payment = StandInServer.calls("/cashier/checkout").single().body["payment"] as Map<*, *>
        // The checkout request sends ALIPAY as both the pay plat and the pay type.
        assertEquals(listOf("ALIPAY", "ALIPAY"), listOf(payment["pay_plat"], payment["pay_type"]))

        click(ui.closeCashierButton)
        // The second close tap further down binds this same fragment again, so the same dialog
        // instance is shown again.
        val dialog = cashier.get().supportFragmentManager.findFragmentByTag("CANCEL_PAY_FRAGMENT") as DialogFragment
        click(FragmentLaisonPayCancelDialogBinding.bind(dialog.requireView()).continueButton)
        assertFalse(dialog.isAdded)
        // Continue dismisses the dialog and keeps the cashier open.
        assertFalse(cashier.get().isFinishing)

        click(ui.closeCashierButton)
        click(FragmentLaisonPayCancelDialogBinding.bind(dialog.requireView()).cancelButton)
        // Cancel in the dialog closes the cashier with failed 7400.
        assertEquals(listOf("failed 7400"), closedWith())
    }

    @Test
    fun anEmptyPayListOrADeadServerEndsThePay() {
        CashierRoutes.payPlats = emptyList()
        startPay()
        // An empty pay list ends the pay with failed -1 before any row is shown.
        assertEquals(listOf("failed -1"), closedWith())

        StandInServer.stop()
        startPay()
        // With the server stopped, the pay ends with failed 6300.
        assertEquals(listOf("failed 6300"), closedWith())
    }

    @Test
    fun theH5CashierFallsBackToNativeAfterItsLimitAndItsPageCanEndThePay() {
        // With H5 allowed and a limit of 1, the H5 cashier loads first and then falls back to
        // native; its fragment is removed and its WebView destroyed.
        startPay(blockH5Cashier = false, loadingLimit = 1)
        val webView = (fragment<FragmentH5Cashier>()!!.requireView() as ViewGroup).getChildAt(0) as WebView
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("$base/cashier-h5/game_biz/?jwt=jwt&"))
        nativeCashier()
        assertEquals(null, fragment<FragmentH5Cashier>())
        assertTrue(shadowOf(webView).wasDestroyCalled())
        cashier.get().finish()
        assertEquals(listOf("failed 7300"), closedWith())

        startPay(blockH5Cashier = false)
        val h5 = fragment<FragmentH5Cashier>()!!
        val webPage = (h5.requireView() as ViewGroup).getChildAt(0) as WebView
        // The page's JavaScript bridge object, read from the shadow WebView; page() calls its
        // methods by reflection with data and a callback name, as the page would.
        val bridge = shadowOf(webPage).getJavascriptInterface("MiHoYoSDKInvoke")
        val page = { method: String, data: String? ->
            bridge.javaClass.getMethod(method, String::class.java, String::class.java).invoke(bridge, data, "callback")
        }
        page("showWebView", null)
        shadowOf(Looper.getMainLooper()).idle()
        // showWebView makes the H5 fragment visible.
        assertFalse(h5.isHidden)
        page("receivePayResult", """{"code":5001,"message":"user cancel"}""")
        page("closeWebView", null)
        // The result code 5001 from receivePayResult is what the pay ends with once the page
        // closes itself.
        assertEquals(listOf("failed 5001"), closedWith())
    }

    private fun payByWeChat() {
        // Reads the signature the WeChat SDK checks and installs a package under the WeChat name
        // with it, so the SDK treats WeChat as installed.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
            PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(signature)) })
        startPay()
        val ui = nativeCashier()
        click(ui.cashierPayChannelSecond.root)
        click(ui.payImmediately)
        // Waits for the start_third_pay stage, which marks the handoff to WeChat.
        waitFor("WeChat pay to start") { "start_third_pay" in stages }

        val weChatEntry = Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get()
        // Stands in for WeChat returning to the app with errCode 0.
        weChatEntry.onResp(PayResp().apply { errCode = 0 })
    }

    @Test
    fun aPaidOrderShowsTheSuccessPageAndAnswersSuccess() {
        // With paid set, the order check reports the order as paid; the next test leaves it false
        // and gets the error tip.
        CashierRoutes.paid = true
        payByWeChat()
        waitFor("the success page") { fragment<FragmentPaySuccess>()?.view != null }
        val success = FragmentLaisonPayResultSuccessBinding.bind(fragment<FragmentPaySuccess>()!!.requireView())
        assertEquals("支付成功，已购买 Gems", success.itemInfoText.text.toString())
        // Exactly one order check is made, carrying the order number as biz_order_no.
        assertEquals("order-1", StandInServer.calls("/cashier/check").single().query["biz_order_no"])
        click(success.backToGameButton)
        assertEquals(listOf("success"), closedWith())
    }

    @Test
    fun anOrderCheckThatFailsAfterPayingShowsItsTipAgainWhenTheScreenIsRecreated() {
        payByWeChat()
        waitFor("the tip") { cashier.get().supportFragmentManager.fragments.any { it is DialogNetErrorTip } }
        // After the recreate, the tip must be shown once again, which single() enforces.
        cashier.recreate()
        val tip = cashier.get().supportFragmentManager.fragments.filterIsInstance<DialogNetErrorTip>().single()
        val view = FragmentLaisonPayNetErrorBinding.bind(tip.requireView())
        assertTrue(view.netErrorTip.text.startsWith("网络不给力"))
        click(view.getItButton)
        // Dismissing the tip ends the pay with failed 7200 as its first result.
        assertEquals("failed 7200", closedWith().first())
    }

    @Test
    fun aWeChatPageUrlThatCannotBeDecodedIsHandledRaw() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = WebView(activity)
        val client = WXPayWebClient(activity, page, object : IThirdPayCallBack {
            override fun onSuccess(msg: String?, data: String?) {}
            override fun onFailed(code: String?, msg: String?, data: String?) {}
            override fun onCancel(msg: String?, data: String?) {}
        })
        // "100%" is a malformed percent escape; the client still returns false and tracks the H5
        // WeChat stage.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://pay.example/?off=100%"))
        assertTrue("start_third_pay_h5_wechat" in stages)
    }

    @Test
    fun trackedEventsAreStoredEncryptedThenUploadedAndDeleted() {
        // Deleting up to Int.MAX_VALUE of the oldest events empties the store first.
        ReportEventDao.deleteOldestEvents(Int.MAX_VALUE)
        // One plain row plus two tracked events gives the 3 rows waited for below.
        ReportEventDao.insertEvent("not encrypted")
        EventTrack.reportReceivePayRequest()
        EventTrack.reportLeaveCashierConfirmShow()
        waitFor("the events to be stored") { ReportEventDao.queryCountEvents(100).size == 3 }
        val stored = ReportEventDao.queryCountEvents(100)
        // No stored row carries "pay_platform" in readable form, though the uploaded events do.
        assertFalse(stored.any { it.contains("pay_platform") })

        // The report worker's next round comes ten seconds on.
        val nextRound = {
            ShadowLooper.getAllLoopers().filter { it.thread.name == "report-thread" }
                .forEach { shadowOf(it).idleFor(Duration.ofSeconds(10)) }
        }
        nextRound()
        // The main looper is left alone here so the upload's answer stays pending.
        waitFor("the upload", idleMain = false) { StandInServer.calls("/report/upload").isNotEmpty() }
        // The upload's answer waits on the main thread: the round that comes meanwhile sends nothing.
        nextRound()
        Thread.sleep(500)
        // The round that ran in between sent no second upload.
        assertEquals(1, StandInServer.calls("/report/upload").size)
        val events = JSONArray(StandInServer.calls("/report/upload").single().rawBody)
        val actions = (0 until events.length()).map {
            events.getJSONObject(it).getJSONObject("uploadContent").getJSONObject("logInfo").getString("action_name")
        }
        // Only the two tracked events are uploaded; the plain row is not among the actions.
        assertEquals(listOf("pay_platform_status", "pay_platform_leave_view"), actions)
        // Idling the main looper lets the upload's answer through, after which all the rows stored
        // earlier are gone.
        waitFor("the uploaded events to be deleted") { ReportEventDao.queryCountEvents(100).none { it in stored } }
    }
}
