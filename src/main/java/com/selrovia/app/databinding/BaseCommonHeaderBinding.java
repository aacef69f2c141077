/*
 * Binds the base_common_header layout: a RelativeLayout root with left, center and right
 * LinearLayout sections, plus two ImageViews, an ImageButton and three TextViews. inflate builds
 * the layout and passes its root to bind. bind looks up all nine child views in a fixed order and
 * returns an instance only if every one is found. The fields are public and final, so callers can
 * read and change the views but cannot replace them. A caller that already holds an inflated copy
 * of this layout can call bind on its root and skip inflation.
 */
package com.selrovia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovia.app.R;

public final class BaseCommonHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout commonHeaderCenterLayout;

  /**
   * commonHeaderLeftBtn and commonHeaderLeftBtn2 are separate ImageViews with separate IDs, and
   * bind requires both.
   */
  @NonNull
  public final ImageView commonHeaderLeftBtn;

  @NonNull
  public final ImageView commonHeaderLeftBtn2;

  @NonNull
  public final TextView commonHeaderLeftBtnText;

  @NonNull
  public final LinearLayout commonHeaderLeftLayout;

  @NonNull
  public final TextView commonHeaderRightBtn;

  /**
   * The right side has two controls, the TextView commonHeaderRightBtn and this ImageButton, and
   * bind requires both to be present.
   */
  @NonNull
  public final ImageButton commonHeaderRightBtnImage;

  @NonNull
  public final LinearLayout commonHeaderRightLayout;

  @NonNull
  public final TextView commonHeaderTitle;

  /**
   * Private; it receives views that bind has already checked for null, in the same order as the
   * field declarations.
   */
  private BaseCommonHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout commonHeaderCenterLayout, @NonNull ImageView commonHeaderLeftBtn,
      @NonNull ImageView commonHeaderLeftBtn2, @NonNull TextView commonHeaderLeftBtnText,
      @NonNull LinearLayout commonHeaderLeftLayout, @NonNull TextView commonHeaderRightBtn,
      @NonNull ImageButton commonHeaderRightBtnImage,
      @NonNull LinearLayout commonHeaderRightLayout, @NonNull TextView commonHeaderTitle) {
    this.rootView = rootView;
    this.commonHeaderCenterLayout = commonHeaderCenterLayout;
    this.commonHeaderLeftBtn = commonHeaderLeftBtn;
    this.commonHeaderLeftBtn2 = commonHeaderLeftBtn2;
    this.commonHeaderLeftBtnText = commonHeaderLeftBtnText;
    this.commonHeaderLeftLayout = commonHeaderLeftLayout;
    this.commonHeaderRightBtn = commonHeaderRightBtn;
    this.commonHeaderRightBtnImage = commonHeaderRightBtnImage;
    this.commonHeaderRightLayout = commonHeaderRightLayout;
    this.commonHeaderTitle = commonHeaderTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseCommonHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseCommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent forced to false, so layout parameters come from parent while
    // attaching happens only below.
    View root = inflater.inflate(R.layout.base_common_header, parent, false);
    // If attachToParent is true and parent is null, addView is called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseCommonHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in this order: center layout, left button, left button 2, left text, left
    // layout, right button, right image, right layout, title. The first absent view stops the
    // search. For example, if both common_header_left_btn_2 and common_header_title are missing,
    // only common_header_left_btn_2 is reported.
    missingId: {
      id = R.id.common_header_center_layout;
      LinearLayout commonHeaderCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderCenterLayout == null) {
        break missingId;
      }

      id = R.id.common_header_left_btn;
      ImageView commonHeaderLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderLeftBtn == null) {
        break missingId;
      }

      id = R.id.common_header_left_btn_2;
      ImageView commonHeaderLeftBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderLeftBtn2 == null) {
        break missingId;
      }

      id = R.id.common_header_left_btn_text;
      TextView commonHeaderLeftBtnText = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderLeftBtnText == null) {
        break missingId;
      }

      id = R.id.common_header_left_layout;
      LinearLayout commonHeaderLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderLeftLayout == null) {
        break missingId;
      }

      id = R.id.common_header_right_btn;
      TextView commonHeaderRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderRightBtn == null) {
        break missingId;
      }

      id = R.id.common_header_right_btn_image;
      // findChildViewById is generic in its return type, so a view of another class under this ID
      // throws ClassCastException at this assignment rather than producing the missing-view
      // message.
      ImageButton commonHeaderRightBtnImage = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderRightBtnImage == null) {
        break missingId;
      }

      id = R.id.common_header_right_layout;
      LinearLayout commonHeaderRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderRightLayout == null) {
        break missingId;
      }

      id = R.id.common_header_title;
      TextView commonHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderTitle == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; otherwise this cast throws ClassCastException
      // after all nine lookups have succeeded.
      return new BaseCommonHeaderBinding((RelativeLayout) rootView, commonHeaderCenterLayout,
          commonHeaderLeftBtn, commonHeaderLeftBtn2, commonHeaderLeftBtnText, commonHeaderLeftLayout,
          commonHeaderRightBtn, commonHeaderRightBtnImage, commonHeaderRightLayout,
          commonHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full package:type/entry form, so the message identifies exactly
    // which layout ID was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
