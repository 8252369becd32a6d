/*
 * Binds the native cashier screen. It is a RelativeLayout showing commodity name and amount with
 * their prefixes, a row of pay channel slots, a toast text, a close icon and a pay button. The
 * First, Second and Third slots are included layouts bound through
 * ViewLasionPayCashierPayChannelBinding, and the More slot uses
 * ViewLasionPayCashierMorePayChannelBinding, so this binding holds nested bindings rather than raw
 * views for them. inflate builds the tree, and bind walks the children in a fixed order and throws
 * on the first absent one. Widgets inside a slot are reached through that slot's binding fields.
 */
package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.sdk.payplatform.lasion.R;

public final class FragmentLasionPayNativeCashierBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cashierCommodityAmount;

  @NonNull
  public final TextView cashierCommodityAmountPrefix;

  @NonNull
  public final TextView cashierCommodityName;

  @NonNull
  public final TextView cashierCommodityNamePrefix;

  /**
   * A full binding of an included layout, so the views inside this slot are read through its own
   * fields rather than looked up again.
   */
  @NonNull
  public final ViewLasionPayCashierPayChannelBinding cashierPayChannelFirst;

  /**
   * Uses a different binding type from the three regular slots, so its inner views differ from
   * theirs.
   */
  @NonNull
  public final ViewLasionPayCashierMorePayChannelBinding cashierPayChannelMore;

  @NonNull
  public final ViewLasionPayCashierPayChannelBinding cashierPayChannelSecond;

  @NonNull
  public final ViewLasionPayCashierPayChannelBinding cashierPayChannelThird;

  @NonNull
  public final LinearLayout cashierPayChannels;

  @NonNull
  public final TextView cashierToastView;

  @NonNull
  public final ImageView closeCashierButton;

  @NonNull
  public final Button payImmediately;

  private FragmentLasionPayNativeCashierBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cashierCommodityAmount, @NonNull TextView cashierCommodityAmountPrefix,
      @NonNull TextView cashierCommodityName, @NonNull TextView cashierCommodityNamePrefix,
      @NonNull ViewLasionPayCashierPayChannelBinding cashierPayChannelFirst,
      @NonNull ViewLasionPayCashierMorePayChannelBinding cashierPayChannelMore,
      @NonNull ViewLasionPayCashierPayChannelBinding cashierPayChannelSecond,
      @NonNull ViewLasionPayCashierPayChannelBinding cashierPayChannelThird,
      @NonNull LinearLayout cashierPayChannels, @NonNull TextView cashierToastView,
      @NonNull ImageView closeCashierButton, @NonNull Button payImmediately) {
    this.rootView = rootView;
    this.cashierCommodityAmount = cashierCommodityAmount;
    this.cashierCommodityAmountPrefix = cashierCommodityAmountPrefix;
    this.cashierCommodityName = cashierCommodityName;
    this.cashierCommodityNamePrefix = cashierCommodityNamePrefix;
    this.cashierPayChannelFirst = cashierPayChannelFirst;
    this.cashierPayChannelMore = cashierPayChannelMore;
    this.cashierPayChannelSecond = cashierPayChannelSecond;
    this.cashierPayChannelThird = cashierPayChannelThird;
    this.cashierPayChannels = cashierPayChannels;
    this.cashierToastView = cashierToastView;
    this.closeCashierButton = closeCashierButton;
    this.payImmediately = payImmediately;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLasionPayNativeCashierBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLasionPayNativeCashierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params, and a true
    // attachToParent needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.fragment_lasion_pay_native_cashier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLasionPayNativeCashierBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // id is updated before each lookup, and the lookup order matches the field order, so the
    // exception names the first absent child in that sequence.
    missingId: {
      id = R.id.cashierCommodityAmount;
      TextView cashierCommodityAmount = ViewBindings.findChildViewById(rootView, id);
      if (cashierCommodityAmount == null) {
        break missingId;
      }

      id = R.id.cashierCommodityAmountPrefix;
      TextView cashierCommodityAmountPrefix = ViewBindings.findChildViewById(rootView, id);
      if (cashierCommodityAmountPrefix == null) {
        break missingId;
      }

      id = R.id.cashierCommodityName;
      TextView cashierCommodityName = ViewBindings.findChildViewById(rootView, id);
      if (cashierCommodityName == null) {
        break missingId;
      }

      id = R.id.cashierCommodityNamePrefix;
      TextView cashierCommodityNamePrefix = ViewBindings.findChildViewById(rootView, id);
      if (cashierCommodityNamePrefix == null) {
        break missingId;
      }

      id = R.id.cashierPayChannelFirst;
      // The included layout is found as a plain View by its include id, and only then is it
      // wrapped by the nested binding.
      View cashierPayChannelFirst = ViewBindings.findChildViewById(rootView, id);
      if (cashierPayChannelFirst == null) {
        break missingId;
      }
      // The nested bind runs immediately, before any later lookup here; if a view inside the
      // included layout is absent, that bind throws with its own child id and this method's
      // remaining checks never run.
      ViewLasionPayCashierPayChannelBinding binding_cashierPayChannelFirst = ViewLasionPayCashierPayChannelBinding.bind(cashierPayChannelFirst);

      id = R.id.cashierPayChannelMore;
      View cashierPayChannelMore = ViewBindings.findChildViewById(rootView, id);
      if (cashierPayChannelMore == null) {
        break missingId;
      }
      // Same pattern with the more-channel binding type, which enforces its own required children.
      ViewLasionPayCashierMorePayChannelBinding binding_cashierPayChannelMore = ViewLasionPayCashierMorePayChannelBinding.bind(cashierPayChannelMore);

      id = R.id.cashierPayChannelSecond;
      View cashierPayChannelSecond = ViewBindings.findChildViewById(rootView, id);
      if (cashierPayChannelSecond == null) {
        break missingId;
      }
      // Second and Third reuse First's binding class, but each is bound to its own included
      // instance, so the three never share view references.
      ViewLasionPayCashierPayChannelBinding binding_cashierPayChannelSecond = ViewLasionPayCashierPayChannelBinding.bind(cashierPayChannelSecond);

      id = R.id.cashierPayChannelThird;
      View cashierPayChannelThird = ViewBindings.findChildViewById(rootView, id);
      if (cashierPayChannelThird == null) {
        break missingId;
      }
      ViewLasionPayCashierPayChannelBinding binding_cashierPayChannelThird = ViewLasionPayCashierPayChannelBinding.bind(cashierPayChannelThird);

      id = R.id.cashierPayChannels;
      LinearLayout cashierPayChannels = ViewBindings.findChildViewById(rootView, id);
      if (cashierPayChannels == null) {
        break missingId;
      }

      id = R.id.cashierToastView;
      TextView cashierToastView = ViewBindings.findChildViewById(rootView, id);
      if (cashierToastView == null) {
        break missingId;
      }

      id = R.id.closeCashierButton;
      ImageView closeCashierButton = ViewBindings.findChildViewById(rootView, id);
      if (closeCashierButton == null) {
        break missingId;
      }

      id = R.id.payImmediately;
      Button payImmediately = ViewBindings.findChildViewById(rootView, id);
      if (payImmediately == null) {
        break missingId;
      }

      // All children were found by this point; the cast still requires the layout root to be a
      // RelativeLayout, or ClassCastException is thrown.
      return new FragmentLasionPayNativeCashierBinding((RelativeLayout) rootView,
          cashierCommodityAmount, cashierCommodityAmountPrefix, cashierCommodityName,
          cashierCommodityNamePrefix, binding_cashierPayChannelFirst, binding_cashierPayChannelMore,
          binding_cashierPayChannelSecond, binding_cashierPayChannelThird, cashierPayChannels,
          cashierToastView, closeCashierButton, payImmediately);
    }
    // id still holds the failed lookup's id; for example, if only closeCashierButton is absent,
    // every earlier check passed and the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
