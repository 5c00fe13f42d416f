/*
 * Binds the fragment_cart layout to typed fields for the cart screen. These are the root
 * ConstraintLayout, the product RecyclerView, the texts for item count, sum, submit and the empty
 * cart, the top view's images, and the nested layouts including a CoordinatorLayout. inflate
 * builds the view tree and passes its root to bind. bind resolves every id in a fixed order and
 * fails on the first one missing. The private constructor then stores each view in a final field,
 * so a binding's views are fixed once it is created.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

/**
 * The view fields are public and final, so callers read them directly. rootView stays private and
 * is reached through getRoot.
 */
public final class FragmentCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomStaticCartLayout;

  @NonNull
  public final ImageView cartGrayLine;

  @NonNull
  public final ImageView cartImage;

  @NonNull
  public final ConstraintLayout cartLayout;

  @NonNull
  public final CoordinatorLayout cartLayoutBehavior;

  @NonNull
  public final ConstraintLayout cartLayoutTopView;

  @NonNull
  public final TextView cartNumberOfItems;

  @NonNull
  public final TextView cartSubmitOrder;

  @NonNull
  public final TextView cartSumPrice;

  @NonNull
  public final ImageView cartTopViewImagePullDown;

  @NonNull
  public final ImageView cartTopViewImageThreeDots;

  @NonNull
  public final TextView cartTopViewOderItems;

  @NonNull
  public final TextView emptyCartLayout;

  /**
   * This is the same object as the root: bind assigns the root view here rather than looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout mainCartLayout;

  @NonNull
  public final RecyclerView productRecyclerView;

  /**
   * Called only from bind, with arguments in field order, each of which has already been checked
   * non-null.
   */
  private FragmentCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomStaticCartLayout, @NonNull ImageView cartGrayLine,
      @NonNull ImageView cartImage, @NonNull ConstraintLayout cartLayout,
      @NonNull CoordinatorLayout cartLayoutBehavior, @NonNull ConstraintLayout cartLayoutTopView,
      @NonNull TextView cartNumberOfItems, @NonNull TextView cartSubmitOrder,
      @NonNull TextView cartSumPrice, @NonNull ImageView cartTopViewImagePullDown,
      @NonNull ImageView cartTopViewImageThreeDots, @NonNull TextView cartTopViewOderItems,
      @NonNull TextView emptyCartLayout, @NonNull ConstraintLayout mainCartLayout,
      @NonNull RecyclerView productRecyclerView) {
    this.rootView = rootView;
    this.bottomStaticCartLayout = bottomStaticCartLayout;
    this.cartGrayLine = cartGrayLine;
    this.cartImage = cartImage;
    this.cartLayout = cartLayout;
    this.cartLayoutBehavior = cartLayoutBehavior;
    this.cartLayoutTopView = cartLayoutTopView;
    this.cartNumberOfItems = cartNumberOfItems;
    this.cartSubmitOrder = cartSubmitOrder;
    this.cartSumPrice = cartSumPrice;
    this.cartTopViewImagePullDown = cartTopViewImagePullDown;
    this.cartTopViewImageThreeDots = cartTopViewImageThreeDots;
    this.cartTopViewOderItems = cartTopViewOderItems;
    this.emptyCartLayout = emptyCartLayout;
    this.mainCartLayout = mainCartLayout;
    this.productRecyclerView = productRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params unless attachToParent is true. In that case it
   * must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching, so on a break id names exactly the view that was
    // not found. Earlier views in the order win: if both cartImage and emptyCartLayout are absent,
    // the message names cartImage.
    missingId: {
      id = R.id.bottomStaticCartLayout;
      // findChildViewById searches the views below rootView, not rootView itself. That is why
      // mainCartLayout is taken by a cast instead.
      ConstraintLayout bottomStaticCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomStaticCartLayout == null) {
        break missingId;
      }

      id = R.id.cartGrayLine;
      ImageView cartGrayLine = ViewBindings.findChildViewById(rootView, id);
      if (cartGrayLine == null) {
        break missingId;
      }

      id = R.id.cartImage;
      ImageView cartImage = ViewBindings.findChildViewById(rootView, id);
      if (cartImage == null) {
        break missingId;
      }

      id = R.id.cartLayout;
      ConstraintLayout cartLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartLayout == null) {
        break missingId;
      }

      id = R.id.cartLayoutBehavior;
      CoordinatorLayout cartLayoutBehavior = ViewBindings.findChildViewById(rootView, id);
      if (cartLayoutBehavior == null) {
        break missingId;
      }

      id = R.id.cartLayoutTopView;
      ConstraintLayout cartLayoutTopView = ViewBindings.findChildViewById(rootView, id);
      if (cartLayoutTopView == null) {
        break missingId;
      }

      id = R.id.cartNumberOfItems;
      TextView cartNumberOfItems = ViewBindings.findChildViewById(rootView, id);
      if (cartNumberOfItems == null) {
        break missingId;
      }

      id = R.id.cartSubmitOrder;
      TextView cartSubmitOrder = ViewBindings.findChildViewById(rootView, id);
      if (cartSubmitOrder == null) {
        break missingId;
      }

      id = R.id.cartSumPrice;
      TextView cartSumPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartSumPrice == null) {
        break missingId;
      }

      id = R.id.cartTopViewImagePullDown;
      ImageView cartTopViewImagePullDown = ViewBindings.findChildViewById(rootView, id);
      if (cartTopViewImagePullDown == null) {
        break missingId;
      }

      id = R.id.cartTopViewImageThreeDots;
      ImageView cartTopViewImageThreeDots = ViewBindings.findChildViewById(rootView, id);
      if (cartTopViewImageThreeDots == null) {
        break missingId;
      }

      id = R.id.cartTopViewOderItems;
      TextView cartTopViewOderItems = ViewBindings.findChildViewById(rootView, id);
      if (cartTopViewOderItems == null) {
        break missingId;
      }

      id = R.id.emptyCartLayout;
      TextView emptyCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyCartLayout == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so it cannot lead to the missing-view path.
      // The cast happens here, before productRecyclerView is looked up.
      ConstraintLayout mainCartLayout = (ConstraintLayout) rootView;

      // This is the last lookup. If only the recycler is missing, the message names
      // productRecyclerView even though every earlier view was found.
      id = R.id.productRecyclerView;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and mainCartLayout refer to one
      // object.
      return new FragmentCartBinding((ConstraintLayout) rootView, bottomStaticCartLayout,
          cartGrayLine, cartImage, cartLayout, cartLayoutBehavior, cartLayoutTopView,
          cartNumberOfItems, cartSubmitOrder, cartSumPrice, cartTopViewImagePullDown,
          cartTopViewImageThreeDots, cartTopViewOderItems, emptyCartLayout, mainCartLayout,
          productRecyclerView);
    }
    // Reached only by a break. The resource name gives the full package:id/name form. Because the
    // failure is an unchecked NullPointerException, callers need no try block, but an incomplete
    // layout fails at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
