/*
 * Gives typed access to the seven required views of the activity_binding_phone layout, rooted at a
 * ConstraintLayout. Both inflate overloads end in bind, which can also be called on its own for a
 * tree inflated elsewhere. bind either returns a complete instance or throws, so there is never a
 * partially filled binding and callers may use every public field without null checks.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.melnoto.easyshare.R;

public final class ActivityBindingPhoneBinding implements ViewBinding {

    /**
     * The same view passed to bind, returned unchanged by getRoot.
     */
    private final ConstraintLayout rootView;

    public final ImageView btnBack;

    public final MaterialButton btnBind;

    public final TextInputEditText etPhone;

    public final TextInputEditText etVerifycode;

    public final LinearLayoutCompat inputbox;

    public final TextInputLayout pnlVerifycode;

    public final MaterialTextView txtSendSms;

    private ActivityBindingPhoneBinding(
            ConstraintLayout rootView,
            ImageView btnBack,
            MaterialButton btnBind,
            TextInputEditText etPhone,
            TextInputEditText etVerifycode,
            LinearLayoutCompat inputbox,
            TextInputLayout pnlVerifycode,
            MaterialTextView txtSendSms
    ) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnBind = btnBind;
        this.etPhone = etPhone;
        this.etVerifycode = etVerifycode;
        this.inputbox = inputbox;
        this.pnlVerifycode = pnlVerifycode;
        this.txtSendSms = txtSendSms;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBindingPhoneBinding inflate(@NonNull final LayoutInflater inflater) {
        // Same as inflating with a null parent and no attaching, so layout_ attributes on the root
        // have no parent to turn them into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindingPhoneBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // The parent is handed to the inflater only for LayoutParams, with attachToRoot false, and
        // the root is added explicitly afterwards. This way the inflater returns the inflated view
        // rather than the parent.
        final View root = inflater.inflate(R.layout.activity_binding_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindingPhoneBinding bind(@NonNull final View rootView) {
        int id;
        // Leaving this block by break skips the constructor and lands on the exception code, with
        // id still set to the missing view's id.
        missingId:
        {
            id = com.melnoto.easyshare.R.id.btn_back;
            // findChildViewById yields null when no view under rootView carries the id. For
            // example, with btn_back and btn_bind present but et_phone absent, the third check
            // breaks and the message carries the resource name of et_phone.
            final ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.btn_bind;
            final MaterialButton btnBind = ViewBindings.findChildViewById(rootView, id);
            if (btnBind == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.et_phone;
            final TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.et_verifycode;
            final TextInputEditText etVerifycode = ViewBindings.findChildViewById(rootView, id);
            if (etVerifycode == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.inputbox;
            final LinearLayoutCompat inputbox = ViewBindings.findChildViewById(rootView, id);
            if (inputbox == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.pnl_verifycode;
            final TextInputLayout pnlVerifycode = ViewBindings.findChildViewById(rootView, id);
            if (pnlVerifycode == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.txt_send_sms;
            final MaterialTextView txtSendSms = ViewBindings.findChildViewById(rootView, id);
            if (txtSendSms == null)
                break missingId;

            // The root cast assumes a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new ActivityBindingPhoneBinding(
                    (ConstraintLayout) rootView,
                    btnBack,
                    btnBind,
                    etPhone,
                    etVerifycode,
                    inputbox,
                    pnlVerifycode,
                    txtSendSms
            );
        }
        // Only reached after a break; getResourceName turns the numeric id into a readable name
        // for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
