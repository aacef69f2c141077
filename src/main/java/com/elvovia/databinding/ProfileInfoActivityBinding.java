/*
 * Gives typed access to the views of the profile_info_activity layout, whose root must be a
 * LinearLayout. inflate creates the views and hands the root to bind. bind finds each required
 * child by id in order, throws a NullPointerException naming the first missing one, and otherwise
 * builds the binding through the private constructor.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;
import com.elvovia.base.CommonHeader;

public final class ProfileInfoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final CommonHeader mHeader;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final LinearLayout nickView;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final LinearLayout userImageView;

  private ProfileInfoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountText, @NonNull CommonHeader mHeader, @NonNull TextView nickText,
      @NonNull LinearLayout nickView, @NonNull ImageView userImage,
      @NonNull LinearLayout userImageView) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.mHeader = mHeader;
    this.nickText = nickText;
    this.nickView = nickView;
    this.userImage = userImage;
    this.userImageView = userImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so no layout params are created from the root element's layout_
   * attributes.
   */
  @NonNull
  public static ProfileInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; attaching is done by
    // addView below, so bind receives the layout's own root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.profile_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileInfoActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if nickView were missing, accountText, mHeader and nickText are found first, the
    // break leaves id at R.id.nickView, and the thrown message ends in id/nickView.
    missingId: {
      id = R.id.accountText;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.mHeader;
      // The local's CommonHeader type means the view with this id must be a CommonHeader or a
      // subclass; any other class makes this assignment throw ClassCastException instead of a
      // missing-view error.
      CommonHeader mHeader = ViewBindings.findChildViewById(rootView, id);
      if (mHeader == null) {
        break missingId;
      }

      id = R.id.nickText;
      TextView nickText = ViewBindings.findChildViewById(rootView, id);
      if (nickText == null) {
        break missingId;
      }

      id = R.id.nickView;
      LinearLayout nickView = ViewBindings.findChildViewById(rootView, id);
      if (nickView == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userImageView;
      LinearLayout userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast throws ClassCastException if the layout's root is not a
      // LinearLayout.
      return new ProfileInfoActivityBinding((LinearLayout) rootView, accountText, mHeader, nickText,
          nickView, userImage, userImageView);
    }
    // Reached only through a break, with id still naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
