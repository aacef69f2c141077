/*
 * Binds one network monitor item: a LinearLayout root with eight required TextViews. inflate
 * builds the tree and passes its root to bind. bind checks the eight IDs one after another and
 * stores the views in public final fields together with the root.
 */
package com.elvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvovia.R;

public final class NetworkMonitorItemBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final TextView contentLength;

  public final TextView contentType;

  public final TextView duration;

  public final TextView method;

  public final TextView path;

  public final TextView startTime;

  public final TextView status;

  public final TextView statusCode;

  private NetworkMonitorItemBinding(LinearLayout rootView, TextView contentLength,
      TextView contentType, TextView duration, TextView method, TextView path, TextView startTime,
      TextView status, TextView statusCode) {
    this.rootView = rootView;
    this.contentLength = contentLength;
    this.contentType = contentType;
    this.duration = duration;
    this.method = method;
    this.path = path;
    this.startTime = startTime;
    this.status = status;
    this.statusCode = statusCode;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's own layout_width and layout_height attributes get no layout
   * parameters to apply, and the view stays detached.
   */
  public static NetworkMonitorItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * root here only when attachToParent is true. attachToParent true with a null parent throws from
   * addView.
   */
  public static NetworkMonitorItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.network_monitor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NetworkMonitorItemBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the ID in id before its lookup, so a break leaves the failing ID behind
      // for the message; e.g. if only path is absent, the first four lookups pass and the error
      // names path.
      id = R.id.contentLength;
      TextView contentLength = ViewBindings.findChildViewById(rootView, id);
      if (contentLength == null) {
        break missingId;
      }

      id = R.id.contentType;
      TextView contentType = ViewBindings.findChildViewById(rootView, id);
      if (contentType == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.method;
      TextView method = ViewBindings.findChildViewById(rootView, id);
      if (method == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusCode;
      TextView statusCode = ViewBindings.findChildViewById(rootView, id);
      if (statusCode == null) {
        break missingId;
      }

      // Runs only after all eight lookups returned views; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new NetworkMonitorItemBinding((LinearLayout) rootView, contentLength, contentType,
          duration, method, path, startTime, status, statusCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
