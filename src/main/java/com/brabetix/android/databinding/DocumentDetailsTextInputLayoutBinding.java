/*
 * Gives typed access to the document_details_text_input_layout layout, whose root view is itself a
 * TextInputLayout holding one EditText. The inflate methods create the tree and pass it to bind,
 * which can also wrap a tree inflated elsewhere. bind looks up only the EditText, because the
 * input layout field is the root itself.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.brabetix.android.R;

public final class DocumentDetailsTextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final EditText documentDetailsEdit;

  @NonNull
  public final TextInputLayout documentDetailsInputLayout;

  private DocumentDetailsTextInputLayoutBinding(@NonNull TextInputLayout rootView,
      @NonNull EditText documentDetailsEdit,
      @NonNull TextInputLayout documentDetailsInputLayout) {
    this.rootView = rootView;
    this.documentDetailsEdit = documentDetailsEdit;
    this.documentDetailsInputLayout = documentDetailsInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentDetailsTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentDetailsTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent only supplies layout parameters. The view is added to parent only
    // when attachToParent is true, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.document_details_text_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentDetailsTextInputLayoutBinding bind(@NonNull View rootView) {
    // Only one child is required, so this uses a direct null check instead of a labeled block that
    // tracks the ID.
    EditText documentDetailsEdit = ViewBindings.findChildViewById(rootView, R.id.documentDetailsEdit);
    if (documentDetailsEdit == null) {
      String missingId = rootView.getResources().getResourceName(R.id.documentDetailsEdit);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Not a child lookup: the root is cast to TextInputLayout, so this field and rootView always
    // refer to the same object. A root of any other type throws ClassCastException here.
    TextInputLayout documentDetailsInputLayout = (TextInputLayout) rootView;

    return new DocumentDetailsTextInputLayoutBinding((TextInputLayout) rootView,
        documentDetailsEdit, documentDetailsInputLayout);
  }
}
