/*
 * Turns the tag list layout into a binding that exposes a back button, a tag label, a RecyclerView
 * and a SwipeRefreshLayout. Inflation always goes through bind, which checks the four ids in a
 * fixed order and builds the binding only once all of them are found. A missing id ends in a
 * NullPointerException carrying that id's resource name, so a layout that drops or renames one of
 * these views fails when it is bound, not later when the field is used.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Holds the required views of R.layout.activity_tag_meizhi_list, the works carrying one tag.
 */
public final class ActivityTagMeizhiListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView labelTag;

  @NonNull
  public final RecyclerView meizhiList;

  /**
   * Found independently of meizhiList, and bind does not check how the two are nested in the
   * layout.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ActivityTagMeizhiListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView labelTag, @NonNull RecyclerView meizhiList,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.labelTag = labelTag;
    this.meizhiList = meizhiList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagMeizhiListBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches nor takes a parent, so the returned root is free for the caller to add
    // wherever it needs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagMeizhiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_tag_meizhi_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagMeizhiListBinding bind(@NonNull View rootView) {
    // After a failed third lookup, for example, this still holds R.id.meizhi_list, and the message
    // below names that view.
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.label_tag;
      TextView labelTag = ViewBindings.findChildViewById(rootView, id);
      if (labelTag == null) {
        break missingId;
      }

      id = R.id.meizhi_list;
      // The declared type drives the generic lookup, so a view under meizhi_list that is not a
      // RecyclerView throws ClassCastException here.
      RecyclerView meizhiList = ViewBindings.findChildViewById(rootView, id);
      if (meizhiList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new ActivityTagMeizhiListBinding((LinearLayout) rootView, btnBack, labelTag,
          meizhiList, refreshLayout);
    }
    // Reached only through a break, so id always holds the first required id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
