/*
 * Binds the note_content layout, a RelativeLayout root with a single TextView, textNote, so
 * callers reach the text view through a typed field.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class NoteContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textNote;

  /**
   * Private, so instances come only from bind, which has already checked that textNote exists and
   * that the root is a RelativeLayout.
   */
  private NoteContentBinding(@NonNull RelativeLayout rootView, @NonNull TextView textNote) {
    this.rootView = rootView;
    this.textNote = textNote;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false and a null parent, the result is a detached tree whose root layout
    // attributes are not applied.
    View root = inflater.inflate(R.layout.note_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.textNote;
      // The lookup returns null when no descendant has this ID. The break that follows then sends
      // control to the NullPointerException below.
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      return new NoteContentBinding((RelativeLayout) rootView, textNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
