package com.landaRen.sdk.platform

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.torvinor.framework.utils.ComboLog

/**
 * Hosts the screen model named by the "model" extra, a BaseInterfaceActivity built as
 * (SdkActivity, Intent), and hands it back, results and destruction. A model that can't be
 * built finishes the activity.
 */
class SdkActivity : Activity() {
    private var model: BaseInterfaceActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = intent.getStringExtra("model")
        model = try {
            Class.forName(name ?: "").getConstructor(SdkActivity::class.java, Intent::class.java)
                .newInstance(this, intent) as BaseInterfaceActivity
        } catch (e: Exception) {
            ComboLog.w("SdkActivity can't show model $name", e)
            finish()
            null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        model?.onBackPressed(false) ?: finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        model?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        model?.onDestroy()
        super.onDestroy()
    }
}
