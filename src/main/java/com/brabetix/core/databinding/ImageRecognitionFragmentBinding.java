/*
 * Binds the views of the image_recognition_fragment layout into one object whose public fields
 * give typed access to a Guideline, an image view, three LinearLayoutCompat containers and four
 * text views under a ConstraintLayout root. Both inflate overloads end in bind. bind looks each
 * child up by ID and either builds the binding or throws with the name of the first ID it could
 * not find. The object holds nothing but final references fixed at construction, so callers read
 * its fields or getRoot and can reuse it for as long as the view tree lives.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class ImageRecognitionFragmentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as ConstraintLayout instead
   * of a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guide;

  @NonNull
  public final AppCompatImageView ivPhone;

  @NonNull
  public final LinearLayoutCompat llText1;

  @NonNull
  public final LinearLayoutCompat llText2;

  @NonNull
  public final LinearLayoutCompat llText3;

  @NonNull
  public final TextView tvExplanationText1;

  @NonNull
  public final TextView tvExplanationText2;

  @NonNull
  public final TextView tvExplanationText3;

  @NonNull
  public final TextView tvExplanationTitle;

  private ImageRecognitionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guide, @NonNull AppCompatImageView ivPhone,
      @NonNull LinearLayoutCompat llText1, @NonNull LinearLayoutCompat llText2,
      @NonNull LinearLayoutCompat llText3, @NonNull TextView tvExplanationText1,
      @NonNull TextView tvExplanationText2, @NonNull TextView tvExplanationText3,
      @NonNull TextView tvExplanationTitle) {
    this.rootView = rootView;
    this.guide = guide;
    this.ivPhone = ivPhone;
    this.llText1 = llText1;
    this.llText2 = llText2;
    this.llText3 = llText3;
    this.tvExplanationText1 = tvExplanationText1;
    this.tvExplanationText2 = tvExplanationText2;
    this.tvExplanationText3 = tvExplanationText3;
    this.tvExplanationTitle = tvExplanationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the inflated root is left detached and the caller has
   * to add getRoot() to a container itself.
   */
  @NonNull
  public static ImageRecognitionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRecognitionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; parent is passed only so LayoutInflater can build
    // layout params for the root from it, and attaching is done by hand below. When attachToParent
    // is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.image_recognition_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, and that cast happens only after all nine lookups
   * succeed, so a wrong root type with every child present throws ClassCastException instead of
   * the missing-ID error.
   */
  @NonNull
  public static ImageRecognitionFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.ivPhone;
      AppCompatImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.llText1;
      LinearLayoutCompat llText1 = ViewBindings.findChildViewById(rootView, id);
      if (llText1 == null) {
        break missingId;
      }

      id = R.id.llText2;
      LinearLayoutCompat llText2 = ViewBindings.findChildViewById(rootView, id);
      if (llText2 == null) {
        break missingId;
      }

      id = R.id.llText3;
      LinearLayoutCompat llText3 = ViewBindings.findChildViewById(rootView, id);
      if (llText3 == null) {
        break missingId;
      }

      id = R.id.tvExplanationText1;
      TextView tvExplanationText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanationText1 == null) {
        break missingId;
      }

      id = R.id.tvExplanationText2;
      TextView tvExplanationText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanationText2 == null) {
        break missingId;
      }

      id = R.id.tvExplanationText3;
      TextView tvExplanationText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanationText3 == null) {
        break missingId;
      }

      id = R.id.tvExplanationTitle;
      TextView tvExplanationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanationTitle == null) {
        break missingId;
      }

      return new ImageRecognitionFragmentBinding((ConstraintLayout) rootView, guide, ivPhone,
          llText1, llText2, llText3, tvExplanationText1, tvExplanationText2, tvExplanationText3,
          tvExplanationTitle);
    }
    // After a break, id still holds the ID whose lookup just failed, because each step assigns it
    // before searching; for example, if guide and ivPhone are found but llText1 is not, the
    // message carries the resource name of R.id.llText1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
