/*
 * Binds the views of the activity_main_oversea layout so callers can reach them without separate
 * id lookups. The static inflate methods build the view tree from that layout and pass its root to
 * bind. bind looks up four required children by id and keeps them, with the root, in final fields.
 * The constructor is private, so a binding comes only from these factories, and bind throws before
 * any object exists if a child is absent.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;
import com.elvovia.view.TabBar;

public final class ActivityMainOverseaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragments;

  @NonNull
  public final LinearLayout loadinglayout;

  @NonNull
  public final TabBar mTabBar;

  @NonNull
  public final TextView textView;

  private ActivityMainOverseaBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragments, @NonNull LinearLayout loadinglayout,
      @NonNull TabBar mTabBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.fragments = fragments;
    this.loadinglayout = loadinglayout;
    this.mTabBar = mTabBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainOverseaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainOverseaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params and the inflater returns
    // the layout's own root; attaching is done by addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main_oversea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainOverseaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first gap, so if both loadinglayout and
      // textView are absent, the exception names loadinglayout only.
      id = R.id.fragments;
      FrameLayout fragments = ViewBindings.findChildViewById(rootView, id);
      if (fragments == null) {
        break missingId;
      }

      id = R.id.loadinglayout;
      LinearLayout loadinglayout = ViewBindings.findChildViewById(rootView, id);
      if (loadinglayout == null) {
        break missingId;
      }

      id = R.id.mTabBar;
      TabBar mTabBar = ViewBindings.findChildViewById(rootView, id);
      if (mTabBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the cast needs the layout root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new ActivityMainOverseaBinding((RelativeLayout) rootView, fragments, loadinglayout,
          mTabBar, textView);
    }
    // id still holds the failed lookup's value, and getResourceName gives it in package:type/entry
    // form, so a missing mTabBar yields a message ending in id/mTabBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
