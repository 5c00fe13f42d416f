/*
 * Binds the activity_tags layout: a TextView, a floating action button, a RecyclerView and an
 * included toolbar, all exposed as final public fields beside the ConstraintLayout root. Callers
 * either inflate, which creates the view tree and passes it to bind, or call bind on a tree they
 * already have. bind looks children up in a fixed order and stops at the first one absent, so only
 * that one is named in the thrown exception.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brabetix.android.R;
import com.brabetix.core.databinding.ToolbarBinding;

public final class ActivityTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyScreenText;

  @NonNull
  public final FloatingActionButton fabNewTag;

  @NonNull
  public final RecyclerView recyclerTags;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyScreenText, @NonNull FloatingActionButton fabNewTag,
      @NonNull RecyclerView recyclerTags, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.emptyScreenText = emptyScreenText;
    this.fabNewTag = fabNewTag;
    this.recyclerTags = recyclerTags;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating without a parent: the layout root's layout_ attributes get no LayoutParams
    // from a container, and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.emptyScreenText;
      TextView emptyScreenText = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenText == null) {
        break missingId;
      }

      id = R.id.fabNewTag;
      // Example: if emptyScreenText is found but this lookup returns null, id still holds
      // R.id.fabNewTag when the block is left, so the message ends with that id's resource name,
      // of the form package:id/fabNewTag.
      FloatingActionButton fabNewTag = ViewBindings.findChildViewById(rootView, id);
      if (fabNewTag == null) {
        break missingId;
      }

      id = R.id.recyclerTags;
      RecyclerView recyclerTags = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTags == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // The include is looked up as a plain View and only then handed to ToolbarBinding.bind,
      // whose result becomes the nested binding stored in toolbarLayout.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new ActivityTagsBinding((ConstraintLayout) rootView, emptyScreenText, fabNewTag,
          recyclerTags, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
