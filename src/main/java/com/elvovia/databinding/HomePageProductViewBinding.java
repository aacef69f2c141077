/*
 * Binds a product card layout: a LinearLayout root holding a header title, a rounded container, a
 * product image, name, price and market price texts, and a discount label. inflate builds a
 * detached tree, optionally adds it to a parent, and passes it to bind. bind finds seven children
 * in a fixed order and throws on the first one absent. The root appears twice in the result, once
 * as the private root returned by getRoot and once as the public rootView field.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;
import com.elvovia.base.roundview.RoundRelativeLayout;

public final class HomePageProductViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RoundRelativeLayout mRoundView;

  @NonNull
  public final TextView marketPriceTv;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productNameTv;

  @NonNull
  public final TextView productPriceTv;

  /**
   * The same object as root, cast from the bound view rather than looked up by id.
   */
  @NonNull
  public final LinearLayout rootView;

  private HomePageProductViewBinding(@NonNull LinearLayout root, @NonNull TextView discountText,
      @NonNull TextView headerTitle, @NonNull RoundRelativeLayout mRoundView,
      @NonNull TextView marketPriceTv, @NonNull ImageView productImage,
      @NonNull TextView productNameTv, @NonNull TextView productPriceTv,
      @NonNull LinearLayout rootView) {
    this.root = root;
    this.discountText = discountText;
    this.headerTitle = headerTitle;
    this.mRoundView = mRoundView;
    this.marketPriceTv = marketPriceTv;
    this.productImage = productImage;
    this.productNameTv = productNameTv;
    this.productPriceTv = productPriceTv;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomePageProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. Attaching, if asked for, is an explicit addView on the parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.home_page_product_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageProductViewBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    // Lookups run in the order discountText, headerTitle, mRoundView, marketPriceTv, productImage,
    // productNameTv, productPriceTv, and id tracks the current one. If productImage is missing,
    // the thrown message names productImage and the last two are never searched.
    missingId: {
      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.mRoundView;
      RoundRelativeLayout mRoundView = ViewBindings.findChildViewById(rootView, id);
      if (mRoundView == null) {
        break missingId;
      }

      id = R.id.marketPriceTv;
      TextView marketPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (marketPriceTv == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productNameTv;
      TextView productNameTv = ViewBindings.findChildViewById(rootView, id);
      if (productNameTv == null) {
        break missingId;
      }

      id = R.id.productPriceTv;
      TextView productPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (productPriceTv == null) {
        break missingId;
      }

      // Cast only after every child is found, so a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout rootView_ = (LinearLayout) rootView;

      return new HomePageProductViewBinding((LinearLayout) rootView, discountText, headerTitle,
          mRoundView, marketPriceTv, productImage, productNameTv, productPriceTv, rootView_);
    }
    // Reached only by a break; id holds the failed lookup, which is turned into its resource name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
