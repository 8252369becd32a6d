/*
 * Hosts a web cashier page inside a fragment and passes its events on to the view model shared
 * with the activity. When the view is created it sets the native-cashier flag, registers observers
 * on the fragment-scoped VMH5Cashier, builds a transparent WebView with a JavaScript bridge bound
 * to that view model, loads the current cashier URL and starts the view model's timer. Calls from
 * the page reach the view model through the bridge. Its LiveData events are turned into container
 * updates (loading, cashier choice, closing, pay result) or into scripts run back in the page.
 * initWebView must run before loadUrl, or the null-safe call silently skips loading.
 */
package com.landaren.sdk.payplatform.cashier.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.VMH5Cashier
import com.landaren.sdk.payplatform.cashier.webview.CashierJsBridge
import com.landaren.sdk.payplatform.cashier.webview.DefaultWebView
import com.landaren.sdk.payplatform.cashier.webview.wechat.WebViewManager
import com.landaren.sdk.payplatform.kibana.KibanaTrack
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLasionPayH5CashierBinding
import com.landaren.sdk.payplatform.utils.LasionLog

internal class FragmentH5Cashier : Fragment() {

    private lateinit var h5CashierLayout: FragmentLasionPayH5CashierBinding
    /**
     * One view model belongs to this fragment, while VMContainer is scoped to the activity so the
     * container screen sees the same instance.
     */
    private val h5CashierVM: VMH5Cashier by viewModels()
    private val containerVM: VMContainer by activityViewModels()

    /**
     * Stays null until initWebView runs, so every use goes through a null-safe call.
     */
    private var h5CashierWebView: DefaultWebView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LasionLog.v("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LasionLog.v("onCreateView")
        h5CashierLayout = FragmentLasionPayH5CashierBinding.inflate(inflater)
        return h5CashierLayout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The native-cashier flag is cleared before the page starts loading.
        CashierConfig.finalNativeCashier = false
        LasionLog.i("onViewCreated")
        initViewModel()
        initWebView()
        LasionLog.i("onViewCreated load ${CashierConfig.currentH5CashierURL}")
        h5CashierWebView?.loadUrl(CashierConfig.currentH5CashierURL)
        h5CashierVM.startTimer()
        val stageMap = mutableMapOf<String, Any>()
        stageMap["pay_platform_stage"] = "show_h5_cashier"
        KibanaTrack.kibanaRecord(stageMap)
    }

    private fun initViewModel() {
        LasionLog.v("initViewModel")

        // postValue lets these updates come from any thread. On success the container hides its
        // loading state and marks the H5 cashier as the one in use.
        h5CashierVM.loadSuccess.observe(viewLifecycleOwner) {
            LasionLog.i("loadSuccess")
            containerVM.showLoading.postValue(false)
            containerVM.useH5Cashier.postValue(true)
            val stageMap = mutableMapOf<String, Any>()
            stageMap["pay_platform_stage"] = "show_h5_cashier_success"
            KibanaTrack.kibanaRecord(stageMap)
        }
        // On error the container is told not to use the H5 cashier, and its loading state is left
        // as it is.
        h5CashierVM.loadError.observe(viewLifecycleOwner) {
            LasionLog.w("loadError")
            containerVM.useH5Cashier.postValue(false)
            val stageMap = mutableMapOf<String, Any>()
            stageMap["pay_platform_stage"] = "show_h5_cashier_failed"
            KibanaTrack.kibanaRecord(stageMap)
        }
        h5CashierVM.cashierClose.observe(viewLifecycleOwner) {
            LasionLog.i("cashierClose")
            containerVM.closeActivity.postValue(true)
        }
        // Each emitted string is run as script in the page with no result callback. Nothing runs
        // if the WebView does not exist.
        h5CashierVM.loadJsFunction.observe(viewLifecycleOwner) {
            LasionLog.d("loadJsFunction $it")
            h5CashierWebView?.evaluateJavascript(it, null)
        }
        h5CashierVM.payResultFunc.observe(viewLifecycleOwner) {
            LasionLog.d("payResultFunc")
            containerVM.payResultFunc.postValue(it)
        }

    }

    //初始化webview 挂载cashierJSBridge
    private fun initWebView() {
        LasionLog.v("initWebView")
        // Uses the application context, so the WebView does not keep the hosting activity alive
        // through its context.
        h5CashierWebView =
            DefaultWebView(h5CashierLayout.root.context.applicationContext)
        // A clear background, both as color and drawable, lets the container show through wherever
        // the page draws nothing.
        val webViewBackground = ColorDrawable(0x00000000)
        h5CashierWebView?.setBackgroundColor(Color.TRANSPARENT)
        h5CashierWebView?.background = webViewBackground
        h5CashierWebView?.background?.alpha = 0
        h5CashierWebView?.layoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

        val jsInterface =
            CashierJsBridge(
                h5CashierVM
            )
        // Exposes the bridge to page scripts as a global object, which is how the page reaches the
        // view model.
        h5CashierWebView?.addJavascriptInterface(jsInterface, "MiHoYoSDKInvoke")
        // With any WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        h5CashierWebView?.webViewClient = object : WebViewClient() {}
        h5CashierLayout.root.addView(h5CashierWebView)
    }

    override fun onResume() {
        super.onResume()
        LasionLog.d("onResume")
        // Tells the view model about every resume, not only the first one.
        h5CashierVM.fragmentOnResume()
    }

    // The WebView goes with the view; a new view builds and loads a new one.
    override fun onDestroyView() {
        super.onDestroyView()
        WebViewManager.getInstance().onDestroy(h5CashierWebView)
        h5CashierWebView = null
    }
}
