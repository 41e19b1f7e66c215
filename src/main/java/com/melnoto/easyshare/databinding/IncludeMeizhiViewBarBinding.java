/*
 * Wraps the include_meizhi_view_bar layout, a LinearLayoutCompat root holding a star icon, share
 * and star panels, and three count TextViews. The inflate overloads build the tree and pass it to
 * bind. bind checks the six children in a fixed order and either returns a binding with every
 * field set or throws naming the first one missing.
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

public final class IncludeMeizhiViewBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView imgStar;

  @NonNull
  public final LinearLayoutCompat pnlShare;

  @NonNull
  public final LinearLayoutCompat pnlStar;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtLookCount;

  @NonNull
  public final TextView txtStar;

  private IncludeMeizhiViewBarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView imgStar, @NonNull LinearLayoutCompat pnlShare,
      @NonNull LinearLayoutCompat pnlStar, @NonNull TextView txtCommentCount,
      @NonNull TextView txtLookCount, @NonNull TextView txtStar) {
    this.rootView = rootView;
    this.imgStar = imgStar;
    this.pnlShare = pnlShare;
    this.pnlStar = pnlStar;
    this.txtCommentCount = txtCommentCount;
    this.txtLookCount = txtLookCount;
    this.txtStar = txtStar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMeizhiViewBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMeizhiViewBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the branch below attaches by hand and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_meizhi_view_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is img_star, pnl_share, pnl_star, txt_comment_count, txt_look_count, txt_star. Each
   * step sets id before the lookup so the exception can report the failure.
   */
  @NonNull
  public static IncludeMeizhiViewBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // img_star is checked first, so it is reported when none of the children are present.
      id = R.id.img_star;
      ImageView imgStar = ViewBindings.findChildViewById(rootView, id);
      if (imgStar == null) {
        break missingId;
      }

      // Both panels are looked up as LinearLayoutCompat.
      id = R.id.pnl_share;
      LinearLayoutCompat pnlShare = ViewBindings.findChildViewById(rootView, id);
      if (pnlShare == null) {
        break missingId;
      }

      id = R.id.pnl_star;
      LinearLayoutCompat pnlStar = ViewBindings.findChildViewById(rootView, id);
      if (pnlStar == null) {
        break missingId;
      }

      id = R.id.txt_comment_count;
      TextView txtCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentCount == null) {
        break missingId;
      }

      // Example: with the first four views found and txt_look_count absent, the method breaks
      // here, reports txt_look_count and never checks txt_star.
      id = R.id.txt_look_count;
      TextView txtLookCount = ViewBindings.findChildViewById(rootView, id);
      if (txtLookCount == null) {
        break missingId;
      }

      id = R.id.txt_star;
      TextView txtStar = ViewBindings.findChildViewById(rootView, id);
      if (txtStar == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayoutCompat.
      return new IncludeMeizhiViewBarBinding((LinearLayoutCompat) rootView, imgStar, pnlShare,
          pnlStar, txtCommentCount, txtLookCount, txtStar);
    }
    // The remaining id is resolved to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
