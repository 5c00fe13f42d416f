/*
 * Binds the views of the barcode_scanner layout to typed fields: an EditText answer, a
 * FilesQuestionView, an AppCompatImageView and text and plain views. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up six child views by id in a fixed order and
 * throws, naming the first one absent. questionContainer is the root cast to RelativeLayout rather
 * than a child lookup, so it and getRoot refer to the same object.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.FilesQuestionView;

public final class BarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText answer;

  @NonNull
  public final View divider;

  @NonNull
  public final FilesQuestionView filesListView;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final RelativeLayout questionContainer;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final View required;

  private BarcodeScannerBinding(@NonNull RelativeLayout rootView, @NonNull EditText answer,
      @NonNull View divider, @NonNull FilesQuestionView filesListView,
      @NonNull AppCompatImageView ivScan, @NonNull RelativeLayout questionContainer,
      @NonNull TextView questionText, @NonNull View required) {
    this.rootView = rootView;
    this.answer = answer;
    this.divider = divider;
    this.filesListView = filesListView;
    this.ivScan = ivScan;
    this.questionContainer = questionContainer;
    this.questionText = questionText;
    this.required = required;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root, not parent, and bind
    // receives that root. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.answer;
      EditText answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.files_list_view;
      // The lookup is typed by assignment. A view with this id that is not a FilesQuestionView
      // fails with a ClassCastException instead of taking the missing-id path.
      FilesQuestionView filesListView = ViewBindings.findChildViewById(rootView, id);
      if (filesListView == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      // There is no lookup or null check here. The child search does not examine the root view
      // itself, so the container comes from a cast of the root.
      RelativeLayout questionContainer = (RelativeLayout) rootView;

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.required;
      View required = ViewBindings.findChildViewById(rootView, id);
      if (required == null) {
        break missingId;
      }

      // rootView and questionContainer are passed the same object.
      return new BarcodeScannerBinding((RelativeLayout) rootView, answer, divider, filesListView,
          ivScan, questionContainer, questionText, required);
    }
    // Each break comes right after its id is assigned, so id still holds the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
