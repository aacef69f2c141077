/*
 * Holds typed references to the views of the dialog_ios_style layout, so callers can reach its two
 * text views, two button texts and two divider views without their own lookups. Either inflate
 * overload builds the view tree and passes it to bind. bind finds each required child by id, stops
 * at the first one absent and throws, and otherwise returns one instance whose fields never
 * change. The layout root doubles as dialogView, so dialogView and getRoot() point at the same
 * RelativeLayout.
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

public final class DialogIosStyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final RelativeLayout dialogView;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final View line;

  @NonNull
  public final View lineHor;

  @NonNull
  public final TextView rightButton;

  @NonNull
  public final TextView titleTv;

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
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params and the attach happens below on request. Passing attachToParent true with a
    // null parent fails at parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_ios_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIosStyleBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      // No lookup here: dialogView is the root itself, cast to RelativeLayout. A root of another
      // type throws ClassCastException, but only after contentTv has been found.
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

      return new DialogIosStyleBinding((RelativeLayout) rootView, contentTv, dialogView, leftButton,
          line, lineHor, rightButton, titleTv);
    }
    // Turns the id of the first missing view into its full resource name in package:type/entry
    // form, so the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
