/*
 * Binds the grid menu item layout, whose RelativeLayout root holds a single ImageView. With just
 * one required child, bind skips the labeled-block pattern and checks itemIcon directly, throwing
 * a NullPointerException that names the id if it is absent.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class HomeGridMenuItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final RelativeLayout rootLayout;

  private HomeGridMenuItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemIcon, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGridMenuItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGridMenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. A true flag adds the new root to parent afterwards
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.home_grid_menu_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGridMenuItemViewBinding bind(@NonNull View rootView) {
    int id = R.id.itemIcon;
    ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
    if (itemIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootLayout is not looked up: it is the root itself, so rootLayout and getRoot() return the
    // same object. A root that is not a RelativeLayout throws ClassCastException here.
    RelativeLayout rootLayout = (RelativeLayout) rootView;

    return new HomeGridMenuItemViewBinding((RelativeLayout) rootView, itemIcon, rootLayout);
  }
}
