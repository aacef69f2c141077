/*
 * Binds the setting_activity layout, whose LinearLayout root holds a CommonHeader, a
 * RelativeLayout, several LinearLayout rows, an ImageView and two TextViews. The inflate overloads
 * inflate the layout and pass the root to bind. bind looks up each required child in a fixed order
 * and throws a NullPointerException naming the first id it cannot find. Otherwise it builds an
 * instance whose final fields hold every view.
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
import com.elvovia.base.CommonHeader;

/**
 * Implements ViewBinding, so getRoot gives generic code the layout's LinearLayout root.
 */
public final class SettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public view fields are set once by the constructor and are non-null, because bind creates an
   * instance only after every lookup succeeded.
   */
  @NonNull
  public final LinearLayout aboutView;

  @NonNull
  public final LinearLayout accountSafeView;

  @NonNull
  public final LinearLayout addressView;

  @NonNull
  public final LinearLayout cleanCacheView;

  @NonNull
  public final LinearLayout logoutView;

  @NonNull
  public final CommonHeader mHeader;

  @NonNull
  public final LinearLayout privayView;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final LinearLayout userAgreeView;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userNick;

  @NonNull
  public final TextView versionText;

  /**
   * Private and check-free, so bind is its only caller. The first five view parameters are all
   * LinearLayout, so swapping any two of them would still compile and store the wrong view in a
   * field.
   */
  private SettingActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutView,
      @NonNull LinearLayout accountSafeView, @NonNull LinearLayout addressView,
      @NonNull LinearLayout cleanCacheView, @NonNull LinearLayout logoutView,
      @NonNull CommonHeader mHeader, @NonNull LinearLayout privayView,
      @NonNull RelativeLayout topView, @NonNull LinearLayout userAgreeView,
      @NonNull ImageView userImage, @NonNull TextView userNick, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.aboutView = aboutView;
    this.accountSafeView = accountSafeView;
    this.addressView = addressView;
    this.cleanCacheView = cleanCacheView;
    this.logoutView = logoutView;
    this.mHeader = mHeader;
    this.privayView = privayView;
    this.topView = topView;
    this.userAgreeView = userAgreeView;
    this.userImage = userImage;
    this.userNick = userNick;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root element's layout_ attributes produce no layout params.
   */
  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation; attachment happens through
   * addView, so bind sees the layout's root. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first null. Example: if cleanCacheView is missing, aboutView,
    // accountSafeView and addressView are found, the break leaves id at R.id.cleanCacheView, the
    // later lookups never run, and the message ends in id/cleanCacheView.
    missingId: {
      id = R.id.aboutView;
      LinearLayout aboutView = ViewBindings.findChildViewById(rootView, id);
      if (aboutView == null) {
        break missingId;
      }

      id = R.id.accountSafeView;
      LinearLayout accountSafeView = ViewBindings.findChildViewById(rootView, id);
      if (accountSafeView == null) {
        break missingId;
      }

      id = R.id.addressView;
      LinearLayout addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.cleanCacheView;
      LinearLayout cleanCacheView = ViewBindings.findChildViewById(rootView, id);
      if (cleanCacheView == null) {
        break missingId;
      }

      id = R.id.logoutView;
      LinearLayout logoutView = ViewBindings.findChildViewById(rootView, id);
      if (logoutView == null) {
        break missingId;
      }

      id = R.id.mHeader;
      // The view with this id must be a CommonHeader or a subclass, otherwise this assignment
      // throws ClassCastException rather than taking the break.
      CommonHeader mHeader = ViewBindings.findChildViewById(rootView, id);
      if (mHeader == null) {
        break missingId;
      }

      id = R.id.privayView;
      LinearLayout privayView = ViewBindings.findChildViewById(rootView, id);
      if (privayView == null) {
        break missingId;
      }

      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.userAgreeView;
      LinearLayout userAgreeView = ViewBindings.findChildViewById(rootView, id);
      if (userAgreeView == null) {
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

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new SettingActivityBinding((LinearLayout) rootView, aboutView, accountSafeView,
          addressView, cleanCacheView, logoutView, mHeader, privayView, topView, userAgreeView,
          userImage, userNick, versionText);
    }
    // id still holds the identifier whose lookup failed; getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
