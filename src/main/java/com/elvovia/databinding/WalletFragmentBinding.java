/*
 * Binds wallet_fragment: a RelativeLayout root holding fifteen required children, among them a
 * CheckBox, a ViewPager2 and several nested RelativeLayout and LinearLayout containers. Callers
 * obtain a binding through inflate, which builds and optionally attaches the tree, or through bind
 * on a tree they already have. bind searches for each child in a fixed order and constructs the
 * binding only after all are found, so every public field is non-null. The first absent ID aborts
 * with a NullPointerException carrying its resource name.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.elvovia.R;

public final class WalletFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to RelativeLayout there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreementTv;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final LinearLayout historyView;

  @NonNull
  public final RelativeLayout lookMoreView;

  @NonNull
  public final CheckBox mCheckBox;

  @NonNull
  public final TextView mCreateWalletButton;

  @NonNull
  public final RelativeLayout mGuideView;

  @NonNull
  public final RelativeLayout mHeader;

  @NonNull
  public final ImageView mHideButton;

  @NonNull
  public final ImageView mPlusButton;

  /**
   * Only a reference; the binding sets no adapter, so the pager shows nothing until a caller
   * attaches one.
   */
  @NonNull
  public final ViewPager2 mViewPager;

  @NonNull
  public final RelativeLayout mWalletHomeView;

  @NonNull
  public final LinearLayout pointsView;

  @NonNull
  public final TextView titleWallet;

  @NonNull
  public final RelativeLayout walletCardsView;

  private WalletFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView agreementTv,
      @NonNull TextView historyTitle, @NonNull LinearLayout historyView,
      @NonNull RelativeLayout lookMoreView, @NonNull CheckBox mCheckBox,
      @NonNull TextView mCreateWalletButton, @NonNull RelativeLayout mGuideView,
      @NonNull RelativeLayout mHeader, @NonNull ImageView mHideButton,
      @NonNull ImageView mPlusButton, @NonNull ViewPager2 mViewPager,
      @NonNull RelativeLayout mWalletHomeView, @NonNull LinearLayout pointsView,
      @NonNull TextView titleWallet, @NonNull RelativeLayout walletCardsView) {
    this.rootView = rootView;
    this.agreementTv = agreementTv;
    this.historyTitle = historyTitle;
    this.historyView = historyView;
    this.lookMoreView = lookMoreView;
    this.mCheckBox = mCheckBox;
    this.mCreateWalletButton = mCreateWalletButton;
    this.mGuideView = mGuideView;
    this.mHeader = mHeader;
    this.mHideButton = mHideButton;
    this.mPlusButton = mPlusButton;
    this.mViewPager = mViewPager;
    this.mWalletHomeView = mWalletHomeView;
    this.pointsView = pointsView;
    this.titleWallet = titleWallet;
    this.walletCardsView = walletCardsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is not attached, and its layout
    // attributes have no parent to produce LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, keeping the return value the layout root rather than the
    // parent. Attaching happens below and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.wallet_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Fifteen lookups run top to bottom, and id is overwritten before each, so after a break it
    // identifies the failing one. For example, with mViewPager and pointsView both absent, the
    // message names mViewPager because it is checked first.
    missingId: {
      id = R.id.agreementTv;
      TextView agreementTv = ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
        break missingId;
      }

      id = R.id.historyTitle;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.historyView;
      LinearLayout historyView = ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
        break missingId;
      }

      id = R.id.lookMoreView;
      RelativeLayout lookMoreView = ViewBindings.findChildViewById(rootView, id);
      if (lookMoreView == null) {
        break missingId;
      }

      id = R.id.mCheckBox;
      // A view carrying this ID that is not a CheckBox fails the generic cast at this assignment
      // with ClassCastException, bypassing the missing-view message.
      CheckBox mCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (mCheckBox == null) {
        break missingId;
      }

      id = R.id.mCreateWalletButton;
      TextView mCreateWalletButton = ViewBindings.findChildViewById(rootView, id);
      if (mCreateWalletButton == null) {
        break missingId;
      }

      id = R.id.mGuideView;
      RelativeLayout mGuideView = ViewBindings.findChildViewById(rootView, id);
      if (mGuideView == null) {
        break missingId;
      }

      id = R.id.mHeader;
      RelativeLayout mHeader = ViewBindings.findChildViewById(rootView, id);
      if (mHeader == null) {
        break missingId;
      }

      id = R.id.mHideButton;
      ImageView mHideButton = ViewBindings.findChildViewById(rootView, id);
      if (mHideButton == null) {
        break missingId;
      }

      id = R.id.mPlusButton;
      ImageView mPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (mPlusButton == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager2 mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.mWalletHomeView;
      RelativeLayout mWalletHomeView = ViewBindings.findChildViewById(rootView, id);
      if (mWalletHomeView == null) {
        break missingId;
      }

      id = R.id.pointsView;
      LinearLayout pointsView = ViewBindings.findChildViewById(rootView, id);
      if (pointsView == null) {
        break missingId;
      }

      // The only ID here that differs from its field name: the resource is title_wallet, stored
      // into titleWallet.
      id = R.id.title_wallet;
      TextView titleWallet = ViewBindings.findChildViewById(rootView, id);
      if (titleWallet == null) {
        break missingId;
      }

      id = R.id.walletCardsView;
      RelativeLayout walletCardsView = ViewBindings.findChildViewById(rootView, id);
      if (walletCardsView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several arguments share a
      // type, so swapping two RelativeLayouts such as mGuideView and mHeader would still compile
      // but bind the wrong views.
      return new WalletFragmentBinding((RelativeLayout) rootView, agreementTv, historyTitle,
          historyView, lookMoreView, mCheckBox, mCreateWalletButton, mGuideView, mHeader, mHideButton,
          mPlusButton, mViewPager, mWalletHomeView, pointsView, titleWallet, walletCardsView);
    }
    // getResourceName turns the stored int back into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
