/*
 * Binds the oversea web activity layout, a LinearLayout root holding a CommonHeader and a WebView.
 * Either inflate overload inflates the layout unattached, optionally adds it to the parent, then
 * calls bind. bind finds both children by ID and returns the binding, or throws naming the missing
 * ID.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;
import com.elvovia.base.CommonHeader;

public final class WebOverseaActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonHeader mHeader;

  @NonNull
  public final WebView webView;

  private WebOverseaActivityBinding(@NonNull LinearLayout rootView, @NonNull CommonHeader mHeader,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.mHeader = mHeader;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebOverseaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form for a content view, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebOverseaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_oversea_activity, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so the parent may be null only when that flag is
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebOverseaActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.mHeader;
      CommonHeader mHeader = ViewBindings.findChildViewById(rootView, id);
      if (mHeader == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Both children are found before construction; the cast requires the given root to be a
      // LinearLayout.
      return new WebOverseaActivityBinding((LinearLayout) rootView, mHeader, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
