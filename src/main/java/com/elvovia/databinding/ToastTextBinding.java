/*
 * Binds the toast_text layout, whose RelativeLayout root must contain a TextView with ID
 * mToastText. inflate builds the view tree and hands it to bind. bind checks for that single child
 * before the private constructor stores both references.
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

public final class ToastTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mToastText;

  private ToastTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView mToastText) {
    this.rootView = rootView;
    this.mToastText = mToastText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching lets the inflater size the root with the parent's
    // LayoutParams; attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.toast_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastTextBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.mToastText;
      // With only one lookup, any failure names mToastText in the exception.
      TextView mToastText = ViewBindings.findChildViewById(rootView, id);
      if (mToastText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a RelativeLayout.
      return new ToastTextBinding((RelativeLayout) rootView, mToastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
