/*
 * Wraps the sku_panel_dialog_view layout so callers reach its views through typed final fields
 * instead of repeated ID lookups. Both inflate overloads end in bind. bind checks that all nine
 * required children exist under a RelativeLayout root, then passes them to the private
 * constructor, so every instance holds non-null references. A layout missing any of these IDs
 * makes bind throw, and a root of another type fails its cast.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class SkuPanelDialogViewBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot; its type matches the cast made in
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final TextView groupButton;

  @NonNull
  public final TextView mGroupPrice;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final ImageView mSkuCoverIv;

  @NonNull
  public final TextView mSkuPrice;

  @NonNull
  public final RelativeLayout productNumView;

  @NonNull
  public final TextView stockSum;

  private SkuPanelDialogViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TextView buyButton,
      @NonNull TextView groupButton, @NonNull TextView mGroupPrice,
      @NonNull RecyclerView mRecyclerView, @NonNull ImageView mSkuCoverIv,
      @NonNull TextView mSkuPrice, @NonNull RelativeLayout productNumView,
      @NonNull TextView stockSum) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.buyButton = buyButton;
    this.groupButton = groupButton;
    this.mGroupPrice = mGroupPrice;
    this.mRecyclerView = mRecyclerView;
    this.mSkuCoverIv = mSkuCoverIv;
    this.mSkuPrice = mSkuPrice;
    this.productNumView = productNumView;
    this.stockSum = stockSum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkuPanelDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes have no ViewGroup to build LayoutParams
    // from, so the caller supplies them when adding the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkuPanelDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never attaches here, so parent only supplies LayoutParams and
    // the returned view stays the layout root that bind casts. When attachToParent is true, parent
    // must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sku_panel_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkuPanelDialogViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each lookup writes its ID into id before searching, so a break out of this block leaves id
    // naming the view that was not found. For example, if bottomLayout exists but buyButton does
    // not, id equals R.id.buyButton when the message is built.
    missingId: {
      id = R.id.bottomLayout;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns its result as the declared type, so a view of another class under this ID
      // fails here with ClassCastException.
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.buyButton;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.groupButton;
      TextView groupButton = ViewBindings.findChildViewById(rootView, id);
      if (groupButton == null) {
        break missingId;
      }

      id = R.id.mGroupPrice;
      TextView mGroupPrice = ViewBindings.findChildViewById(rootView, id);
      if (mGroupPrice == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mSkuCoverIv;
      ImageView mSkuCoverIv = ViewBindings.findChildViewById(rootView, id);
      if (mSkuCoverIv == null) {
        break missingId;
      }

      id = R.id.mSkuPrice;
      TextView mSkuPrice = ViewBindings.findChildViewById(rootView, id);
      if (mSkuPrice == null) {
        break missingId;
      }

      id = R.id.productNumView;
      RelativeLayout productNumView = ViewBindings.findChildViewById(rootView, id);
      if (productNumView == null) {
        break missingId;
      }

      id = R.id.stockSum;
      TextView stockSum = ViewBindings.findChildViewById(rootView, id);
      if (stockSum == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // layout's top element is not a RelativeLayout.
      return new SkuPanelDialogViewBinding((RelativeLayout) rootView, bottomLayout, buyButton,
          groupButton, mGroupPrice, mRecyclerView, mSkuCoverIv, mSkuPrice, productNumView,
          stockSum);
    }
    // getResourceName turns the int ID into its package:type/entry name, giving a readable message
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
