/*
 * Binds the section header layout: a LinearLayout root that also serves as questionContainer,
 * holding top and bottom dividers, a question text view and a FilesQuestionView. Both inflate
 * methods end in bind, which looks up the four real children in order. bind either returns an
 * instance with every field set or throws, naming the first missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.FilesQuestionView;

public final class TitleComponentSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final FilesQuestionView filesListView;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final TextView questionText;

  private TitleComponentSectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerBottom, @NonNull View dividerTop,
      @NonNull FilesQuestionView filesListView, @NonNull LinearLayout questionContainer,
      @NonNull TextView questionText) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.filesListView = filesListView;
    this.questionContainer = questionContainer;
    this.questionText = questionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleComponentSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleComponentSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a given parent only provides layout parameters, and addView
    // below attaches when asked, which requires that parent to be non-null.
    View root = inflater.inflate(R.layout.title_component_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleComponentSectionHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.files_list_view;
      // The result is assigned to FilesQuestionView, so a view with this id of another type fails
      // with ClassCastException instead of the missing-view error.
      FilesQuestionView filesListView = ViewBindings.findChildViewById(rootView, id);
      if (filesListView == null) {
        break missingId;
      }

      // questionContainer is the root itself, taken without a lookup, so it cannot fail and id is
      // not changed for it. The root field and this field hold the same LinearLayout.
      LinearLayout questionContainer = (LinearLayout) rootView;

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      // Returns only after all four lookups succeed. If dividerTop is missing, for example,
      // control ends at the error path with id equal to R.id.dividerTop.
      return new TitleComponentSectionHeaderBinding((LinearLayout) rootView, dividerBottom,
          dividerTop, filesListView, questionContainer, questionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
