/*
 * Gives typed access to an ImageView and a RecyclerView inflated straight into a caller's parent.
 * inflate attaches the layout to that parent and then binds the parent, so the parent is the root.
 * bind searches all of the parent's descendants, looking for activityImage and then mRecyclerView.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

import java.util.Objects;

public final class HomeGridMenuViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView activityImage;

  @NonNull
  public final RecyclerView mRecyclerView;

  private HomeGridMenuViewBinding(@NonNull View rootView, @NonNull ImageView activityImage,
      @NonNull RecyclerView mRecyclerView) {
    this.rootView = rootView;
    this.activityImage = activityImage;
    this.mRecyclerView = mRecyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGridMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the message "parent". There is no path that builds a
    // detached tree.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.home_grid_menu_view, parent);
    return bind(parent);
  }

  @NonNull
  public static HomeGridMenuViewBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.activityImage;
      ImageView activityImage = ViewBindings.findChildViewById(rootView, id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // rootView is kept as a plain View because the root is whatever container the caller
      // supplied.
      return new HomeGridMenuViewBinding(rootView, activityImage, mRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
