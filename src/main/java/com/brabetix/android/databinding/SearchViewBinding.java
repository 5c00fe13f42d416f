/*
 * Inflates or wraps the search_view layout and exposes its barcode-scan button, clear button and
 * search text field as typed fields. Either inflate overload ends in bind. bind looks up each
 * child by id in a fixed order and builds the binding only when all three are found; otherwise it
 * throws an exception naming the first missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class SearchViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBarcodeScan;

  @NonNull
  public final ImageButton buttonClear;

  @NonNull
  public final EditText textSearch;

  private SearchViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnBarcodeScan, @NonNull ImageButton buttonClear,
      @NonNull EditText textSearch) {
    this.rootView = rootView;
    this.btnBarcodeScan = btnBarcodeScan;
    this.buttonClear = buttonClear;
    this.textSearch = textSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root with the parent's layout
    // params; attachment happens separately below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so after a break id still holds the one that
    // failed; for example, with the scan button present but buttonClear absent, the message names
    // buttonClear.
    missingId: {
      id = R.id.btn_barcode_scan;
      ImageButton btnBarcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeScan == null) {
        break missingId;
      }

      id = R.id.buttonClear;
      ImageButton buttonClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.text_search;
      EditText textSearch = ViewBindings.findChildViewById(rootView, id);
      if (textSearch == null) {
        break missingId;
      }

      return new SearchViewBinding((RelativeLayout) rootView, btnBarcodeScan, buttonClear,
          textSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
