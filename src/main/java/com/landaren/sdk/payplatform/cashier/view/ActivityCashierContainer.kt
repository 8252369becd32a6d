/*
 * Hosts the cashier screen. The activity places either an H5 cashier fragment or a native one,
 * shows or hides a loading dialog, swaps in a success fragment and closes itself, all in response
 * to LiveData on VMContainer. onCreate follows a fixed order: add the dialog, register this
 * activity with ActivityUtils (ThirdSDKRepository reads it from there), parse the intent into the
 * view model, set window flags and content, attach observers, then place the first fragment. The
 * H5 fragment is added hidden and is shown only once useH5Cashier emits true; false replaces it
 * with the native one. On destroy, the caller gets either the view model's stored result or a 7300
 * failure through CashierConfig.
 */
package com.landaren.sdk.payplatform.cashier.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.lasion.databinding.ActivityLasionPayContainerBinding
import com.landaren.sdk.payplatform.utils.ActivityUtils
import com.landaren.sdk.payplatform.utils.LasionLog

class ActivityCashierContainer:AppCompatActivity() {

    /**
     * Obtained through viewModels, so it survives configuration changes while the fragments and
     * dialog below are created per activity instance.
     */
    private val containerVM by viewModels<VMContainer>()
    private val containerLayout by lazy { ActivityLasionPayContainerBinding.inflate(layoutInflater) }
    /**
     * The lazy fragments are single instances, so the transactions below show or replace the same
     * object.
     */
    private val h5Cashier by lazy { FragmentH5Cashier() }
    private val nativeCashier by lazy { FragmentNativeCashier() }
    private val resultSuccessFragment by lazy { FragmentPaySuccess() }
    /**
     * The same tag is used to find a dialog restored from saved state and to show a new one.
     */
    private val loadingDialogTag="LOADING_FRAGMENT"
    private val loadingDialog by lazy { DialogLoading() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LasionLog.d("onCreate")
        //remove a loadingDialog restored from saved state and add the new instance
        val oldLoadingDialog = supportFragmentManager.findFragmentByTag(loadingDialogTag)
        val transaction = supportFragmentManager.beginTransaction()
        oldLoadingDialog?.let {
            transaction.remove(it)
        }
        // The dialog is added at once, so loading is visible from launch until showLoading emits
        // false.
        transaction.add(loadingDialog,loadingDialogTag)
        // commitAllowingStateLoss avoids an exception if state was already saved, at the cost of
        // possibly losing this transaction on restore.
        transaction.commitAllowingStateLoss()
        // Lets ThirdSDKRepository's ActivityUtils.getCurrentActivity lookups find this screen when
        // it launches payments.
        ActivityUtils.setCurrentActivity(this)
        // Landscape is forced on every SDK level except Android 8.0 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        // Must run before configViewModel and initFragments so that needShowH5 and the LiveData
        // see the parsed parameters.
        containerVM.parseCurrentParam(intent)
        setBarFullTransparent()
        setContentView(containerLayout.root)
        configViewModel()
        initFragments()
    }

    private fun configViewModel(){
        LasionLog.v("configViewModel")
        containerVM.useH5Cashier.observe(this) {
            LasionLog.i("useH5Cashier observe $it")
            if (it) {
                containerLayout.fragmentContainerView.setBackgroundColor(Color.TRANSPARENT)
                // Reveals the h5Cashier that initFragments added hidden, on a transparent
                // background.
                supportFragmentManager.beginTransaction().show(h5Cashier).commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction()
                    .replace(containerLayout.fragmentContainerView.id, nativeCashier)
                    .commitAllowingStateLoss()
            }
        }
        containerVM.showLoading.observe(this){
            LasionLog.d("showLoading observe $it")
            // Only true or false act, and a null value changes nothing. The isAdded checks keep
            // the dialog from being shown twice or dismissed when it is not attached.
            if (it==true){
                if (!loadingDialog.isAdded){
                    loadingDialog.show(supportFragmentManager,loadingDialogTag)
                }
            }else if (it==false){
                if (loadingDialog.isAdded){
                    loadingDialog.dismiss()
                }
            }
        }
        containerVM.paySuccessFragment.observe(this){
            LasionLog.d("paySuccessFragment observe $it")
            // The emitted value is ignored; any emission replaces the current fragment with the
            // success fragment.
            supportFragmentManager.beginTransaction().replace(containerLayout.fragmentContainerView.id,resultSuccessFragment).commitAllowingStateLoss()
        }
        containerVM.closeActivity.observe(this){
            LasionLog.i("closeActivity observe $it")
            if (it){
                this.finish()
                // Zero animation IDs make the close happen without a transition.
                overridePendingTransition(0,0)
            }
        }
        // Reporting on ON_DESTROY means the caller gets a result however the activity ends,
        // including by finish() above.
        lifecycle.addObserver(object :LifecycleEventObserver{
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event==Lifecycle.Event.ON_DESTROY){
                    // With no stored result, failure 7300 is reported. Otherwise the stored
                    // function is invoked and does the reporting.
                    if (containerVM.payResultFunc.value==null){
                        LasionLog.i("pay call back cancel duo to pay result null")
                        CashierConfig.callBackResultFailed(LasionErrorCode.ERROR_NATIVE_PAY_RESULT_UNKNOWN, "have not receive pay result,maybe destroy due to singleTask")
                    }else{
                        LasionLog.i("pay call back with result")
                        containerVM.payResultFunc.value?.invoke()
                    }
                }
            }
        })
    }

    private fun initFragments( ){
        LasionLog.v("initFragments")
        // needShowH5 decides the first fragment. The H5 one stays hidden until useH5Cashier emits
        // true.
        if (containerVM.needShowH5()){
            supportFragmentManager.beginTransaction()
                .replace(containerLayout.fragmentContainerView.id, h5Cashier).hide(h5Cashier)
                .commitAllowingStateLoss()
        }else{
            supportFragmentManager.beginTransaction()
                .replace(containerLayout.fragmentContainerView.id, nativeCashier)
                .commitAllowingStateLoss()
        }
    }

    private fun setBarFullTransparent() {
        LasionLog.v("setStatusBarFullTransparent")
        // These flags lay the content behind the system bars and hide the status and navigation
        // bars, and IMMERSIVE_STICKY lets swiped-in bars hide again.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
        // On API 28 and above, content may also extend into display cutouts on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    /**
     * super is not called, so the back key does nothing on this screen.
     */
    override fun onBackPressed() {
        LasionLog.d("onBackPressed")
    }

    override fun onDestroy() {
        super.onDestroy()
        LasionLog.d("onDestroy")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LasionLog.w("onNewIntent")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LasionLog.d("onConfigurationChanged")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are reapplied when focus returns so the bars are hidden again.
        if (hasFocus){
            setBarFullTransparent()
        }
        LasionLog.d("onWindowFocusChanged")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LasionLog.v("onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LasionLog.v("onDetachedFromWindow")
    }

    override fun onStart() {
        super.onStart()
        LasionLog.v("onStart")
    }

    override fun onResume() {
        super.onResume()
        LasionLog.v("onResume")
    }

    override fun onPause() {
        super.onPause()
        LasionLog.v("onPause")
    }

    override fun onStop() {
        super.onStop()
        LasionLog.v("onStop")
    }

    override fun onRestart() {
        super.onRestart()
        LasionLog.v("onRestart")
    }
}
