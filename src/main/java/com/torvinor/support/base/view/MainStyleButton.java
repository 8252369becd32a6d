/*
 * Builds the SDK's primary button: a centered, padding-free Button whose text size is scaled from
 * a design size and whose text color the game resource map can override. setLayoutParams picks a
 * normal/pressed nine-patch selector for the background (the disabled one for a non-clickable
 * button), sized to the layout height when that height is a fixed pixel value. setClickable swaps
 * between that selector and a disabled nine-patch, using the height that setLayoutParams recorded.
 * Each method first asks m__m whether its index is redirected; if so, it dispatches and skips its
 * body.
 */
package com.torvinor.support.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.torvinor.support.base.BaseInfo;
import com.torvinor.support.base.Text;
import com.landaRen.support.utils.DrawableUtils;
import com.landaRen.support.utils.ScreenUtils;
import com.landaRen.support.utils.StringUtils;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.Map;

public class MainStyleButton extends Button {

    public static RuntimeDirector m__m;
    /**
     * Height from the last layout params. It is 0 until setLayoutParams runs and negative for
     * MATCH_PARENT or WRAP_CONTENT; both of those cases select the unsized nine-patches.
     */
    public int buttonHeight;

    public MainStyleButton(Context context) {
        super(context);
        init(Color.WHITE);
    }

    public MainStyleButton(Context context, int color) {
        super(context);
        init(color);
    }

    @Override
    public void setTextSize(float size) {
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, new Object[]{size});
            return;
        }
        // Overrides the single-argument form so that callers always pass pixels instead of the
        // default scaled units.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextStyle(int style) {
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, new Object[]{style});
            return;
        }
        this.setTypeface(Typeface.defaultFromStyle(style));
    }

    private void init(int color) {
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, new Object[]{color});
            return;
        }
        // The constructor color is applied first and is replaced below when the game resources
        // define mainStyleBtnColor.
        setTextColor(color);
        // Calls the two-argument overload directly and sets SIZE_26, converted to pixels by
        // getDesignPx.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDesignPx(getContext(), Text.INSTANCE.getSIZE_26()));
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removing the state list animator drops the default elevation and press animation
            // that buttons get from API 21.
            this.setStateListAnimator(null);
        }

        Map<String, String> gameRes = BaseInfo.Companion.getInstance().getGameResource();
        if (!TextUtils.isEmpty(gameRes.get("mainStyleBtnColor"))) {
            // The resource string is converted by StringUtils.str2Hex and cast to an int color.
            setTextColor((int) StringUtils.str2Hex(gameRes.get("mainStyleBtnColor")));
        }

        setPadding(0, 0, 0, 0);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (m__m != null && m__m.isRedirect(3)) {
            m__m.invocationDispatch(3, this, new Object[]{params});
            return;
        }
        super.setLayoutParams(params);
        // Recorded so setClickable can later rebuild the background at the same size.
        this.buttonHeight = params.height;
        // A positive value is an explicit pixel height, for example 96, and the nine-patches are
        // built for it. Otherwise the nine-patches are loaded at their own size.
        if (this.buttonHeight > 0) {
            setBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.getNineDrawableForMainStyleButton(getContext(), "sdk/image/common/btn.9.png", this.buttonHeight), DrawableUtils.getNineDrawableForMainStyleButton(getContext(), "sdk/image/common/btn_pressed.9.png", this.buttonHeight)));
        } else {
            setBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.getNineDrawable(getContext(), "sdk/image/common/btn.9.png"), DrawableUtils.getNineDrawable(getContext(), "sdk/image/common/btn_pressed.9.png")));
        }
        // A button already made non-clickable keeps its disabled background at the new size.
        if (!isClickable()) {
            setClickable(false, true);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        if (m__m != null && m__m.isRedirect(4)) {
            m__m.invocationDispatch(4, this, new Object[]{clickable});
            return;
        }
        // The single-argument form always changes the background as well.
        setClickable(clickable, true);
    }

    public void setClickable(boolean clickable, boolean needChangeBackground) {
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, new Object[]{clickable, Boolean.valueOf(needChangeBackground)});
            return;
        }
        // When false, only the clickable flag changes and the current background stays.
        if (needChangeBackground) {
            if (clickable) {
                if (this.buttonHeight > 0) {
                    setBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.getNineDrawableForMainStyleButton(getContext(), "sdk/image/common/btn.9.png", this.buttonHeight), DrawableUtils.getNineDrawableForMainStyleButton(getContext(), "sdk/image/common/btn_pressed.9.png", this.buttonHeight)));
                } else {
                    setBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.getNineDrawable(getContext(), "sdk/image/common/btn.9.png"), DrawableUtils.getNineDrawable(getContext(), "sdk/image/common/btn_pressed.9.png")));
                }
            } else if (this.buttonHeight > 0) {
                setBackgroundDrawable(DrawableUtils.getNineDrawableForMainStyleButton(getContext(), "sdk/image/common/btn_unclick.9.png", this.buttonHeight));
            } else {
                setBackgroundDrawable(DrawableUtils.getNineDrawable(getContext(), "sdk/image/common/btn_unclick.9.png"));
            }
        }
        super.setClickable(clickable);
    }
}
