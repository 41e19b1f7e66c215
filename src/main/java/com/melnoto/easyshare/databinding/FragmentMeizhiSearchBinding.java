/*
 * Binds the fragment_meizhi_search layout to its ConstraintLayout root and a single RecyclerView
 * child. inflate creates the tree from the layout and hands its root to bind. bind either returns
 * the holder or throws, naming the missing list id.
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

public final class FragmentMeizhiSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView meizhiList;

  private FragmentMeizhiSearchBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentMeizhiSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The root is inflated unattached first so
   * that bind receives it rather than parent.
   */
  @NonNull
  public static FragmentMeizhiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meizhi_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeizhiSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With only one required view, meizhi_list is the only id that can reach the throw.
    missingId: {
      id = R.id.meizhi_list;
      RecyclerView meizhiList = ViewBindings.findChildViewById(rootView, id);
      if (meizhiList == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentMeizhiSearchBinding((ConstraintLayout) rootView, meizhiList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
