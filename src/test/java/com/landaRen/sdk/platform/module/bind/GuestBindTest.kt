package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.LoginResults
import com.landaRen.sdk.platform.callback.BindCallback
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.model
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.landaRen.sdk.platform.tap
import com.landaRen.sdk.platform.type
import com.torvinor.module.platform.view.AlertActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GuestBindTest {
    /**
     * Each bind callback adds "ok guestId aid token" or "failed msg" here.
     */
    private val bound = mutableListOf<String>()
    private val callback = object : BindCallback {
        override fun onSuccess(guestId: String, aid: String?, token: String?) {
            bound.add("ok $guestId $aid $token")
        }

        override fun onFailed(msg: String?) {
            bound.add("failed $msg")
        }
    }

    @Before
    fun setUp() = startGame()

    @Test
    fun aGuestPlaysThenBindsAPhoneThatReplacesTheGuest() {
        val results = LoginResults()
        LoginManager.getInstance().login(results)
        val login = hostScreen()
        login.tap("Login.PhoneLogin.UserAgreementCheckBox")
        login.tap("Login.PhoneLogin.GuestLoginButton")
        // A guest login first asks for confirmation on an AlertActivity. Its right button
        // confirms.
        hostScreen(AlertActivity::class.java).tap("Common.Confirm.RightButton")
        settle { results.heard.isNotEmpty() }
        val guest = MDKConfig.getInstance().currentAccount
        // The two spaces mean the guest login reports an empty token, not null, which would print
        // as "null".
        assertEquals(listOf("ok ${guest.uid}  guest"), results.heard)
        // The guest is stored with type 3; the bind later removes this row.
        assertEquals(3, DBManager.getInstance().getFirst()!!.type)

        BindManager.getInstance().guestBindPhone(callback, "Bind a phone to pay")
        // The bind runs inside SdkActivity, and the screen class is carried in its "model" extra.
        val screen = hostScreen()
        assertEquals(NewGuestBindPhoneActivity::class.java.name, screen.model())
        screen.type("Login.PhoneBind.PhoneNumberInput", "13900000002")
        screen.tap("Login.PhoneBind.GetCaptchaButton")
        settle { ShadowToast.getTextOfLatestToast() == MDKTools.getString("captcha_success") }
        screen.type("Login.PhoneBind.CaptchaInput", "123456")
        screen.tap("Login.PhoneBind.BindButton")
        settle { bound.isNotEmpty() }
        val account = MDKConfig.getInstance().currentAccount
        // guestId is the old guest uid; aid and token belong to the new phone account.
        assertEquals(listOf("ok ${guest.uid} ${account.uid} ${account.token}"), bound)
        assertEquals("13900000002" to 1, account.loginAccount to account.type)
        assertNull(DBManager.getInstance().getFirstByType(3))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun backingOutOfTheBindFailsIt() {
        // An empty message is enough here, since the test only closes the screen.
        BindManager.getInstance().guestBindPhone(callback, "")
        val screen = hostScreen()
        screen.tap("close")
        // Closing reports onFailed with the bind_cancel text, and the screen finishes.
        assertEquals(listOf("failed " + MDKTools.getString("bind_cancel")), bound)
        assertTrue(screen.isFinishing)
    }
}
