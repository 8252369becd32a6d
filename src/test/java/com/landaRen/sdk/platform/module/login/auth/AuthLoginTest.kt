/*
 * Checks the login through the account app: with an app player signed in, tapping the auth button
 * on the phone login screen logs in. The account is saved with type 5 and the app's player name,
 * and the login screen finishes.
 */
package com.landaRen.sdk.platform.module.login.auth

import com.landaRen.sdk.platform.LoginResults
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.landaRen.sdk.platform.tap
import com.landaren.accountapp.AccountApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthLoginTest {
    @Test
    fun theAccountAppsTicketLogsIn() {
        startGame()
        // The account app reports "app-player" as signed in; the auth login takes its ticket from
        // there.
        AccountApp.signedIn = "app-player"
        val results = LoginResults()
        LoginManager.getInstance().login(results)
        val login = hostScreen()
        login.tap("Login.PhoneLogin.UserAgreementCheckBox")
        login.tap("Login.PhoneLogin.AuthLoginButton")
        settle { results.heard.isNotEmpty() }
        val saved = DBManager.getInstance().getFirst()!!
        assertEquals(listOf("ok ${saved.uid} ${saved.token}"), results.heard)
        // The saved login account is the app's player name, and the type is 5.
        assertEquals("app-player" to 5, saved.loginAccount to saved.type)
        assertTrue(login.isFinishing)
    }
}
