/*
 * Launches third-party payments (Alipay app pay, WeChat app pay and WeChat H5 pay in a WebView)
 * and turns each provider's outcome into onSuccess, onCancel or onFailed on an IThirdPayCallBack.
 * Alipay calls the blocking payV2 on a worker thread and reports right away. WeChat app pay is
 * asynchronous: startWeChatPay stores the callback in wxLastPayCallback, and the result arrives
 * later when wxCallBack is handed the SDK's BaseResp. The stored callback stays until
 * clearWxPayCallBack runs. Each path records a start stage and a result stage through
 * KibanaTrack.kibanaRecord.
 */
package com.landaren.sdk.payplatform.cashier.repository

import com.alipay.sdk.app.PayTask
import com.landaren.sdk.payplatform.LasionConfig
import com.landaren.sdk.payplatform.cashier.webview.wechat.WXPayWebClient
import com.landaren.sdk.payplatform.cashier.webview.wechat.WebViewManager
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import com.landaren.sdk.payplatform.utils.ActivityUtils
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONException
import org.json.JSONObject

object ThirdSDKRepository {

    /**
     * Callback for the latest WeChat app payment, which lets wxCallBack route the response that
     * arrives later; each startWeChatPay that gets past the input checks overwrites it.
     */
    private var wxLastPayCallback: IThirdPayCallBack? = null

    /**
     *  send ali pay info
     **/
    fun startAliPay(
        payRequestInfo: String?,
        payResultCallback: IThirdPayCallBack
    ) {
        LasionLog.v("startAliPay $payRequestInfo")
        //子线程调用支付
        Thread {
            // The activity lookup and the failure callbacks below run on the worker thread, not
            // the main thread.
            val currentActivity = ActivityUtils.getCurrentActivity()
            if (currentActivity == null) {
                LasionLog.w("ali pay failed activity null")
                payResultCallback.onFailed("7500", "ali pay failed activity null", null)
                return@Thread
            }
            if (payRequestInfo.isNullOrEmpty()) {
                LasionLog.w("ali pay failed payRequestInfo null")
                payResultCallback.onFailed("7700", "ali pay failed payRequestInfo null", null)
                return@Thread
            }
            KibanaTrack.kibanaRecord(
                mutableMapOf(
                    "pay_platform_stage" to "start_third_pay",
                    "stage_param" to payRequestInfo
                )
            )
            // payV2 blocks until the user leaves the Alipay flow, which is why this whole block
            // runs off the main thread.
            val payResult: MutableMap<String, String> = PayTask(currentActivity).payV2(payRequestInfo, true)
            LasionLog.v("ali pay result $payResult")
            val aliMemo = payResult["memo"]
            val aliResult = payResult["result"]
            // Example: resultStatus "9000" goes to onSuccess(memo, result) and "6001" goes to
            // onCancel. Any other value, including a missing key (null), goes to onFailed with
            // that status as the code.
            when (payResult["resultStatus"]) {
                "9000" -> payResultCallback.onSuccess(aliMemo, aliResult)
                "6001" -> payResultCallback.onCancel(aliMemo, aliResult)
                else -> payResultCallback.onFailed(payResult["resultStatus"], aliMemo, aliResult)
            }
            // The result is tracked only after the callback has been invoked.
            KibanaTrack.kibanaRecord(
                mutableMapOf(
                    "pay_platform_stage" to "third_pay_result",
                    "stage_param" to GsonUtils.toString(payResult)
                )
            )
        }.start()
    }

