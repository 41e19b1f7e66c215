/*
 * Binds the fragment_square layout, rooted at a ConstraintLayout, to two ImageViews, a TabLayout,
 * a ViewPager2 and an EsSwipeRefreshLayout. inflate builds the view tree and passes it to bind.
 * bind finds the five ids in order and builds the holder only when all are present; otherwise it
 * throws with the first missing id's name.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melnoto.easyshare.R;
import com.melnoto.easyshare.controls.EsSwipeRefreshLayout;

public final class FragmentSquareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView more;

  /**
   * Declared as EsSwipeRefreshLayout, so the view found under refresh_layout must be that class or
   * a subclass.
   */
  @NonNull
  public final EsSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView searchview;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentSquareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView more,
      @NonNull EsSwipeRefreshLayout refreshLayout, @NonNull ImageView searchview,
      @NonNull TabLayout tab, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.more = more;
    this.refreshLayout = refreshLayout;
    this.searchview = searchview;
    this.tab = tab;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no parent-derived layout params and stays detached.
   */
  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each view must also match its declared type; a view with the right id but another class fails
   * with ClassCastException at its assignment.
   */
  @NonNull
  public static FragmentSquareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      EsSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchview;
      ImageView searchview = ViewBindings.findChildViewById(rootView, id);
      if (searchview == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView is cast here, after all five lookups, so a missing child is reported before a
      // wrong root type.
      return new FragmentSquareBinding((ConstraintLayout) rootView, more, refreshLayout, searchview,
          tab, viewpager);
    }
    // id is the one set just before the failing lookup. For example, it is tab if more,
    // refresh_layout and searchview were found but tab was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
