/*
 * Binds the build-from-file form layout and exposes its eight required views as final typed
 * fields. Each inflate overload ends in bind, which looks the ids up in the constructor's argument
 * order, alphabetical by id, and throws at the first absent one. The root is cast to LinearLayout
 * only after all lookups pass, so a returned binding always has every field filled. The layout
 * shares its ids and field types with the build-from-disk form.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

/**
 * Holds the required views of R.layout.fragment_build_from_file, the form that builds a work from
 * a local file: cover, title, description, the chosen file and the save, cancel and publish
 * buttons.
 */
public final class FragmentBuildFromFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnPublish;

  @NonNull
  public final TextView btnSaveDraft;

  @NonNull
  public final EditText etTitle;

  /**
   * The RecyclerView under file_list, held as found. No adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final ImageView imgCover;

  /**
   * Typed as LinearLayoutCompat, which is not a subclass of LinearLayout, so the layout must
   * declare exactly that class or a subclass under pnl_select_file.
   */
  @NonNull
  public final LinearLayoutCompat pnlSelectFile;

  @NonNull
  public final EditText teDesc;

  private FragmentBuildFromFileBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnPublish, @NonNull TextView btnSaveDraft, @NonNull EditText etTitle,
      @NonNull RecyclerView fileList, @NonNull ImageView imgCover,
      @NonNull LinearLayoutCompat pnlSelectFile, @NonNull EditText teDesc) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPublish = btnPublish;
    this.btnSaveDraft = btnSaveDraft;
    this.etTitle = etTitle;
    this.fileList = fileList;
    this.imgCover = imgCover;
    this.pnlSelectFile = pnlSelectFile;
    this.teDesc = teDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuildFromFileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds the returned root wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuildFromFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_build_from_file, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuildFromFileBinding bind(@NonNull View rootView) {
    // If img_cover and pnl_select_file are both missing, the break happens at img_cover, so only
    // that id reaches the message.
    int id;
    // Lookups run in constructor-argument order, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_publish;
      TextView btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.btn_save_draft;
      TextView btnSaveDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDraft == null) {
        break missingId;
      }

      id = R.id.et_title;
      // The declared type drives the generic lookup: a view under et_title that is not an EditText
      // throws ClassCastException here.
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.file_list;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.img_cover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.pnl_select_file;
      // The lookup is typed as LinearLayoutCompat, matching the field.
      LinearLayoutCompat pnlSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (pnlSelectFile == null) {
        break missingId;
      }

      id = R.id.te_desc;
      EditText teDesc = ViewBindings.findChildViewById(rootView, id);
      if (teDesc == null) {
        break missingId;
      }

      // The root cast runs last: a root that is not a LinearLayout throws ClassCastException.
      return new FragmentBuildFromFileBinding((LinearLayout) rootView, btnCancel, btnPublish,
          btnSaveDraft, etTitle, fileList, imgCover, pnlSelectFile, teDesc);
    }
    // id still holds the id of the failed lookup, and getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
