/*
 * Gives typed access to the network error layout: a FrameLayout root with a button and a tip text.
 * inflate creates the tree and hands it to bind. bind checks both children in order and throws,
 * naming the first one that is absent, so a returned binding always has every field set.
 */
package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.sdk.payplatform.lasion.R;

public final class FragmentLaisonPayNetErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button getItButton;

  @NonNull
  public final TextView netErrorTip;

  private FragmentLaisonPayNetErrorBinding(@NonNull FrameLayout rootView,
      @NonNull Button getItButton, @NonNull TextView netErrorTip) {
    this.rootView = rootView;
    this.getItButton = getItButton;
    this.netErrorTip = netErrorTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaisonPayNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaisonPayNetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_laison_pay_net_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaisonPayNetErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // getItButton is checked before netErrorTip, so if both are absent only getItButton is named
    // in the exception.
    missingId: {
      id = R.id.getItButton;
      Button getItButton = ViewBindings.findChildViewById(rootView, id);
      if (getItButton == null) {
        break missingId;
      }

      id = R.id.netErrorTip;
      TextView netErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (netErrorTip == null) {
        break missingId;
      }

      return new FragmentLaisonPayNetErrorBinding((FrameLayout) rootView, getItButton, netErrorTip);
    }
    // Reached only through a break, so id is the resource id of the child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
