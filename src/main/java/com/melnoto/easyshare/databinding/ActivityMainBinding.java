/*
 * Provides the bottom navigation bar, the image view named build and the fragments container of
 * the activity_main layout as final fields. Both inflate overloads end in bind, which looks the
 * views up by id in that order. It throws a NullPointerException naming the first one absent, and
 * otherwise wraps them with the root cast to ConstraintLayout.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melnoto.easyshare.R;

public final class ActivityMainBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final BottomNavigationView bottomNavigationBar;

    public final ImageView build;

    public final FrameLayout fragments;

    private ActivityMainBinding(
            ConstraintLayout rootView,
            BottomNavigationView bottomNavigationBar,
            ImageView build,
            FrameLayout fragments
    ) {
        this.rootView = rootView;
        this.bottomNavigationBar = bottomNavigationBar;
        this.build = build;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes produce no LayoutParams and the root
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean attachToParent
    ) {
        // attachToRoot false keeps the inflater from returning the parent. Attaching, when asked
        // for, is done by hand and needs a non-null parent.
        final View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull final View rootView) {
        int id;
        missingId:
        {
            id = com.melnoto.easyshare.R.id.bottom_navigation_bar;
            // Null means no view under rootView has this id. For example, if bottom_navigation_bar
            // is absent, the block is left at once with id set to it, and build and fragments are
            // never looked up.
            final BottomNavigationView bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationBar == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.build;
            final ImageView build = ViewBindings.findChildViewById(rootView, id);
            if (build == null)
                break missingId;

            id = com.melnoto.easyshare.R.id.fragments;
            final FrameLayout fragments = ViewBindings.findChildViewById(rootView, id);
            if (fragments == null)
                break missingId;

            return new ActivityMainBinding(
                    (ConstraintLayout) rootView,
                    bottomNavigationBar,
                    build,
                    fragments
            );
        }
        // Only a break reaches here; the id left in place is converted to its resource name for
        // the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
