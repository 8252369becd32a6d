package com.landaRen.sdk.platform.module.login

import com.landaRen.sdk.platform.callback.LoginCallback
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.issuedAccount
import com.landaRen.sdk.platform.model
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.landaRen.sdk.platform.tap
import com.landaRen.sdk.platform.type
import com.torvinor.stubs.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    /**
     * Each callback adds "ok uid token", "failed code" or "cancel" here; the flag arguments are
     * not recorded.
     */
    private val results = mutableListOf<String>()
    private val callback = object : LoginCallback {
        override fun onSuccess(uid: String, token: String?, isGuest: Boolean, isNew: Boolean, flagVerifyAccount: Boolean) {
            results.add("ok $uid $token")
        }

        override fun onFailed(code: Int, msg: String) {
            results.add("failed $code")
        }

        override fun onCancel() {
            results.add("cancel")
        }
    }

    @Before
    fun setUp() = startGame()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun phoneLoginTakesACodeThenLogsIn() {
        LoginManager.getInstance().login(callback)
        val screen = hostScreen()
        assertEquals(NewPhoneLoginActivity::class.java.name, screen.model())
        screen.tap("Login.PhoneLogin.GetCaptchaButton")
        // With an empty phone number, the screen only shows the phone_empty toast.
        assertEquals(MDKTools.getString("phone_empty"), toast())
        screen.type("Login.PhoneLogin.PhoneNumberInput", "13800000001")
        screen.tap("Login.PhoneLogin.GetCaptchaButton")
        settle { toast() == MDKTools.getString("captcha_success") }
        screen.tap("Login.PhoneLogin.UserAgreementCheckBox")
        // Five digits are turned down on the screen with the invaild_captcha toast; the six-digit
        // code then logs in.
        screen.type("Login.PhoneLogin.CaptchaInput", "12345")
        screen.tap("Login.PhoneLogin.EnterGameButton")
        assertEquals(MDKTools.getString("invaild_captcha"), toast())
        screen.type("Login.PhoneLogin.CaptchaInput", "123456")
        screen.tap("Login.PhoneLogin.EnterGameButton")
        settle { results.isNotEmpty() }
        val saved = DBManager.getInstance().getFirst()!!
        assertEquals(listOf("ok ${saved.uid} ${saved.token}"), results)
        // A phone login is saved with type 1 and the phone number as its login account.
        assertEquals("13800000001" to 1, saved.loginAccount to saved.type)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun accountLoginSendsThePasswordEncrypted() {
        // With normal false, login opens the account screen.
        MDKConfig.getInstance().initConfig.normal = false
        LoginManager.getInstance().login(callback)
        val screen = hostScreen()
        assertEquals(NewAccountLoginActivity::class.java.name, screen.model())
        screen.type("Login.AccountLogin.AccountInput", "player1")
        screen.type("Login.AccountLogin.PasswordInput", "secret")
        screen.tap("Login.AccountLogin.EnterGameButton")
        // Without the agreement ticked, tapping only shows the read_user_agreement_first toast.
        // The test ticks it and taps again.
        assertEquals(MDKTools.getString("read_user_agreement_first"), toast())
        screen.tap("Login.AccountLogin.UserAgreementCheckBox")
        screen.tap("Login.AccountLogin.EnterGameButton")
        settle { results.isNotEmpty() }
        val sent = StandInServer.calls(StandInServer.pathOf("loginUrl")).last().body
        assertNotEquals("secret", sent["password"])
        assertEquals(true, sent["is_crypto"])
        val saved = DBManager.getInstance().getFirst()!!
        // An account login is saved with type 2.
        assertEquals("player1" to 2, saved.loginAccount to saved.type)
        assertEquals(listOf("ok ${saved.uid} ${saved.token}"), results)
    }

    @Test
    fun aSavedAccountLogsInSilentlyAndARefusedTokenGoesToTheAccountList() {
        val account = issuedAccount("player2").account.toAccount().apply { type = 2 }
        DBManager.getInstance().saveOrUpdate(account)
        LoginManager.getInstance().login(callback)
        val loading = hostScreen()
        // A saved account opens the auto-login screen and logs in with no input.
        assertEquals(NewAutoLoginActivity::class.java.name, loading.model())
        settle { results.isNotEmpty() }
        assertEquals(listOf("ok ${account.uid} ${account.token}"), results)
        assertTrue(loading.isFinishing)

        DBManager.getInstance().saveOrUpdate(account.apply { token = "forged" })
        LoginManager.getInstance().login(callback)
        hostScreen()
        // The test waits for the auto login to end before reading the next screen, which is
        // SelectUiActivity, the account list. The callback has still heard only the first login.
        settle { LoginManager.isAutoLoging.not() }
        assertEquals(SelectUiActivity::class.java.name, hostScreen().model())
        assertEquals(1, results.size)
    }
}
