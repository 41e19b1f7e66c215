/*
 * Binds the user-info row. inflate inflates include_userinfo and passes the root to bind, which
 * requires headicon and nickname to exist before the binding is built. Callers fill the two views
 * through the public fields and attach the row's click listener to getRoot.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Binds R.layout.include_userinfo, the head icon and nickname row. FragmentMineBinding binds it
 * through the include with id include_userinfo; the root itself takes the row's clicks.
 */
public final class IncludeUserinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Looked up first, so a layout that lacks both views reports headicon.
   */
  @NonNull
  public final ImageView headicon;

  /**
   * Checked only once headicon has been found.
   */
  @NonNull
  public final TextView nickname;

  private IncludeUserinfoBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView headicon,
      @NonNull TextView nickname) {
    this.rootView = rootView;
    this.headicon = headicon;
    this.nickname = nickname;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attaching, so the root gets no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.include_userinfo, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but must be non-null whenever attachToParent is true,
      // or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeUserinfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.headicon;
      ImageView headicon = ViewBindings.findChildViewById(rootView, id);
      if (headicon == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayoutCompat throws ClassCastException.
      return new IncludeUserinfoBinding((LinearLayoutCompat) rootView, headicon, nickname);
    }
    // id is left at the lookup that failed, e.g. R.id.nickname when only that view is absent, and
    // is turned into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
