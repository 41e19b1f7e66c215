/*
 * Binds the activity_net_disk layout to typed fields: a breadcrumb control and its scroller, a
 * file RecyclerView, a SwipeRefreshLayout, a SearchView, four image views, two labels, and a
 * nested binding for the included bottom bar. inflate builds the views and passes the root to
 * bind. bind resolves twelve ids one after another, and for the include it builds a second binding
 * object from the found view. Either every field is filled, or construction stops with an
 * exception; no partly filled instance escapes.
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
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.netdisk.R;
import com.melnoto.netdisk.controls.EsBreadCrumb;

public final class ActivityNetDiskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final EsBreadCrumb breadCrumb;

  @NonNull
  public final HorizontalScrollView breadScroller;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RecyclerView fileList;

  /**
   * Holds the binding object built for the included bottom bar, not a view, so its views are
   * reached through this object rather than directly.
   */
  @NonNull
  public final IncludeBottomBarBinding includeBottomBar;

  @NonNull
  public final TextView labelMeizhi;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final ImageView more;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final SearchView searchview;

  @NonNull
  public final ImageView upload;

  /**
   * The arguments follow the field order; bind supplies the nested binding here rather than the
   * raw included view.
   */
  private ActivityNetDiskBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView add,
      @NonNull EsBreadCrumb breadCrumb, @NonNull HorizontalScrollView breadScroller,
      @NonNull ImageView btnBack, @NonNull RecyclerView fileList,
      @NonNull IncludeBottomBarBinding includeBottomBar, @NonNull TextView labelMeizhi,
      @NonNull TextView labelTitle, @NonNull ImageView more,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull SearchView searchview,
      @NonNull ImageView upload) {
    this.rootView = rootView;
    this.add = add;
    this.breadCrumb = breadCrumb;
    this.breadScroller = breadScroller;
    this.btnBack = btnBack;
    this.fileList = fileList;
    this.includeBottomBar = includeBottomBar;
    this.labelMeizhi = labelMeizhi;
    this.labelTitle = labelTitle;
    this.more = more;
    this.refreshLayout = refreshLayout;
    this.searchview = searchview;
    this.upload = upload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetDiskBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false: the root gets no parent layout params and
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root for bind; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_net_disk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetDiskBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with id holding that view's id.
    int id;
    // Twelve lookups run in the order below, and the first null ends the block. For example, if
    // both more and upload are absent, only more is reported, and upload shows up on a later run
    // once more exists.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.breadCrumb;
      EsBreadCrumb breadCrumb = ViewBindings.findChildViewById(rootView, id);
      if (breadCrumb == null) {
        break missingId;
      }

      id = R.id.bread_scroller;
      HorizontalScrollView breadScroller = ViewBindings.findChildViewById(rootView, id);
      if (breadScroller == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.file_list;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.include_bottom_bar;
      // Kept as a plain View and handed straight to IncludeBottomBarBinding.bind; anything that
      // call throws propagates before label_meizhi and the later ids are checked.
      View includeBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (includeBottomBar == null) {
        break missingId;
      }
      IncludeBottomBarBinding binding_includeBottomBar = IncludeBottomBarBinding.bind(includeBottomBar);

      id = R.id.label_meizhi;
      TextView labelMeizhi = ViewBindings.findChildViewById(rootView, id);
      if (labelMeizhi == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchview;
      SearchView searchview = ViewBindings.findChildViewById(rootView, id);
      if (searchview == null) {
        break missingId;
      }

      id = R.id.upload;
      ImageView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's root has another
      // type.
      return new ActivityNetDiskBinding((ConstraintLayout) rootView, add, breadCrumb, breadScroller,
          btnBack, fileList, binding_includeBottomBar, labelMeizhi, labelTitle, more, refreshLayout,
          searchview, upload);
    }
    // Reached only through a break, so id is the first missing one; for upload the message ends
    // with id/upload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
