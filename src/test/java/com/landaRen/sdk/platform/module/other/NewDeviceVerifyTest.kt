package com.landaRen.sdk.platform.module.other

import android.widget.Button
import com.landaRen.sdk.platform.LoginResults
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.issuedAccount
import com.landaRen.sdk.platform.model
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.landaRen.sdk.platform.tap
import com.landaRen.sdk.platform.type
import com.torvinor.stubs.server.LoginRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewDeviceVerifyTest {
    @Test
    fun aLoginOnANewDeviceIsGrantedByACodeWithANewToken() {
        startGame()
        val account = issuedAccount("player3").account.toAccount().apply { type = 2 }
        DBManager.getInstance().saveOrUpdate(account)
        LoginRoutes.ask.add("device_grant_required")
        val results = LoginResults()
        LoginManager.getInstance().login(results)
        // This first screen read is dropped; the verify screen is only taken once auto-login has
        // stopped.
        hostScreen()
        settle { !LoginManager.isAutoLoging }
        val verify = hostScreen()
        assertEquals(NewAccountVerifyActivity::class.java.name, verify.model())
        verify.tap("Login.NewDeviceVerify.GetCaptchaButton")
        val button = verify.window.decorView.findViewWithTag<Button>("Login.NewDeviceVerify.GetCaptchaButton")
        // The button switching to the re-get label is the sign that the code request has come
        // back.
        settle { button.text == MDKTools.getString("input_re_get_code") }
        verify.type("Login.NewDeviceVerify.CaptchaInput", "123456")
        verify.tap("Login.NewDeviceVerify.VerifyButton")
        settle { results.heard.isNotEmpty() }
        val saved = DBManager.getInstance().getFirst()!!
        assertEquals(listOf("ok ${account.uid} ${saved.token}"), results.heard)
        // The grant must have replaced the token the account was saved with before the login.
        assertNotEquals(account.token, saved.token)
    }
}
