/*
 * Builds the reactivation screen's view: a vertical body holding a centred message and a
 * full-width confirm button, laid over a scaled background. Every size comes from getDesignPx,
 * which scales values from a 750 px design width to the shorter screen side, so proportions hold
 * in portrait and landscape. Text and elements come from the "Login.Reactivation" interface keys.
 * A confirm tap goes through getInvocation unless setMainStyleListener later replaces that
 * listener. Each method first yields to m__m when m__m redirects that method's index.
 */
package com.landaRen.sdk.platform.module.login.reactive

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.support.base.Text
import com.torvinor.support.base.view.MainStyleButton
import com.landaRen.sdk.platform.common.view.SimpleLayout
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.constants.Icon
import com.landaRen.support.utils.DrawableUtils
import com.landaRen.support.utils.ScreenUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.plugin.ui.IElementsManager
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

class ReactivateAccountLayout(context: Context) :
    SimpleLayout(context, false, false, LinearLayout.LayoutParams.WRAP_CONTENT) {

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Assigned only inside getContentView, so it stays null until the content view is built, and
     * setMainStyleListener called before then has no effect.
     */
    var btMainStyle: MainStyleButton? = null
    override fun getContentView(): View {
        m__m?.let {
            if (it.isRedirect(2)) {
                return it.invocationDispatch(2, this, *ArrayHelper.EMPTY) as View
            }
        }
        // The background is set on parent only when the drawable loads at the layout's width and
        // height; otherwise the existing background stays.
        DrawableUtils.getDrawable(
            context, Icon.getIconPath("bg.png"),
            ScreenUtils.getLayoutWidth(context),
            ScreenUtils.getLayoutHeight(context)
        )?.let {
            parent.background = it
        }


        // Root container
        val body = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }.also {
            // All margins are in design pixels, for example 40 on each side and 10 on top.
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                leftMargin = getDesignPx(40)
                rightMargin = getDesignPx(40)
                topMargin = getDesignPx(10)
                bottomMargin = getDesignPx(40)
            }
        }

        //Add Resume Tips
        body.addView(createReactivateTips())

        btMainStyle = createReactivateButton()

        // By default a tap invokes the ConfirmButton event with an empty JSON object and a null
        // second argument; setMainStyleListener overwrites this listener.
        btMainStyle?.setOnClickListener { v: View? ->

            val invocation = getInvocation("Login.Reactivation.ConfirmButton")

            invocation.invoke(
                JSONObject(), null
            )
        }


        body.addView(btMainStyle)

        return body
    }

    //创建了一个Account Resume Tips
    private fun createReactivateTips(): TextView {
        m__m?.let {
            if (it.isRedirect(3)) {
                return it.invocationDispatch(3, this, *ArrayHelper.EMPTY) as TextView
            }
        }

        return TextView(context).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The "noticeColor" entry of the "all" game resource sets the text colour; an empty or
            // missing value falls back to the fixed default.
            val currentGameResource =
                MDKConfig.getInstance().getCurrentGameResource<String>("all")
            val topColor =
                if (!TextUtils.isEmpty(currentGameResource.get("noticeColor"))) StringUtils.str2Hex(currentGameResource.get("noticeColor")).toInt() else -0x99999a
            setTextColor(topColor)
            // Text size goes through getDesignPx too, so it is set in raw pixels rather than sp
            // and scales with the screen instead of the user's font setting.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDesignPx(Text.SIZE_24).toFloat())
            // Line height is 1.5 times the text size, with no extra fixed spacing.
            setLineSpacing(0.0f, 1.5f)
            text = getText("Login.Reactivation.Message")
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    //创建了一个Account Resume Button
    private fun createReactivateButton(): MainStyleButton {
        m__m?.let {
            if (it.isRedirect(4)) {
                return it.invocationDispatch(4, this, *ArrayHelper.EMPTY) as MainStyleButton
            }
        }

        return MainStyleButton(context)
            .apply {
                // The button is 80 design px high and spans the full width, with a 40 design px
                // gap above it separating it from the tips text.
                this.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getDesignPx(80)
                ).apply {
                    topMargin = getDesignPx(40)
                }
            }
            .apply {
                this.setText(getText("Login.Reactivation.ConfirmButton"))
            }
    }

    //确认按钮事件的处理
    fun setMainStyleListener(listener: View.OnClickListener) {
        m__m?.let {
            if (it.isRedirect(5)) {
                it.invocationDispatch(5, this, listener)
                return
            }
        }

        btMainStyle?.setOnClickListener(listener)
    }

    override fun getElementsManager(): IElementsManager {
        m__m?.let {
            if (it.isRedirect(7)) {
                return it.invocationDispatch(7, this, *ArrayHelper.EMPTY) as IElementsManager
            }
        }

        // Elements come from the same "Login.Reactivation" key that NewReactivateActivity passes
        // as its screen name, so both sides refer to one interface event.
        return ReplaceableUIManager.getInterfaceEvent("Login.Reactivation").elementsManager()
    }

    @SuppressLint("NewApi")
    fun getDesignPx(px: Int): Int {
        m__m?.let {
            if (it.isRedirect(6)) {
                return it.invocationDispatch(6, this, px) as Int
            }
        }

        // getRealMetrics includes the system bars, so the scale uses the full physical display
        // rather than the usable window area.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getRealMetrics(displayMetrics)
        // 设计稿宽度为750px
        return (px / 750f * Math.min(displayMetrics.widthPixels,displayMetrics.heightPixels)).toInt()
    }
}
