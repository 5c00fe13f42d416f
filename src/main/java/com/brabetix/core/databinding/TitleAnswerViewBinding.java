/*
 * Binds the title_answer_view layout: a LinearLayout root holding a title, an answer, and a
 * show-more/less TextView. The inflate methods build the tree and pass its root to bind. bind
 * finds the three text views by ID in a fixed order and exposes the root as titleAnswerMainLayout.
 * The first missing view produces a NullPointerException that names its resource.
 */
package com.brabetix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.R;

public final class TitleAnswerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerTextView;

  @NonNull
  public final TextView showMoreLessText;

  /**
   * The same LinearLayout instance as rootView, not a nested child.
   */
  @NonNull
  public final LinearLayout titleAnswerMainLayout;

  @NonNull
  public final TextView titleTextView;

  private TitleAnswerViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerTextView, @NonNull TextView showMoreLessText,
      @NonNull LinearLayout titleAnswerMainLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.answerTextView = answerTextView;
    this.showMoreLessText = showMoreLessText;
    this.titleAnswerMainLayout = titleAnswerMainLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so bind receives its own root; attaching is a
    // separate, optional step.
    View root = inflater.inflate(R.layout.title_answer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleAnswerViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id set to the ID it was searching for and breaks here. For
    // example, if showMoreLessText is absent, id is R.id.showMoreLessText when the message is
    // built.
    missingId: {
      id = R.id.answerTextView;
      TextView answerTextView = ViewBindings.findChildViewById(rootView, id);
      if (answerTextView == null) {
        break missingId;
      }

      id = R.id.showMoreLessText;
      TextView showMoreLessText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLessText == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so id is not updated and this step cannot send
      // a missing-view error.
      LinearLayout titleAnswerMainLayout = (LinearLayout) rootView;

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new TitleAnswerViewBinding((LinearLayout) rootView, answerTextView, showMoreLessText,
          titleAnswerMainLayout, titleTextView);
    }
    // getResourceName turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
