/*
 * Gives typed access to one pay channel row: a LinearLayout root holding the channel's icon,
 * name, recommend and marketing tips and its check box. inflate creates the tree and hands it
 * to bind; bind finds each child in turn and throws, naming the first one that is absent, so a
 * returned binding always has every field set.
 */
package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.sdk.payplatform.lasion.R;

/**
 * The five children are public final fields, set once in the private constructor, so whoever holds
 * the binding reaches the row's views without looking them up again.
 */
public final class ViewLasionPayCashierPayChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields follow the alphabetical order of their ids, which is also the order in which bind
   * looks them up and the constructor takes them.
   */
  @NonNull
  public final CheckBox payChannelCheckbox;

  @NonNull
  public final ImageView payChannelIcon;

  @NonNull
  public final TextView payChannelMarketingTip;

  @NonNull
  public final TextView payChannelName;

  @NonNull
  public final TextView payChannelRecommendTip;

  private ViewLasionPayCashierPayChannelBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox payChannelCheckbox, @NonNull ImageView payChannelIcon,
      @NonNull TextView payChannelMarketingTip, @NonNull TextView payChannelName,
      @NonNull TextView payChannelRecommendTip) {
    this.rootView = rootView;
    this.payChannelCheckbox = payChannelCheckbox;
    this.payChannelIcon = payChannelIcon;
    this.payChannelMarketingTip = payChannelMarketingTip;
    this.payChannelName = payChannelName;
    this.payChannelRecommendTip = payChannelRecommendTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLasionPayCashierPayChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated detached, so the caller must add it to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLasionPayCashierPayChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand afterwards, so the
    // view returned is the row's own root rather than the parent. When attachToParent is true,
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.view_lasion_pay_cashier_pay_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLasionPayCashierPayChannelBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the missing
    // view's id. For example, if payChannelIcon is absent, id is R.id.payChannelIcon when the
    // block exits, and the checkbox found before it is discarded.
    missingId: {
      id = R.id.payChannelCheckbox;
      CheckBox payChannelCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (payChannelCheckbox == null) {
        break missingId;
      }

      id = R.id.payChannelIcon;
      ImageView payChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (payChannelIcon == null) {
        break missingId;
      }

      id = R.id.payChannelMarketingTip;
      TextView payChannelMarketingTip = ViewBindings.findChildViewById(rootView, id);
      if (payChannelMarketingTip == null) {
        break missingId;
      }

      id = R.id.payChannelName;
      TextView payChannelName = ViewBindings.findChildViewById(rootView, id);
      if (payChannelName == null) {
        break missingId;
      }

      id = R.id.payChannelRecommendTip;
      TextView payChannelRecommendTip = ViewBindings.findChildViewById(rootView, id);
      if (payChannelRecommendTip == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here instead of the missing-id error.
      return new ViewLasionPayCashierPayChannelBinding((LinearLayout) rootView, payChannelCheckbox,
          payChannelIcon, payChannelMarketingTip, payChannelName, payChannelRecommendTip);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
