/*
 * Binds the dialog_user_privacy_policy layout, a LinearLayout root holding four required
 * TextViews: a title, a content text, and agree and disagree buttons. A caller either uses
 * inflate, which builds the layout and binds it, or calls bind on a root it already has. bind
 * checks each view by ID and throws a NullPointerException naming the first one absent.
 */
package com.selrovia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovia.app.R;

public final class DialogUserPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView disagreeButton;

  @NonNull
  public final TextView mTitleTv;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private DialogUserPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agreeButton, @NonNull TextView content, @NonNull TextView disagreeButton,
      @NonNull TextView mTitleTv) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.content = content;
    this.disagreeButton = disagreeButton;
    this.mTitleTv = mTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so layout parameters come from parent while attaching is
    // done only below.
    View root = inflater.inflate(R.layout.dialog_user_privacy_policy, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in the order agree_button, content, disagree_button, mTitleTv. For example, if
    // both content and mTitleTv are absent, the message names only content.
    missingId: {
      id = R.id.agree_button;
      TextView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.disagree_button;
      TextView disagreeButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeButton == null) {
        break missingId;
      }

      id = R.id.mTitleTv;
      TextView mTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mTitleTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here after
      // all four lookups succeed.
      return new DialogUserPrivacyPolicyBinding((LinearLayout) rootView, agreeButton, content,
          disagreeButton, mTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
