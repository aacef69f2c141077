/*
 * Binds wallet_card_item_view, a RelativeLayout whose children include a LinearLayout, five
 * TextViews and an ImageView under fixed IDs. Callers either inflate a fresh tree, optionally
 * attaching it to a parent, or bind one they already hold; both routes run the same ordered lookup
 * in bind. The private constructor is reached only when all eight children are found, so fields
 * can be used without null checks. A layout missing any ID fails fast with the first absent ID in
 * the message.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class WalletCardItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found independently of sendButton and receiveButton; bind does not check whether those buttons
   * sit inside this layout.
   */
  @NonNull
  public final LinearLayout buttonView;

  @NonNull
  public final TextView cardAddressTv;

  @NonNull
  public final TextView cardNameTv;

  @NonNull
  public final TextView mCardSumTv;

  @NonNull
  public final TextView mDiscountSumTv;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView receiveButton;

  @NonNull
  public final TextView sendButton;

  private WalletCardItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonView, @NonNull TextView cardAddressTv,
      @NonNull TextView cardNameTv, @NonNull TextView mCardSumTv,
      @NonNull TextView mDiscountSumTv, @NonNull ImageView menuButton,
      @NonNull TextView receiveButton, @NonNull TextView sendButton) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.cardAddressTv = cardAddressTv;
    this.cardNameTv = cardNameTv;
    this.mCardSumTv = mCardSumTv;
    this.mDiscountSumTv = mDiscountSumTv;
    this.menuButton = menuButton;
    this.receiveButton = receiveButton;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletCardItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent; the root then carries no LayoutParams until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletCardItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout's own RelativeLayout and
    // not the parent, which is what bind expects and casts.
    View root = inflater.inflate(R.layout.wallet_card_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletCardItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Checks run buttonView, cardAddressTv, cardNameTv, mCardSumTv, mDiscountSumTv, menuButton,
    // receiveButton, sendButton; with both menuButton and sendButton absent, the message names
    // menuButton.
    missingId: {
      id = R.id.buttonView;
      LinearLayout buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.cardAddressTv;
      TextView cardAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (cardAddressTv == null) {
        break missingId;
      }

      id = R.id.cardNameTv;
      TextView cardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.mCardSumTv;
      TextView mCardSumTv = ViewBindings.findChildViewById(rootView, id);
      if (mCardSumTv == null) {
        break missingId;
      }

      id = R.id.mDiscountSumTv;
      TextView mDiscountSumTv = ViewBindings.findChildViewById(rootView, id);
      if (mDiscountSumTv == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.receiveButton;
      TextView receiveButton = ViewBindings.findChildViewById(rootView, id);
      if (receiveButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new WalletCardItemViewBinding((RelativeLayout) rootView, buttonView, cardAddressTv,
          cardNameTv, mCardSumTv, mDiscountSumTv, menuButton, receiveButton, sendButton);
    }
    // Resolves the failing int ID to its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
