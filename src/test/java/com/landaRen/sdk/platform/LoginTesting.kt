package com.landaRen.sdk.platform

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.landaRen.sdk.platform.callback.LoginCallback
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.combo.common.ComboNetClient
import com.torvinor.openapi.ComboApplication
import com.torvinor.stubs.server.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the server stand-in and a game activity, with no account logged in. */
fun startGame() {
    StandInServer.start()
    ComboApplication.setGameActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
    MDKConfig.getInstance().clearCurrentAccount()
    MDKConfig.getInstance().initConfig.normal = true
}

/** Shows the last screen the SDK started (SdkActivity, or [host]), as the system would, once it has started one. */
fun hostScreen(host: Class<out Activity> = SdkActivity::class.java): Activity {
    var intent: Intent? = null
    settle {
        intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .lastOrNull { it.component?.className == host.name } ?: intent
        intent != null
    }
    return Robolectric.buildActivity(host, intent).setup().get()
}

fun Activity.model(): String? = intent.getStringExtra("model")

fun Activity.type(id: String, text: String) = window.decorView.findViewWithTag<EditText>(id).setText(text)

fun Activity.tap(id: String) = window.decorView.findViewWithTag<View>(id).performClick()

/** What the game's login callback heard: "ok <uid> <token>[ guest][ new]", "failed <code>" or "cancel". */
class LoginResults : LoginCallback {
    val heard = mutableListOf<String>()

    override fun onSuccess(uid: String, token: String?, isGuest: Boolean, isNew: Boolean, flagVerifyAccount: Boolean) {
        heard.add("ok $uid $token" + (if (isGuest) " guest" else "") + if (isNew) " new" else "")
    }

    override fun onFailed(code: Int, msg: String) {
        heard.add("failed $code")
    }

    override fun onCancel() {
        heard.add("cancel")
    }
}

/** Runs the main looper (its clock too) and lets the network threads work until [done] holds. */
fun settle(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** An account the stand-in issued, by password login. */
fun issuedAccount(name: String): PhoneLoginEntity = ComboNetClient.default_().requestWithUrlId("loginUrl")
    .withRequestConfig { it.post(mapOf("account" to name, "password" to "x")) }.newCall(PhoneLoginEntity::class.java).execute()!!
