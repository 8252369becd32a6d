/*
 * Shows a non-cancelable error tip that carries an error code and a message supplied by the
 * caller. The message replaces the layout's text only when it is non-empty. The error code is
 * reported both when the tip is shown and when its button is pressed. Pressing the button asks the
 * host activity to close through the shared VMContainer, and the immersive bar flags are reapplied
 * on every resume.
 */
package com.landaren.sdk.payplatform.cashier.view

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayNetErrorBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.FontUtils
import com.landaren.sdk.payplatform.utils.LasionLog

/**
 * 网络Error/Tip
 */
class DialogNetErrorTip() : DialogFragment() {

    constructor(errorCode: String, tips: String) : this() {
        arguments = Bundle().apply {
            putString("errorCode", errorCode)
            putString("tips", tips)
        }
    }

    // Kept in the arguments, so that a tip the fragment manager recreates still has them.
    private val errorCode get() = requireArguments().getString("errorCode", "")
    private val tips get() = requireArguments().getString("tips", "")

    private lateinit var netErrorTip: FragmentLaisonPayNetErrorBinding

    private val containerVM: VMContainer by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        LasionLog.d("onCreateView")

        netErrorTip = FragmentLaisonPayNetErrorBinding.inflate(
            inflater,
            container,
            false
        )

        // Unlike the other dialogs, the bar flags are not set here but in onResume, once the
        // window exists and again each time the fragment returns.
        this.dialog?.let { dialog ->
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.window?.attributes?.apply {
                dimAmount = 0.2f
            }.also { attrs ->
                dialog.window?.attributes = attrs
            }
            // The tip can only be left through its button.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }

        // An empty tips string keeps the text defined in the layout.
        if (tips.isNotEmpty()) {
            netErrorTip.netErrorTip.text = tips
        }

        return netErrorTip.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LasionLog.d("onViewCreated")

        // This is reported on every view creation, so a recreated view reports the show again.
        EventTrack.reportErrorTipShow(errorCode)

        netErrorTip.getItButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                LasionLog.d("getItButton onSingleClick")
                // Posts a close request to the activity-scoped view model; the dialog itself is
                // not dismissed here.
                containerVM.closeActivity.postValue(true)
                setBarFullTransparent()
                EventTrack.reportErrorKnow(errorCode)
            }
        })

        FontUtils.applyFont(netErrorTip.root)
    }

    /**
     * Reapplies the immersive flags each time the dialog resumes, for example after returning from
     * the background.
     */
    override fun onResume() {
        super.onResume()
        setBarFullTransparent()
    }


    @SuppressLint("ObsoleteSdkInt")
    private fun setBarFullTransparent() {
        LasionLog.v("setStatusBarFullTransparent")

        dialog?.window?.decorView?.systemUiVisibility = (
                // 隐藏状态栏和导航栏
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        // layoutInDisplayCutoutMode exists only from Android P, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog?.window?.attributes?.apply {
                layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }.also { lp ->
                dialog?.window?.attributes = lp
            }
        }
    }
}
