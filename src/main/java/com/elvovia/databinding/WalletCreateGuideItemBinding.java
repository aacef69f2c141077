/*
 * Binds wallet_create_guide_item, whose RelativeLayout root must hold an ImageView and two
 * TextViews. inflate creates the tree and calls bind, which resolves mImageView, mTextTv and
 * mTitleTv in that order. bind constructs the binding only if all three exist; otherwise it
 * throws, naming the first missing ID.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class WalletCreateGuideItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mImageView;

  @NonNull
  public final TextView mTextTv;

  @NonNull
  public final TextView mTitleTv;

  /**
   * Private so that instances come only from bind, which guarantees the non-null arguments.
   */
  private WalletCreateGuideItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mImageView, @NonNull TextView mTextTv, @NonNull TextView mTitleTv) {
    this.rootView = rootView;
    this.mImageView = mImageView;
    this.mTextTv = mTextTv;
    this.mTitleTv = mTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletCreateGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletCreateGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.wallet_create_guide_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletCreateGuideItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.mImageView;
      ImageView mImageView = ViewBindings.findChildViewById(rootView, id);
      if (mImageView == null) {
        break missingId;
      }

      id = R.id.mTextTv;
      // A view under this ID that is not a TextView fails with ClassCastException at this
      // assignment, not with the missing-view exception.
      TextView mTextTv = ViewBindings.findChildViewById(rootView, id);
      if (mTextTv == null) {
        break missingId;
      }

      id = R.id.mTitleTv;
      TextView mTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mTitleTv == null) {
        break missingId;
      }

      // The cast throws if the root is not a RelativeLayout.
      return new WalletCreateGuideItemBinding((RelativeLayout) rootView, mImageView, mTextTv,
          mTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
