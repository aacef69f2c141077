/*
 * Binds the ios_toast_view_actionsheet layout: a LinearLayout root with title and cancel
 * TextViews, a ScrollView sLayoutContent and a LinearLayout lLayoutContent. inflate builds the
 * layout and passes the root to bind. bind looks up the four children by ID in a fixed order and
 * throws on the first missing one, so every public field of an instance is non-null.
 */
package com.selrovia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovia.app.R;

public final class IosToastViewActionsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * lLayoutContent and sLayoutContent are separate views under separate IDs, and bind requires
   * both.
   */
  @NonNull
  public final LinearLayout lLayoutContent;

  @NonNull
  public final ScrollView sLayoutContent;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private; the views it receives have already passed bind's null checks.
   */
  private IosToastViewActionsheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lLayoutContent, @NonNull ScrollView sLayoutContent,
      @NonNull TextView txtCancel, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.lLayoutContent = lLayoutContent;
    this.sLayoutContent = sLayoutContent;
    this.txtCancel = txtCancel;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IosToastViewActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IosToastViewActionsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so layout parameters come from parent; attaching stays an
    // explicit step below.
    View root = inflater.inflate(R.layout.ios_toast_view_actionsheet, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IosToastViewActionsheetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in the order lLayout_content, sLayout_content, txt_cancel, txt_title. The first
    // absent view leaves its ID in id, and that ID is turned into a resource name for the error.
    missingId: {
      id = R.id.lLayout_content;
      LinearLayout lLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (lLayoutContent == null) {
        break missingId;
      }

      id = R.id.sLayout_content;
      // The generic lookup casts on assignment, so a view that is not a ScrollView under this ID
      // throws ClassCastException instead of the missing-view message.
      ScrollView sLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (sLayoutContent == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new IosToastViewActionsheetBinding((LinearLayout) rootView, lLayoutContent,
          sLayoutContent, txtCancel, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
