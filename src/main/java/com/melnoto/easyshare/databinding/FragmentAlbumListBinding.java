/*
 * Binds the album list fragment layout, whose root must be a FrameLayout, and exposes its single
 * RecyclerView. Both inflate overloads end in bind, which finds the list by id, throws when it is
 * absent, then casts the root.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Typed handle to the list of R.layout.fragment_album_list.
 */
public final class FragmentAlbumListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once from the view found under meizhi_list, and read directly by callers.
   */
  @NonNull
  public final RecyclerView meizhiList;

  private FragmentAlbumListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView meizhiList) {
    this.rootView = rootView;
    this.meizhiList = meizhiList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the result is a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_album_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumListBinding bind(@NonNull View rootView) {
    // With a single lookup, a failure here can only name meizhi_list.
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.meizhi_list;
      // A view under meizhi_list that is not a RecyclerView throws ClassCastException at this
      // assignment, before the null check.
      RecyclerView meizhiList = ViewBindings.findChildViewById(rootView, id);
      if (meizhiList == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a FrameLayout throws ClassCastException.
      return new FragmentAlbumListBinding((FrameLayout) rootView, meizhiList);
    }
    // Converts the missing id to its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
