/*
 * Binds the home page fragment layout: a RelativeLayout root holding a SmartRefreshLayout, a
 * RecyclerView, and a second RelativeLayout whose id is rootView. Two names need care: getRoot
 * returns the private root field, while the public rootView field is that inner child, not the
 * root. bind looks up the three children in order and throws a NullPointerException naming the
 * first missing id.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class HomePageFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Found as a descendant with id rootView, so it is a different view from the one getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  private HomePageFragmentBinding(@NonNull RelativeLayout root,
      @NonNull RecyclerView mRecyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rootView) {
    this.root = root;
    this.mRecyclerView = mRecyclerView;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomePageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageFragmentBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rootView;
      // A local named rootView would clash with the parameter, which is still needed below as the
      // layout root.
      RelativeLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      // Argument order matters: the cast parameter fills root, and rootView_ fills the public
      // rootView field.
      return new HomePageFragmentBinding((RelativeLayout) rootView, mRecyclerView, refreshLayout,
          rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
