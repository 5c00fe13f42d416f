/*
 * Binds the fragment_cart_and_document_details_holder layout, exposing its ConstraintLayout root
 * and the FrameLayout fragmentContainerList found below it. inflate creates the tree and passes
 * the root to bind. bind fails with a NullPointerException naming the id if the container is
 * missing. A returned binding therefore always holds both views.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FragmentCartAndDocumentDetailsHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerList;

  private FragmentCartAndDocumentDetailsHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainerList) {
    this.rootView = rootView;
    this.fragmentContainerList = fragmentContainerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartAndDocumentDetailsHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentCartAndDocumentDetailsHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cart_and_document_details_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartAndDocumentDetailsHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break means the lookup failed. Reaching the return skips the error
    // path below.
    missingId: {
      id = R.id.fragmentContainerList;
      FrameLayout fragmentContainerList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerList == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a missing child is reported before any
      // ClassCastException on a wrong root type.
      return new FragmentCartAndDocumentDetailsHolderBinding((ConstraintLayout) rootView,
          fragmentContainerList);
    }
    // Reached only through the break. The id still holds R.id.fragmentContainerList, so the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
