/*
 * Shows a non-cancelable confirmation dialog when the user tries to leave the cashier, drawn as an
 * immersive full-screen overlay with a light dim. onCreateView inflates the binding and sets up
 * the dialog window, and onViewCreated wires the two buttons and reports that the dialog was
 * shown. Cancelling sends the cancel result and a close request through the activity-scoped
 * VMContainer, while continuing only dismisses the dialog.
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
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayCancelDialogBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.report.LeaveCashierClickAction
import com.landaren.sdk.payplatform.utils.FontUtils
import com.landaren.sdk.payplatform.utils.LasionLog

/**
 * 取消支付弹窗
 */
class DialogCancelPay : DialogFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cancelPayFragment: FragmentLaisonPayCancelDialogBinding

    private val containerVM: VMContainer by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        LasionLog.d("onCreateView")

        cancelPayFragment = FragmentLaisonPayCancelDialogBinding.inflate(
            inflater,
            container,
            false
        )

        // dialog is null when the fragment is not shown as a dialog, and then all window setup is
        // skipped.
        this.dialog?.let { dialog ->
            setBarFullTransparent()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // The attributes are edited in place and then assigned back, because the window
            // applies changed layout params only when they are set again; 0.2 gives a light dim.
            dialog.window?.attributes?.apply {
                dimAmount = 0.2f
            }.also { attrs ->
                dialog.window?.attributes = attrs
            }
            // Back presses and outside taps are ignored, so only the buttons close this dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }

        return cancelPayFragment.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LasionLog.d("onViewCreated")

        cancelPayFragment.cancelButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                LasionLog.d("cancelButton clicked")
                // The cancel result is posted before the close request, so both reach the main
                // thread in that order.
                containerVM.payResultFunc.postValue(CashierResult.cancelPayResult)
                containerVM.closeActivity.postValue(true)
                EventTrack.reportLeaveConfirmClick(LeaveCashierClickAction.CANCEL_PAY)
            }
        })

        cancelPayFragment.continueButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                LasionLog.d("continueButton clicked")
                // Only this dialog goes away; the cashier stays open and nothing is posted to the
                // view model.
                dismiss()
                EventTrack.reportLeaveConfirmClick(LeaveCashierClickAction.CONTINUE_PAY)
            }
        })

        EventTrack.reportLeaveCashierConfirmShow()

        FontUtils.applyFont(cancelPayFragment.root)
    }


    @SuppressLint("ObsoleteSdkInt")
    private fun setBarFullTransparent() {
        LasionLog.v("setStatusBarFullTransparent")

        // Hides both system bars with sticky immersive behavior and lays the content out as if the
        // bars were absent.
        dialog?.window?.decorView?.systemUiVisibility = (
                // 隐藏状态栏和导航栏
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        // Cutout mode exists only from Android P; short-edge mode lets the window extend into a
        // display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog?.window?.attributes?.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }.also { lp ->
                dialog?.window?.attributes = lp
            }
        }
    }
}
