/*
 * Turns an inflated R.layout.include_bottom_bar into one object holding its LinearLayoutCompat
 * root and the four action TextViews. inflate inflates the layout without attaching it, attaches
 * it only on request, and passes the root to bind. bind looks the four views up by id one after
 * another and builds the binding only when all of them are found. A binding therefore never holds
 * a null view, and a layout lacking one fails with a NullPointerException.
 */
package com.melnoto.netdisk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.netdisk.R;

/**
 * Binds the four actions of R.layout.include_bottom_bar. ActivityNetDiskBinding binds it through
 * the include with id include_bottom_bar and shows or hides its root.
 */
public final class IncludeBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView menuDelete;

  @NonNull
  public final TextView menuDownload;

  @NonNull
  public final TextView menuMore;

  @NonNull
  public final TextView menuMove;

  /**
   * Reached only from bind, after all four lookups have succeeded.
   */
  private IncludeBottomBarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView menuDelete, @NonNull TextView menuDownload, @NonNull TextView menuMore,
      @NonNull TextView menuMove) {
    this.rootView = rootView;
    this.menuDelete = menuDelete;
    this.menuDownload = menuDownload;
    this.menuMore = menuMore;
    this.menuMove = menuMove;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: there is no parent and nothing is attached, so the root gets no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.include_bottom_bar, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBottomBarBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so the break leaves with it pointing at the missing
    // view.
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.menu_delete;
      TextView menuDelete = ViewBindings.findChildViewById(rootView, id);
      if (menuDelete == null) {
        break missingId;
      }

      id = R.id.menu_download;
      TextView menuDownload = ViewBindings.findChildViewById(rootView, id);
      if (menuDownload == null) {
        break missingId;
      }

      id = R.id.menu_more;
      TextView menuMore = ViewBindings.findChildViewById(rootView, id);
      if (menuMore == null) {
        break missingId;
      }

      id = R.id.menu_move;
      TextView menuMove = ViewBindings.findChildViewById(rootView, id);
      if (menuMove == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayoutCompat throws ClassCastException.
      return new IncludeBottomBarBinding((LinearLayoutCompat) rootView, menuDelete, menuDownload,
          menuMore, menuMove);
    }
    // Say menu_delete and menu_download exist but menu_more does not: the third check breaks with
    // id = R.id.menu_more, and the message ends in com.melnoto.netdisk:id/menu_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
