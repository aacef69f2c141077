/*
 * Gives typed access to a HomeGridMenuIndicator and a Banner whose layout is inflated straight
 * into a parent the caller supplies. Because inflate attaches to that parent and then binds the
 * parent itself, getRoot returns the parent rather than a new view. There is no overload without a
 * parent.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;
import com.elvovia.base.banner.Banner;
import com.elvovia.home.view.HomeGridMenuIndicator;

import java.util.Objects;

public final class HomeCarouselViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final HomeGridMenuIndicator indicator;

  @NonNull
  public final Banner mBanner;

  private HomeCarouselViewBinding(@NonNull View rootView, @NonNull HomeGridMenuIndicator indicator,
      @NonNull Banner mBanner) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.mBanner = mBanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCarouselViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the layout to parent, which is why
    // parent, not the returned view, goes to bind. Any earlier children of parent are searched
    // too.
    inflater.inflate(R.layout.home_carousel_view, parent);
    return bind(parent);
  }

  @NonNull
  public static HomeCarouselViewBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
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

      return new HomeCarouselViewBinding(rootView, indicator, mBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
