/*
 * Wraps the include_comment_bar layout, whose LinearLayoutCompat root holds a text field, two
 * icons, three panels and two counters. The inflate overloads build the tree and pass it to bind.
 * bind looks up the eight children in a fixed order and stops at the first one absent. A binding
 * is returned only when every lookup succeeds, so its eight public fields are all non-null.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

public final class IncludeCommentBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView imgComment;

  @NonNull
  public final ImageView imgStar;

  @NonNull
  public final LinearLayoutCompat pnlComment;

  @NonNull
  public final LinearLayoutCompat pnlShare;

  @NonNull
  public final LinearLayoutCompat pnlStar;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtStar;

  private IncludeCommentBarBinding(@NonNull LinearLayoutCompat rootView, @NonNull EditText etTitle,
      @NonNull ImageView imgComment, @NonNull ImageView imgStar,
      @NonNull LinearLayoutCompat pnlComment, @NonNull LinearLayoutCompat pnlShare,
      @NonNull LinearLayoutCompat pnlStar, @NonNull TextView txtCommentCount,
      @NonNull TextView txtStar) {
    this.rootView = rootView;
    this.etTitle = etTitle;
    this.imgComment = imgComment;
    this.imgStar = imgStar;
    this.pnlComment = pnlComment;
    this.pnlShare = pnlShare;
    this.pnlStar = pnlStar;
    this.txtCommentCount = txtCommentCount;
    this.txtStar = txtStar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCommentBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCommentBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view. The branch below adds it by hand, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.include_comment_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order et_title, img_comment, img_star, pnl_comment, pnl_share, pnl_star,
   * txt_comment_count, txt_star. Each assigns id first, so a break leaves id at the view that
   * failed.
   */
  @NonNull
  public static IncludeCommentBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // et_title is checked first, so it is the one reported when the whole bar's children are
      // absent.
      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.img_comment;
      ImageView imgComment = ViewBindings.findChildViewById(rootView, id);
      if (imgComment == null) {
        break missingId;
      }

      id = R.id.img_star;
      ImageView imgStar = ViewBindings.findChildViewById(rootView, id);
      if (imgStar == null) {
        break missingId;
      }

      // The three panels are looked up as LinearLayoutCompat, the same type as the root.
      id = R.id.pnl_comment;
      LinearLayoutCompat pnlComment = ViewBindings.findChildViewById(rootView, id);
      if (pnlComment == null) {
        break missingId;
      }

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

      // Example: if every view up to pnl_star is found but txt_comment_count is not, the method
      // breaks here and txt_star is never checked.
      id = R.id.txt_comment_count;
      TextView txtCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.txt_star;
      TextView txtStar = ViewBindings.findChildViewById(rootView, id);
      if (txtStar == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat, so the layout's top view must be of that type.
      return new IncludeCommentBarBinding((LinearLayoutCompat) rootView, etTitle, imgComment,
          imgStar, pnlComment, pnlShare, pnlStar, txtCommentCount, txtStar);
    }
    // The id left from the failed lookup is converted to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
