/*
 * Binds the PDF viewer layout, whose root is itself the PDFView, so getRoot and pdfView return the
 * same object and bind needs no child lookup.
 */
package com.brabetix.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.brabetix.files.R;

public final class FragmentFilesPdfViewerBinding implements ViewBinding {
  @NonNull
  private final PDFView rootView;

  @NonNull
  public final PDFView pdfView;

  /**
   * bind passes the same view for both parameters.
   */
  private FragmentFilesPdfViewerBinding(@NonNull PDFView rootView, @NonNull PDFView pdfView) {
    this.rootView = rootView;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public PDFView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilesPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilesPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, so attachToParent true requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.fragment_files_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilesPdfViewerBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView before the cast. A root
    // that is not a PDFView then throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    PDFView pdfView = (PDFView) rootView;

    return new FragmentFilesPdfViewerBinding((PDFView) rootView, pdfView);
  }
}
