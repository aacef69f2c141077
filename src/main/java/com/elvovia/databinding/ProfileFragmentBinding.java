/*
 * Holds typed references to the views of the profile_fragment layout, so callers reach them as
 * fields instead of repeating id lookups. Control starts at either inflate overload, which
 * inflates the layout and passes its root to bind; bind can also be called directly on a view that
 * already holds this layout. bind looks up each required child by id in a fixed order and stops at
 * the first one it cannot find, throwing an exception with that id's resource name. When every
 * view is found, bind passes them all to the private constructor, and the instance never changes
 * afterwards because every field is final.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

/**
 * Implements ViewBinding, so code written for any binding can reach this layout's root through
 * getRoot.
 */
public final class ProfileFragmentBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it was given to ScrollView, so this field is set only
   * when the layout's root is a ScrollView, and it is exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is assigned once in the constructor and is non-null, because bind
   * builds an instance only after every lookup returned a view; callers can use these fields
   * without null checks.
   */
  @NonNull
  public final LinearLayout aboutView;

  @NonNull
  public final LinearLayout addressView;

  @NonNull
  public final RelativeLayout allOrderButton;

  @NonNull
  public final LinearLayout billView;

  @NonNull
  public final LinearLayout contactView;

  @NonNull
  public final TextView couponSum;

  @NonNull
  public final LinearLayout couponView;

  @NonNull
  public final TextView favProductSum;

  @NonNull
  public final LinearLayout favProductView;

  @NonNull
  public final LinearLayout focusShopView;

  @NonNull
  public final TextView focusShopViewSum;

  @NonNull
  public final TextView hello;

  @NonNull
  public final TextView historySum;

  @NonNull
  public final LinearLayout historyView;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final TextView mPointSum;

  @NonNull
  public final RelativeLayout mSettingButton;

  @NonNull
  public final TextView orderSum1;

  @NonNull
  public final TextView orderSum2;

  @NonNull
  public final TextView orderSum3;

  @NonNull
  public final TextView orderSum5;

  @NonNull
  public final RelativeLayout refundButton;

  /**
   * A LinearLayout found by id under the root; it is a different object from rootView, which holds
   * the ScrollView root itself.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userNick;

  @NonNull
  public final RelativeLayout waitConfirmButton;

  @NonNull
  public final RelativeLayout waitPayButton;

  @NonNull
  public final RelativeLayout waitShipButton;

  @NonNull
  public final LinearLayout walletView;

  /**
   * Private, so bind is the only way to create an instance; it performs no checks and relies on
   * bind having found every view. Arguments are matched by position, so swapping two of the same
   * type, such as two TextView arguments, would compile and silently store the wrong view in a
   * field.
   */
  private ProfileFragmentBinding(@NonNull ScrollView rootView, @NonNull LinearLayout aboutView,
      @NonNull LinearLayout addressView, @NonNull RelativeLayout allOrderButton,
      @NonNull LinearLayout billView, @NonNull LinearLayout contactView,
      @NonNull TextView couponSum, @NonNull LinearLayout couponView,
      @NonNull TextView favProductSum, @NonNull LinearLayout favProductView,
      @NonNull LinearLayout focusShopView, @NonNull TextView focusShopViewSum,
      @NonNull TextView hello, @NonNull TextView historySum, @NonNull LinearLayout historyView,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull ImageView icon5, @NonNull TextView mPointSum, @NonNull RelativeLayout mSettingButton,
      @NonNull TextView orderSum1, @NonNull TextView orderSum2, @NonNull TextView orderSum3,
      @NonNull TextView orderSum5, @NonNull RelativeLayout refundButton,
      @NonNull LinearLayout rootLayout, @NonNull RelativeLayout topView,
      @NonNull ImageView userImage, @NonNull TextView userNick,
      @NonNull RelativeLayout waitConfirmButton, @NonNull RelativeLayout waitPayButton,
      @NonNull RelativeLayout waitShipButton, @NonNull LinearLayout walletView) {
    this.rootView = rootView;
    this.aboutView = aboutView;
    this.addressView = addressView;
    this.allOrderButton = allOrderButton;
    this.billView = billView;
    this.contactView = contactView;
    this.couponSum = couponSum;
    this.couponView = couponView;
    this.favProductSum = favProductSum;
    this.favProductView = favProductView;
    this.focusShopView = focusShopView;
    this.focusShopViewSum = focusShopViewSum;
    this.hello = hello;
    this.historySum = historySum;
    this.historyView = historyView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon5 = icon5;
    this.mPointSum = mPointSum;
    this.mSettingButton = mSettingButton;
    this.orderSum1 = orderSum1;
    this.orderSum2 = orderSum2;
    this.orderSum3 = orderSum3;
    this.orderSum5 = orderSum5;
    this.refundButton = refundButton;
    this.rootLayout = rootLayout;
    this.topView = topView;
    this.userImage = userImage;
    this.userNick = userNick;
    this.waitConfirmButton = waitConfirmButton;
    this.waitPayButton = waitPayButton;
    this.waitShipButton = waitShipButton;
    this.walletView = walletView;
  }

  /**
   * Narrows the return type to ScrollView, so callers get the root without a cast; it is the same
   * view that was passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so LayoutInflater creates no layout params for the root and the
   * layout_ attributes on its root element are not applied.
   */
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build matching layout params, and the inflater
   * is always told not to attach. Attaching happens through addView instead, so the layout's own
   * root reaches bind rather than the parent. When attachToParent is true, parent must be
   * non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that holds this layout, whether it came from inflate or is already in a
   * hierarchy. Every id listed below must be found under it, or a NullPointerException is thrown,
   * and the view itself must be a ScrollView.
   */
  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block replaces a chain of nested ifs: a failed lookup breaks straight past the
    // return to the error code below, and reaching the end of the block means every view was
    // found. Lookups run in the listed order, so when several views are missing only the first in
    // that order is reported.
    missingId: {
      id = R.id.aboutView;
      // findChildViewById takes its target type from the local variable, so if a view with this id
      // exists but has a different class, the assignment throws ClassCastException instead of
      // taking the break path.
      LinearLayout aboutView = ViewBindings.findChildViewById(rootView, id);
      if (aboutView == null) {
        break missingId;
      }

      id = R.id.addressView;
      LinearLayout addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.allOrderButton;
      RelativeLayout allOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (allOrderButton == null) {
        break missingId;
      }

      id = R.id.billView;
      LinearLayout billView = ViewBindings.findChildViewById(rootView, id);
      if (billView == null) {
        break missingId;
      }

      id = R.id.contactView;
      LinearLayout contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      // Example: if the layout lacked couponSum, the five lookups before it succeed and id now
      // holds R.id.couponSum. The break then skips the remaining lookups and the construction, and
      // the exception message ends in id/couponSum.
      id = R.id.couponSum;
      TextView couponSum = ViewBindings.findChildViewById(rootView, id);
      if (couponSum == null) {
        break missingId;
      }

      id = R.id.couponView;
      LinearLayout couponView = ViewBindings.findChildViewById(rootView, id);
      if (couponView == null) {
        break missingId;
      }

      id = R.id.favProductSum;
      TextView favProductSum = ViewBindings.findChildViewById(rootView, id);
      if (favProductSum == null) {
        break missingId;
      }

      id = R.id.favProductView;
      LinearLayout favProductView = ViewBindings.findChildViewById(rootView, id);
      if (favProductView == null) {
        break missingId;
      }

      id = R.id.focusShopView;
      LinearLayout focusShopView = ViewBindings.findChildViewById(rootView, id);
      if (focusShopView == null) {
        break missingId;
      }

      id = R.id.focusShopViewSum;
      TextView focusShopViewSum = ViewBindings.findChildViewById(rootView, id);
      if (focusShopViewSum == null) {
        break missingId;
      }

      id = R.id.hello;
      TextView hello = ViewBindings.findChildViewById(rootView, id);
      if (hello == null) {
        break missingId;
      }

      id = R.id.historySum;
      TextView historySum = ViewBindings.findChildViewById(rootView, id);
      if (historySum == null) {
        break missingId;
      }

      id = R.id.historyView;
      LinearLayout historyView = ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.mPointSum;
      TextView mPointSum = ViewBindings.findChildViewById(rootView, id);
      if (mPointSum == null) {
        break missingId;
      }

      id = R.id.mSettingButton;
      RelativeLayout mSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (mSettingButton == null) {
        break missingId;
      }

      id = R.id.orderSum1;
      TextView orderSum1 = ViewBindings.findChildViewById(rootView, id);
      if (orderSum1 == null) {
        break missingId;
      }

      id = R.id.orderSum2;
      TextView orderSum2 = ViewBindings.findChildViewById(rootView, id);
      if (orderSum2 == null) {
        break missingId;
      }

      id = R.id.orderSum3;
      TextView orderSum3 = ViewBindings.findChildViewById(rootView, id);
      if (orderSum3 == null) {
        break missingId;
      }

      id = R.id.orderSum5;
      TextView orderSum5 = ViewBindings.findChildViewById(rootView, id);
      if (orderSum5 == null) {
        break missingId;
      }

      id = R.id.refundButton;
      RelativeLayout refundButton = ViewBindings.findChildViewById(rootView, id);
      if (refundButton == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userNick;
      TextView userNick = ViewBindings.findChildViewById(rootView, id);
      if (userNick == null) {
        break missingId;
      }

      id = R.id.waitConfirmButton;
      RelativeLayout waitConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (waitConfirmButton == null) {
        break missingId;
      }

      id = R.id.waitPayButton;
      RelativeLayout waitPayButton = ViewBindings.findChildViewById(rootView, id);
      if (waitPayButton == null) {
        break missingId;
      }

      id = R.id.waitShipButton;
      RelativeLayout waitShipButton = ViewBindings.findChildViewById(rootView, id);
      if (waitShipButton == null) {
        break missingId;
      }

      id = R.id.walletView;
      LinearLayout walletView = ViewBindings.findChildViewById(rootView, id);
      if (walletView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null. The root is cast to
      // ScrollView only here, after all lookups, so a wrong root type shows up as a
      // ClassCastException only once every child has been found.
      return new ProfileFragmentBinding((ScrollView) rootView, aboutView, addressView, allOrderButton,
          billView, contactView, couponSum, couponView, favProductSum, favProductView, focusShopView,
          focusShopViewSum, hello, historySum, historyView, icon1, icon2, icon3, icon5, mPointSum,
          mSettingButton, orderSum1, orderSum2, orderSum3, orderSum5, refundButton, rootLayout,
          topView, userImage, userNick, waitConfirmButton, waitPayButton, waitShipButton,
          walletView);
    }
    // Reached only through a break. getResourceName turns the failing identifier into
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
