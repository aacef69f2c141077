/*
 * Binds the web_oversea_activity layout: a LinearLayout root holding a CommonHeader and a WebView.
 * inflate builds the layout and passes the root to bind. bind looks up mHeader, then webView, and
 * returns an instance only if both are found. Otherwise it throws a NullPointerException naming
 * the first missing ID.
 */
package com.selrovia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovia.app.R;
import com.selrovia.app.base.CommonHeader;

public final class WebOverseaActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The generic lookup casts on assignment, so a view under R.id.mHeader that is not a
   * CommonHeader throws ClassCastException rather than the missing-view error.
   */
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebOverseaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so layout parameters come from parent; attaching stays a
    // separate step below.
    View root = inflater.inflate(R.layout.web_oversea_activity, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebOverseaActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // mHeader is checked first. If both views are absent, the message names only mHeader.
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

      // The root must be a LinearLayout; any other root type throws ClassCastException here after
      // both lookups succeed.
      return new WebOverseaActivityBinding((LinearLayout) rootView, mHeader, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
