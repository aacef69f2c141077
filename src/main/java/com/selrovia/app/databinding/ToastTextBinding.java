/*
 * Binds the toast_text layout, a RelativeLayout root with one required TextView, mToastText.
 * inflate builds the layout and passes the root to bind, which returns an instance holding both
 * views or throws, naming the missing ID.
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
  public static ToastTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so layout parameters come from parent and attaching is done only
    // below.
    View root = inflater.inflate(R.layout.toast_text, parent, false);
    // If attachToParent is true and parent is null, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastTextBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // With a single lookup, the break path always reports R.id.mToastText.
    missingId: {
      id = R.id.mToastText;
      TextView mToastText = ViewBindings.findChildViewById(rootView, id);
      if (mToastText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ToastTextBinding((RelativeLayout) rootView, mToastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
