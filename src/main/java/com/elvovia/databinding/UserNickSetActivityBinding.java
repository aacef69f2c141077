/*
 * Binds the user_nick_set_activity layout, exposing its ImageView, EditText and CommonHeader
 * children as final fields. inflate creates the tree, and bind checks the three children in the
 * order closeButton, editText, mHeader. Only then does bind call the private constructor, so a
 * returned binding never holds a null view. Any missing child aborts with a NullPointerException
 * naming the first absent ID.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;
import com.elvovia.base.CommonHeader;

public final class UserNickSetActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EditText editText;

  /**
   * Typed as the app's CommonHeader, so the layout must use that class under this ID;
   * findChildViewById casts its result to the declared type.
   */
  @NonNull
  public final CommonHeader mHeader;

  private UserNickSetActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull EditText editText, @NonNull CommonHeader mHeader) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.editText = editText;
    this.mHeader = mHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserNickSetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not turned into LayoutParams; the
    // caller supplies them when placing the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserNickSetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_nick_set_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserNickSetActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.mHeader;
      // If a view with this ID exists but is not a CommonHeader, the generic return value fails to
      // cast here with ClassCastException rather than producing the missing-view message.
      CommonHeader mHeader = ViewBindings.findChildViewById(rootView, id);
      if (mHeader == null) {
        break missingId;
      }

      return new UserNickSetActivityBinding((RelativeLayout) rootView, closeButton, editText,
          mHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
