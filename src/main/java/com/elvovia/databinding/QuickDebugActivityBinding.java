/*
 * Binds the quick_debug_activity layout: a LinearLayout root holding three Buttons and a
 * SwitchCompat, all of which are required. Inflation hands the root to bind, which looks up the
 * four views in order. It either builds the binding or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class QuickDebugActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button debugButton1;

  @NonNull
  public final Button debugButton2;

  @NonNull
  public final Button debugButton3;

  /**
   * Typed as the AndroidX SwitchCompat, so the view with this id must be that class or a subclass
   * for bind's assignment to succeed.
   */
  @NonNull
  public final SwitchCompat debugSwitch;

  private QuickDebugActivityBinding(@NonNull LinearLayout rootView, @NonNull Button debugButton1,
      @NonNull Button debugButton2, @NonNull Button debugButton3,
      @NonNull SwitchCompat debugSwitch) {
    this.rootView = rootView;
    this.debugButton1 = debugButton1;
    this.debugButton2 = debugButton2;
    this.debugButton3 = debugButton3;
    this.debugSwitch = debugSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root element's layout_ attributes produce no layout
   * params.
   */
  @NonNull
  public static QuickDebugActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and attaching happens through addView afterwards,
   * so bind receives the layout's root. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static QuickDebugActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_debug_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickDebugActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If, for example, debugButton3 is absent, the first two lookups pass and the break leaves id
    // at R.id.debugButton3, so the message ends in id/debugButton3.
    missingId: {
      id = R.id.debugButton1;
      Button debugButton1 = ViewBindings.findChildViewById(rootView, id);
      if (debugButton1 == null) {
        break missingId;
      }

      id = R.id.debugButton2;
      Button debugButton2 = ViewBindings.findChildViewById(rootView, id);
      if (debugButton2 == null) {
        break missingId;
      }

      id = R.id.debugButton3;
      Button debugButton3 = ViewBindings.findChildViewById(rootView, id);
      if (debugButton3 == null) {
        break missingId;
      }

      id = R.id.debugSwitch;
      SwitchCompat debugSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugSwitch == null) {
        break missingId;
      }

      // All four lookups passed; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new QuickDebugActivityBinding((LinearLayout) rootView, debugButton1, debugButton2,
          debugButton3, debugSwitch);
    }
    // Reached only after a break; id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
