/*
 * Holds typed references to the views of the activity_meizhi_attach_view layout: back and
 * changelayout images, a title text, a top-bar ConstraintLayout, two floating action buttons, a
 * thumbnail RecyclerView and a WebView. Callers get an instance through inflate, which builds the
 * view tree and hands its root to bind, or they call bind directly on a tree that is already
 * inflated. bind looks up each required id below the root and either builds the binding or throws,
 * naming the first id it could not find. As a result, every public field is non-null once an
 * instance exists.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melnoto.easyshare.R;

public final class ActivityMeizhiAttachViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FloatingActionButton btnNext;

  @NonNull
  public final FloatingActionButton btnPrev;

  @NonNull
  public final ImageView changelayout;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final ConstraintLayout pnlTopbar;

  @NonNull
  public final RecyclerView thumbnailList;

  @NonNull
  public final WebView webDocview;

  /**
   * Private, so the only way to get an instance is bind, which has already found every child view
   * passed here.
   */
  private ActivityMeizhiAttachViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull FloatingActionButton btnNext,
      @NonNull FloatingActionButton btnPrev, @NonNull ImageView changelayout,
      @NonNull TextView labelTitle, @NonNull ConstraintLayout pnlTopbar,
      @NonNull RecyclerView thumbnailList, @NonNull WebView webDocview) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.changelayout = changelayout;
    this.labelTitle = labelTitle;
    this.pnlTopbar = pnlTopbar;
    this.thumbnailList = thumbnailList;
    this.webDocview = webDocview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeizhiAttachViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeizhiAttachViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for it. Attaching is
    // always turned off here and is done separately below.
    View root = inflater.inflate(R.layout.activity_meizhi_attach_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null because it is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeizhiAttachViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // holding the first required view that was missing, in the order listed.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_next;
      FloatingActionButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      FloatingActionButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.changelayout;
      ImageView changelayout = ViewBindings.findChildViewById(rootView, id);
      if (changelayout == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.pnl_topbar;
      ConstraintLayout pnlTopbar = ViewBindings.findChildViewById(rootView, id);
      if (pnlTopbar == null) {
        break missingId;
      }

      id = R.id.thumbnail_list;
      RecyclerView thumbnailList = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailList == null) {
        break missingId;
      }

      id = R.id.web_docview;
      WebView webDocview = ViewBindings.findChildViewById(rootView, id);
      if (webDocview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children were found, so a root of
      // another type fails here with ClassCastException.
      return new ActivityMeizhiAttachViewBinding((ConstraintLayout) rootView, btnBack, btnNext,
          btnPrev, changelayout, labelTitle, pnlTopbar, thumbnailList, webDocview);
    }
    // getResourceName turns the numeric id into its package-qualified name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
