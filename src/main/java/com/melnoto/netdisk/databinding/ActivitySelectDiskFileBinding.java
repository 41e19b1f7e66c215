/*
 * Binds the activity_select_disk_file layout to typed fields: a breadcrumb and its scroller, a
 * back image view, a file RecyclerView, a title text and a SwipeRefreshLayout under a
 * ConstraintLayout root. inflate creates the view tree and passes the root on to bind. bind checks
 * six ids in a fixed order. It returns a fully filled holder, or it throws a NullPointerException
 * that carries the resource name of the first id it did not find.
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
public final class ActivitySelectDiskFileBinding implements ViewBinding {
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

    @NonNull
    public final TextView labelTitle;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Private; the arguments arrive from bind after all six lookups have succeeded.
     */
    private ActivitySelectDiskFileBinding(@NonNull ConstraintLayout rootView, @NonNull EsBreadCrumb breadCrumb,
                                          @NonNull HorizontalScrollView breadScroller, @NonNull ImageView btnBack,
                                          @NonNull RecyclerView fileList, @NonNull TextView labelTitle,
                                          @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.breadCrumb = breadCrumb;
        this.breadScroller = breadScroller;
        this.btnBack = btnBack;
        this.fileList = fileList;
        this.labelTitle = labelTitle;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is the same object that bind cast to ConstraintLayout, so it is the root of the
        // inflated layout.
        return rootView;
    }

    @NonNull
    public static ActivitySelectDiskFileBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout params come from no container and the view is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectDiskFileBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate hands back the layout's root; a true value would
        // return parent instead and break bind.
        View root = inflater.inflate(R.layout.activity_select_disk_file, parent, false);
        // When this is true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectDiskFileBinding bind(@NonNull View rootView) {
        // On the first missing view, breaks out with id holding that view's id.
        int id;
        // The lookups run breadCrumb, bread_scroller, btn_back, file_list, label_title,
        // refresh_layout; the first null one stops the search and decides which id the message
        // names.
        missingId:
        {
            id = R.id.breadCrumb;
            EsBreadCrumb breadCrumb = (EsBreadCrumb) ViewBindings.findChildViewById(rootView, id);
            if (breadCrumb == null) {
                break missingId;
            }

            id = R.id.bread_scroller;
            // The cast fails with ClassCastException if the bread_scroller id belongs to a view
            // that is not a HorizontalScrollView; null passes through to the check.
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

            // The root cast throws ClassCastException when the layout's root is not a
            // ConstraintLayout.
            return new ActivitySelectDiskFileBinding((ConstraintLayout) rootView, breadCrumb, breadScroller, btnBack,
                    fileList, labelTitle, refreshLayout);
        }
        // Reached only by a break, with id still set to the lookup that failed; for file_list the
        // name ends in id/file_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
