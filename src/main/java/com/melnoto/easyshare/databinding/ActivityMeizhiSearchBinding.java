/*
 * Binds the activity_meizhi_search layout under a ConstraintLayout root: a cancel text, a search
 * image, a searchKey EditText, a tag label, a FlowTagLayout, content and tags panels, a TabLayout
 * and a ViewPager2. inflate creates the view tree and passes the root to bind. bind resolves nine
 * ids in order and either returns a binding whose fields are all non-null or throws a
 * NullPointerException naming the first id not found.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jet.flowtaglayout.FlowTagLayout;
import com.melnoto.easyshare.R;

public final class ActivityMeizhiSearchBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final FlowTagLayout flowTagLayout;

  @NonNull
  public final TextView labelTag;

  @NonNull
  public final ConstraintLayout pnlContent;

  @NonNull
  public final ConstraintLayout pnlTags;

  @NonNull
  public final ImageView search;

  @NonNull
  public final EditText searchKey;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so instances exist only after bind has found all nine child views.
   */
  private ActivityMeizhiSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull FlowTagLayout flowTagLayout, @NonNull TextView labelTag,
      @NonNull ConstraintLayout pnlContent, @NonNull ConstraintLayout pnlTags,
      @NonNull ImageView search, @NonNull EditText searchKey, @NonNull TabLayout tab,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.flowTagLayout = flowTagLayout;
    this.labelTag = labelTag;
    this.pnlContent = pnlContent;
    this.pnlTags = pnlTags;
    this.search = search;
    this.searchKey = searchKey;
    this.tab = tab;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeizhiSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds the root to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeizhiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root, which is what bind needs.
    // Attaching happens below only when requested.
    View root = inflater.inflate(R.layout.activity_meizhi_search, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeizhiSearchBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view currently being looked up. A failed lookup leaves it set, so the code
    // after the block can name that view in the exception.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.flowTagLayout;
      FlowTagLayout flowTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowTagLayout == null) {
        break missingId;
      }

      id = R.id.label_tag;
      TextView labelTag = ViewBindings.findChildViewById(rootView, id);
      if (labelTag == null) {
        break missingId;
      }

      id = R.id.pnl_content;
      ConstraintLayout pnlContent = ViewBindings.findChildViewById(rootView, id);
      if (pnlContent == null) {
        break missingId;
      }

      id = R.id.pnl_tags;
      ConstraintLayout pnlTags = ViewBindings.findChildViewById(rootView, id);
      if (pnlTags == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_key;
      EditText searchKey = ViewBindings.findChildViewById(rootView, id);
      if (searchKey == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // This is the last lookup; if it succeeds, every field is known to be non-null.
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even though all child
      // views were found.
      return new ActivityMeizhiSearchBinding((ConstraintLayout) rootView, cancel, flowTagLayout,
          labelTag, pnlContent, pnlTags, search, searchKey, tab, viewpager);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
