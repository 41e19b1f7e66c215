/*
 * Binds the activity_meizhi_homepage layout, whose root is a CoordinatorLayout holding an
 * AppBarLayout, a CollapsingToolbarLayout, a Toolbar, back and headicon images, a FrameLayout
 * container and several TextViews such as nickname, btnFollow and txtChangeCover. inflate builds
 * the tree and passes its root to bind. bind resolves fourteen ids below the root in a fixed order
 * and returns the binding only if all of them exist; otherwise it throws, naming the first absent
 * one. The root itself is also exposed as annonceMainCoordinator, so that field and getRoot return
 * the same object.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melnoto.easyshare.R;

public final class ActivityMeizhiHomepageBinding implements ViewBinding {
  /**
   * Root of the layout; the same instance is also stored in annonceMainCoordinator.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up by id: bind fills it with the root view cast to CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout annonceMainCoordinator;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnFollow;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final TextView fasionNum;

  @NonNull
  public final TextView favNum;

  @NonNull
  public final Toolbar flexibleExampleToolbar;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView headicon;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final TextView lookNum;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView publishNum;

  @NonNull
  public final TextView txtChangeCover;

  /**
   * Private, so it is reached only from bind after every child view has been found.
   */
  private ActivityMeizhiHomepageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout annonceMainCoordinator, @NonNull AppBarLayout appbar,
      @NonNull ImageView btnBack, @NonNull TextView btnFollow,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull TextView fasionNum,
      @NonNull TextView favNum, @NonNull Toolbar flexibleExampleToolbar,
      @NonNull FrameLayout fragment, @NonNull ImageView headicon, @NonNull TextView labelTitle,
      @NonNull TextView lookNum, @NonNull TextView nickname, @NonNull TextView publishNum,
      @NonNull TextView txtChangeCover) {
    this.rootView = rootView;
    this.annonceMainCoordinator = annonceMainCoordinator;
    this.appbar = appbar;
    this.btnBack = btnBack;
    this.btnFollow = btnFollow;
    this.collapsing = collapsing;
    this.fasionNum = fasionNum;
    this.favNum = favNum;
    this.flexibleExampleToolbar = flexibleExampleToolbar;
    this.fragment = fragment;
    this.headicon = headicon;
    this.labelTitle = labelTitle;
    this.lookNum = lookNum;
    this.nickname = nickname;
    this.publishNum = publishNum;
    this.txtChangeCover = txtChangeCover;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeizhiHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeizhiHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent, and bind receives the right view. Attaching, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.activity_meizhi_homepage, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeizhiHomepageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a CoordinatorLayout therefore fails
      // with ClassCastException even if every child id is present.
      CoordinatorLayout annonceMainCoordinator = (CoordinatorLayout) rootView;

      // From here on, id is assigned before each lookup, so breaking out of the block leaves it
      // holding the id that was not found. For example, with both appbar and nickname absent, only
      // appbar is reported.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      TextView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.fasion_num;
      TextView fasionNum = ViewBindings.findChildViewById(rootView, id);
      if (fasionNum == null) {
        break missingId;
      }

      id = R.id.fav_num;
      TextView favNum = ViewBindings.findChildViewById(rootView, id);
      if (favNum == null) {
        break missingId;
      }

      id = R.id.flexible_example_toolbar;
      Toolbar flexibleExampleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flexibleExampleToolbar == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.headicon;
      ImageView headicon = ViewBindings.findChildViewById(rootView, id);
      if (headicon == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.look_num;
      TextView lookNum = ViewBindings.findChildViewById(rootView, id);
      if (lookNum == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.publish_num;
      TextView publishNum = ViewBindings.findChildViewById(rootView, id);
      if (publishNum == null) {
        break missingId;
      }

      id = R.id.txt_change_cover;
      TextView txtChangeCover = ViewBindings.findChildViewById(rootView, id);
      if (txtChangeCover == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as annonceMainCoordinator.
      return new ActivityMeizhiHomepageBinding((CoordinatorLayout) rootView,
          annonceMainCoordinator, appbar, btnBack, btnFollow, collapsing, fasionNum, favNum,
          flexibleExampleToolbar, fragment, headicon, labelTitle, lookNum, nickname, publishNum,
          txtChangeCover);
    }
    // Converts the missing numeric id to its full resource name, which becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
