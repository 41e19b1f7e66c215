/*
 * Binds the build-success layout and exposes its confirm button. Both inflate overloads end in
 * bind, which makes one id lookup, throws if it fails, and otherwise casts the root to
 * LinearLayout.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Typed handle to the confirm button of R.layout.fragment_build_success.
 */
public final class FragmentBuildSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, and set once from the view found under btn_ok.
   */
  @NonNull
  public final TextView btnOk;

  private FragmentBuildSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOk) {
    this.rootView = rootView;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuildSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: null parent, attach false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuildSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_build_success, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuildSuccessBinding bind(@NonNull View rootView) {
    // Only btn_ok is looked up, so that is the only id a failure message can name.
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_ok;
      // A view under btn_ok that is not a TextView throws ClassCastException at this assignment.
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new FragmentBuildSuccessBinding((LinearLayout) rootView, btnOk);
    }
    // Reached only after the btn_ok lookup returns null, and it expands that id into its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
