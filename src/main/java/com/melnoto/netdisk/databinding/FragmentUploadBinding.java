/*
 * Binds R.layout.fragment_upload to typed fields. Both inflate overloads inflate the layout and
 * pass its root to bind, which finds the two RecyclerViews by id and wraps them with the
 * LinearLayout root. A caller that already holds an inflated view calls bind directly. A missing
 * child stops construction with a NullPointerException naming its resource, so a built binding
 * always has every field set.
 */
package com.melnoto.netdisk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.netdisk.R;

/**
 * Holds the two lists of R.layout.fragment_upload: uploads in progress and uploads finished.
 */
public final class FragmentUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final RecyclerView taskUploadedList;

  /**
   * Private: bind is the only caller, so no instance exists with a null view.
   */
  private FragmentUploadBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView taskList,
      @NonNull RecyclerView taskUploadedList) {
    this.rootView = rootView;
    this.taskList = taskList;
    this.taskUploadedList = taskUploadedList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_upload, parent, false);
    if (attachToParent) {
      // With attachToParent set, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.task_list;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.task_uploaded_list;
      RecyclerView taskUploadedList = ViewBindings.findChildViewById(rootView, id);
      if (taskUploadedList == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new FragmentUploadBinding((LinearLayout) rootView, taskList, taskUploadedList);
    }
    // getResourceName gives the package:type/entry form, e.g. com.melnoto.netdisk:id/task_list
    // when task_list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
