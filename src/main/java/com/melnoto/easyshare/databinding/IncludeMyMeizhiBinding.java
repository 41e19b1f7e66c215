/*
 * Wraps the include_my_meizhi layout, a LinearLayoutCompat root holding four ImageViews and four
 * ConstraintLayout panels. Both inflate overloads hand the new tree to bind. bind looks up icon1
 * to icon4 and then the four panels. It returns a binding only when all eight children exist and
 * throws on the first one missing in that order.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

public final class IncludeMyMeizhiBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ConstraintLayout pnlLinkManage;

  @NonNull
  public final ConstraintLayout pnlMainPage;

  @NonNull
  public final ConstraintLayout pnlMaterialManage;

  @NonNull
  public final ConstraintLayout pnlMyDraft;

  private IncludeMyMeizhiBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull ConstraintLayout pnlLinkManage, @NonNull ConstraintLayout pnlMainPage,
      @NonNull ConstraintLayout pnlMaterialManage, @NonNull ConstraintLayout pnlMyDraft) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.pnlLinkManage = pnlLinkManage;
    this.pnlMainPage = pnlMainPage;
    this.pnlMaterialManage = pnlMaterialManage;
    this.pnlMyDraft = pnlMyDraft;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMyMeizhiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMyMeizhiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false, and attaching happens in the branch below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.include_my_meizhi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores its id, so a break leaves id naming the view that could not be found.
   */
  @NonNull
  public static IncludeMyMeizhiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // icon1 is checked first, so it is reported when none of the eight children exist.
      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      // Unlike the root, the four panels are looked up as ConstraintLayout.
      id = R.id.pnl_link_manage;
      ConstraintLayout pnlLinkManage = ViewBindings.findChildViewById(rootView, id);
      if (pnlLinkManage == null) {
        break missingId;
      }

      id = R.id.pnl_main_page;
      ConstraintLayout pnlMainPage = ViewBindings.findChildViewById(rootView, id);
      if (pnlMainPage == null) {
        break missingId;
      }

      // Example: if the icons, pnl_link_manage and pnl_main_page are found but pnl_material_manage
      // is not, the method breaks here. pnl_material_manage is reported and pnl_my_draft is never
      // checked.
      id = R.id.pnl_material_manage;
      ConstraintLayout pnlMaterialManage = ViewBindings.findChildViewById(rootView, id);
      if (pnlMaterialManage == null) {
        break missingId;
      }

      id = R.id.pnl_my_draft;
      ConstraintLayout pnlMyDraft = ViewBindings.findChildViewById(rootView, id);
      if (pnlMyDraft == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root cast requires a LinearLayoutCompat
      // at the top of the layout.
      return new IncludeMyMeizhiBinding((LinearLayoutCompat) rootView, icon1, icon2, icon3, icon4,
          pnlLinkManage, pnlMainPage, pnlMaterialManage, pnlMyDraft);
    }
    // The id left by the failed step is converted to its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
