/*
 * Gives typed access to the home_fragment layout: an action bar row, a search box with its hint
 * text, a SmartRefreshLayout and a RecyclerView. Inflation always creates a detached tree first.
 * bind then resolves the five children in a fixed order and throws a NullPointerException that
 * names the first id not found. The returned object keeps the root RelativeLayout, which getRoot
 * hands back.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView searchHintText;

  @NonNull
  public final RelativeLayout searchView;

  private HomeFragmentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout actionBar,
      @NonNull RecyclerView mRecyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView searchHintText, @NonNull RelativeLayout searchView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.mRecyclerView = mRecyclerView;
    this.refreshLayout = refreshLayout;
    this.searchHintText = searchHintText;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: with no parent, nothing is attached and the root's layout
    // params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the new root rather than the parent;
    // attaching is a separate addView. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id still names the
    // view that failed. For example, if refreshLayout is absent, the error names refreshLayout
    // even though actionBar and mRecyclerView were found.
    missingId: {
      id = R.id.actionBar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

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

      id = R.id.searchHintText;
      TextView searchHintText = ViewBindings.findChildViewById(rootView, id);
      if (searchHintText == null) {
        break missingId;
      }

      id = R.id.searchView;
      RelativeLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root is cast only here, after all five children exist, so a wrong root type surfaces
      // as ClassCastException rather than as the missing-view error.
      return new HomeFragmentBinding((RelativeLayout) rootView, actionBar, mRecyclerView,
          refreshLayout, searchHintText, searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
