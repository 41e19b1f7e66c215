/*
 * Wraps an inflated album-list screen in an object whose fields are the back button, the title
 * text and the RecyclerView, each found once so callers skip repeated lookups. Both inflate
 * overloads end in bind, which walks the required ids in a fixed order and either builds the
 * instance or throws, naming the first id it could not find. Instances come only from bind, so
 * every field is non-null once a caller holds one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Holds the required views of R.layout.activity_meizhilist_album, the list of works in one album.
 */
public final class ActivityMeizhilistAlbumBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type narrows the ViewBinding contract
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final RecyclerView meizhiList;

  private ActivityMeizhilistAlbumBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView labelTitle, @NonNull RecyclerView meizhiList) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.labelTitle = labelTitle;
    this.meizhiList = meizhiList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeizhilistAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // own layout_ attributes are dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeizhilistAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_meizhilist_album, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument overload always passes
    // false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeizhilistAlbumBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.meizhi_list;
      RecyclerView meizhiList = ViewBindings.findChildViewById(rootView, id);
      if (meizhiList == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new ActivityMeizhilistAlbumBinding((LinearLayout) rootView, btnBack, labelTitle,
          meizhiList);
    }
    // getResourceName gives the full package:type/entry name, so a missing title reads "Missing
    // required view with ID: <package>:id/label_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
