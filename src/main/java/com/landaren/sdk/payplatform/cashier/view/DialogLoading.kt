/*
 * Shows a non-cancelable loading indicator: a rounded background with a spinning image centered on
 * it, both sized from the smaller screen dimension. onCreateView computes the sizes, builds the
 * rotation and adds a lifecycle observer that runs the spin only while the fragment is resumed. It
 * then makes the dialog window undimmed and immersive. Nothing here dismisses the dialog, so the
 * code that showed it must close it.
 */
package com.landaren.sdk.payplatform.cashier.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLaisonPayLoadingBinding
import com.landaren.sdk.payplatform.utils.LasionLog
import com.landaren.sdk.payplatform.utils.ScreenUtils

/**
 * loading
 */
class DialogLoading : DialogFragment() {

    private lateinit var loadingFragment: FragmentLaisonPayLoadingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        loadingFragment = FragmentLaisonPayLoadingBinding.inflate(
            inflater,
            container,
            false
        )

        // Sizes scale as px/375, multiplying first so that integer division loses little; for px =
        // 1080 the corner radius is 1080*16/375 = 46, the background is 184 pixels square and the
        // spinner is 92.
        val px = ScreenUtils.getMinScreenPx(context)
        // 大背景
        loadingFragment.imageLoadingBg.background =
            RoundCorner(Color.parseColor("#99000000"), px * 16 / 375)
        loadingFragment.imageLoadingBg.layoutParams = FrameLayout.LayoutParams(
            px * 64 / 375,
            px * 64 / 375
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }
        // 转圈
        loadingFragment.imageLoadingCircle.layoutParams = FrameLayout.LayoutParams(
            px * 32 / 375,
            px * 32 / 375
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }

        // Rotates one full turn about the view's own center, with the pivot at 0.5, 0.5 relative
        // to the view itself.
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        // Repeats forever at one turn per 1000 ms, at constant speed because the interpolator is
        // linear.
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 1000
        rotateAnimation.interpolator = LinearInterpolator()

        // The observer is added before the fragment resumes, so the first ON_RESUME starts the
        // spin; pausing clears it, so a backgrounded dialog does not keep animating.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    loadingFragment.imageLoadingCircle.startAnimation(rotateAnimation)
                }
                if (event == Lifecycle.Event.ON_PAUSE) {
                    loadingFragment.imageLoadingCircle.clearAnimation()
                }
            }
        })


        this.dialog?.let { dialog ->
            setBarFullTransparent()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.window?.attributes?.apply {
                // A zero dim leaves the content behind the dialog unshaded, so only the indicator
                // is drawn.
                dimAmount = 0f
            }.also { attrs ->
                dialog.window?.attributes = attrs
            }
            // Neither back presses nor outside taps can dismiss the loading dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }

        return loadingFragment.root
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
        // Cutout mode needs Android P; earlier versions get only the flags above.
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
