/*
 * Drives the SDK as a game would and reads back its replies. Login and game entry go through
 * ComboInternal calls 89 to 91, waiting on the engine's answer to 90 and then on the pay config
 * flag. Each test's later pay calls read their result by index from the messages UnityPlayer
 * received.
 */
package com.torvinor.module.pay.platform

import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.issuedAccount
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.landaRen.sdk.platform.tap
import com.landaren.combo.framework.ComboInternal
import com.torvinor.module.platform.view.AlertActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

/** The answer the engine got for call [index], as {"ret":..,"msg":..,"data":..}. */
fun answer(index: Int): JSONObject? = UnityPlayer.messages.map { JSONObject(it[2]) }
    .firstOrNull { it.getInt("index") == index }?.let { JSONObject(it.getString("data")) }

/**
 * Android's JSONObject.put with a null value removes the key, so a null productName leaves
 * productName out of the request entirely.
 */
fun payParams(productName: String? = "Gems") = JSONObject().put("amount", 600).put("gameProductId", "gem_60")
    .put("currency", "CNY").put("productName", productName).put("priceTier", "tier_6").toString()

/** As the game: a saved account (or a new guest) logs in, then enters the game (which asks the A/B service). */
fun loginAndEnterGame(name: String, guest: Boolean = false) {
    startGame()
    ComboInternal.invoke("login_game_init", "{}", 89)
    // A named player is saved to the account database with type 2 before login_login runs; a guest
    // is saved nothing and goes through the login screen's guest button and confirm dialog
    // instead.
    if (!guest) DBManager.getInstance().saveOrUpdate(issuedAccount(name).account.toAccount().apply { type = 2 })
    ComboInternal.invoke("login_login", "{}", 90)
    if (guest) hostScreen().apply {
        tap("Login.PhoneLogin.UserAgreementCheckBox")
        tap("Login.PhoneLogin.GuestLoginButton")
        hostScreen(AlertActivity::class.java).tap("Common.Confirm.RightButton")
    } else hostScreen()
    settle { answer(90) != null }
    ComboInternal.invoke("login_enter_game", "{\"server_id\":\"cn01\",\"role_id\":\"1001\",\"role_name\":\"T\",\"role_level\":\"3\"}", 91)
    // Tests start only once the pay platform config from game entry has finished.
    settle { PayPlatformHandler.payPlatformConfigInitFinished }
}

fun alert() = hostScreen(AlertActivity::class.java)