    /***
     * wx app pay
     */
    fun startWeChatPay(
        payRequestInfo: String?,
        payResultCallback: IThirdPayCallBack
    ) {
        LasionLog.d("startWeChatPay $payRequestInfo")
        // Unlike startAliPay, these checks and the request run on the caller's thread.
        val currentActivity = ActivityUtils.getCurrentActivity()
        if (currentActivity == null) {
            LasionLog.w("wx pay failed activity null")
            payResultCallback.onFailed("7600", "wx pay failed activity null", null)
            return
        }
        if (payRequestInfo.isNullOrEmpty()) {
            LasionLog.w("wx pay failed payRequestInfo null")
            payResultCallback.onFailed("7800", "wx pay failed payRequestInfo null", null)
            return
        }
        val wxApi = WXAPIFactory.createWXAPI(
            currentActivity,
            LasionConfig.weChatAppId,
            true
        )
        wxApi.registerApp(LasionConfig.weChatAppId)
        // Stored before the request is sent so that wxCallBack can find it when the SDK response
        // comes back.
        wxLastPayCallback = payResultCallback
        // payRequestInfo must be a JSON object. A parse error reports code 7800, the same code as
        // empty input.
        val wxPayReq = try {
            JSONObject(payRequestInfo)
        } catch (exception: JSONException) {
            payResultCallback.onFailed("7800", "wx pay failed  parse json error:$payRequestInfo", null)
            return
        }
        KibanaTrack.kibanaRecord(
            mutableMapOf(
                "pay_platform_stage" to "start_third_pay",
                "stage_param" to payRequestInfo
            )
        )
        // optString does not throw on missing keys, so an absent field is sent unset rather than
        // failing here. The JSON key "package" fills packageValue.
        wxApi.sendReq(PayReq().apply {
            appId = wxPayReq.optString("appId")
            partnerId = wxPayReq.optString("partnerId")
            prepayId = wxPayReq.optString("prepayId")
            nonceStr = wxPayReq.optString("nonceStr")
            timeStamp = wxPayReq.optString("timeStamp")
            packageValue = wxPayReq.optString("package")
            sign = wxPayReq.optString("sign")
        })
    }


    /***
     * wx h5 pay
     */
    fun startWeChatPayWithWeb(
        webLoadUrl: String,
        payResultCallback: IThirdPayCallBack
    ) {
        LasionLog.d("startWeChatPayWithWeb $webLoadUrl")
        // The URL is checked before the activity lookup, so an empty URL fails with 7800 even when
        // there is no activity.
        if (webLoadUrl.isEmpty()) {
            payResultCallback.onFailed("7800", "wx h5 pay failed webLoadUrl empty")
            return
        }
        val currentActivity = ActivityUtils.getCurrentActivity()
        if (currentActivity != null) {
            // Creating the WebView and loading the page must happen on the UI thread.
            currentActivity.runOnUiThread {
                val h5PayWebView = WebViewManager.getInstance().getWebView(currentActivity)
                // WXPayWebClient receives the callback, so the H5 result is reported by that
                // client, not by wxCallBack.
                h5PayWebView.webViewClient = WXPayWebClient(
                    currentActivity,
                    webView = h5PayWebView,
                    payResultCallback = payResultCallback
                )
                val extraHeaders: MutableMap<String, String> =
                    HashMap()
                // A Referer header is sent with the page load.
                extraHeaders["Referer"] = "https://referer.example"
                h5PayWebView.loadUrl(webLoadUrl, extraHeaders)
            }
        } else {
            payResultCallback.onFailed("7900", "wx h5 pay failed activity null")
        }
    }

    /**
     * Receives WeChat SDK responses and reports them to the callback stored by startWeChatPay. It
     * does nothing when no callback is stored.
     */
    fun wxCallBack(
        resp:BaseResp
    ) {
        if (wxLastPayCallback == null) {
            LasionLog.w("wx pay activity onResp,wxCallBack null")
            return
        }
        // Only pay responses are handled; other response types are logged and ignored.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LasionLog.v("wx pay activity onResp,errCode=${resp.errCode}|msg=${resp.errStr}")
            KibanaTrack.kibanaRecord(
                mutableMapOf(
                    "pay_platform_stage" to "third_pay_result",
                    "stage_param" to GsonUtils.toString(
                        mutableMapOf<String, Any?>(
                            "errCode" to resp.errCode,
                            "errStr" to resp.errStr
                        )
                    )
                )
            )
            // errCode 0 goes to onSuccess and -2 goes to onCancel. Any other code goes to onFailed
            // with the code as a string, so -1 becomes onFailed("-1", ...).
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> wxLastPayCallback?.onSuccess(
                    "wx pay success,wx code=${resp.errCode}|wx message=${resp.errStr}",
                    null
                )

                BaseResp.ErrCode.ERR_USER_CANCEL -> wxLastPayCallback?.onCancel(
                    "wx pay cancel,wx code=${resp.errCode}|wx message=${resp.errStr}",
                    null
                )

                else -> wxLastPayCallback?.onFailed(
                    resp.errCode.toString(),
                    "pay failed,wx code=${resp.errCode}|wx message=${resp.errStr}",
                    null
                )
            }
        } else {
            LasionLog.w("wx pay activity onResp not pay callback")
        }
    }

    /**
     * Until this runs, another wxCallBack would report to the same callback again.
     */
    fun clearWxPayCallBack() {
        wxLastPayCallback = null
    }
}
