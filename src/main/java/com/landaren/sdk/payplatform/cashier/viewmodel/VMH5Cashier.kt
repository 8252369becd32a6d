/*
 * Handles the calls an H5 cashier page makes into native code and sends answers back to that page.
 * Each public method that takes data and callBackFunc serves one page request. Replies go through
 * buildJSCallBack, which posts a script string to loadJsFunction for the hosting view to run.
 * Payments are handed to ThirdSDKRepository, and every payment path maps outcomes to the same
 * codes: 0 for success, -1 for failure, -2 for cancel and -3 when WeChat is not installed.
 * startTimer and showWebView share loadSuccess to detect a page that never reports that it loaded.
 */
package com.landaren.sdk.payplatform.cashier.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.caller.LasionVersion
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.repository.IThirdPayCallBack
import com.landaren.sdk.payplatform.cashier.repository.LocalRepository
import com.landaren.sdk.payplatform.cashier.repository.RemoteRepository
import com.landaren.sdk.payplatform.cashier.repository.ThirdSDKRepository
import com.landaren.sdk.payplatform.constant.RemotePAYAbility
import com.landaren.sdk.payplatform.constant.RemotePAYMethod
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.InstallStateUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class VMH5Cashier : ViewModel() {

    /**
     * Stays null until showWebView posts true; the load timer treats null as a page that has not
     * finished loading.
     */
    val loadSuccess = MutableLiveData<Boolean>()
    val loadError = MutableLiveData<Boolean>()
    /**
     * Carries complete script calls built by buildJSCallBack, one for each answer to the page.
     */
    val loadJsFunction = MutableLiveData<String>()

    val payResultFunc = MutableLiveData<() -> Unit>()

    val cashierClose = MutableLiveData<Boolean>()

    private var timerSub: Disposable? = null

    fun startTimer() {
        LasionLog.d("startTimer")
        // Fires once, on the main thread, after h5CashierLoadingLimit seconds. With a limit of 10
        // and no delivered showWebView post by then, loadError is posted. value only reflects
        // posts that the main thread has already applied.
        timerSub = Observable.timer(CashierConfig.h5CashierLoadingLimit.toLong(), TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LasionLog.w("webview load over limit " + CashierConfig.h5CashierLoadingLimit)
                if (loadSuccess.value == null) {
                    LasionLog.w("webview load over limit and post value")
                    loadError.postValue(true)
                }
            }
    }

    fun showWebView(data: String?, callBackFunc: String?) {
        LasionLog.d("showWebView $data |$callBackFunc")
        // Marks the page as loaded, so the timer's check finds a value and does not report an
        // error.
        loadSuccess.postValue(true)
    }

    fun interceptBackEvent(data: String?, callBackFunc: String?) {
        LasionLog.d("interceptBackEvent $data |$callBackFunc")
    }

    fun startAliPay(data: String?, callBackFunc: String?) {
        LasionLog.d("startAliPay $data |$callBackFunc")

        // Each outcome is answered on the page's callback, with msg and extra joined by a newline.
        // String templates turn a null part into the text null, so onCancel with msg cancel and no
        // extra gives retcode -2 and message cancel\nnull.
        ThirdSDKRepository.startAliPay(data, object : IThirdPayCallBack {
            override fun onSuccess(msg: String?, extra: String?) {
                buildJSCallBack(callBackFunc, 0, "$msg\n$extra")
            }

            override fun onFailed(code: String?, msg: String?, extra: String?) {
                buildJSCallBack(callBackFunc, -1, "$msg\n$extra")
            }

            override fun onCancel(msg: String?, extra: String?) {
                buildJSCallBack(callBackFunc, -2, "$msg\n$extra")
            }
        })
    }

    fun startWeChatPay(data: String?, callBackFunc: String?) {
        LasionLog.d("startWeChatPay $data |$callBackFunc")
        // The install check comes first. Without WeChat the page gets retcode -3 and a tracking
        // record, and the SDK is never called.
        if (!InstallStateUtils.weChatInstalled()) {
            // WECHAT_WECHAT 传原生
            buildJSCallBack(callBackFunc, -3, "wx not install")
            KibanaTrack.kibanaRecord(
                mapOf(
                    "pay_platform_stage" to "h5_cashier_call_wechat_not_install",
                    "stage_param" to JSONObject().apply {
                        put("wechat_use_type", "native")
                    }.toString()
                )
            )
            return
        }

        ThirdSDKRepository.startWeChatPay(data, object : IThirdPayCallBack {
            override fun onSuccess(msg: String?, extra: String?) {

                buildJSCallBack(callBackFunc, 0, "$msg\n$extra")
            }

            override fun onFailed(code: String?, msg: String?, extra: String?) {
                buildJSCallBack(callBackFunc, -1, "$msg\n$extra")
            }

            override fun onCancel(msg: String?, extra: String?) {
                buildJSCallBack(callBackFunc, -2, "$msg\n$extra")
            }
        })
    }

    fun startSDKPay(data: String?, callBackFunc: String?) {
        LasionLog.d("startSDKPay $data |$callBackFunc")
        try {
            // Missing keys read as empty strings through optString. Malformed JSON lands in the
            // catch below, which only logs, so the page gets no callback.
            val jsonObject = JSONObject(data)
            val payPlat = jsonObject.optString("pay_plat")
            val payType = jsonObject.optString("pay_type")
            val params = jsonObject.optString("params")
            val wechatUrl = jsonObject.optString("url")
            val payAbility = jsonObject.optString("pay_ability")

            KibanaTrack.kibanaRecord(
                mapOf(
                    "pay_platform_stage" to "h5_cashier_call_pay",
                    "stage_param" to jsonObject
                )
            )
            // Reset first, so a channel other than WeChat is reported with an empty WeChat use
            // type.
            EventTrack.setWechatUseType("")
            when (RemoteRepository.getPayMethod(payPlat, payType)) {
                RemotePAYMethod.ALI_ALIPAY,
                RemotePAYMethod.ALI_PCREDIT -> startAliPay(params, callBackFunc)
                RemotePAYMethod.WECHAT_WECHAT -> {
                    // The web flow needs both a non-empty url and the H5_PAY ability; otherwise
                    // the app flow uses params. For example, a url with a different ability still
                    // goes to startWeChatPay.
                    if (wechatUrl.isNotEmpty() && payAbility == RemotePAYAbility.H5_PAY.value) {
                        startH5WechatPay(wechatUrl, callBackFunc)
                        EventTrack.setWechatUseType("h5_pay")
                    } else {
                        startWeChatPay(params, callBackFunc)
                        EventTrack.setWechatUseType("app_pay")
                    }
                }
                else -> LasionLog.w("startSDKPay unsupported channel")
            }
        } catch (e: JSONException) {
            LasionLog.w("startSDKPay json error:${e.message}", e)
        }
    }

    private fun startH5WechatPay(wechatUrl: String, callBackFunc: String?) {
        LasionLog.d("startH5WechatPay $wechatUrl |$callBackFunc")
        // Same install check as startWeChatPay, but the tracking record marks the h5 use type.
        if (!InstallStateUtils.weChatInstalled()) {
            buildJSCallBack(callBackFunc, -3, "wx not install")
            KibanaTrack.kibanaRecord(
                mapOf(
                    "pay_platform_stage" to "h5_cashier_call_wechat_not_install",
                    "stage_param" to JSONObject().apply {
                        put("wechat_use_type", "h5")
                    }.toString()
                )
            )
            return
        }

        ThirdSDKRepository.startWeChatPayWithWeb(wechatUrl, object : IThirdPayCallBack {
            override fun onSuccess(msg: String?, data: String?) {
                buildJSCallBack(callBackFunc, 0, "$msg\n$data")
            }

            override fun onFailed(code: String?, msg: String?, data: String?) {
                buildJSCallBack(callBackFunc, -1, "$msg\n$data")
            }

            override fun onCancel(msg: String?, data: String?) {
                buildJSCallBack(callBackFunc, -2, "$msg\n$data")
            }
        })
    }

    fun fragmentOnResume() {
        LasionLog.d("fragmentOnResume")
        // Notifies the page through a fixed function name, with retcode 0 and an empty message,
        // instead of a callback name the page supplied.
        buildJSCallBack("MiHoYoNativeResume", 0)
    }

    fun getVersion(data: String?, callBackFunc: String?) {
        LasionLog.d("getVersion $data |$callBackFunc")
        val result = JSONObject()
        try {
            // Answers with retcode 0 and a fixed version string under data.
            result.put("version", LasionVersion.SDK_VERSION)
            buildJSCallBack(callBackFunc, 0, "获取版本号成功", result)
        } catch (e: Exception) {
            LasionLog.w("getVersion error:${e.message}", e)
        }
    }

    fun getInstallPlatform(data: String?, callBackFunc: String?) {
        LasionLog.d("getInstallPlatform $data |$callBackFunc")
        val result = JSONObject()
        try {
            val platform = JSONArray()
            // The array lists only the installed apps. With just Alipay installed it holds one
            // entry; with neither installed it is empty but is still sent.
            if (InstallStateUtils.aliPayInstalled()) {
                platform.put("MiHoYoAlipay")
            }
            if (InstallStateUtils.weChatInstalled()) {
                platform.put("MiHoYoWXpay")
            }
            result.put("platform", platform)

            buildJSCallBack(callBackFunc, 0, "获取支付平台成功", result)
        } catch (e: Exception) {
            LasionLog.w("getInstallPlatform error:${e.message}", e)
        }
    }

    fun closeWebView(data: String?, callBackFunc: String?) {
        LasionLog.d("closeWebView $data |$callBackFunc")
        // Only signals the host through cashierClose; the page gets no reply.
        cashierClose.postValue(true)
    }

    fun trackEvent(data: String?, callBackFunc: String?) {
        LasionLog.d("trackEvent $data |$callBackFunc")
        // A null payload is dropped without being reported.
        data?.let { EventTrack.reportEventFromJs(it) }
    }

    fun receivePayResult(data: String?, callBackFunc: String?) {
        LasionLog.d("receivePayResult $data |$callBackFunc")
        try {
            val jsonObject = JSONObject(data)
            // optInt falls back to 5100 when code is absent or cannot be read as an integer;
            // message falls back to an empty string.
            val code = jsonObject.optInt("code", LasionErrorCode.ERROR_H5_UN_KNOWN)
            val message = jsonObject.optString("message")
            // The stored function is built from the page's code and message, and the host
            // observing payResultFunc decides when to run it.
            payResultFunc.postValue(PayResultFunc(code, message))
        } catch (e: JSONException) {
            LasionLog.w("receivePayResult parse error " + e.message, e)
        }
    }

    fun getStorageItem(data: String?, callBackFunc: String?) {
        LasionLog.d("getStorageItem $data |$callBackFunc")
        // data is used directly as the lookup key. A null result leaves data out of the reply,
        // because buildJSCallBack adds it only when it is non-null.
        buildJSCallBack(callBackFunc, 0, "get storage item success", LocalRepository.jsGetCachedValue(data))
    }

    fun setStorageItem(data: String?, callBackFunc: String?) {
        LasionLog.d("setStorageItem $data |$callBackFunc")
        try {
            val jsonObject = JSONObject(data)
            val key = jsonObject.optString("key")
            val value = jsonObject.optString("value")
            // An absent key or value is saved as an empty string.
            LocalRepository.jsSaveValue(key, value)
        } catch (e: JSONException) {
            LasionLog.w("setStorageItem exception:${e.message}", e)
        }
    }

    fun removeStorageItem(data: String?, callBackFunc: String?) {
        LasionLog.d("removeStorageItem $data |$callBackFunc")
        // data is passed through unparsed as the key to remove, and no reply is sent.
        LocalRepository.jsRemoveValue(data)
    }

    /**
     * For callBackFunc cb, code -3 and msg wx not install, this builds
     * cb({"retcode":-3,"message":"wx not install"}). A null msg becomes an empty message, and a
     * null callBackFunc yields the text null as the function name. postValue allows calls from off
     * the main thread, though LiveData delivers only the latest of several posts made before the
     * main thread runs.
     */
    private fun buildJSCallBack(callBackFunc: String?, code: Int, msg: String? = null, data: Any? = null) {
        LasionLog.d("buildJSCallBack $callBackFunc |$code |$msg")
        val reply = JSONObject()
        try {
            reply.put("retcode", code)
            reply.put("message", msg ?: "")
            if (data != null) {
                reply.put("data", data)
            }
            val jsFun = "$callBackFunc($reply)"
            loadJsFunction.postValue(jsFun)
        } catch (e: JSONException) {
            LasionLog.w("buildJSCallBack error：${e.message}")
        }
    }

    override fun onCleared() {
        super.onCleared()
        LasionLog.d("onCleared")
        // Disposing the timer stops its callback from posting loadError after the ViewModel is
        // cleared.
        timerSub?.dispose()
    }
}
