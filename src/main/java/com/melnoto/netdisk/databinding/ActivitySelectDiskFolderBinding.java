/*
 * Binds the activity_select_disk_folder layout to typed fields: a breadcrumb and its scroller, a
 * back image view, a file RecyclerView, an ensure label, a title label and a SwipeRefreshLayout
 * under a ConstraintLayout root. inflate builds the views and forwards the root to bind. bind
 * resolves seven ids in a fixed order. It either returns an instance with every field non-null, or
 * it throws naming the first missing id. Callers read the public final fields directly, and these
 * never change after construction.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.netdisk.R;
import com.melnoto.netdisk.controls.EsBreadCrumb;

@SuppressWarnings("all")
public final class ActivitySelectDiskFolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EsBreadCrumb breadCrumb;

    @NonNull
    public final HorizontalScrollView breadScroller;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final RecyclerView fileList;

    /**
     * A TextView, not a button type, so any click handling a caller adds goes on this label.
     */
    @NonNull
    public final TextView labelEnsure;

    @NonNull
    public final TextView labelTitle;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Private; bind calls it only after all seven views have been found, so no argument is null.
     */
    private ActivitySelectDiskFolderBinding(@NonNull ConstraintLayout rootView, @NonNull EsBreadCrumb breadCrumb,
                                            @NonNull HorizontalScrollView breadScroller, @NonNull ImageView btnBack,
                                            @NonNull RecyclerView fileList, @NonNull TextView labelEnsure,
                                            @NonNull TextView labelTitle, @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.breadCrumb = breadCrumb;
        this.breadScroller = breadScroller;
        this.btnBack = btnBack;
        this.fileList = fileList;
        this.labelEnsure = labelEnsure;
        this.labelTitle = labelTitle;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that bind received and cast, the layout's outermost view.
        return rootView;
    }

    @NonNull
    public static ActivitySelectDiskFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no parent layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectDiskFolderBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so inflate returns the layout's own root rather than the
        // parent, which is what bind expects.
        View root = inflater.inflate(R.layout.activity_select_disk_folder, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectDiskFolderBinding bind(@NonNull View rootView) {
        // On the first missing view, breaks out with id holding that view's id.
        int id;
        // Seven lookups follow, and the first one that returns null jumps past the constructor to
        // the error path. For example, if label_ensure and refresh_layout are both absent, the
        // message names label_ensure only.
        missingId:
        {
            id = R.id.breadCrumb;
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

            id = R.id.file_list;
            RecyclerView fileList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (fileList == null) {
                break missingId;
            }

            id = R.id.label_ensure;
            // The cast throws ClassCastException if label_ensure is not a TextView; a null result
            // falls through to the check.
            TextView labelEnsure = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelEnsure == null) {
                break missingId;
            }

            id = R.id.label_title;
            TextView labelTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTitle == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws ClassCastException when rootView is of another
            // view type.
            return new ActivitySelectDiskFolderBinding((ConstraintLayout) rootView, breadCrumb, breadScroller, btnBack,
                    fileList, labelEnsure, labelTitle, refreshLayout);
        }
        // Resolves the failing id to its resource name, ending in id/label_ensure in the example
        // above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
