/*
 * Binds the homepage tab fragment layout and exposes a TabLayout and a ViewPager2 as typed fields.
 * Both inflate overloads end in bind, which finds tab and then viewpager, and throws naming the
 * first one missing. The root is cast to LinearLayout last, and nothing in this class connects the
 * tabs to the pager.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melnoto.easyshare.R;

/**
 * Holds the required views of R.layout.fragment_homepage_my_tab: a tab row over the pages it
 * switches between.
 */
public final class FragmentHomepageMyTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The TabLayout from the Material components library, found under the id tab.
   */
  @NonNull
  public final TabLayout tab;

  /**
   * A ViewPager2 found under viewpager. It is returned without any adapter set.
   */
  @NonNull
  public final ViewPager2 viewpager;

  private FragmentHomepageMyTabBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tab,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.tab = tab;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomepageMyTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomepageMyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_homepage_my_tab, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomepageMyTabBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.tab;
      // The declared type drives the generic lookup, so a view under tab that is not a TabLayout
      // throws ClassCastException here.
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new FragmentHomepageMyTabBinding((LinearLayout) rootView, tab, viewpager);
    }
    // id is still the failed lookup's id. If only viewpager is missing, for example, its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
