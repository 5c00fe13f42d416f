/*
 * Binds the yes/no question layout rooted at a LinearLayoutCompat, exposing a nested
 * LinearLayoutCompat, a TextView and two CheckBoxes. inflate creates the tree, and bind resolves
 * the four children in the order llYesNo, noCheckbox, tvAnswer, yesCheckbox. The first child not
 * found ends the lookup and its name goes into a NullPointerException. The binding only stores
 * references and adds no listeners or state to the views.
 */
package com.brabetix.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.forms.R;

public final class YesNoQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat llYesNo;

  @NonNull
  public final CheckBox noCheckbox;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final CheckBox yesCheckbox;

  private YesNoQuestionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat llYesNo, @NonNull CheckBox noCheckbox,
      @NonNull TextView tvAnswer, @NonNull CheckBox yesCheckbox) {
    this.rootView = rootView;
    this.llYesNo = llYesNo;
    this.noCheckbox = noCheckbox;
    this.tvAnswer = tvAnswer;
    this.yesCheckbox = yesCheckbox;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static YesNoQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YesNoQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; a true flag is
    // honoured by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.yes_no_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YesNoQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      // The order matters for the error: if both llYesNo and yesCheckbox are absent, the message
      // names llYesNo, because it is checked first and the later lookups never run.
      id = R.id.llYesNo;
      LinearLayoutCompat llYesNo = ViewBindings.findChildViewById(rootView, id);
      if (llYesNo == null) {
        break missingId;
      }

      id = R.id.noCheckbox;
      CheckBox noCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (noCheckbox == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.yesCheckbox;
      CheckBox yesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (yesCheckbox == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new YesNoQuestionBinding((LinearLayoutCompat) rootView, llYesNo, noCheckbox, tvAnswer,
          yesCheckbox);
    }
    // id holds whichever lookup failed last, so the resource name identifies that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
