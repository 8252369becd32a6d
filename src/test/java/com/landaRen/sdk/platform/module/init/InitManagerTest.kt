package com.landaRen.sdk.platform.module.init

import android.app.Activity
import android.view.View
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.model
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.module.login.NewAccountLoginActivity
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.torvinor.openapi.ComboApplication
import com.torvinor.stubs.server.NetRoutes
import com.torvinor.stubs.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitManagerTest {
    @Test
    fun theRemoteConfigsSwitchesPickTheFirstLoginScreenAndItsButtons() {
        StandInServer.start()
        // account_init is added on top of the default routes with normal false and tap_tap true.
        NetRoutes.config = NetRoutes.defaultConfig + ("account_init" to """{"normal":false,"tap_tap":true}""")
        ComboApplication.setGameActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Env 0 selects the prod config. Login must wait for it, or the switches above would not
        // yet apply.
        ComboInternal.invoke("all_set_environment", """{"env":0}""", 0)
        settle { ConfigCenter.prodConfig().isReady }
        ComboInternal.invoke("login_login", "{}", 1)
        val screen = hostScreen()
        // With normal false, the first screen is the account login rather than the phone login,
        // and both the TapTap and guest buttons are visible.
        assertEquals(NewAccountLoginActivity::class.java.name, screen.model())
        assertTrue(screen.window.decorView.findViewWithTag<View>("Login.AccountLogin.TapTapLoginButton").isShown)
        assertTrue(screen.window.decorView.findViewWithTag<View>("Login.AccountLogin.GuestLoginButton").isShown)
    }
}
