/*
 * Gives typed access to the five child views of one wallet history row. inflate inflates the row
 * layout straight into the given parent and then binds that parent. bind looks each child up by ID
 * under whatever root it is handed. Because inflate attaches the layout's children to the parent
 * rather than keeping a separate root, getRoot returns the parent that was passed to inflate.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

import java.util.Objects;

public final class WalletHistoryItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView currencyTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView sumTv;

  @NonNull
  public final TextView titleTv;

  private WalletHistoryItemViewBinding(@NonNull View rootView, @NonNull TextView currencyTv,
      @NonNull TextView dateTv, @NonNull ImageView iconImage, @NonNull TextView sumTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.currencyTv = currencyTv;
    this.dateTv = dateTv;
    this.iconImage = iconImage;
    this.sumTv = sumTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletHistoryItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated directly into it and that parent
    // becomes the binding's root; a null parent fails here with the message "parent" before any
    // inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.wallet_history_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WalletHistoryItemViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so when a view is absent the break leaves
    // id naming that view for the error below; the lookups run in order and stop at the first
    // miss.
    missingId: {
      id = R.id.currencyTv;
      TextView currencyTv = ViewBindings.findChildViewById(rootView, id);
      if (currencyTv == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.sumTv;
      TextView sumTv = ViewBindings.findChildViewById(rootView, id);
      if (sumTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view, so every field of the binding is
      // non-null.
      return new WalletHistoryItemViewBinding(rootView, currencyTv, dateTv, iconImage, sumTv,
          titleTv);
    }
    // getResourceName gives the full name, e.g. "com.elvovia:id/dateTv", for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
