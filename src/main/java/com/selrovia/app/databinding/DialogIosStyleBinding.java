/*
 * Binds the dialog_ios_style layout: a RelativeLayout root with title and content TextViews, left
 * and right button TextViews, and two plain Views. inflate builds the layout and passes the root
 * to bind, which finds each child by ID and throws on the first one absent. dialogView is never
 * looked up. It is the root itself, so the dialogView field and getRoot() return the same object.
 */
package com.selrovia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovia.app.R;

public final class DialogIosStyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final RelativeLayout dialogView;

  @NonNull
  public final TextView leftButton;

  /**
   * line and lineHor are typed only as View, so bind accepts a view of any class under these IDs.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View lineHor;

  @NonNull
  public final TextView rightButton;

  @NonNull
  public final TextView titleTv;

  /**
   * Private; it is called only from bind, with views already checked for null.
   */
  private DialogIosStyleBinding(@NonNull RelativeLayout rootView, @NonNull TextView contentTv,
      @NonNull RelativeLayout dialogView, @NonNull TextView leftButton, @NonNull View line,
      @NonNull View lineHor, @NonNull TextView rightButton, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.dialogView = dialogView;
    this.leftButton = leftButton;
    this.line = line;
    this.lineHor = lineHor;
    this.rightButton = rightButton;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIosStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIosStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so layout parameters come from parent; attaching is done
    // explicitly below.
    View root = inflater.inflate(R.layout.dialog_ios_style, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIosStyleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // The root is cast and reused instead of searched for, so dialogView can never be reported
      // missing. A root of another type throws ClassCastException here instead of the missing-view
      // error.
      RelativeLayout dialogView = (RelativeLayout) rootView;

      id = R.id.leftButton;
      TextView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lineHor;
      View lineHor = ViewBindings.findChildViewById(rootView, id);
      if (lineHor == null) {
        break missingId;
      }

      id = R.id.rightButton;
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // rootView is cast again here, so the private rootView field and the public dialogView field
      // end up referencing the same RelativeLayout.
      return new DialogIosStyleBinding((RelativeLayout) rootView, contentTv, dialogView, leftButton,
          line, lineHor, rightButton, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
