/*
 * Registers a new phone number from the account login screen and checks that the login then
 * concludes. The test asks for a captcha and waits for the success toast. A four-digit code is
 * refused with the invalid-captcha toast. A six-digit code then completes the registration, and a
 * single answer marked "new" arrives.
 */
package com.landaRen.sdk.platform.module.register

import com.landaRen.sdk.platform.LoginResults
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    /**
     * Text of the latest toast, read through Robolectric's shadow.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun aNewNumberRegistersFromTheAccountScreenAndLogsIn() {
        startGame()
        MDKConfig.getInstance().initConfig.normal = false
        val results = LoginResults()
        LoginManager.getInstance().login(results)
        hostScreen().tap("Login.AccountLogin.RegisterButton")
        val screen = hostScreen()
        assertEquals(NewPhoneRegisterActivity::class.java.name, screen.model())
        screen.type("Login.PhoneRegister.PhoneNumberInput", "13900000001")
        screen.tap("Login.PhoneRegister.GetCaptchaButton")
        // Waits for the captcha-sent toast before the form is filled further.
        settle { toast() == MDKTools.getString("captcha_success") }
        screen.tap("Login.PhoneRegister.UserAgreementCheckBox")
        screen.type("Login.PhoneRegister.CaptchaInput", "1234")
        screen.tap("Login.PhoneRegister.RegisterButton")
        // Asserted straight after the tap with no wait, so the short code is refused without the
        // test waiting on any answer.
        assertEquals(MDKTools.getString("invaild_captcha"), toast())
        screen.type("Login.PhoneRegister.CaptchaInput", "123456")
        screen.tap("Login.PhoneRegister.RegisterButton")
        settle { results.heard.isNotEmpty() }
        val saved = DBManager.getInstance().getFirst()!!
        // The trailing "new" marks a freshly registered account, unlike the plain "ok" answers in
        // the other login tests.
        assertEquals(listOf("ok ${saved.uid} ${saved.token} new"), results.heard)
        // The phone number becomes the saved login account, with type 1.
        assertEquals("13900000001" to 1, saved.loginAccount to saved.type)
    }
}
