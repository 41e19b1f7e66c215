/*
 * Holds the three required views of the activity_login layout under a ConstraintLayout root. Each
 * inflate overload inflates the layout and passes it to bind, which looks the views up by id in
 * field order. If one is absent, bind throws a NullPointerException naming the first one missing;
 * otherwise it returns an instance whose fields never change.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

public final class ActivityLoginBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ImageView btnBack;

    public final FrameLayout fragment;

    public final TextView labelTitle;

    private ActivityLoginBinding(
            ConstraintLayout rootView,
            ImageView btnBack,
            FrameLayout fragment,
            TextView labelTitle
    ) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.fragment = fragment;
        this.labelTitle = labelTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated without attaching, so the root itself is returned. If attachToParent is true
        // the root is added here, and a null parent then throws NullPointerException.
        final View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull final View rootView) {
        int id;
        // id always names the most recent lookup, so at a break it is the id that came back null.
        // For example, if btn_back and fragment are found but label_title is not, the message
        // names label_title.
        missingId:
        {
            id = com.melnoto.easyshare.R.id.btn_back;
            final ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.fragment;
            final FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
            if (fragment == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.label_title;
            final TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
            if (labelTitle == null)
                break missingId;

            // Reached only when all three views exist. The cast fails with ClassCastException if
            // the root is not a ConstraintLayout.
            return new ActivityLoginBinding(
                    (ConstraintLayout) rootView,
                    btnBack,
                    fragment,
                    labelTitle
            );
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
