/*
 * Binds the activity_meizhi_build layout: a back image, a title text and a FrameLayout named
 * fragments, under a ConstraintLayout root. inflate creates the tree and delegates to bind. bind
 * checks the three ids in order and either returns a binding with all fields set or throws, naming
 * the missing id.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

public final class ActivityMeizhiBuildBinding implements ViewBinding {
  /**
   * Root of the layout, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout fragments;

  @NonNull
  public final TextView labelTitle;

  private ActivityMeizhiBuildBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull FrameLayout fragments, @NonNull TextView labelTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.fragments = fragments;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeizhiBuildBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, leaving the caller to place getRoot in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeizhiBuildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and the parent only supplies layout parameters. addView below
    // does the attaching when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_meizhi_build, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeizhiBuildBinding bind(@NonNull View rootView) {
    int id;
    // If btn_back and fragments are both missing, the message names btn_back. id is set before
    // each lookup, and the block is left at the first null.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fragments;
      FrameLayout fragments = ViewBindings.findChildViewById(rootView, id);
      if (fragments == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityMeizhiBuildBinding((ConstraintLayout) rootView, btnBack, fragments,
          labelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
