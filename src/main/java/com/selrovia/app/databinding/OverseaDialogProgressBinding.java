/*
 * Binds the oversea_dialog_progress layout: a LinearLayout root holding a ProgressBar and a
 * TextView. inflate builds the layout and hands the root to bind. bind finds the two children by
 * ID and throws naming the first one absent. The public root field is the root view itself, so
 * root and getRoot() return the same object.
 */
package com.selrovia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovia.app.R;

public final class OverseaDialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is the same LinearLayout as rootView; bind sets it from a cast rather than a lookup, so
   * it can never be reported missing.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView textView;

  private OverseaDialogProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout root, @NonNull TextView textView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.root = root;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverseaDialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverseaDialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local root is the inflated view and is separate from the root field, which bind fills
    // from it.
    View root = inflater.inflate(R.layout.oversea_dialog_progress, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverseaDialogProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException; it does not take
      // the missing-view path.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView is cast a second time, so the private rootView and the public root hold the same
      // object.
      return new OverseaDialogProgressBinding((LinearLayout) rootView, progressBar, root,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
