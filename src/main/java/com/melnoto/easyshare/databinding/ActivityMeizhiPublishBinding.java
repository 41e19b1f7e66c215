/*
 * Binds the activity_meizhi_publish layout under a ConstraintLayout root. It covers a back image,
 * cancel and ensure texts, several label and title texts, two category texts, a bottom-bar panel,
 * two category panels, a publish-type panel, a SwitchCompat, an EditText for tags and a
 * FlowTagLayout. inflate inflates the layout and hands the root to bind, which looks up eighteen
 * ids below it in the order the fields are declared. bind constructs the binding only if every one
 * is found, so each public field is non-null. The first missing id ends the search and is reported
 * in a NullPointerException.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jet.flowtaglayout.FlowTagLayout;
import com.melnoto.easyshare.R;

public final class ActivityMeizhiPublishBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot and not exposed as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnEnsure;

  /**
   * Found by the camel-case id flowTagLayout, unlike the snake_case ids of the other views, so the
   * layout must declare exactly that id.
   */
  @NonNull
  public final FlowTagLayout flowTagLayout;

  @NonNull
  public final TextView labelCategory;

  @NonNull
  public final TextView labelDesc;

  @NonNull
  public final TextView labelEsTitle;

  @NonNull
  public final TextView labelTag;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final ConstraintLayout pnlBottombar;

  @NonNull
  public final LinearLayoutCompat pnlCategory1;

  @NonNull
  public final LinearLayoutCompat pnlCategory2;

  @NonNull
  public final LinearLayoutCompat pnlPublishType;

  /**
   * The lookup is generic, so if the view with id switchbtn is not a SwitchCompat, this assignment
   * fails with ClassCastException rather than yielding null.
   */
  @NonNull
  public final SwitchCompat switchbtn;

  @NonNull
  public final EditText tagEditer;

  @NonNull
  public final TextView txtCate1;

  @NonNull
  public final TextView txtCate2;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private; bind is the only caller, after it has found all eighteen child views.
   */
  private ActivityMeizhiPublishBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull TextView btnCancel, @NonNull TextView btnEnsure,
      @NonNull FlowTagLayout flowTagLayout, @NonNull TextView labelCategory,
      @NonNull TextView labelDesc, @NonNull TextView labelEsTitle, @NonNull TextView labelTag,
      @NonNull TextView labelTitle, @NonNull ConstraintLayout pnlBottombar,
      @NonNull LinearLayoutCompat pnlCategory1, @NonNull LinearLayoutCompat pnlCategory2,
      @NonNull LinearLayoutCompat pnlPublishType, @NonNull SwitchCompat switchbtn,
      @NonNull EditText tagEditer, @NonNull TextView txtCate1, @NonNull TextView txtCate2,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnEnsure = btnEnsure;
    this.flowTagLayout = flowTagLayout;
    this.labelCategory = labelCategory;
    this.labelDesc = labelDesc;
    this.labelEsTitle = labelEsTitle;
    this.labelTag = labelTag;
    this.labelTitle = labelTitle;
    this.pnlBottombar = pnlBottombar;
    this.pnlCategory1 = pnlCategory1;
    this.pnlCategory2 = pnlCategory2;
    this.pnlPublishType = pnlPublishType;
    this.switchbtn = switchbtn;
    this.tagEditer = tagEditer;
    this.txtCate1 = txtCate1;
    this.txtCate2 = txtCate2;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeizhiPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeizhiPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for it, while false keeps it from
    // attaching. That makes addView below the single place the root is added.
    View root = inflater.inflate(R.layout.activity_meizhi_publish, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true with a null parent fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeizhiPublishBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written before its lookup, and a null result breaks out with id still naming that
    // view. Only the first missing view in this sequence is reported, even if later ones are
    // absent too.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ensure;
      TextView btnEnsure = ViewBindings.findChildViewById(rootView, id);
      if (btnEnsure == null) {
        break missingId;
      }

      id = R.id.flowTagLayout;
      FlowTagLayout flowTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowTagLayout == null) {
        break missingId;
      }

      id = R.id.label_category;
      TextView labelCategory = ViewBindings.findChildViewById(rootView, id);
      if (labelCategory == null) {
        break missingId;
      }

      id = R.id.label_desc;
      TextView labelDesc = ViewBindings.findChildViewById(rootView, id);
      if (labelDesc == null) {
        break missingId;
      }

      id = R.id.label_es_title;
      TextView labelEsTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelEsTitle == null) {
        break missingId;
      }

      id = R.id.label_tag;
      TextView labelTag = ViewBindings.findChildViewById(rootView, id);
      if (labelTag == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.pnl_bottombar;
      ConstraintLayout pnlBottombar = ViewBindings.findChildViewById(rootView, id);
      if (pnlBottombar == null) {
        break missingId;
      }

      id = R.id.pnl_category1;
      LinearLayoutCompat pnlCategory1 = ViewBindings.findChildViewById(rootView, id);
      if (pnlCategory1 == null) {
        break missingId;
      }

      id = R.id.pnl_category2;
      LinearLayoutCompat pnlCategory2 = ViewBindings.findChildViewById(rootView, id);
      if (pnlCategory2 == null) {
        break missingId;
      }

      id = R.id.pnl_publish_type;
      LinearLayoutCompat pnlPublishType = ViewBindings.findChildViewById(rootView, id);
      if (pnlPublishType == null) {
        break missingId;
      }

      id = R.id.switchbtn;
      SwitchCompat switchbtn = ViewBindings.findChildViewById(rootView, id);
      if (switchbtn == null) {
        break missingId;
      }

      id = R.id.tag_editer;
      EditText tagEditer = ViewBindings.findChildViewById(rootView, id);
      if (tagEditer == null) {
        break missingId;
      }

      id = R.id.txt_cate1;
      TextView txtCate1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCate1 == null) {
        break missingId;
      }

      id = R.id.txt_cate2;
      TextView txtCate2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCate2 == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens only after all lookups succeed, so a
      // wrong root type surfaces as ClassCastException rather than as a missing-view error.
      return new ActivityMeizhiPublishBinding((ConstraintLayout) rootView, btnBack, btnCancel,
          btnEnsure, flowTagLayout, labelCategory, labelDesc, labelEsTitle, labelTag, labelTitle,
          pnlBottombar, pnlCategory1, pnlCategory2, pnlPublishType, switchbtn, tagEditer, txtCate1,
          txtCate2, txtTitle);
    }
    // getResourceName gives the package-qualified name of the failing id, which is appended to the
    // thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
