/*
 * Binds the activity_recycle layout to typed fields: a breadcrumb control and its horizontal
 * scroller, back and clear image views, a file RecyclerView and a title text under a
 * ConstraintLayout root. inflate produces the view tree from the layout and passes the root on to
 * bind. bind resolves six ids in a fixed order and either constructs the holder or throws naming
 * the missing id. The fields are final and public, so callers read views from them directly and
 * cannot swap them.
 */
package com.melnoto.netdisk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.netdisk.R;
import com.melnoto.netdisk.controls.EsBreadCrumb;

@SuppressWarnings("all")
public final class ActivityRecycleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EsBreadCrumb breadCrumb;

    @NonNull
    public final HorizontalScrollView breadScroller;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnClear;

    @NonNull
    public final RecyclerView fileList;

    @NonNull
    public final TextView labelTitle;

    /**
     * Private; bind is the only caller, and it passes views already checked for null.
     */
    private ActivityRecycleBinding(@NonNull ConstraintLayout rootView, @NonNull EsBreadCrumb breadCrumb,
                                   @NonNull HorizontalScrollView breadScroller, @NonNull ImageView btnBack,
                                   @NonNull ImageView btnClear, @NonNull RecyclerView fileList,
                                   @NonNull TextView labelTitle) {
        this.rootView = rootView;
        this.breadCrumb = breadCrumb;
        this.breadScroller = breadScroller;
        this.btnBack = btnBack;
        this.btnClear = btnClear;
        this.fileList = fileList;
        this.labelTitle = labelTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecycleBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent: no layout params from a parent, no
        // attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecycleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing false keeps the return value as the inflated root instead of parent, so bind
        // always receives this layout's root.
        View root = inflater.inflate(R.layout.activity_recycle, parent, false);
        if (attachToParent) {
            // Needs a non-null parent; a null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecycleBinding bind(@NonNull View rootView) {
        // On the first missing view, breaks out with id holding that view's id.
        int id;
        // The labelled block turns each failed lookup into a jump to the shared error path below,
        // so the throw is written only once.
        missingId:
        {
            id = R.id.breadCrumb;
            // The explicit cast throws ClassCastException if the view with this id is not an
            // EsBreadCrumb; a null result passes the cast and is caught by the check below.
            EsBreadCrumb breadCrumb = (EsBreadCrumb) ViewBindings.findChildViewById(rootView, id);
            if (breadCrumb == null) {
                break missingId;
            }

            id = R.id.bread_scroller;
            HorizontalScrollView breadScroller = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (breadScroller == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            // If btn_back is also missing, the error names btn_back, because that lookup runs
            // first.
            id = R.id.btn_clear;
            ImageView btnClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.file_list;
            RecyclerView fileList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (fileList == null) {
                break missingId;
            }

            id = R.id.label_title;
            TextView labelTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTitle == null) {
                break missingId;
            }

            // The cast to ConstraintLayout fails with ClassCastException if rootView is some other
            // view type.
            return new ActivityRecycleBinding((ConstraintLayout) rootView, breadCrumb, breadScroller, btnBack,
                    btnClear, fileList, labelTitle);
        }
        // Turns the numeric id into its resource name, such as one ending in id/btn_clear, for the
        // error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
