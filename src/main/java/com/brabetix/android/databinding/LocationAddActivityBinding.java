/*
 * Binds the location_add_activity layout, a RelativeLayout screen root, to typed fields for its
 * inputs, labels, dividers, containers and two included sub-layouts. Both inflate overloads create
 * the tree and pass its root to bind. bind resolves every field by id in a fixed order and returns
 * an instance only when all of them are found. The two includes are found as plain views and then
 * handed to ToolbarBinding.bind and LayoutTagsBinding.bind, so their inner views are reached
 * through includeAppbar and includeTags. rlContainer is the root itself and needs no lookup.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarBinding;

public final class LocationAddActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is typed only as View, so any view class with this id satisfies the lookup; the
   * same holds for divider, dividerName, required and requiredName.
   */
  @NonNull
  public final View accountDivider;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final EditText autocompleteGeolocoation;

  @NonNull
  public final RelativeLayout btExtend;

  @NonNull
  public final RelativeLayout cvAccount;

  @NonNull
  public final RelativeLayout cvAddress;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerName;

  @NonNull
  public final EditText etName;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ToolbarBinding includeAppbar;

  /**
   * Holds a LayoutTagsBinding built from the includeTags view, so that view is both a child here
   * and the root, and layoutTag, of the nested binding.
   */
  @NonNull
  public final LayoutTagsBinding includeTags;

  @NonNull
  public final AppCompatImageView ivAddNewField;

  @NonNull
  public final LinearLayout layoutAddress;

  @NonNull
  public final LinearLayout layoutMoreInfo;

  @NonNull
  public final LinearLayout layoutQuestions;

  @NonNull
  public final View required;

  @NonNull
  public final View requiredName;

  /**
   * This is the same object as rootView, set by a cast in bind.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final ScrollView scrollViewLocation;

  @NonNull
  public final TextView textViewRequred;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvName;

  /**
   * The constructor is private, so instances come only from bind, after every reference has been
   * checked for null.
   */
  private LocationAddActivityBinding(@NonNull RelativeLayout rootView, @NonNull View accountDivider,
      @NonNull EditText accountInput, @NonNull EditText autocompleteGeolocoation,
      @NonNull RelativeLayout btExtend, @NonNull RelativeLayout cvAccount,
      @NonNull RelativeLayout cvAddress, @NonNull View divider, @NonNull View dividerName,
      @NonNull EditText etName, @NonNull AppCompatImageView image,
      @NonNull ToolbarBinding includeAppbar, @NonNull LayoutTagsBinding includeTags,
      @NonNull AppCompatImageView ivAddNewField, @NonNull LinearLayout layoutAddress,
      @NonNull LinearLayout layoutMoreInfo, @NonNull LinearLayout layoutQuestions,
      @NonNull View required, @NonNull View requiredName, @NonNull RelativeLayout rlContainer,
      @NonNull ScrollView scrollViewLocation, @NonNull TextView textViewRequred,
      @NonNull TextView tvAccount, @NonNull TextView tvAddress, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.accountDivider = accountDivider;
    this.accountInput = accountInput;
    this.autocompleteGeolocoation = autocompleteGeolocoation;
    this.btExtend = btExtend;
    this.cvAccount = cvAccount;
    this.cvAddress = cvAddress;
    this.divider = divider;
    this.dividerName = dividerName;
    this.etName = etName;
    this.image = image;
    this.includeAppbar = includeAppbar;
    this.includeTags = includeTags;
    this.ivAddNewField = ivAddNewField;
    this.layoutAddress = layoutAddress;
    this.layoutMoreInfo = layoutMoreInfo;
    this.layoutQuestions = layoutQuestions;
    this.required = required;
    this.requiredName = requiredName;
    this.rlContainer = rlContainer;
    this.scrollViewLocation = scrollViewLocation;
    this.textViewRequred = textViewRequred;
    this.tvAccount = tvAccount;
    this.tvAddress = tvAddress;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.location_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationAddActivityBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.accountDivider;
      // Lookups run in the order listed here, and the first null one ends the block with id still
      // set to that view's id.
      View accountDivider = ViewBindings.findChildViewById(rootView, id);
      if (accountDivider == null) {
        break missingId;
      }

      id = R.id.accountInput;
      EditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.autocompleteGeolocoation;
      EditText autocompleteGeolocoation = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteGeolocoation == null) {
        break missingId;
      }

      id = R.id.btExtend;
      RelativeLayout btExtend = ViewBindings.findChildViewById(rootView, id);
      if (btExtend == null) {
        break missingId;
      }

      id = R.id.cvAccount;
      RelativeLayout cvAccount = ViewBindings.findChildViewById(rootView, id);
      if (cvAccount == null) {
        break missingId;
      }

      id = R.id.cvAddress;
      RelativeLayout cvAddress = ViewBindings.findChildViewById(rootView, id);
      if (cvAddress == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The resource id divider_name is stored in the camelCase field dividerName.
      id = R.id.divider_name;
      View dividerName = ViewBindings.findChildViewById(rootView, id);
      if (dividerName == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.include_appbar;
      // The include is first found as a plain View, so a missing include is reported under its own
      // id before any inner lookup runs.
      View includeAppbarView = ViewBindings.findChildViewById(rootView, id);
      if (includeAppbarView == null) {
        break missingId;
      }
      // Nothing here catches exceptions thrown inside ToolbarBinding.bind, so they pass to the
      // caller unchanged.
      ToolbarBinding includeAppbar = ToolbarBinding.bind(includeAppbarView);

      id = R.id.includeTags;
      View includeTagsView = ViewBindings.findChildViewById(rootView, id);
      if (includeTagsView == null) {
        break missingId;
      }
      // LayoutTagsBinding.bind casts the included view to CardView and looks up editTags, tags and
      // title inside it. If one of those is absent, it throws its own exception naming that inner
      // id, not includeTags.
      LayoutTagsBinding includeTags = LayoutTagsBinding.bind(includeTagsView);

      id = R.id.ivAddNewField;
      AppCompatImageView ivAddNewField = ViewBindings.findChildViewById(rootView, id);
      if (ivAddNewField == null) {
        break missingId;
      }

      id = R.id.layoutAddress;
      LinearLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layoutMoreInfo;
      LinearLayout layoutMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreInfo == null) {
        break missingId;
      }

      id = R.id.layoutQuestions;
      LinearLayout layoutQuestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestions == null) {
        break missingId;
      }

      id = R.id.required;
      View required = ViewBindings.findChildViewById(rootView, id);
      if (required == null) {
        break missingId;
      }

      id = R.id.requiredName;
      View requiredName = ViewBindings.findChildViewById(rootView, id);
      if (requiredName == null) {
        break missingId;
      }

      // The root is cast instead of searched for, since findChildViewById looks only inside its
      // children; this makes rlContainer the same object as rootView.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.scrollViewLocation;
      // The result is typed as ScrollView, so the view with this id must be a ScrollView or
      // subclass, or the assignment throws ClassCastException.
      ScrollView scrollViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewRequred;
      TextView textViewRequred = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequred == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. Several neighbouring
      // arguments share a type (View, EditText, RelativeLayout, TextView), so a swap would still
      // compile and bind the wrong view.
      return new LocationAddActivityBinding((RelativeLayout) rootView, accountDivider, accountInput,
          autocompleteGeolocoation, btExtend, cvAccount, cvAddress, divider, dividerName, etName,
          image, includeAppbar, includeTags, ivAddNewField, layoutAddress, layoutMoreInfo,
          layoutQuestions, required, requiredName, rlContainer, scrollViewLocation, textViewRequred,
          tvAccount, tvAddress, tvName);
    }
    // For example, if only tvAddress is absent, every earlier lookup succeeds, id is
    // R.id.tvAddress, and the message ends with package:id/tvAddress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
