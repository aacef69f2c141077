/*
 * Binds the activity_splash_layout layout, whose RelativeLayout root holds one required TextView,
 * mTitleButton. inflate builds the layout and hands the root to bind. bind then looks the TextView
 * up by ID and either returns an instance holding both views or throws, naming the missing ID.
 */
package com.selrovia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovia.app.R;

public final class ActivitySplashLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mTitleButton;

  private ActivitySplashLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mTitleButton) {
    this.rootView = rootView;
    this.mTitleButton = mTitleButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so layout parameters come from parent while attaching stays a
    // separate, explicit step.
    View root = inflater.inflate(R.layout.activity_splash_layout, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // There is only one lookup, so on the break path id is always R.id.mTitleButton and the
    // message names that resource.
    missingId: {
      id = R.id.mTitleButton;
      TextView mTitleButton = ViewBindings.findChildViewById(rootView, id);
      if (mTitleButton == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout root has
      // another type.
      return new ActivitySplashLayoutBinding((RelativeLayout) rootView, mTitleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
