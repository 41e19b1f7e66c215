/*
 * Binds the profile-edit screen's layout and exposes only its back button as a typed field. Both
 * inflate overloads end in bind, which makes a single id lookup and then casts the root to
 * LinearLayout. Any failure throws, so a binding is never returned without its button.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Typed handles to activity_useredit. The profile fragment goes into the layout's userfragment
 * container, which the code reaches through R.id and not through this binding.
 */
public final class ActivityUsereditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final and public: set once in the constructor from the view that bind found.
   */
  @NonNull
  public final ImageView btnBack;

  private ActivityUsereditBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack) {
    this.rootView = rootView;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsereditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsereditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_useredit, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsereditBinding bind(@NonNull View rootView) {
    // Only one lookup runs, so a failure message can only ever name btn_back.
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_back;
      // A view under btn_back that is not an ImageView throws ClassCastException at this
      // assignment.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new ActivityUsereditBinding((LinearLayout) rootView, btnBack);
    }
    // Turns the id into its full resource name for the exception text below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
