/*
 * Covers the reactivation screen that opens when an account login hits a closed account, with
 * every login answer set to demand reactivation. Confirming on the screen finishes the login and
 * saves the account. Closing it goes back to the account login screen with the name already filled
 * in, and the callback hears nothing.
 */
package com.landaRen.sdk.platform.module.login.reactive

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.landaRen.sdk.platform.LoginResults
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.model
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.NewAccountLoginActivity
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.landaRen.sdk.platform.tap
import com.landaRen.sdk.platform.type
import com.torvinor.stubs.server.LoginRoutes
import com.torvinor.support.base.view.MainStyleButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReactivateTest {
    /**
     * One LoginResults per test, since JUnit builds a new instance for each test.
     */
    private val results = LoginResults()

    @Before
    fun setUp() {
        startGame()
        MDKConfig.getInstance().initConfig.normal = false
        // Each login from here on is asked to reactivate, so the account login screen leads to
        // NewReactivateActivity.
        LoginRoutes.ask.add("reactivate_required")
    }

    /** Logs in to a closed account; the reactivation screen opens. */
    private fun reactivation(name: String): Activity {
        LoginManager.getInstance().login(results)
        val login = hostScreen()
        login.type("Login.AccountLogin.AccountInput", name)
        login.type("Login.AccountLogin.PasswordInput", "secret")
        login.tap("Login.AccountLogin.UserAgreementCheckBox")
        login.tap("Login.AccountLogin.EnterGameButton")
        val screen = hostScreen()
        assertEquals(NewReactivateActivity::class.java.name, screen.model())
        return screen
    }

    /**
     * A depth-first search returns the view itself if it is a MainStyleButton, else the first
     * match among its children in order, else null. The confirm button is found by its type
     * because it has no tag.
     */
    private fun View.mainButton(): View? = this as? MainStyleButton
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).mainButton() } }

    @Test
    fun confirmingReactivatesTheAccountAndTheLoginConcludes() {
        val screen = reactivation("closed1")
        screen.window.decorView.mainButton()!!.performClick()
        settle { results.heard.isNotEmpty() }
        val saved = DBManager.getInstance().getFirst()!!
        assertEquals(listOf("ok ${saved.uid} ${saved.token}"), results.heard)
        assertEquals("closed1", saved.loginAccount)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun closingGoesBackToTheLoginScreenWithTheAccountName() {
        val screen = reactivation("closed2")
        // Closing goes back to the account login screen without calling the login callback.
        screen.tap("close")
        val back = hostScreen()
        assertEquals(NewAccountLoginActivity::class.java.name, back.model())
        assertEquals("closed2", back.window.decorView.findViewWithTag<EditText>("Login.AccountLogin.AccountInput").text.toString())
        assertTrue(screen.isFinishing)
        assertEquals(emptyList<String>(), results.heard)
    }
}
