/*
 * Binds the registration screen: the back and register buttons, the name field and two password
 * fields, the input box around them, and two panels, one for the form and one for loading. inflate
 * builds the tree unattached, attaches it only on request and calls bind, which resolves eight ids
 * in constructor order and throws at the first one missing. The binding does not switch between
 * the panels; it only exposes both, and every field stays bound to the same view for the binding's
 * lifetime.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Typed handles to activity_register. panel_content holds the form and panel_loading the progress
 * shown while the request runs.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnReg;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etPass2;

  @NonNull
  public final LinearLayoutCompat inputbox;

  @NonNull
  public final LinearLayout panelContent;

  @NonNull
  public final LinearLayout panelLoading;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnReg, @NonNull EditText etName, @NonNull EditText etPass,
      @NonNull EditText etPass2, @NonNull LinearLayoutCompat inputbox,
      @NonNull LinearLayout panelContent, @NonNull LinearLayout panelLoading) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnReg = btnReg;
    this.etName = etName;
    this.etPass = etPass;
    this.etPass2 = etPass2;
    this.inputbox = inputbox;
    this.panelContent = panelContent;
    this.panelLoading = panelLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // With a true flag the root is added before bind runs, so if a view is missing the exception
    // leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_reg;
      // btnReg is typed as TextView, so a Button under this id also binds, since Button extends
      // TextView.
      TextView btnReg = ViewBindings.findChildViewById(rootView, id);
      if (btnReg == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_pass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      // et_pass and et_pass2 are separate ids; the binding does not relate one to the other, so
      // comparing their contents happens outside it.
      id = R.id.et_pass2;
      EditText etPass2 = ViewBindings.findChildViewById(rootView, id);
      if (etPass2 == null) {
        break missingId;
      }

      id = R.id.inputbox;
      // inputbox must be a LinearLayoutCompat or a subclass; a plain LinearLayout under this id
      // throws ClassCastException here, while panel_content and panel_loading below accept a plain
      // LinearLayout.
      LinearLayoutCompat inputbox = ViewBindings.findChildViewById(rootView, id);
      if (inputbox == null) {
        break missingId;
      }

      id = R.id.panel_content;
      LinearLayout panelContent = ViewBindings.findChildViewById(rootView, id);
      if (panelContent == null) {
        break missingId;
      }

      id = R.id.panel_loading;
      LinearLayout panelLoading = ViewBindings.findChildViewById(rootView, id);
      if (panelLoading == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new ActivityRegisterBinding((LinearLayout) rootView, btnBack, btnReg, etName, etPass,
          etPass2, inputbox, panelContent, panelLoading);
    }
    // For example, a layout lacking et_pass2 passes the first four lookups and reports et_pass2;
    // the three ids after it are never searched, so further gaps show up one per run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
