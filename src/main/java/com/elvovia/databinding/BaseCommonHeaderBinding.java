/*
 * Binds the base_common_header layout: a RelativeLayout root with a center area, left and right
 * areas, their button and text views, and a title. The inflate overloads build the tree and
 * delegate to bind. bind looks up nine required children by id in field order and builds the
 * binding only if every one exists. Otherwise it throws, naming the first absent id. The fields
 * are public and final, so callers reach the views directly and cannot swap them after binding.
 */
package com.elvovia.databinding;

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

import com.elvovia.R;

public final class BaseCommonHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout commonHeaderCenterLayout;

  @NonNull
  public final ImageView commonHeaderLeftBtn;

  /**
   * Its id, common_header_left_btn_2, has an underscore before the 2 that the field name drops.
   */
  @NonNull
  public final ImageView commonHeaderLeftBtn2;

  @NonNull
  public final TextView commonHeaderLeftBtnText;

  @NonNull
  public final LinearLayout commonHeaderLeftLayout;

  @NonNull
  public final TextView commonHeaderRightBtn;

  /**
   * Unlike commonHeaderRightBtn, a TextView, this one is typed ImageButton, so the view with this
   * id must be an ImageButton or a subclass; any other class fails at the assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final ImageButton commonHeaderRightBtnImage;

  @NonNull
  public final LinearLayout commonHeaderRightLayout;

  @NonNull
  public final TextView commonHeaderTitle;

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
    // Inflates detached with no parent; use the three-argument form when the root needs layout
    // params from its eventual container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseCommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and attaching is done by addView on parent, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.base_common_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseCommonHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups map snake_case ids to camel-case fields, and this order decides which id the
      // exception names: with both the center layout and the title absent, it names
      // common_header_center_layout.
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

      // Every local is non-null here; the cast still requires the layout root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new BaseCommonHeaderBinding((RelativeLayout) rootView, commonHeaderCenterLayout,
          commonHeaderLeftBtn, commonHeaderLeftBtn2, commonHeaderLeftBtnText,
          commonHeaderLeftLayout, commonHeaderRightBtn, commonHeaderRightBtnImage,
          commonHeaderRightLayout, commonHeaderTitle);
    }
    // id still holds the failing lookup's value when the block is left, so getResourceName names
    // that view; a missing right image button gives a message ending in
    // id/common_header_right_btn_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
