/*
 * Binds the footprint-list screen: the back button, the RecyclerView of footprints, the manage
 * text and a SwipeRefreshLayout. inflate creates the tree with the parent used only for
 * LayoutParams, attaches it when asked, then calls bind. bind looks up the four ids in the same
 * order as the constructor parameters and either returns a fully filled binding or throws, naming
 * the first id it missed. The fields are final, so a binding never changes which views it points
 * at.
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
 * Typed handles to activity_myfootprint_list. manage switches the list between viewing and
 * editing.
 */
public final class ActivityMyfootprintListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RecyclerView footprintList;

  @NonNull
  public final TextView manage;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ActivityMyfootprintListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull RecyclerView footprintList, @NonNull TextView manage,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.footprintList = footprintList;
    this.manage = manage;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyfootprintListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the returned root is unattached, and its layout_ attributes
    // yield no LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyfootprintListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_myfootprint_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyfootprintListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.footprint_list;
      RecyclerView footprintList = ViewBindings.findChildViewById(rootView, id);
      if (footprintList == null) {
        break missingId;
      }

      id = R.id.manage;
      // manage is bound as a TextView; an ImageView or any other non-TextView under this id throws
      // ClassCastException at this assignment rather than the missing-id exception.
      TextView manage = ViewBindings.findChildViewById(rootView, id);
      if (manage == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new ActivityMyfootprintListBinding((LinearLayout) rootView, btnBack, footprintList,
          manage, refreshLayout);
    }
    // For example, with footprint_list removed, btn_back passes, id is set to R.id.footprint_list,
    // the lookup returns null and that name reaches the message; manage and refresh_layout are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
