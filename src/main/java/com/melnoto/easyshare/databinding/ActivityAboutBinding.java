/*
 * Keeps typed references to the views of the activity_about layout. Both inflate overloads build
 * the view tree and pass it to bind, which looks up the six required children by id in a fixed
 * order and gives up at the first one that is absent. Only when all six are found is an instance
 * made, with the root cast to LinearLayout. All fields are final and set once in the private
 * constructor.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

public final class ActivityAboutBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView appname;

    public final ImageView btnBack;

    public final LinearLayoutCompat pnlAgreement;

    public final LinearLayoutCompat pnlPrivacy;

    public final TextView title;

    public final TextView txtVersion;

    private ActivityAboutBinding(
            LinearLayout rootView,
            TextView appname,
            ImageView btnBack,
            LinearLayoutCompat pnlAgreement,
            LinearLayoutCompat pnlPrivacy,
            TextView title,
            TextView txtVersion
    ) {
        this.rootView = rootView;
        this.appname = appname;
        this.btnBack = btnBack;
        this.pnlAgreement = pnlAgreement;
        this.pnlPrivacy = pnlPrivacy;
        this.title = title;
        this.txtVersion = txtVersion;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull final LayoutInflater inflater) {
        // Passes no parent, so the root gets no LayoutParams from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // attachToRoot is always false here: the parent only supplies the root's LayoutParams, and
        // attaching is done below. If attachToParent is true, parent must not be null, or addView
        // throws NullPointerException.
        final View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull final View rootView) {
        int id;
        // id is declared outside the labelled block so that, after a break, it still holds the id
        // whose lookup failed.
        missingId:
        {
            id = com.melnoto.easyshare.R.id.appname;
            // Lookups run in field order. If appname is found but btn_back is not, id equals
            // R.id.btn_back at the break and the remaining lookups never run.
            final TextView appname = ViewBindings.findChildViewById(rootView, id);
            if (appname == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.btn_back;
            final ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.pnl_agreement;
            final LinearLayoutCompat pnlAgreement = ViewBindings.findChildViewById(rootView, id);
            if (pnlAgreement == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.pnl_privacy;
            final LinearLayoutCompat pnlPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (pnlPrivacy == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.title;
            final TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.txt_version;
            final TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
            if (txtVersion == null)
                break missingId;

            // A root that is not a LinearLayout fails here with ClassCastException, even when
            // every child was found.
            return new ActivityAboutBinding(
                    (LinearLayout) rootView,
                    appname,
                    btnBack,
                    pnlAgreement,
                    pnlPrivacy,
                    title,
                    txtVersion
            );
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
