/*
 * Binds the comment-list screen: the back button, the RecyclerView of comments, the
 * NestedScrollView around it and a SwipeRefreshLayout. inflate builds the tree without attaching
 * it, attaches it only on request, then passes the root to bind. bind resolves the four ids in a
 * fixed order and stops at the first absent one. Every field is final and set once in the private
 * constructor, so a binding stays tied to the tree it was bound to and must be rebuilt if that
 * tree is replaced.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Holds the required views of R.layout.activity_mycomment_list. The comment list sits inside
 * nestedScroller, whose first child is the scrolled content.
 */
public final class ActivityMycommentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final NestedScrollView nestedScroller;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ActivityMycommentListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull RecyclerView commentList, @NonNull NestedScrollView nestedScroller,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.commentList = commentList;
    this.nestedScroller = nestedScroller;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMycommentListBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, so the result is never attached and
    // the root's layout_ attributes get no LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMycommentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_mycomment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMycommentListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.comment_list;
      // The lookup is generic, so a view with this id that is not a RecyclerView throws
      // ClassCastException at this assignment instead of taking the missing-id path.
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.nestedScroller;
      NestedScrollView nestedScroller = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroller == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new ActivityMycommentListBinding((LinearLayout) rootView, btnBack, commentList,
          nestedScroller, refreshLayout);
    }
    // With four lookups, the exception names whichever id first came back null: if both
    // nestedScroller and refresh_layout are absent, only nestedScroller appears in the message,
    // and the second surfaces once the first is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
