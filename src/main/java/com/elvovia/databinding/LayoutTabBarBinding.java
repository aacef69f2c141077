/*
 * Binds the tab bar layout, which has two radio buttons, each paired with an icon view. Unlike an
 * inflate that returns a new root, this one adds the layout's views straight into the given parent
 * and binds the parent itself. getRoot therefore returns that parent, and no separate root view is
 * created. bind looks up the four views by ID in a fixed order.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

import java.util.Objects;

public final class LayoutTabBarBinding implements ViewBinding {

  private final View rootView;

  public final RadioButton mButton0;

  public final ImageView mButton0Icon;

  public final RadioButton mButton2;

  public final ImageView mButton2Icon;

  private LayoutTabBarBinding(View rootView, RadioButton mButton0, ImageView mButton0Icon,
      RadioButton mButton2, ImageView mButton2Icon) {
    this.rootView = rootView;
    this.mButton0 = mButton0;
    this.mButton0Icon = mButton0Icon;
    this.mButton2 = mButton2;
    this.mButton2Icon = mButton2Icon;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is mandatory because the layout's contents are attached to it during inflation; a
   * null parent fails at once with a NullPointerException whose message is parent.
   */
  public static LayoutTabBarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_tab_bar, parent);
    // Lookups search the parent as a whole, so they also see any children it had before this call.
    return bind(parent);
  }

  public static LayoutTabBarBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.mButton0;
      RadioButton mButton0 = ViewBindings.findChildViewById(rootView, id);
      if (mButton0 == null) {
        break missingId;
      }

      id = R.id.mButton0Icon;
      ImageView mButton0Icon = ViewBindings.findChildViewById(rootView, id);
      if (mButton0Icon == null) {
        break missingId;
      }

      id = R.id.mButton2;
      RadioButton mButton2 = ViewBindings.findChildViewById(rootView, id);
      if (mButton2 == null) {
        break missingId;
      }

      id = R.id.mButton2Icon;
      ImageView mButton2Icon = ViewBindings.findChildViewById(rootView, id);
      if (mButton2Icon == null) {
        break missingId;
      }

      return new LayoutTabBarBinding(rootView, mButton0, mButton0Icon, mButton2, mButton2Icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
