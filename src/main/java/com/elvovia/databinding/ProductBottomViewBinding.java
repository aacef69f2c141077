/*
 * Binds the product screen's bottom bar: a RelativeLayout root with two TextViews and two
 * LinearLayouts, each found by ID. inflate builds the tree, and bind checks all four IDs in a
 * fixed order before creating the binding, so a returned binding has no null fields.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class ProductBottomViewBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final TextView buyButton;

  /**
   * Typed LinearLayout, so a layout that uses another container class under contactView makes
   * binding fail with ClassCastException.
   */
  public final LinearLayout contactView;

  public final TextView groupButton;

  public final LinearLayout shopView;

  private ProductBottomViewBinding(RelativeLayout rootView, TextView buyButton,
      LinearLayout contactView, TextView groupButton, LinearLayout shopView) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.contactView = contactView;
    this.groupButton = groupButton;
    this.shopView = shopView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ProductBottomViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching, so parent only supplies layout parameters. It is added
   * with addView when attachToParent is true, which needs a non-null parent.
   */
  public static ProductBottomViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProductBottomViewBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // With several IDs missing, the error names the first in this order; e.g. absent groupButton
      // and shopView report groupButton.
      id = R.id.buyButton;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.contactView;
      LinearLayout contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.groupButton;
      TextView groupButton = ViewBindings.findChildViewById(rootView, id);
      if (groupButton == null) {
        break missingId;
      }

      id = R.id.shopView;
      LinearLayout shopView = ViewBindings.findChildViewById(rootView, id);
      if (shopView == null) {
        break missingId;
      }

      return new ProductBottomViewBinding((RelativeLayout) rootView, buyButton, contactView,
          groupButton, shopView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
