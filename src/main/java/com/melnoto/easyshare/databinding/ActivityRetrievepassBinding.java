/*
 * Binds the password-reset screen: the back and reset buttons, the phone, verification code and
 * new-password fields, and the send-SMS text. inflate creates the tree with the parent only
 * lending LayoutParams, attaches it when asked, then passes it to bind. bind resolves six ids in
 * the order btn_back, btn_reset, et_pass, et_phone, et_verifycode, txt_send_sms and throws on the
 * first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Holds the required views of R.layout.activity_retrievepass: phone, SMS code and new password,
 * with the send-code and reset buttons.
 */
public final class ActivityRetrievepassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifycode;

  @NonNull
  public final TextView txtSendSms;

  /**
   * Private; the parameter order matches the lookup order in bind, which is alphabetical by id.
   */
  private ActivityRetrievepassBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnReset, @NonNull EditText etPass, @NonNull EditText etPhone,
      @NonNull EditText etVerifycode, @NonNull TextView txtSendSms) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnReset = btnReset;
    this.etPass = etPass;
    this.etPhone = etPhone;
    this.etVerifycode = etVerifycode;
    this.txtSendSms = txtSendSms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRetrievepassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRetrievepassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_retrievepass, parent, false);
    if (attachToParent) {
      // A null parent with a true flag throws NullPointerException here; the one-argument overload
      // avoids this by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRetrievepassBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      // btnReset and txtSendSms are bound as TextView, so any TextView subclass, Button included,
      // satisfies these lookups.
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.et_pass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      // et_verifycode is only located here; its contents, length and input type are not checked by
      // the binding.
      id = R.id.et_verifycode;
      EditText etVerifycode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifycode == null) {
        break missingId;
      }

      id = R.id.txt_send_sms;
      TextView txtSendSms = ViewBindings.findChildViewById(rootView, id);
      if (txtSendSms == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new ActivityRetrievepassBinding((LinearLayout) rootView, btnBack, btnReset, etPass,
          etPhone, etVerifycode, txtSendSms);
    }
    // If et_phone is the first gap, the three lookups before it succeed, id is R.id.et_phone at
    // the break and the message names that resource; et_verifycode and txt_send_sms are not
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
