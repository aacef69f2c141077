/*
 * Binds the home page banner header, all under a RelativeLayout root: a Banner with its
 * HomeGridMenuIndicator, a rounded container, a title view, and a search bar with an icon. inflate
 * builds a detached tree, optionally adds it to a parent, and hands it to bind. bind resolves six
 * children in declaration order and throws on the first one absent. Success yields one object
 * whose fields never change.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;
import com.elvovia.base.banner.Banner;
import com.elvovia.base.roundview.RoundRelativeLayout;
import com.elvovia.home.view.HomeGridMenuIndicator;

public final class HomePageBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HomeGridMenuIndicator indicator;

  @NonNull
  public final Banner mBanner;

  @NonNull
  public final RoundRelativeLayout mRoundView;

  @NonNull
  public final RelativeLayout searchBar;

  /**
   * The field name drops the underscore of its resource id searchIcon_1.
   */
  @NonNull
  public final ImageView searchIcon1;

  @NonNull
  public final RelativeLayout titleView;

  private HomePageBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull HomeGridMenuIndicator indicator, @NonNull Banner mBanner,
      @NonNull RoundRelativeLayout mRoundView, @NonNull RelativeLayout searchBar,
      @NonNull ImageView searchIcon1, @NonNull RelativeLayout titleView) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.mBanner = mBanner;
    this.mRoundView = mRoundView;
    this.searchBar = searchBar;
    this.searchIcon1 = searchIcon1;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePageBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the inflated root. A true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.home_page_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageBannerBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    // id is reassigned before each search, so a break leaves it naming the view that failed. For
    // example, if mBanner is present but mRoundView is not, the message names mRoundView and
    // searchBar is never searched.
    missingId: {
      id = R.id.indicator;
      HomeGridMenuIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.mBanner;
      Banner mBanner = ViewBindings.findChildViewById(rootView, id);
      if (mBanner == null) {
        break missingId;
      }

      id = R.id.mRoundView;
      RoundRelativeLayout mRoundView = ViewBindings.findChildViewById(rootView, id);
      if (mRoundView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      RelativeLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchIcon_1;
      ImageView searchIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon1 == null) {
        break missingId;
      }

      id = R.id.titleView;
      RelativeLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all six children are found.
      return new HomePageBannerBinding((RelativeLayout) rootView, indicator, mBanner, mRoundView,
          searchBar, searchIcon1, titleView);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
