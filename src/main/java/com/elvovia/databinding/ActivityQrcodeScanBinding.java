/*
 * Binds the activity_qrcode_scan layout to its RelativeLayout root and five required children,
 * including a ZXingView from the imported QR-code library. The two inflate overloads create the
 * tree from the layout and route its root to bind. All three factories therefore share the same
 * missing-view check. bind stores the views in public final fields, so they cannot be replaced
 * after binding.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.elvovia.R;

public final class ActivityQrcodeScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held under the camel-case name actionBar, but bind looks it up by the id action_bar.
   */
  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final RelativeLayout backView;

  @NonNull
  public final TextView goAlbumButton;

  @NonNull
  public final ZXingView mZXingView;

  @NonNull
  public final TextView tipsText;

  private ActivityQrcodeScanBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull RelativeLayout backView,
      @NonNull TextView goAlbumButton, @NonNull ZXingView mZXingView, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.backView = backView;
    this.goAlbumButton = goAlbumButton;
    this.mZXingView = mZXingView;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, and
    // that root is what bind receives.
    View root = inflater.inflate(R.layout.activity_qrcode_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checks run in this order and stop at the first gap, so with both backView and tipsText
      // missing, the exception names backView.
      id = R.id.action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.backView;
      RelativeLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.goAlbumButton;
      TextView goAlbumButton = ViewBindings.findChildViewById(rootView, id);
      if (goAlbumButton == null) {
        break missingId;
      }

      id = R.id.mZXingView;
      ZXingView mZXingView = ViewBindings.findChildViewById(rootView, id);
      if (mZXingView == null) {
        break missingId;
      }

      id = R.id.tipsText;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // Only reached with all five views non-null; rootView must itself be a RelativeLayout or the
      // cast throws.
      return new ActivityQrcodeScanBinding((RelativeLayout) rootView, actionBar, backView,
          goAlbumButton, mZXingView, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
