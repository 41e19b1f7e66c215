/*
 * Finds every view of the layout once, by id, and keeps them in final fields that are never null,
 * because bind either finds all of them or throws. inflate turns the layout into views and hands
 * the root to bind, so both entry points end in the same lookups. The fields are public for direct
 * use; StarCallback and CommentBarStarCallback, for example, keep txtStar and imgStar in step with
 * the comment bar's own star views.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jet.flowtaglayout.FlowTagLayout;
import com.melnoto.easyshare.R;
import com.melnoto.easyshare.controls.ExpandLinearLayout;

/**
 * Typed handles to the activity_meizhi_view layout. incCommentBar is the binding of the included
 * include_comment_bar layout; the star and share panels here are the ones inside the scrolled
 * content, separate from those of the comment bar.
 */
public final class ActivityMeizhiViewBinding implements ViewBinding {
  /**
   * The root returned by getRoot; its type is fixed by the cast at the end of bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView album;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final TextView attachView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView comment;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final ExpandLinearLayout contentLayout;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView expand;

  @NonNull
  public final FlowTagLayout flowTagLayout;

  @NonNull
  public final ImageView headicon;

  /**
   * The content's star icon, tinted yellow by the star callbacks.
   */
  @NonNull
  public final ImageView imgStar;

  /**
   * Nested binding of the included bar; its txtStar and imgStar mirror the ones in this class.
   */
  @NonNull
  public final IncludeCommentBarBinding incCommentBar;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final NestedScrollView nestedScroller;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final LinearLayoutCompat pnlShare;

  @NonNull
  public final LinearLayoutCompat pnlStar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Holds the star count as plain integer text, which StarCallback parses.
   */
  @NonNull
  public final TextView txtStar;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private ActivityMeizhiViewBinding(@NonNull LinearLayout rootView, @NonNull TextView album,
      @NonNull RecyclerView albumList, @NonNull TextView attachView, @NonNull ImageView btnBack,
      @NonNull TextView comment, @NonNull RecyclerView commentList,
      @NonNull ExpandLinearLayout contentLayout, @NonNull ImageView cover, @NonNull TextView desc,
      @NonNull TextView expand, @NonNull FlowTagLayout flowTagLayout, @NonNull ImageView headicon,
      @NonNull ImageView imgStar, @NonNull IncludeCommentBarBinding incCommentBar,
      @NonNull ImageView menu, @NonNull NestedScrollView nestedScroller, @NonNull TextView nickname,
      @NonNull LinearLayoutCompat pnlShare, @NonNull LinearLayoutCompat pnlStar,
      @NonNull TextView time, @NonNull TextView title, @NonNull TextView txtStar) {
    this.rootView = rootView;
    // Plain assignments; every view was already checked for null in bind.
    this.album = album;
    this.albumList = albumList;
    this.attachView = attachView;
    this.btnBack = btnBack;
    this.comment = comment;
    this.commentList = commentList;
    this.contentLayout = contentLayout;
    this.cover = cover;
    this.desc = desc;
    this.expand = expand;
    this.flowTagLayout = flowTagLayout;
    this.headicon = headicon;
    this.imgStar = imgStar;
    this.incCommentBar = incCommentBar;
    this.menu = menu;
    this.nestedScroller = nestedScroller;
    this.nickname = nickname;
    this.pnlShare = pnlShare;
    this.pnlStar = pnlStar;
    this.time = time;
    this.title = title;
    this.txtStar = txtStar;
  }

  /**
   * Covariant return of ViewBinding.getRoot, so callers get the LinearLayout type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that hands the root back without a parent.
   */
  @NonNull
  public static ActivityMeizhiViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeizhiViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_meizhi_view, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeizhiViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.album;
      // Each result is cast to its variable's type on assignment; a view of another class throws
      // ClassCastException instead of counting as missing.
      TextView album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        // Leaves the labeled block and skips every later lookup.
        break missingId;
      }

      id = R.id.album_list;
      RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      // Example: if attach_view is absent, album and album_list are found, this lookup breaks, and
      // the error names attach_view while later ids go unchecked.
      id = R.id.attach_view;
      TextView attachView = ViewBindings.findChildViewById(rootView, id);
      if (attachView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_list;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // The collapsible panel around the description; the expand button toggles it.
      ExpandLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.expand;
      TextView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.flowTagLayout;
      FlowTagLayout flowTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowTagLayout == null) {
        break missingId;
      }

      id = R.id.headicon;
      ImageView headicon = ViewBindings.findChildViewById(rootView, id);
      if (headicon == null) {
        break missingId;
      }

      id = R.id.img_star;
      ImageView imgStar = ViewBindings.findChildViewById(rootView, id);
      if (imgStar == null) {
        break missingId;
      }

      // The id of the include tag, which the included layout's root takes on.
      id = R.id.inc_comment_bar;
      // Found as a plain View; the included binding checks the include root's type and children.
      View incCommentBar = ViewBindings.findChildViewById(rootView, id);
      if (incCommentBar == null) {
        break missingId;
      }
      // Any exception from the included binding's bind passes straight out, outside missingId.
      IncludeCommentBarBinding binding_incCommentBar = IncludeCommentBarBinding.bind(incCommentBar);

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.nestedScroller;
      NestedScrollView nestedScroller = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroller == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.pnl_share;
      // Typed as LinearLayoutCompat, so the layout must declare that class for pnl_share or the
      // cast on assignment fails.
      LinearLayoutCompat pnlShare = ViewBindings.findChildViewById(rootView, id);
      if (pnlShare == null) {
        break missingId;
      }

      id = R.id.pnl_star;
      LinearLayoutCompat pnlStar = ViewBindings.findChildViewById(rootView, id);
      if (pnlStar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 22 views were found.
      id = R.id.txt_star;
      TextView txtStar = ViewBindings.findChildViewById(rootView, id);
      if (txtStar == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new ActivityMeizhiViewBinding((LinearLayout) rootView, album, albumList, attachView,
          btnBack, comment, commentList, contentLayout, cover, desc, expand, flowTagLayout,
          headicon, imgStar, binding_incCommentBar, menu, nestedScroller, nickname, pnlShare,
          pnlStar, time, title, txtStar);
    }
    // Reached only by a break; getResourceName turns the id into its full name of the form
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned, so callers never see one with views missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
