/*
 * Binds a two-view indicator layout, a LinearLayout background and an indicator view, that is
 * inflated directly into an existing parent. The parent becomes the binding's root, so getRoot
 * returns the container the caller passed in, and bind must be given that container, not a child
 * of it.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

import java.util.Objects;

public final class HomeGridMenuIndicatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout backgroundView;

  @NonNull
  public final View indicatorView;

  private HomeGridMenuIndicatorBinding(@NonNull View rootView,
      @NonNull LinearLayout backgroundView, @NonNull View indicatorView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.indicatorView = indicatorView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeGridMenuIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent". The parent is needed both
    // as the inflation target and as the root that bind receives.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.home_grid_menu_indicator, parent);
    return bind(parent);
  }

  @NonNull
  public static HomeGridMenuIndicatorBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.backgroundView;
      LinearLayout backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      // indicatorView is typed as plain View, so any view class with this id passes the check.
      View indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      return new HomeGridMenuIndicatorBinding(rootView, backgroundView, indicatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
