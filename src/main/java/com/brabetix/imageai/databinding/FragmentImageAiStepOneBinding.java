/*
 * Wraps the fragment_image_ai_step_one layout and holds typed references to its progress bar,
 * three linear layouts, list and two buttons. Both inflate overloads end in bind, which looks up
 * each required child by ID and builds the object only when all seven are present. Otherwise it
 * throws, naming the first missing ID. The fields are final and set once in the private
 * constructor, so a binding always refers to the view tree it was built from.
 */
package com.brabetix.imageai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.imageai.R;

public final class FragmentImageAiStepOneBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the view it is given to ConstraintLayout, so the layout's
   * top element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar aplProgressBar;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final LinearLayout noInternetConnectionLayout;

  @NonNull
  public final LinearLayout noProductsLayout;

  @NonNull
  public final RecyclerView rvStoreLocations;

  @NonNull
  public final Button tryAgainBtnError;

  @NonNull
  public final Button tryAgainBtnNoInternet;

  private FragmentImageAiStepOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar aplProgressBar, @NonNull LinearLayout errorLayout,
      @NonNull LinearLayout noInternetConnectionLayout, @NonNull LinearLayout noProductsLayout,
      @NonNull RecyclerView rvStoreLocations, @NonNull Button tryAgainBtnError,
      @NonNull Button tryAgainBtnNoInternet) {
    this.rootView = rootView;
    this.aplProgressBar = aplProgressBar;
    this.errorLayout = errorLayout;
    this.noInternetConnectionLayout = noInternetConnectionLayout;
    this.noProductsLayout = noProductsLayout;
    this.rvStoreLocations = rvStoreLocations;
    this.tryAgainBtnError = tryAgainBtnError;
    this.tryAgainBtnNoInternet = tryAgainBtnNoInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageAiStepOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageAiStepOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false. The inflater can then use the parent to
    // create layout params, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_image_ai_step_one, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a required child is missing the exception is thrown
      // after the root is already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageAiStepOneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id still
    // holding the ID that was just tried.
    missingId: {
      id = R.id.apl_progress_bar;
      ProgressBar aplProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (aplProgressBar == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.no_internet_connection_layout;
      LinearLayout noInternetConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetConnectionLayout == null) {
        break missingId;
      }

      id = R.id.no_products_layout;
      LinearLayout noProductsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noProductsLayout == null) {
        break missingId;
      }

      id = R.id.rv_store_locations;
      RecyclerView rvStoreLocations = ViewBindings.findChildViewById(rootView, id);
      if (rvStoreLocations == null) {
        break missingId;
      }

      id = R.id.try_again_btn_error;
      Button tryAgainBtnError = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainBtnError == null) {
        break missingId;
      }

      id = R.id.try_again_btn_no_internet;
      Button tryAgainBtnNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainBtnNoInternet == null) {
        break missingId;
      }

      return new FragmentImageAiStepOneBinding((ConstraintLayout) rootView, aplProgressBar,
          errorLayout, noInternetConnectionLayout, noProductsLayout, rvStoreLocations,
          tryAgainBtnError, tryAgainBtnNoInternet);
    }
    // Example: if the progress bar and error layout are found but no_internet_connection_layout is
    // not, id still holds that ID and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
