/*
 * Wraps the fragment_users_search layout, exposing its single RecyclerView. inflate builds the
 * tree and bind checks for that one child before returning a binding, throwing otherwise.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

public final class FragmentUsersSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView meizhiList;

  private FragmentUsersSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView meizhiList) {
    this.rootView = rootView;
    this.meizhiList = meizhiList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsersSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsersSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so passing true for attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_users_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsersSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required child, the break path can report only meizhi_list.
      id = R.id.meizhi_list;
      RecyclerView meizhiList = ViewBindings.findChildViewById(rootView, id);
      if (meizhiList == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new FragmentUsersSearchBinding((ConstraintLayout) rootView, meizhiList);
    }
    // The failing id is turned into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
