/*
 * Gives typed access to the pay success layout: a LinearLayout root holding the bought item's
 * text and the back-to-game button. inflate creates the tree and hands it to bind; bind finds
 * each child in turn and throws, naming the first one that is absent, so a returned binding
 * always has every field set.
 */
package com.landaren.sdk.payplatform.lasion.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landaren.sdk.payplatform.lasion.R;

public final class FragmentLaisonPayResultSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backToGameButton;

  @NonNull
  public final TextView itemInfoText;

  private FragmentLaisonPayResultSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull Button backToGameButton, @NonNull TextView itemInfoText) {
    this.rootView = rootView;
    this.backToGameButton = backToGameButton;
    this.itemInfoText = itemInfoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaisonPayResultSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaisonPayResultSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_laison_pay_result_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaisonPayResultSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backToGameButton;
      Button backToGameButton = ViewBindings.findChildViewById(rootView, id);
      if (backToGameButton == null) {
        break missingId;
      }

      id = R.id.itemInfoText;
      TextView itemInfoText = ViewBindings.findChildViewById(rootView, id);
      if (itemInfoText == null) {
        break missingId;
      }

      return new FragmentLaisonPayResultSuccessBinding((LinearLayout) rootView, backToGameButton,
          itemInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
