/*
 * Binds the activity_network_monitor layout: a LinearLayout root holding a required ListView with
 * id networklistView. inflate builds the tree from the layout and passes its root to bind. Because
 * the constructor is private, instances come only from bind, with both views non-null.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class ActivityNetworkMonitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView networklistView;

  private ActivityNetworkMonitorBinding(@NonNull LinearLayout rootView,
      @NonNull ListView networklistView) {
    this.rootView = rootView;
    this.networklistView = networklistView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_network_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkMonitorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.networklistView;
      // If no ListView with this id is in the tree, bind leaves the block and throws with the
      // resource name of networklistView, a message ending in id/networklistView.
      ListView networklistView = ViewBindings.findChildViewById(rootView, id);
      if (networklistView == null) {
        break missingId;
      }

      return new ActivityNetworkMonitorBinding((LinearLayout) rootView, networklistView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
