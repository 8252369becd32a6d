package com.torvinor.module.pay.platform

import android.app.Activity
import android.content.Intent
import com.landaRen.sdk.platform.common.utils.DBManager
import com.landaRen.sdk.platform.hostScreen
import com.landaRen.sdk.platform.issuedAccount
import com.landaRen.sdk.platform.settle
import com.landaRen.sdk.platform.startGame
import com.landaren.combo.framework.ComboInternal
import com.torvinor.module.platform.view.AlertActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The answer the engine got for call [index], as {"ret":..,"msg":..,"data":..}. */
fun answer(index: Int): JSONObject? = UnityPlayer.messages.map { JSONObject(it[2]) }
    .firstOrNull { it.getInt("index") == index }?.let { JSONObject(it.getString("data")) }

fun payParams(productName: String? = "Gems") = JSONObject().put("amount", 600).put("gameProductId", "gem_60")
    .put("currency", "CNY").put("productName", productName).put("priceTier", "tier_6").toString()

/** As the game: a saved account logs in silently, then enters the game (which asks the A/B service). */
fun loginAndEnterGame(name: String) {
    startGame()
    DBManager.getInstance().saveOrUpdate(issuedAccount(name).account.toAccount().apply { type = 2 })
    ComboInternal.invoke("login_login", "{}", 90)
    hostScreen()
    settle { answer(90) != null }
    ComboInternal.invoke("login_enter_game", "{\"server_id\":\"cn01\",\"role_id\":\"1001\",\"role_name\":\"T\",\"role_level\":\"3\"}", 91)
    settle { PayPlatformHandler.payPlatformConfigInitFinished }
}

/** Waits for the SDK to start an activity of [type], then shows it as the system would. */
fun <T : Activity> started(type: Class<T>): T {
    var intent: Intent? = null
    settle {
        intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .firstOrNull { it.component?.className == type.name }
        intent != null
    }
    return Robolectric.buildActivity(type, intent).setup().get()
}

fun alert() = started(AlertActivity::class.java)
