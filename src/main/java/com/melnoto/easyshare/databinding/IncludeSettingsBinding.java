/*
 * Binds the settings block. inflate inflates include_settings and passes the root to bind, which
 * finds both rows by id and fails on the first one that is absent. The two rows are public so the
 * owning screen can wire each one, and getRoot returns the block as a LinearLayoutCompat.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Binds the two rows of R.layout.include_settings. FragmentMineBinding binds it through the
 * include with id include_setting.
 */
public final class IncludeSettingsBinding implements ViewBinding {
  /**
   * Typed LinearLayoutCompat, so bind accepts only a root of that class.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat pnlHelp;

  @NonNull
  public final LinearLayoutCompat pnlSetting;

  private IncludeSettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat pnlHelp, @NonNull LinearLayoutCompat pnlSetting) {
    this.rootView = rootView;
    this.pnlHelp = pnlHelp;
    this.pnlSetting = pnlSetting;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: no LayoutParams are built from the root's layout_ attributes, and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.include_settings, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; parent must then be non-null, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.pnl_help;
      LinearLayoutCompat pnlHelp = ViewBindings.findChildViewById(rootView, id);
      if (pnlHelp == null) {
        break missingId;
      }

      id = R.id.pnl_setting;
      LinearLayoutCompat pnlSetting = ViewBindings.findChildViewById(rootView, id);
      if (pnlSetting == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayoutCompat throws ClassCastException.
      return new IncludeSettingsBinding((LinearLayoutCompat) rootView, pnlHelp, pnlSetting);
    }
    // id is set before each lookup, so here it names the view whose lookup returned null; the
    // resource name reads as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
