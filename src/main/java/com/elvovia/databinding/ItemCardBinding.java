/*
 * Binds the item_card layout, whose RelativeLayout root holds one required ImageView with ID
 * cover. inflate creates the tree and always hands it to bind, which fails at once if that view is
 * absent.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class ItemCardBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final ImageView cover;

  private ItemCardBinding(RelativeLayout rootView, ImageView cover) {
    this.rootView = rootView;
    this.cover = cover;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the view is inflated detached and then
   * added with parent.addView.
   */
  public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCardBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      return new ItemCardBinding((RelativeLayout) rootView, cover);
    }
    // getResourceName turns the numeric ID into a package:type/name string, so the message ends in
    // id/cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
