/*
 * Binds the wallet plus pop window layout, whose root is a RelativeLayout holding two TextView
 * buttons. The inflate overloads create the layout and hand its root to bind. bind finds both
 * buttons by ID and throws a NullPointerException naming the first ID it cannot find.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class WalletPlusPopWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addWalletButton;

  @NonNull
  public final TextView scanButton;

  private WalletPlusPopWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addWalletButton, @NonNull TextView scanButton) {
    this.rootView = rootView;
    this.addWalletButton = addWalletButton;
    this.scanButton = scanButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletPlusPopWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root
    // somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletPlusPopWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here: the parent only supplies layout parameters, and the explicit
    // addView below does the attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wallet_plus_pop_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletPlusPopWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.addWalletButton;
      TextView addWalletButton = ViewBindings.findChildViewById(rootView, id);
      if (addWalletButton == null) {
        break missingId;
      }

      id = R.id.scanButton;
      TextView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      // The cast assumes the given root is the layout's RelativeLayout; any other root type fails
      // with a ClassCastException.
      return new WalletPlusPopWindowBinding((RelativeLayout) rootView, addWalletButton, scanButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
