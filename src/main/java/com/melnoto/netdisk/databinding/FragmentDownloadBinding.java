/*
 * Binds the fragment_download layout to typed fields: two RecyclerViews, taskDownloadedList and
 * taskList, and two TextViews, title and title2, under a ConstraintLayout root. inflate turns the
 * layout into views and hands the root to bind. bind looks up the four ids in a fixed order. It
 * returns the holder only when all four are present; otherwise it throws a NullPointerException
 * naming the first one missing.
 */
package com.melnoto.netdisk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.netdisk.R;

@SuppressWarnings("all")
public final class FragmentDownloadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Separate from taskList; the two lists are distinct views, so each needs its own adapter from
     * the caller.
     */
    @NonNull
    public final RecyclerView taskDownloadedList;

    @NonNull
    public final RecyclerView taskList;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView title2;

    /**
     * Private; bind is the only way to obtain an instance, after its null checks.
     */
    private FragmentDownloadBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull RecyclerView taskDownloadedList, @NonNull RecyclerView taskList,
                                    @NonNull TextView title, @NonNull TextView title2) {
        this.rootView = rootView;
        this.taskDownloadedList = taskDownloadedList;
        this.taskList = taskList;
        this.title = title;
        this.title2 = title2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and false, so the root is neither attached nor given a parent's
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the fragment layout's root and not
        // parent.
        View root = inflater.inflate(R.layout.fragment_download, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws here, so callers that attach must
            // supply a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDownloadBinding bind(@NonNull View rootView) {
        // On the first missing view, breaks out with id holding that view's id.
        int id;
        // The order is task_downloaded_list, task_list, title, title2; if title and title2 are
        // both missing, only title is reported.
        missingId:
        {
            id = R.id.task_downloaded_list;
            RecyclerView taskDownloadedList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (taskDownloadedList == null) {
                break missingId;
            }

            id = R.id.task_list;
            RecyclerView taskList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (taskList == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title2;
            TextView title2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title2 == null) {
                break missingId;
            }

            // The root cast raises ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new FragmentDownloadBinding((ConstraintLayout) rootView, taskDownloadedList, taskList, title,
                    title2);
        }
        // The message ends with the entry of the missing id, for instance id/title2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
