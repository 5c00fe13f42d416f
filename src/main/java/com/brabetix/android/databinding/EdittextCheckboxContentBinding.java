/*
 * Gives typed access to an EditText and a CheckBox from the edittext_checkbox_content layout.
 * Unlike bindings that own their root view, this one inflates straight into a parent the caller
 * must supply, and then binds against that parent. The binding's root is therefore the parent
 * view, not a view created by the layout.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class EdittextCheckboxContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Despite the name, this field holds an EditText, found under the ID cb_text.
   */
  @NonNull
  public final EditText cbText;

  @NonNull
  public final CheckBox checkBox;

  private EdittextCheckboxContentBinding(@NonNull View rootView, @NonNull EditText cbText,
      @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.cbText = cbText;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EdittextCheckboxContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent, so it is checked here and rejected with an
    // exception that names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as the root makes the inflater add the layout's views to it, which is why
    // there is no one-argument inflate.
    inflater.inflate(R.layout.edittext_checkbox_content, parent);
    // Binding against parent finds cb_text and checkBox anywhere inside it, including views the
    // parent held before this inflation.
    return bind(parent);
  }

  @NonNull
  public static EdittextCheckboxContentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first ID not found.
    missingId: {
      id = R.id.cb_text;
      EditText cbText = ViewBindings.findChildViewById(rootView, id);
      if (cbText == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // No cast is needed here: rootView is kept as a plain View, whatever its actual type.
      return new EdittextCheckboxContentBinding(rootView, cbText, checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
