/*
 * Binds the fragment_mine layout, rooted at a NestedScrollView, to two TextView children and four
 * included sections. For each included section, bind finds the section's root view by its include
 * id and passes it to that section's own binding class, so the holder exposes nested holders
 * rather than raw views. Lookups and nested binds run in a fixed order, and the first missing id
 * ends the search with an exception naming it. inflate builds the tree from the layout and then
 * relies on bind.
 */
package com.melnoto.easyshare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoto.easyshare.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the layout root to that class.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A nested holder for the included section, built by its own bind call, rather than the
   * section's root view.
   */
  @NonNull
  public final IncludeMainboardBinding includeMainboard;

  @NonNull
  public final IncludeMyMeizhiBinding includeMeizhi;

  @NonNull
  public final IncludeSettingsBinding includeSetting;

  @NonNull
  public final IncludeUserinfoBinding includeUserinfo;

  @NonNull
  public final TextView labelMeizhi;

  @NonNull
  public final TextView labelSetting;

  private FragmentMineBinding(@NonNull NestedScrollView rootView,
      @NonNull IncludeMainboardBinding includeMainboard,
      @NonNull IncludeMyMeizhiBinding includeMeizhi,
      @NonNull IncludeSettingsBinding includeSetting, @NonNull IncludeUserinfoBinding includeUserinfo,
      @NonNull TextView labelMeizhi, @NonNull TextView labelSetting) {
    this.rootView = rootView;
    this.includeMainboard = includeMainboard;
    this.includeMeizhi = includeMeizhi;
    this.includeSetting = includeSetting;
    this.includeUserinfo = includeUserinfo;
    this.labelMeizhi = labelMeizhi;
    this.labelSetting = labelSetting;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. The root is attached afterwards if asked, so bind
    // receives the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.include_mainboard;
      // Looked up as a plain View and handed to the nested binding as its root.
      View includeMainboard = ViewBindings.findChildViewById(rootView, id);
      if (includeMainboard == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method at once, before later ids
      // are checked, so the message built below is not used for it.
      IncludeMainboardBinding binding_includeMainboard = IncludeMainboardBinding.bind(includeMainboard);

      id = R.id.include_meizhi;
      View includeMeizhi = ViewBindings.findChildViewById(rootView, id);
      if (includeMeizhi == null) {
        break missingId;
      }
      IncludeMyMeizhiBinding binding_includeMeizhi = IncludeMyMeizhiBinding.bind(includeMeizhi);

      id = R.id.include_setting;
      View includeSetting = ViewBindings.findChildViewById(rootView, id);
      if (includeSetting == null) {
        break missingId;
      }
      IncludeSettingsBinding binding_includeSetting = IncludeSettingsBinding.bind(includeSetting);

      id = R.id.include_userinfo;
      View includeUserinfo = ViewBindings.findChildViewById(rootView, id);
      if (includeUserinfo == null) {
        break missingId;
      }
      IncludeUserinfoBinding binding_includeUserinfo = IncludeUserinfoBinding.bind(includeUserinfo);

      id = R.id.label_meizhi;
      TextView labelMeizhi = ViewBindings.findChildViewById(rootView, id);
      if (labelMeizhi == null) {
        break missingId;
      }

      id = R.id.label_setting;
      TextView labelSetting = ViewBindings.findChildViewById(rootView, id);
      if (labelSetting == null) {
        break missingId;
      }

      // Reached only after all four nested binds and both label lookups succeed; the
      // NestedScrollView cast runs last.
      return new FragmentMineBinding((NestedScrollView) rootView, binding_includeMainboard,
          binding_includeMeizhi, binding_includeSetting, binding_includeUserinfo, labelMeizhi,
          labelSetting);
    }
    // id still holds the last id assigned before the break; failures inside nested binds never
    // reach here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
