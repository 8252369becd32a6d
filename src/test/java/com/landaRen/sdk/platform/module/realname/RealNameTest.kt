package com.landaRen.sdk.platform.module.realname

import com.landaRen.sdk.platform.LoginResults
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.model
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.landaRen.sdk.platform.tap
import com.landaRen.sdk.platform.type
import com.torvinor.stubs.server.LoginRoutes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealNameTest {
    @Test
    fun aLoginThatNeedsARealNameConcludesOnceItIsGiven() {
        startGame()
        // The test then expects the account login screen, whose fields it fills next.
        MDKConfig.getInstance().initConfig.normal = false
        LoginRoutes.ask.add("need_bind_realname")
        val results = LoginResults()
        LoginManager.getInstance().login(results)
        val login = hostScreen()
        login.type("Login.AccountLogin.AccountInput", "unnamed1")
        login.type("Login.AccountLogin.PasswordInput", "secret")
        login.tap("Login.AccountLogin.UserAgreementCheckBox")
        login.tap("Login.AccountLogin.EnterGameButton")
        val screen = hostScreen()
        assertEquals(RealNameActivity::class.java.name, screen.model())
        screen.type("Login.RealName.NameInput", "Li Lei")
        screen.type("Login.RealName.IdNumberInput", "110101199003077777")
        screen.tap("Login.RealName.ConfirmButton")
        // Nothing is heard until the real-name form is confirmed, so this wait covers the whole
        // second step.
        settle { results.heard.isNotEmpty() }
        val saved = DBManager.getInstance().getFirst()!!
        assertEquals(listOf("ok ${saved.uid} ${saved.token}"), results.heard)
        // The ID number typed on the form is what ends up stored on the saved account.
        assertEquals("110101199003077777", saved.identityCard)
    }
}
