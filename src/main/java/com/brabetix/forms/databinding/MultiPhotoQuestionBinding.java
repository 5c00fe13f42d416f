/*
 * Holds the root ConstraintLayout of the multi-photo question layout and twelve child views: photo
 * controls, image-recognition widgets, product-category widgets, a RecyclerView and answer texts.
 * inflate builds the tree from R.layout.multi_photo_question and passes the root to bind. bind
 * resolves the children one by one in a fixed order and either builds the holder or throws, naming
 * the first child it could not find. All fields are final and set once in the private constructor,
 * so a holder never points at a different view later.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class MultiPhotoQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final LinearLayout imageRecognitionBackground;

  @NonNull
  public final ImageView imageRecognitionIcon;

  @NonNull
  public final TextView imageRecognitionText;

  @NonNull
  public final ImageView productCategoryButton;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn widget: setting its visibility
   * applies to the views it references in the layout, so hiding this field can hide several
   * product-category views at once.
   */
  @NonNull
  public final Group productCategoryGroup;

  @NonNull
  public final TextView productCategorySelection;

  @NonNull
  public final TextView productCategoryTitle;

  @NonNull
  public final RecyclerView rvMultiPhotoQuestion;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView takePhotoButton;

  @NonNull
  public final TextView tvAnswer;

  /**
   * Private; it receives the root and every child that bind has already resolved to non-null, in
   * the same order as the lookups.
   */
  private MultiPhotoQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clear,
      @NonNull LinearLayout imageRecognitionBackground, @NonNull ImageView imageRecognitionIcon,
      @NonNull TextView imageRecognitionText, @NonNull ImageView productCategoryButton,
      @NonNull Group productCategoryGroup, @NonNull TextView productCategorySelection,
      @NonNull TextView productCategoryTitle, @NonNull RecyclerView rvMultiPhotoQuestion,
      @NonNull TextView subtitle, @NonNull TextView takePhotoButton, @NonNull TextView tvAnswer) {
    this.rootView = rootView;
    this.clear = clear;
    this.imageRecognitionBackground = imageRecognitionBackground;
    this.imageRecognitionIcon = imageRecognitionIcon;
    this.imageRecognitionText = imageRecognitionText;
    this.productCategoryButton = productCategoryButton;
    this.productCategoryGroup = productCategoryGroup;
    this.productCategorySelection = productCategorySelection;
    this.productCategoryTitle = productCategoryTitle;
    this.rvMultiPhotoQuestion = rvMultiPhotoQuestion;
    this.subtitle = subtitle;
    this.takePhotoButton = takePhotoButton;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind cast to ConstraintLayout; when inflate was called without
    // attaching, this is the view the caller must place into a hierarchy itself.
    return rootView;
  }

  @NonNull
  public static MultiPhotoQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root-level layout_ attributes in the XML produce no layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiPhotoQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.multi_photo_question, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiPhotoQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, and
    // id then holds the failed lookup's id. Example: if takePhotoButton is missing, the ten
    // earlier lookups succeed, id is R.id.takePhotoButton, and tvAnswer is never searched.
    missingId: {
      id = R.id.clear;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when no view has the id.
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.imageRecognitionBackground;
      LinearLayout imageRecognitionBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageRecognitionBackground == null) {
        break missingId;
      }

      id = R.id.imageRecognitionIcon;
      ImageView imageRecognitionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageRecognitionIcon == null) {
        break missingId;
      }

      id = R.id.imageRecognitionText;
      TextView imageRecognitionText = ViewBindings.findChildViewById(rootView, id);
      if (imageRecognitionText == null) {
        break missingId;
      }

      id = R.id.productCategoryButton;
      ImageView productCategoryButton = ViewBindings.findChildViewById(rootView, id);
      if (productCategoryButton == null) {
        break missingId;
      }

      id = R.id.productCategoryGroup;
      Group productCategoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (productCategoryGroup == null) {
        break missingId;
      }

      id = R.id.productCategorySelection;
      TextView productCategorySelection = ViewBindings.findChildViewById(rootView, id);
      if (productCategorySelection == null) {
        break missingId;
      }

      id = R.id.productCategoryTitle;
      TextView productCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (productCategoryTitle == null) {
        break missingId;
      }

      id = R.id.rvMultiPhotoQuestion;
      RecyclerView rvMultiPhotoQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rvMultiPhotoQuestion == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.takePhotoButton;
      TextView takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // children were found.
      return new MultiPhotoQuestionBinding((ConstraintLayout) rootView, clear,
          imageRecognitionBackground, imageRecognitionIcon, imageRecognitionText,
          productCategoryButton, productCategoryGroup, productCategorySelection,
          productCategoryTitle, rvMultiPhotoQuestion, subtitle, takePhotoButton, tvAnswer);
    }
    // getResourceName gives the "package:type/entry" form, so the message names the missing view
    // by its entry name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
