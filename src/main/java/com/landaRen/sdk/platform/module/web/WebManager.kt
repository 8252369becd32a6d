/*
 * load starts SdkActivity in a new task with WebActivity as the model and url and title as extras.
 * WebActivity then sets its own content: a vertical layout with the title, a close button and a
 * WebView that loads the url.
 */
package com.landaRen.sdk.platform.module.web

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.webkit.WebView
import android.webkit.WebViewClient
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity

/** Opens a web page (agreements, help) for the player in a WebView screen with its title and a close button. */
class WebManager {
    /**
     * One shared instance, created eagerly.
     */
    companion object {
        private val instance = WebManager()

        @JvmStatic
        fun getInstance(): WebManager = instance
    }

    fun load(url: String?, data: String?, extra: Any?, mode: Int, title: String?, fullScreen: Boolean) {
        // If MDKConfig has no activity, nothing opens.
        val activity = MDKConfig.getInstance().activity ?: return
        activity.startActivity(
            Intent(activity, SdkActivity::class.java).putExtra("model", WebActivity::class.java.name)
                .putExtra("url", url).putExtra("title", title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

class WebActivity(sdkActivity: SdkActivity, intent: Intent) : BaseInterfaceActivity("Common.Web", sdkActivity, intent) {
    /**
     * Runs after the base init, so this content view replaces any one the base built from
     * Common.Web elements.
     */
    init {
        val web = WebView(sdkActivity).apply {
            tag = "Common.Web.Page"
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webViewClient = WebViewClient()
            // With no url extra, about:blank is loaded.
            loadUrl(intent.getStringExtra("url") ?: "about:blank")
        }
        sdkActivity.setContentView(LinearLayout(sdkActivity).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(sdkActivity).apply { text = intent.getStringExtra("title") })
            addView(Button(sdkActivity).apply {
                text = "Close"
                tag = "Common.Web.CloseButton"
                // Close only finishes the host activity; it skips the back_model handling in
                // onBackPressed.
                setOnClickListener { sdkActivity.finish() }
            })
            addView(web, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        })
    }
}
