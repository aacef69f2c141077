/*
 * Binds the activity_network_detail layout, whose root is a ScrollView holding one required
 * LinearLayout with id networkContentView. The inflate methods build the tree and hand its root to
 * bind. bind either returns a binding holding both views or throws when the child is absent.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class ActivityNetworkDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout networkContentView;

  private ActivityNetworkDetailBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout networkContentView) {
    this.rootView = rootView;
    this.networkContentView = networkContentView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here and attaching is done by addView, so attachToParent
    // true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.activity_network_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.networkContentView;
      LinearLayout networkContentView = ViewBindings.findChildViewById(rootView, id);
      if (networkContentView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ScrollView; any other root type fails with
      // ClassCastException.
      return new ActivityNetworkDetailBinding((ScrollView) rootView, networkContentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
