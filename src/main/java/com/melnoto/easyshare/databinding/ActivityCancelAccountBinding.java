/*
 * Binds the seven required views of the activity_cancel_account layout to final fields in one
 * step. Callers use either inflate overload or call bind on an existing tree; both routes end in
 * bind, which resolves the ids in field order and throws a NullPointerException naming the first
 * one missing. The root must be a ConstraintLayout, and the view found as pnl_topbar is a separate
 * ConstraintLayout below it.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

public final class ActivityCancelAccountBinding implements ViewBinding {

    /**
     * Root of the tree, held privately and handed out by getRoot.
     */
    private final ConstraintLayout rootView;

    public final ImageView btnBack;

    public final TextView btnCancelAccount;

    public final TextView labelDesc;

    public final TextView labelTitle;

    public final ConstraintLayout pnlTopbar;

    public final TextView policyText;

    public final CheckBox radioPolicy;

    private ActivityCancelAccountBinding(
            ConstraintLayout rootView,
            ImageView btnBack,
            TextView btnCancelAccount,
            TextView labelDesc,
            TextView labelTitle,
            ConstraintLayout pnlTopbar,
            TextView policyText,
            CheckBox radioPolicy
    ) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnCancelAccount = btnCancelAccount;
        this.labelDesc = labelDesc;
        this.labelTitle = labelTitle;
        this.pnlTopbar = pnlTopbar;
        this.policyText = policyText;
        this.radioPolicy = radioPolicy;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCancelAccountBinding inflate(@NonNull final LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so nothing is added to any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCancelAccountBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // The inflater gets the parent for LayoutParams but never attaches. When attachToParent is
        // true the root is added below, which requires a non-null parent.
        final View root = inflater.inflate(R.layout.activity_cancel_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCancelAccountBinding bind(@NonNull final View rootView) {
        int id;
        // A missing view exits this block by break, leaving id set to the failing lookup's id for
        // the message that follows.
        missingId:
        {
            id = com.melnoto.easyshare.R.id.btn_back;
            // The result is cast to the declared type on assignment, so a view of another class
            // under this id throws ClassCastException instead of reaching the break.
            final ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.btn_cancel_account;
            final TextView btnCancelAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelAccount == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.label_desc;
            final TextView labelDesc = ViewBindings.findChildViewById(rootView, id);
            if (labelDesc == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.label_title;
            final TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
            if (labelTitle == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.pnl_topbar;
            final ConstraintLayout pnlTopbar = ViewBindings.findChildViewById(rootView, id);
            if (pnlTopbar == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.policy_text;
            final TextView policyText = ViewBindings.findChildViewById(rootView, id);
            if (policyText == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.radio_policy;
            // Last of the seven checks: radio_policy is only looked up once the six before it have
            // all been found.
            final CheckBox radioPolicy = ViewBindings.findChildViewById(rootView, id);
            if (radioPolicy == null)
                break missingId;

            return new ActivityCancelAccountBinding(
                    (ConstraintLayout) rootView,
                    btnBack,
                    btnCancelAccount,
                    labelDesc,
                    labelTitle,
                    pnlTopbar,
                    policyText,
                    radioPolicy
            );
        }
        // Runs only after a break. For example, if label_desc is absent, id holds R.id.label_desc
        // and the message ends with its resource name.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
