/*
 * Gives typed access to the "more pay channels" row: a TextView root with no children. inflate
 * creates the tree and hands it to bind; bind only checks the root's type, as the layout binds
 * no children.
 */
package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landaren.sdk.payplatform.lasion.R;

public final class ViewLasionPayCashierMorePayChannelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewLasionPayCashierMorePayChannelBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLasionPayCashierMorePayChannelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLasionPayCashierMorePayChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_lasion_pay_cashier_more_pay_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLasionPayCashierMorePayChannelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ViewLasionPayCashierMorePayChannelBinding((TextView) rootView);
  }
}
