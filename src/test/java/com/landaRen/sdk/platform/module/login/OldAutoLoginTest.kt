package com.landaRen.sdk.platform.module.login

import android.webkit.WebView
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.issuedAccount
import com.landaRen.sdk.platform.LoginResults
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.model
import com.landaRen.sdk.platform.module.web.WebActivity
import com.landaRen.sdk.platform.startGame
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldAutoLoginTest {
    @Test
    fun anOldLoginLogsInSilentlyFromItsStoredCopyAfterMemoryIsCleared() {
        startGame()
        val old = issuedAccount("old1").account
        LoginManager.getInstance().setOldAutoLogin("old1", old.token, old.uid)
        LoginManager.getInstance().clearOldAutoLogin()
        LoginManager.getInstance().login(LoginResults())
        assertEquals(NewAutoLoginActivity::class.java.name, hostScreen().model())
    }

    @Test
    fun showWebOpensThePageInAWebView() {
        startGame()
        LoginManager.getInstance().showWeb(MdkDomain.webForgetPwd)
        val screen = hostScreen()
        assertEquals(WebActivity::class.java.name, screen.model())
        assertEquals(MdkDomain.webForgetPwd, shadowOf(screen.window.decorView.findViewWithTag<WebView>("Common.Web.Page")).lastLoadedUrl)
    }
}
