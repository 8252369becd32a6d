package com.landaRen.sdk.platform.module.login.reactive

import android.content.Intent
import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject

/** The reactivation notice: a label, a tap does nothing. */
object ReactivateMessageElement : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(json: JSONObject, callback: INormalCallback?) {}
}

/** The confirm button: sends the reactivation with the screen's extras (code, or mac key and kid). */
class ReactivateButtonElement(private val extraData: Intent?, private val event: ReactivateEvent) : (JSONObject, INormalCallback?) -> Unit {
    override fun invoke(json: JSONObject, callback: INormalCallback?) {
        event.getLifecyclePresenter().reactivate(extraData, callback)
    }
}
