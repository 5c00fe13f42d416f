/*
 * Gives typed access to the client_form layout: a ScrollView root containing a LinearLayout for
 * questions and a TextView. inflate builds the tree, and bind resolves both children in a fixed
 * order, stopping at the first one not found.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ClientFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutQuestions;

  @NonNull
  public final TextView textViewRequred;

  private ClientFormBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutQuestions,
      @NonNull TextView textViewRequred) {
    this.rootView = rootView;
    this.layoutQuestions = layoutQuestions;
    this.textViewRequred = textViewRequred;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here. Attaching happens in the next step and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.client_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.layoutQuestions;
      // If layoutQuestions is absent, the reported id is layoutQuestions even when textViewRequred
      // is missing too, since the checks stop here.
      LinearLayout layoutQuestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestions == null) {
        break missingId;
      }

      id = R.id.textViewRequred;
      TextView textViewRequred = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequred == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The ScrollView cast throws ClassCastException for
      // any other root type.
      return new ClientFormBinding((ScrollView) rootView, layoutQuestions, textViewRequred);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
