/*
 * Binds the private-publish list screen: a back button plus a FrameLayout that other code fills,
 * both found by id inside the inflated tree. inflate creates the tree and, on request, adds it to
 * a parent before handing it to bind. bind checks each required id in turn and either builds the
 * binding or throws with the first absent name. Instances share no state, and each call to bind
 * searches the tree again.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Typed handles to activity_my_private_publish_list. fragment is the container the list fragment
 * is placed in by its id.
 */
public final class ActivityMyPrivatePublishListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout fragment;

  /**
   * Private so that only bind, after its null checks, can build one.
   */
  private ActivityMyPrivatePublishListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull FrameLayout fragment) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.fragment = fragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPrivatePublishListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPrivatePublishListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_my_private_publish_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPrivatePublishListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById looks only below the root, never at the root itself, and returns null
      // when the root is not a ViewGroup, so such a root fails here with the missing-id message
      // before any cast.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new ActivityMyPrivatePublishListBinding((LinearLayout) rootView, btnBack, fragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
