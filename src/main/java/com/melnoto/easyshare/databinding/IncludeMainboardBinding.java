/*
 * Wraps the include_mainboard layout, whose LinearLayoutCompat root holds five ImageViews and five
 * LinearLayoutCompat panels. Both inflate overloads end in bind. bind looks up the ten children
 * one by one, the five icons first and then the five panels. It returns a binding only when all
 * ten are present. Otherwise it throws a NullPointerException naming the first id in that order
 * that could not be found.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

public final class IncludeMainboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView mycollection;

  @NonNull
  public final ImageView mycomment;

  @NonNull
  public final ImageView myfollow;

  @NonNull
  public final ImageView myfootprint;

  @NonNull
  public final ImageView mypage;

  @NonNull
  public final LinearLayoutCompat pnlMainPage;

  @NonNull
  public final LinearLayoutCompat pnlMycomment;

  @NonNull
  public final LinearLayoutCompat pnlMyfavs;

  @NonNull
  public final LinearLayoutCompat pnlMyfollows;

  @NonNull
  public final LinearLayoutCompat pnlMyfootprint;

  private IncludeMainboardBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView mycollection, @NonNull ImageView mycomment, @NonNull ImageView myfollow,
      @NonNull ImageView myfootprint, @NonNull ImageView mypage,
      @NonNull LinearLayoutCompat pnlMainPage, @NonNull LinearLayoutCompat pnlMycomment,
      @NonNull LinearLayoutCompat pnlMyfavs, @NonNull LinearLayoutCompat pnlMyfollows,
      @NonNull LinearLayoutCompat pnlMyfootprint) {
    this.rootView = rootView;
    this.mycollection = mycollection;
    this.mycomment = mycomment;
    this.myfollow = myfollow;
    this.myfootprint = myfootprint;
    this.mypage = mypage;
    this.pnlMainPage = pnlMainPage;
    this.pnlMycomment = pnlMycomment;
    this.pnlMyfavs = pnlMyfavs;
    this.pnlMyfollows = pnlMyfollows;
    this.pnlMyfootprint = pnlMyfootprint;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMainboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMainboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView below does it instead. attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.include_mainboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before each of the ten lookups, so when the block breaks it names the view
   * that failed rather than one found earlier.
   */
  @NonNull
  public static IncludeMainboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // mycollection is the first child checked, so it is the one reported when all ten are
      // absent.
      id = R.id.mycollection;
      ImageView mycollection = ViewBindings.findChildViewById(rootView, id);
      if (mycollection == null) {
        break missingId;
      }

      id = R.id.mycomment;
      ImageView mycomment = ViewBindings.findChildViewById(rootView, id);
      if (mycomment == null) {
        break missingId;
      }

      id = R.id.myfollow;
      ImageView myfollow = ViewBindings.findChildViewById(rootView, id);
      if (myfollow == null) {
        break missingId;
      }

      id = R.id.myfootprint;
      ImageView myfootprint = ViewBindings.findChildViewById(rootView, id);
      if (myfootprint == null) {
        break missingId;
      }

      // mypage is the last of the five icons. Only after all icons are found does the search move
      // on to the panels.
      id = R.id.mypage;
      ImageView mypage = ViewBindings.findChildViewById(rootView, id);
      if (mypage == null) {
        break missingId;
      }

      // The five panels are looked up as LinearLayoutCompat, the same type as the root.
      id = R.id.pnl_main_page;
      LinearLayoutCompat pnlMainPage = ViewBindings.findChildViewById(rootView, id);
      if (pnlMainPage == null) {
        break missingId;
      }

      id = R.id.pnl_mycomment;
      LinearLayoutCompat pnlMycomment = ViewBindings.findChildViewById(rootView, id);
      if (pnlMycomment == null) {
        break missingId;
      }

      // Example: if all icons plus pnl_main_page and pnl_mycomment are found but pnl_myfavs is
      // not, the method breaks here. The message then names pnl_myfavs, and the last two panels
      // are never looked up.
      id = R.id.pnl_myfavs;
      LinearLayoutCompat pnlMyfavs = ViewBindings.findChildViewById(rootView, id);
      if (pnlMyfavs == null) {
        break missingId;
      }

      id = R.id.pnl_myfollows;
      LinearLayoutCompat pnlMyfollows = ViewBindings.findChildViewById(rootView, id);
      if (pnlMyfollows == null) {
        break missingId;
      }

      id = R.id.pnl_myfootprint;
      LinearLayoutCompat pnlMyfootprint = ViewBindings.findChildViewById(rootView, id);
      if (pnlMyfootprint == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast requires the layout's top view to be a
      // LinearLayoutCompat.
      return new IncludeMainboardBinding((LinearLayoutCompat) rootView, mycollection, mycomment,
          myfollow, myfootprint, mypage, pnlMainPage, pnlMycomment, pnlMyfavs, pnlMyfollows,
          pnlMyfootprint);
    }
    // The failing id is turned into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
