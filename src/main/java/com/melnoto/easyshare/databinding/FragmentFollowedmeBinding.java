/*
 * Binds the followed-me list fragment layout and exposes its RecyclerView and SwipeRefreshLayout.
 * Both inflate overloads end in bind, which finds the two views by id in constructor order and
 * throws a NullPointerException naming the first missing one. The root is cast to ConstraintLayout
 * only after both lookups succeed, so a finished binding always holds all three views.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Typed handles to the fragment_followedme layout, whose root must be a ConstraintLayout.
 */
public final class FragmentFollowedmeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once from the view found under followed_list, and read directly by callers.
   */
  @NonNull
  public final RecyclerView followedList;

  /**
   * Found by its own lookup. bind does not check how it is nested relative to followedList.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentFollowedmeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView followedList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.followedList = followedList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowedmeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout attributes, and the addView branch is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowedmeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only resolves layout attributes. attachToParent true needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.fragment_followedme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both children must exist under rootView. The first one missing is named in the thrown message.
   */
  @NonNull
  public static FragmentFollowedmeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.followed_list;
      // The declared type drives the generic lookup, so a view under followed_list that is not a
      // RecyclerView throws ClassCastException here instead of yielding null.
      RecyclerView followedList = ViewBindings.findChildViewById(rootView, id);
      if (followedList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // If followed_list was found but refresh_layout is missing, id is now R.id.refresh_layout,
      // and that view is what the message names.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast runs only after both lookups pass. A root of another type throws
      // ClassCastException here.
      return new FragmentFollowedmeBinding((ConstraintLayout) rootView, followedList,
          refreshLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the layout id and not an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
