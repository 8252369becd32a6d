package com.landaRen.sdk.platform.module.login

import android.webkit.WebView
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.issuedAccount
import com.landaRen.sdk.platform.LoginResults
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.model
import com.landaRen.sdk.platform.module.web.WebActivity
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.torvinor.stubs.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldAutoLoginTest {
    @After
    fun forgetStoredCredentials() {
        // Without this reset, the stored credentials would log the next test in silently.
        LoginManager.getInstance().autoUsername = null
        LoginManager.getInstance().autoPassword = null
    }

    @Test
    fun anOldLoginLogsInSilentlyFromItsStoredCopyUntilCleared() {
        startGame()
        val old = issuedAccount("old1").account
        val manager = LoginManager.getInstance()
        manager.setOldAutoLogin("old1", old.token, old.uid)
        // After clearing, login falls back to the phone login screen.
        manager.clearOldAutoLogin()
        manager.login(LoginResults())
        assertEquals(NewPhoneLoginActivity::class.java.name, hostScreen().model())

        manager.setOldAutoLogin("old1", old.token, old.uid)
        // As after a restart: memory is empty and the stored copy is read.
        manager.oldAutoToken = ""
        manager.oldAutoUid = ""
        manager.oldAutoAccount = ""
        val results = LoginResults()
        manager.login(results)
        assertEquals(NewAutoLoginActivity::class.java.name, hostScreen().model())
        // The silent login answers here, not in a later test.
        settle { results.heard.isNotEmpty() }
        // Only the uid and the "ok " prefix are checked, not the token.
        assertTrue(results.heard.single().startsWith("ok ${old.uid} "))
    }

    @Test
    fun storedCredentialsLogInByAccountAndAFailedRequestAnswersTheGame() {
        startGame()
        // With these credentials set, login goes straight to an account login and opens no screen
        // the test must tap.
        LoginManager.getInstance().autoUsername = "player1"
        LoginManager.getInstance().autoPassword = "secret"
        val results = LoginResults()
        LoginManager.getInstance().login(results)
        settle { results.heard.isNotEmpty() }
        assertTrue(results.heard.single().startsWith("ok "))

        StandInServer.stop()
        LoginManager.getInstance().login(results)
        settle { results.heard.size == 2 }
        assertEquals("failed -1", results.heard[1])
    }

    @Test
    fun showWebOpensThePageInAWebView() {
        startGame()
        // showWeb opens WebActivity, whose WebView, tagged "Common.Web.Page", loads the given URL.
        LoginManager.getInstance().showWeb(MdkDomain.webForgetPwd)
        val screen = hostScreen()
        assertEquals(WebActivity::class.java.name, screen.model())
        assertEquals(MdkDomain.webForgetPwd, shadowOf(screen.window.decorView.findViewWithTag<WebView>("Common.Web.Page")).lastLoadedUrl)
    }
}
