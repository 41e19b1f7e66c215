/*
 * Binds the fragment_login_by_account layout to typed references to its root and sixteen child
 * views. Callers either call inflate, which builds the view tree from that layout and hands its
 * root to bind, or call bind directly on a root inflated elsewhere. bind looks up each view by id
 * in a fixed order. It builds the immutable holder only after every lookup succeeds. The first id
 * that is not found ends the search with an exception naming it.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

public final class FragmentLoginByAccountBinding implements ViewBinding {
  /**
   * This is the root passed to bind. It stays a plain View because this bind never casts it,
   * unlike the bindings below whose root must be a ConstraintLayout or NestedScrollView.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final TextView btnRetrievePass;

  @NonNull
  public final ImageView btnWeixin;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final TextView labelApp;

  @NonNull
  public final TextView labelLoginPhone;

  @NonNull
  public final ConstraintLayout pnlPass;

  @NonNull
  public final ConstraintLayout pnlPhone;

  @NonNull
  public final TextView policyText;

  @NonNull
  public final CheckBox radioPolicy;

  @NonNull
  public final TextView txtLoginThird;

  /**
   * The constructor is private so that instances only come from bind, which has already checked
   * that every argument is a found, non-null view.
   */
  private FragmentLoginByAccountBinding(@NonNull View rootView, @NonNull TextView btnLogin,
      @NonNull TextView btnRegister,
      @NonNull TextView btnRetrievePass, @NonNull ImageView btnWeixin, @NonNull EditText etAccount,
      @NonNull EditText etPass, @NonNull Guideline guideline, @NonNull ImageView icon,
      @NonNull ImageView icon2, @NonNull TextView labelApp, @NonNull TextView labelLoginPhone,
      @NonNull ConstraintLayout pnlPass, @NonNull ConstraintLayout pnlPhone,
      @NonNull TextView policyText, @NonNull CheckBox radioPolicy,
      @NonNull TextView txtLoginThird) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.btnRetrievePass = btnRetrievePass;
    this.btnWeixin = btnWeixin;
    this.etAccount = etAccount;
    this.etPass = etPass;
    this.guideline = guideline;
    this.icon = icon;
    this.icon2 = icon2;
    this.labelApp = labelApp;
    this.labelLoginPhone = labelLoginPhone;
    this.pnlPass = pnlPass;
    this.pnlPhone = pnlPhone;
    this.policyText = policyText;
    this.radioPolicy = radioPolicy;
    this.txtLoginThird = txtLoginThird;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout parameters are not generated from a parent and the
   * root stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentLoginByAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginByAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent
    // without attaching it. Attaching is done separately below so that bind always sees the
    // layout's own root, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_login_by_account, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any root view is accepted. Each required child must be found by its id under rootView and must
   * be assignable to its declared type, or the call fails.
   */
  @NonNull
  public static FragmentLoginByAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so after a break the id variable still names
      // the view that was not found.
      id = R.id.btn_login;
      // findChildViewById is generic. A view found with this id but of another class therefore
      // fails with ClassCastException at this assignment instead of breaking out.
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_retrieve_pass;
      TextView btnRetrievePass = ViewBindings.findChildViewById(rootView, id);
      if (btnRetrievePass == null) {
        break missingId;
      }

      id = R.id.btn_weixin;
      ImageView btnWeixin = ViewBindings.findChildViewById(rootView, id);
      if (btnWeixin == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_pass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.label_app;
      TextView labelApp = ViewBindings.findChildViewById(rootView, id);
      if (labelApp == null) {
        break missingId;
      }

      id = R.id.label_login_phone;
      TextView labelLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (labelLoginPhone == null) {
        break missingId;
      }

      id = R.id.pnl_pass;
      ConstraintLayout pnlPass = ViewBindings.findChildViewById(rootView, id);
      if (pnlPass == null) {
        break missingId;
      }

      id = R.id.pnl_phone;
      ConstraintLayout pnlPhone = ViewBindings.findChildViewById(rootView, id);
      if (pnlPhone == null) {
        break missingId;
      }

      id = R.id.policy_text;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      id = R.id.radio_policy;
      CheckBox radioPolicy = ViewBindings.findChildViewById(rootView, id);
      if (radioPolicy == null) {
        break missingId;
      }

      id = R.id.txt_login_third;
      TextView txtLoginThird = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginThird == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. Because the block is left by return, the
      // throw below runs only after a break.
      return new FragmentLoginByAccountBinding(rootView, btnLogin, btnRegister, btnRetrievePass, btnWeixin,
          etAccount, etPass, guideline, icon, icon2, labelApp, labelLoginPhone, pnlPass, pnlPhone,
          policyText, radioPolicy, txtLoginThird);
    }
    // Turns the numeric id into its full resource name, so the message shows a readable entry
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Every lookup failure ends here, so a partly bound holder is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
