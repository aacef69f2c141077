/*
 * Binds the payment result layout: a RelativeLayout root with two TextViews, a CommonHeader and a
 * LinearLayout, all required. inflate creates the tree and passes it to bind. bind resolves the
 * four IDs in order and throws a NullPointerException naming the first one it cannot find.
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
import com.elvovia.base.CommonHeader;

public final class PayResultActivityBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final TextView goHomePageButton;

  public final TextView lookOrderButton;

  public final CommonHeader mHeader;

  /**
   * Named view but typed LinearLayout; the lookup under R.id.view casts to that type, so another
   * view class with that ID fails with ClassCastException.
   */
  public final LinearLayout view;

  private PayResultActivityBinding(RelativeLayout rootView, TextView goHomePageButton,
      TextView lookOrderButton, CommonHeader mHeader, LinearLayout view) {
    this.rootView = rootView;
    this.goHomePageButton = goHomePageButton;
    this.lookOrderButton = lookOrderButton;
    this.mHeader = mHeader;
    this.view = view;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PayResultActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. The root is always inflated detached and added
   * afterward, so its layout parameters come from parent either way.
   */
  public static PayResultActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PayResultActivityBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.goHomePageButton;
      TextView goHomePageButton = ViewBindings.findChildViewById(rootView, id);
      if (goHomePageButton == null) {
        break missingId;
      }

      id = R.id.lookOrderButton;
      TextView lookOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (lookOrderButton == null) {
        break missingId;
      }

      id = R.id.mHeader;
      // The header has the project's CommonHeader type; the cast from the generic lookup happens
      // on this assignment.
      CommonHeader mHeader = ViewBindings.findChildViewById(rootView, id);
      if (mHeader == null) {
        break missingId;
      }

      id = R.id.view;
      LinearLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new PayResultActivityBinding((RelativeLayout) rootView, goHomePageButton,
          lookOrderButton, mHeader, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
