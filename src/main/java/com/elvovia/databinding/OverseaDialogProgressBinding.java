/*
 * Binds the progress dialog layout, keeping a ProgressBar, a TextView and the LinearLayout root.
 * inflate creates the tree, and bind looks up the two child views by ID.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class OverseaDialogProgressBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final ProgressBar progressBar;

  /**
   * Holds the same object as rootView; it is public, while rootView is reachable only through
   * getRoot.
   */
  public final LinearLayout root;

  public final TextView textView;

  private OverseaDialogProgressBinding(LinearLayout rootView, ProgressBar progressBar,
      LinearLayout root, TextView textView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.root = root;
    this.textView = textView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static OverseaDialogProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OverseaDialogProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.oversea_dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OverseaDialogProgressBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root field needs no lookup because it is the root view itself, so it can never be
      // reported missing. This cast throws ClassCastException for a non-LinearLayout root before
      // textView is even checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new OverseaDialogProgressBinding((LinearLayout) rootView, progressBar, root, textView);
    }
    // Only the progressBar or textView ID can reach this point, since id is never set for root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
