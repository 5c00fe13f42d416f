/*
 * Adds the views of the basic_title_question layout to an existing container and exposes them
 * through typed fields. inflate attaches the inflated children to parent. bind then treats parent
 * as the root and resolves ivLock, ivMandatory, llQuestion and tvQuestionName in that order. The
 * first of these not found aborts binding with a NullPointerException that carries its resource
 * name.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class BasicTitleQuestionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivMandatory;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final TextView tvQuestionName;

  /**
   * rootView is never cast, so any View can serve as the root; only the four children must exist
   * with matching types.
   */
  private BasicTitleQuestionBinding(@NonNull View rootView, @NonNull ImageView ivLock,
      @NonNull ImageView ivMandatory, @NonNull LinearLayout llQuestion,
      @NonNull TextView tvQuestionName) {
    this.rootView = rootView;
    this.ivLock = ivLock;
    this.ivMandatory = ivMandatory;
    this.llQuestion = llQuestion;
    this.tvQuestionName = tvQuestionName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicTitleQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent during inflation, and parent then acts as the root that
    // bind searches.
    inflater.inflate(R.layout.basic_title_question, parent);
    return bind(parent);
  }

  @NonNull
  public static BasicTitleQuestionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    int id;
    // For example, if llQuestion is absent, ivLock and ivMandatory are found first. The third
    // check then sets id to R.id.llQuestion and leaves the block, and tvQuestionName is never
    // looked up.
    missingId: {
      ImageView ivLock = ViewBindings.findChildViewById(rootView, R.id.ivLock);
      if (ivLock == null) {
        id = R.id.ivLock;
        break missingId;
      }

      ImageView ivMandatory = ViewBindings.findChildViewById(rootView, R.id.ivMandatory);
      if (ivMandatory == null) {
        id = R.id.ivMandatory;
        break missingId;
      }

      LinearLayout llQuestion = ViewBindings.findChildViewById(rootView, R.id.llQuestion);
      if (llQuestion == null) {
        id = R.id.llQuestion;
        break missingId;
      }

      TextView tvQuestionName = ViewBindings.findChildViewById(rootView, R.id.tvQuestionName);
      if (tvQuestionName == null) {
        id = R.id.tvQuestionName;
        break missingId;
      }

      return new BasicTitleQuestionBinding(rootView, ivLock, ivMandatory, llQuestion,
          tvQuestionName);
    }
    // The resource name turns the failing integer ID into readable text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
