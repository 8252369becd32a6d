package com.landaren.sdk.payplatform.cashier.webview.wechat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient

import com.landaren.sdk.payplatform.cashier.repository.IThirdPayCallBack
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import com.landaren.sdk.payplatform.utils.LasionLog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

import org.json.JSONObject

internal class WXPayWebClient(
    activity: Activity,
    webView: WebView,
    payResultCallback: IThirdPayCallBack
) : WebViewClient() {

    /**
     * Cleared after the first script redirect, because that redirect brings the same tenpay URL
     * back through shouldOverrideUrlLoading and would otherwise rebuild the script page each time.
     */
    private var firstVisitWXH5PayUrl = true
    private val activity: Activity
    private val payResultCallback: IThirdPayCallBack
    private val webView: WebView
    private val timeToWaitStartActivity = 8L  //设置获取微信H5验证数据时间限制
    private var timerSub: Disposable? = null

    /**
     * 启动一个跳转时限timer
     */
    init {
        this.activity = activity
        this.webView = webView
        this.payResultCallback = payResultCallback
        // Fires once, on the main thread so the WebView may be touched, then reports the timeout
        // and destroys the WebView.
        timerSub = Observable.timer(timeToWaitStartActivity, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LasionLog.w("wechat pay webview load url over limit")
                payResultCallback.onFailed("7903", "wechat pay webview load url over limit")
                KibanaTrack.kibanaRecord(mutableMapOf<String, Any>(
                    "pay_platform_stage" to "start_third_pay_h5_wechat_load_error",
                    "stage_param" to JSONObject().apply {
                        put("msg", "h5 wechat load over limit")
                    }
                ))
                WebViewManager.getInstance().onDestroy(webView)
            }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        var currentWebUrl = url
        if (!TextUtils.isEmpty(currentWebUrl)) {
            try {
                // If decoding fails, the raw URL is kept and handling continues with it.
                currentWebUrl = URLDecoder.decode(currentWebUrl, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                LasionLog.e("WXPayWebClient URL decode exception", e)
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                LasionLog.e("WXPayWebClient URL decode exception", e)
            }
            LasionLog.d("WXPayWebClient decode URL is:$currentWebUrl")

            KibanaTrack.kibanaRecord(
                mapOf(
                    "pay_platform_stage" to "start_third_pay_h5_wechat",
                    "stage_param" to JSONObject().apply {
                        put("wechat_use_type", "h5")
                        put("wechat_url", currentWebUrl)
                    }
                )
            )
            // The check uses the decoded URL, but the intent below parses the original url
            // argument.
            if (currentWebUrl?.startsWith("weixin://") == true) {
                try {
                    // Any Throwable here, such as no activity handling the scheme, becomes a
                    // failure callback instead of a crash.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    timerSub?.dispose()
                } catch (e: Throwable) {
                    payResultCallback.onFailed("7901", "wx h5 pay start activity error maybe wx not install,message:${e.message}")
                    timerSub?.dispose()
                    KibanaTrack.kibanaRecord(
                        mapOf(
                            "pay_platform_stage" to "start_third_pay_h5_wechat_intent_error",
                            "stage_param" to JSONObject().apply {
                                put("msg", "h5 wechat startActivity error")
                                put("error_msg", e.message)
                                put("error_url", currentWebUrl)
                            }
                        )
                    )
                }

                return true
            } else if (currentWebUrl?.contains("wx.tenpay.com") == true) {
                // Every release except 4.4.3 and 4.4.4 reloads the page itself with an explicit
                // Referer header and consumes the navigation.
                if ("4.4.3" != Build.VERSION.RELEASE && "4.4.4" != Build.VERSION.RELEASE) {
                    LasionLog.i("WXPayWebClient setRefer https://vendor.example")
                    val extraHeaders = HashMap<String, String>().apply { put("Referer", "https://vendor.example") }
                    view?.loadUrl(url!!, extraHeaders)
                    return true
                }
                // On 4.4.3 and 4.4.4, for example, the first tenpay URL loads a script page whose
                // base URL is the Referer host and clears the flag. The redirect's second pass
                // then skips this block and only returns false.
                if (firstVisitWXH5PayUrl) {
                    // the URL is quoted as a JS string literal so it cannot break out of the script
                    view?.loadDataWithBaseURL("https://vendor.example", "<script>window.location.href=${JSONObject.quote(url)};</script>", "text/html", "utf-8", null)
                    firstVisitWXH5PayUrl = false
                }

                // False lets the WebView carry on loading the tenpay URL itself.
                return false
            }
        }
        // Null or empty URLs and all other addresses get the default WebViewClient handling.
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Any error reported here ends the payment: the failure callback runs, the timer is cancelled
     * and the WebView is destroyed.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        payResultCallback.onFailed("7902", "wx h5 pay webview load receiver error,errorCode:$errorCode|description:$description|failingUrl:$failingUrl")
        timerSub?.dispose()
        KibanaTrack.kibanaRecord(mutableMapOf<String, Any>(
            "pay_platform_stage" to "start_third_pay_h5_wechat_load_error",
            "stage_param" to JSONObject().apply {
                put("msg", "h5 wechat load url error")
                put("code", errorCode)
                put("error_msg", description)
                put("error_url", failingUrl)
            }
        ))
        // This destroys the view passed in by the framework, not the stored webView field.
        WebViewManager.getInstance().onDestroy(view)
    }
}
