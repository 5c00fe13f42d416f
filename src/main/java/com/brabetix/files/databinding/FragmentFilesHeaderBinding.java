/*
 * Gives typed access to the files header: a search view, a breadcrumb RecyclerView, a FrameLayout
 * list container, and an included toolbar exposed through its own binding class. bind resolves the
 * four children by id in order and throws a NullPointerException naming the first absent id. The
 * toolbar is found as a plain View and wrapped by ToolbarHomeDrawerBinding.bind before the header
 * binding is built.
 */
package com.brabetix.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;
import com.brabetix.files.R;

public final class FragmentFilesHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SearchView filesSearchView;

  @NonNull
  public final FrameLayout fragmentContainerList;

  @NonNull
  public final RecyclerView recyclerBreadcrumbs;

  /**
   * Held as a nested binding rather than a view, so toolbar children are reached through its own
   * fields.
   */
  @NonNull
  public final ToolbarHomeDrawerBinding toolbarFiles;

  private FragmentFilesHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchView filesSearchView, @NonNull FrameLayout fragmentContainerList,
      @NonNull RecyclerView recyclerBreadcrumbs, @NonNull ToolbarHomeDrawerBinding toolbarFiles) {
    this.rootView = rootView;
    this.filesSearchView = filesSearchView;
    this.fragmentContainerList = fragmentContainerList;
    this.recyclerBreadcrumbs = recyclerBreadcrumbs;
    this.toolbarFiles = toolbarFiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so attachToParent true needs a non-null parent
    // for the later addView.
    View root = inflater.inflate(R.layout.fragment_files_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilesHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filesSearchView;
      SearchView filesSearchView = ViewBindings.findChildViewById(rootView, id);
      if (filesSearchView == null) {
        break missingId;
      }

      id = R.id.fragmentContainerList;
      FrameLayout fragmentContainerList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerList == null) {
        break missingId;
      }

      id = R.id.recyclerBreadcrumbs;
      RecyclerView recyclerBreadcrumbs = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBreadcrumbs == null) {
        break missingId;
      }

      id = R.id.toolbarFiles;
      // Looked up as a plain View, since the field stores the nested binding that the next step
      // creates from it.
      View toolbarFiles = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFiles == null) {
        break missingId;
      }
      // Runs only after the other three lookups succeed. Any exception thrown inside it comes from
      // the toolbar binding, not from this block's missing-id path.
      ToolbarHomeDrawerBinding binding_toolbarFiles = ToolbarHomeDrawerBinding.bind(toolbarFiles);

      return new FragmentFilesHeaderBinding((ConstraintLayout) rootView, filesSearchView,
          fragmentContainerList, recyclerBreadcrumbs, binding_toolbarFiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
