/*
 * Binds the pay_activity layout to 18 typed child views plus its RelativeLayout root. The children
 * are five LinearLayouts, four ImageViews named as selection icons for four of those layouts, a
 * CommonHeader and eight TextViews. inflate creates the tree and hands it to bind, which resolves
 * all 18 IDs in alphabetical order and builds the binding only when every one exists. Callers then
 * reach the views through the public fields and getRoot, without further lookups.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;
import com.elvovia.base.CommonHeader;

public final class PayActivityBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final LinearLayout bottomView;

  public final TextView leftPayTime;

  public final LinearLayout mAliPayView;

  public final ImageView mAlipaySelectIcon;

  /**
   * Typed as the project's CommonHeader view, so the layout must declare that class under mHeader
   * or the lookup's cast fails.
   */
  public final CommonHeader mHeader;

  public final ImageView mPointSelectIcon;

  public final LinearLayout mPointView;

  public final ImageView mUpPaySelectIcon;

  public final LinearLayout mUpPayView;

  public final ImageView mWechatSelectIcon;

  public final LinearLayout mWechatView;

  public final TextView needPaySum;

  public final TextView orderSeqTv;

  public final TextView orderTimeTv;

  public final TextView payButton;

  public final TextView payPriceTv;

  public final TextView pointDiscountDetail;

  public final TextView shopNameTv;

  /**
   * Private, so instances come only from bind, which has checked every argument for null.
   */
  private PayActivityBinding(RelativeLayout rootView, LinearLayout bottomView,
      TextView leftPayTime, LinearLayout mAliPayView, ImageView mAlipaySelectIcon,
      CommonHeader mHeader, ImageView mPointSelectIcon, LinearLayout mPointView,
      ImageView mUpPaySelectIcon, LinearLayout mUpPayView, ImageView mWechatSelectIcon,
      LinearLayout mWechatView, TextView needPaySum, TextView orderSeqTv, TextView orderTimeTv,
      TextView payButton, TextView payPriceTv, TextView pointDiscountDetail, TextView shopNameTv) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.leftPayTime = leftPayTime;
    this.mAliPayView = mAliPayView;
    this.mAlipaySelectIcon = mAlipaySelectIcon;
    this.mHeader = mHeader;
    this.mPointSelectIcon = mPointSelectIcon;
    this.mPointView = mPointView;
    this.mUpPaySelectIcon = mUpPaySelectIcon;
    this.mUpPayView = mUpPayView;
    this.mWechatSelectIcon = mWechatSelectIcon;
    this.mWechatView = mWechatView;
    this.needPaySum = needPaySum;
    this.orderSeqTv = orderSeqTv;
    this.orderTimeTv = orderTimeTv;
    this.payButton = payButton;
    this.payPriceTv = payPriceTv;
    this.pointDiscountDetail = pointDiscountDetail;
    this.shopNameTv = shopNameTv;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout attributes are not applied and the view stays
   * detached until the caller adds it.
   */
  public static PayActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent only lends layout parameters, then adds the root when
   * attachToParent is true; that case needs parent to be non-null.
   */
  public static PayActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PayActivityBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The 18 lookups run in alphabetical order of their field names, so the reported ID is the
      // first absent one in that order; e.g. missing both payButton and bottomView reports
      // bottomView.
      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.leftPayTime;
      TextView leftPayTime = ViewBindings.findChildViewById(rootView, id);
      if (leftPayTime == null) {
        break missingId;
      }

      id = R.id.mAliPayView;
      LinearLayout mAliPayView = ViewBindings.findChildViewById(rootView, id);
      if (mAliPayView == null) {
        break missingId;
      }

      id = R.id.mAlipaySelectIcon;
      ImageView mAlipaySelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (mAlipaySelectIcon == null) {
        break missingId;
      }

      id = R.id.mHeader;
      // findChildViewById is generic, so its result is cast to CommonHeader on this assignment; a
      // view of another class under mHeader throws ClassCastException instead of the missing-view
      // error.
      CommonHeader mHeader = ViewBindings.findChildViewById(rootView, id);
      if (mHeader == null) {
        break missingId;
      }

      id = R.id.mPointSelectIcon;
      ImageView mPointSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (mPointSelectIcon == null) {
        break missingId;
      }

      id = R.id.mPointView;
      LinearLayout mPointView = ViewBindings.findChildViewById(rootView, id);
      if (mPointView == null) {
        break missingId;
      }

      id = R.id.mUpPaySelectIcon;
      ImageView mUpPaySelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (mUpPaySelectIcon == null) {
        break missingId;
      }

      id = R.id.mUpPayView;
      LinearLayout mUpPayView = ViewBindings.findChildViewById(rootView, id);
      if (mUpPayView == null) {
        break missingId;
      }

      id = R.id.mWechatSelectIcon;
      ImageView mWechatSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (mWechatSelectIcon == null) {
        break missingId;
      }

      id = R.id.mWechatView;
      LinearLayout mWechatView = ViewBindings.findChildViewById(rootView, id);
      if (mWechatView == null) {
        break missingId;
      }

      id = R.id.needPaySum;
      TextView needPaySum = ViewBindings.findChildViewById(rootView, id);
      if (needPaySum == null) {
        break missingId;
      }

      id = R.id.orderSeqTv;
      TextView orderSeqTv = ViewBindings.findChildViewById(rootView, id);
      if (orderSeqTv == null) {
        break missingId;
      }

      id = R.id.orderTimeTv;
      TextView orderTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (orderTimeTv == null) {
        break missingId;
      }

      id = R.id.payButton;
      TextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.payPriceTv;
      TextView payPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (payPriceTv == null) {
        break missingId;
      }

      id = R.id.pointDiscountDetail;
      TextView pointDiscountDetail = ViewBindings.findChildViewById(rootView, id);
      if (pointDiscountDetail == null) {
        break missingId;
      }

      id = R.id.shopNameTv;
      TextView shopNameTv = ViewBindings.findChildViewById(rootView, id);
      if (shopNameTv == null) {
        break missingId;
      }

      // Reached only when all 18 lookups found a view; the root itself must be a RelativeLayout or
      // this cast throws.
      return new PayActivityBinding((RelativeLayout) rootView, bottomView, leftPayTime, mAliPayView,
          mAlipaySelectIcon, mHeader, mPointSelectIcon, mPointView, mUpPaySelectIcon, mUpPayView,
          mWechatSelectIcon, mWechatView, needPaySum, orderSeqTv, orderTimeTv, payButton,
          payPriceTv, pointDiscountDetail, shopNameTv);
    }
    // id still holds the ID whose lookup returned null, and getResourceName renders it as
    // package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
