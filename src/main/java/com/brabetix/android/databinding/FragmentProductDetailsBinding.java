/*
 * Holds typed references to the views with ids in the product details layout, looked up once so
 * callers need no repeated searches. Both inflate methods build the tree from
 * R.layout.fragment_product_details and pass it to bind, which can also be called directly on a
 * tree inflated elsewhere. bind searches the tree for each id in a fixed order. It then either
 * hands every found view to the private constructor or throws on the first id it cannot find. All
 * fields are final and set only in that constructor, so a binding never changes after it is built.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.ordersnew.documentdetails.DocumentDetailsCustomInputLayout;
import com.brabetix.core.ui.MinMaxQuantityView;

/**
 * getRoot is the one member ViewBinding requires. Instances come only from inflate or bind,
 * because the constructor is private.
 */
public final class FragmentProductDetailsBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree, exposed through getRoot. bind casts the view it
   * receives to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * addQuantity and removeQuantity are plain TextViews, and this class attaches no listeners to
   * any view. Whatever holds the binding sets all behaviour.
   */
  @NonNull
  public final TextView addQuantity;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing. It takes its position from the
   * views it references, and other views constrain to it. Like every view bound here, each barrier
   * is required, so bind throws if one is absent.
   */
  @NonNull
  public final Barrier barrierAdditionalBarcode;

  @NonNull
  public final Barrier barrierBarcode;

  @NonNull
  public final Barrier barrierCustomAttributes;

  @NonNull
  public final Barrier barrierId;

  @NonNull
  public final Barrier barrierNote;

  @NonNull
  public final Barrier barrierPiecesQuantity;

  @NonNull
  public final Barrier barrierQuantity;

  @NonNull
  public final ImageView closeFragment;

  /**
   * Both dividers are typed as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View dividerProductCustomAttributes;

  @NonNull
  public final View dividerTop;

  /**
   * The text typed here stays in the view; nothing in this class reads or writes it.
   */
  @NonNull
  public final EditText editQuantity;

  /**
   * A ConstraintLayout Group applies its own visibility to every view it references. Changing the
   * visibility of one referenced view directly can therefore be overridden by the group on the
   * next layout pass.
   */
  @NonNull
  public final Group groupAddRemoveQuantityDetails;

  /**
   * A RecyclerView shows nothing until an adapter and a layout manager are set, and this class
   * sets neither.
   */
  @NonNull
  public final RecyclerView productCustomAttributesRv;

  @NonNull
  public final TextView productDetailsAdditionalBarcode;

  @NonNull
  public final TextView productDetailsBarcode;

  @NonNull
  public final CardView productDetailsCardView;

  @NonNull
  public final ImageView productDetailsCardViewExpand;

  @NonNull
  public final TextView productDetailsCardViewTitle;

  @NonNull
  public final DocumentDetailsCustomInputLayout productDetailsDiscountAmount;

  @NonNull
  public final DocumentDetailsCustomInputLayout productDetailsDiscountRate;

  /**
   * This is a second Group with the same visibility rule as groupAddRemoveQuantityDetails; its
   * member views are listed in the layout, not here.
   */
  @NonNull
  public final Group productDetailsDiscountTaxGroup;

  @NonNull
  public final TextView productDetailsDiscountTitle;

  @NonNull
  public final DocumentDetailsCustomInputLayout productDetailsExpirationDate;

  @NonNull
  public final TextView productDetailsId;

  @NonNull
  public final TextView productDetailsName;

  @NonNull
  public final TextView productDetailsNote;

  @NonNull
  public final TextView productDetailsOrderHistory;

  @NonNull
  public final TextView productDetailsPrice;

  @NonNull
  public final TextView productDetailsSumPrice;

  @NonNull
  public final DocumentDetailsCustomInputLayout productDetailsTaxAmount;

  @NonNull
  public final DocumentDetailsCustomInputLayout productDetailsTaxRate;

  @NonNull
  public final TextView productDetailsTaxTitle;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final MinMaxQuantityView productMaxMinQuantity;

  @NonNull
  public final TextView productNoQuantityDetails;

  /**
   * The Spinner shows no choices until its holder gives it an adapter.
   */
  @NonNull
  public final Spinner productQuantities;

  @NonNull
  public final TextView productQuantityDetails;

  /**
   * This field is bound from R.id.progress_bar. It is the one field whose name differs from its
   * layout id, so searching the layout for progressBar finds nothing.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView removeQuantity;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAdditionalBarcode;

  @NonNull
  public final TextView tvBarcode;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvProductId;

  @NonNull
  public final TextView tvQuantity;

  /**
   * Only stores references. Many parameters share the type TextView, so the argument list in bind
   * must follow this exact order. Swapping two positional arguments would still compile but would
   * bind the wrong views.
   */
  private FragmentProductDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addQuantity, @NonNull Barrier barrierAdditionalBarcode,
      @NonNull Barrier barrierBarcode, @NonNull Barrier barrierCustomAttributes,
      @NonNull Barrier barrierId, @NonNull Barrier barrierNote,
      @NonNull Barrier barrierPiecesQuantity, @NonNull Barrier barrierQuantity,
      @NonNull ImageView closeFragment, @NonNull View dividerProductCustomAttributes,
      @NonNull View dividerTop, @NonNull EditText editQuantity,
      @NonNull Group groupAddRemoveQuantityDetails, @NonNull RecyclerView productCustomAttributesRv,
      @NonNull TextView productDetailsAdditionalBarcode, @NonNull TextView productDetailsBarcode,
      @NonNull CardView productDetailsCardView, @NonNull ImageView productDetailsCardViewExpand,
      @NonNull TextView productDetailsCardViewTitle,
      @NonNull DocumentDetailsCustomInputLayout productDetailsDiscountAmount,
      @NonNull DocumentDetailsCustomInputLayout productDetailsDiscountRate,
      @NonNull Group productDetailsDiscountTaxGroup, @NonNull TextView productDetailsDiscountTitle,
      @NonNull DocumentDetailsCustomInputLayout productDetailsExpirationDate,
      @NonNull TextView productDetailsId, @NonNull TextView productDetailsName,
      @NonNull TextView productDetailsNote, @NonNull TextView productDetailsOrderHistory,
      @NonNull TextView productDetailsPrice, @NonNull TextView productDetailsSumPrice,
      @NonNull DocumentDetailsCustomInputLayout productDetailsTaxAmount,
      @NonNull DocumentDetailsCustomInputLayout productDetailsTaxRate,
      @NonNull TextView productDetailsTaxTitle, @NonNull ImageView productImage,
      @NonNull MinMaxQuantityView productMaxMinQuantity,
      @NonNull TextView productNoQuantityDetails, @NonNull Spinner productQuantities,
      @NonNull TextView productQuantityDetails, @NonNull ProgressBar progressBar,
      @NonNull TextView removeQuantity, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvAdditionalBarcode, @NonNull TextView tvBarcode, @NonNull TextView tvNote,
      @NonNull TextView tvProductId, @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.addQuantity = addQuantity;
    this.barrierAdditionalBarcode = barrierAdditionalBarcode;
    this.barrierBarcode = barrierBarcode;
    this.barrierCustomAttributes = barrierCustomAttributes;
    this.barrierId = barrierId;
    this.barrierNote = barrierNote;
    this.barrierPiecesQuantity = barrierPiecesQuantity;
    this.barrierQuantity = barrierQuantity;
    this.closeFragment = closeFragment;
    this.dividerProductCustomAttributes = dividerProductCustomAttributes;
    this.dividerTop = dividerTop;
    this.editQuantity = editQuantity;
    this.groupAddRemoveQuantityDetails = groupAddRemoveQuantityDetails;
    this.productCustomAttributesRv = productCustomAttributesRv;
    this.productDetailsAdditionalBarcode = productDetailsAdditionalBarcode;
    this.productDetailsBarcode = productDetailsBarcode;
    this.productDetailsCardView = productDetailsCardView;
    this.productDetailsCardViewExpand = productDetailsCardViewExpand;
    this.productDetailsCardViewTitle = productDetailsCardViewTitle;
    this.productDetailsDiscountAmount = productDetailsDiscountAmount;
    this.productDetailsDiscountRate = productDetailsDiscountRate;
    this.productDetailsDiscountTaxGroup = productDetailsDiscountTaxGroup;
    this.productDetailsDiscountTitle = productDetailsDiscountTitle;
    this.productDetailsExpirationDate = productDetailsExpirationDate;
    this.productDetailsId = productDetailsId;
    this.productDetailsName = productDetailsName;
    this.productDetailsNote = productDetailsNote;
    this.productDetailsOrderHistory = productDetailsOrderHistory;
    this.productDetailsPrice = productDetailsPrice;
    this.productDetailsSumPrice = productDetailsSumPrice;
    this.productDetailsTaxAmount = productDetailsTaxAmount;
    this.productDetailsTaxRate = productDetailsTaxRate;
    this.productDetailsTaxTitle = productDetailsTaxTitle;
    this.productImage = productImage;
    this.productMaxMinQuantity = productMaxMinQuantity;
    this.productNoQuantityDetails = productNoQuantityDetails;
    this.productQuantities = productQuantities;
    this.productQuantityDetails = productQuantityDetails;
    this.progressBar = progressBar;
    this.removeQuantity = removeQuantity;
    this.scrollView = scrollView;
    this.tvAdditionalBarcode = tvAdditionalBarcode;
    this.tvBarcode = tvBarcode;
    this.tvNote = tvNote;
    this.tvProductId = tvProductId;
    this.tvQuantity = tvQuantity;
  }

  /**
   * Returns the same root instance on every call, the one passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout_width and layout_height are not turned
   * into LayoutParams. Whoever later adds the view to a container must supply them.
   */
  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes inflate return the layout's own root rather than the
    // parent. The parent is still used to build correct LayoutParams, and attaching is then done
    // by hand below.
    View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    // The freshly inflated root goes through the same lookups as a caller-supplied tree, so a
    // layout missing any id fails here at inflate time.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the ids below, not only one produced by inflate. The
   * view itself must also be a ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  public static FragmentProductDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // The successful path returns from inside this labeled block. Code after the block therefore
    // runs only when a lookup failed and id still holds the failing resource id.
    missingId: {
      // Lookups run in field order and stop at the first miss. For example, if addQuantity is
      // found but barrierAdditionalBarcode is not, id stays R.id.barrierAdditionalBarcode. The
      // error then names that id, and later ids are never checked even if they are also absent.
      id = R.id.addQuantity;
      // findChildViewById searches rootView's descendants and is generic, so the result is cast to
      // the declared type. A view with the right id but a different class throws
      // ClassCastException instead of returning null.
      TextView addQuantity = ViewBindings.findChildViewById(rootView, id);
      if (addQuantity == null) {
        break missingId;
      }

      id = R.id.barrierAdditionalBarcode;
      Barrier barrierAdditionalBarcode = ViewBindings.findChildViewById(rootView, id);
      if (barrierAdditionalBarcode == null) {
        break missingId;
      }

      id = R.id.barrierBarcode;
      Barrier barrierBarcode = ViewBindings.findChildViewById(rootView, id);
      if (barrierBarcode == null) {
        break missingId;
      }

      id = R.id.barrierCustomAttributes;
      Barrier barrierCustomAttributes = ViewBindings.findChildViewById(rootView, id);
      if (barrierCustomAttributes == null) {
        break missingId;
      }

      id = R.id.barrierId;
      Barrier barrierId = ViewBindings.findChildViewById(rootView, id);
      if (barrierId == null) {
        break missingId;
      }

      id = R.id.barrierNote;
      Barrier barrierNote = ViewBindings.findChildViewById(rootView, id);
      if (barrierNote == null) {
        break missingId;
      }

      id = R.id.barrierPiecesQuantity;
      Barrier barrierPiecesQuantity = ViewBindings.findChildViewById(rootView, id);
      if (barrierPiecesQuantity == null) {
        break missingId;
      }

      id = R.id.barrierQuantity;
      Barrier barrierQuantity = ViewBindings.findChildViewById(rootView, id);
      if (barrierQuantity == null) {
        break missingId;
      }

      id = R.id.closeFragment;
      ImageView closeFragment = ViewBindings.findChildViewById(rootView, id);
      if (closeFragment == null) {
        break missingId;
      }

      id = R.id.dividerProductCustomAttributes;
      // A plain View accepts whatever class the layout uses for this id, so no type mismatch can
      // fail here.
      View dividerProductCustomAttributes = ViewBindings.findChildViewById(rootView, id);
      if (dividerProductCustomAttributes == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.editQuantity;
      EditText editQuantity = ViewBindings.findChildViewById(rootView, id);
      if (editQuantity == null) {
        break missingId;
      }

      id = R.id.groupAddRemoveQuantityDetails;
      Group groupAddRemoveQuantityDetails = ViewBindings.findChildViewById(rootView, id);
      if (groupAddRemoveQuantityDetails == null) {
        break missingId;
      }

      id = R.id.productCustomAttributesRv;
      RecyclerView productCustomAttributesRv = ViewBindings.findChildViewById(rootView, id);
      if (productCustomAttributesRv == null) {
        break missingId;
      }

      id = R.id.productDetailsAdditionalBarcode;
      TextView productDetailsAdditionalBarcode = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsAdditionalBarcode == null) {
        break missingId;
      }

      id = R.id.productDetailsBarcode;
      TextView productDetailsBarcode = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsBarcode == null) {
        break missingId;
      }

      id = R.id.productDetailsCardView;
      CardView productDetailsCardView = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsCardView == null) {
        break missingId;
      }

      id = R.id.productDetailsCardViewExpand;
      ImageView productDetailsCardViewExpand = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsCardViewExpand == null) {
        break missingId;
      }

      id = R.id.productDetailsCardViewTitle;
      TextView productDetailsCardViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsCardViewTitle == null) {
        break missingId;
      }

      id = R.id.productDetailsDiscountAmount;
      // The found view must be a DocumentDetailsCustomInputLayout, or a subclass of it, to pass
      // the implicit cast.
      DocumentDetailsCustomInputLayout productDetailsDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsDiscountAmount == null) {
        break missingId;
      }

      id = R.id.productDetailsDiscountRate;
      DocumentDetailsCustomInputLayout productDetailsDiscountRate = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsDiscountRate == null) {
        break missingId;
      }

      id = R.id.productDetailsDiscountTaxGroup;
      Group productDetailsDiscountTaxGroup = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsDiscountTaxGroup == null) {
        break missingId;
      }

      id = R.id.productDetailsDiscountTitle;
      TextView productDetailsDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsDiscountTitle == null) {
        break missingId;
      }

      id = R.id.productDetailsExpirationDate;
      DocumentDetailsCustomInputLayout productDetailsExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsExpirationDate == null) {
        break missingId;
      }

      id = R.id.productDetailsId;
      TextView productDetailsId = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsId == null) {
        break missingId;
      }

      id = R.id.productDetailsName;
      TextView productDetailsName = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsName == null) {
        break missingId;
      }

      id = R.id.productDetailsNote;
      TextView productDetailsNote = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsNote == null) {
        break missingId;
      }

      id = R.id.productDetailsOrderHistory;
      TextView productDetailsOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsOrderHistory == null) {
        break missingId;
      }

      id = R.id.productDetailsPrice;
      TextView productDetailsPrice = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsPrice == null) {
        break missingId;
      }

      id = R.id.productDetailsSumPrice;
      TextView productDetailsSumPrice = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsSumPrice == null) {
        break missingId;
      }

      id = R.id.productDetailsTaxAmount;
      DocumentDetailsCustomInputLayout productDetailsTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsTaxAmount == null) {
        break missingId;
      }

      id = R.id.productDetailsTaxRate;
      DocumentDetailsCustomInputLayout productDetailsTaxRate = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsTaxRate == null) {
        break missingId;
      }

      id = R.id.productDetailsTaxTitle;
      TextView productDetailsTaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsTaxTitle == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productMaxMinQuantity;
      // MinMaxQuantityView comes from the core ui package and follows the same found-or-break rule
      // as the framework views.
      MinMaxQuantityView productMaxMinQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productMaxMinQuantity == null) {
        break missingId;
      }

      id = R.id.productNoQuantityDetails;
      TextView productNoQuantityDetails = ViewBindings.findChildViewById(rootView, id);
      if (productNoQuantityDetails == null) {
        break missingId;
      }

      id = R.id.productQuantities;
      Spinner productQuantities = ViewBindings.findChildViewById(rootView, id);
      if (productQuantities == null) {
        break missingId;
      }

      id = R.id.productQuantityDetails;
      TextView productQuantityDetails = ViewBindings.findChildViewById(rootView, id);
      if (productQuantityDetails == null) {
        break missingId;
      }

      // The lookup uses the underscore id progress_bar, while the local variable and field are
      // named progressBar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.removeQuantity;
      TextView removeQuantity = ViewBindings.findChildViewById(rootView, id);
      if (removeQuantity == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAdditionalBarcode;
      TextView tvAdditionalBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalBarcode == null) {
        break missingId;
      }

      id = R.id.tvBarcode;
      TextView tvBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcode == null) {
        break missingId;
      }

      id = R.id.tvNote;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvProductId;
      TextView tvProductId = ViewBindings.findChildViewById(rootView, id);
      if (tvProductId == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every lookup succeeds. A tree that holds all
      // the ids but has a different root class throws ClassCastException here rather than the
      // missing-view error.
      return new FragmentProductDetailsBinding((ConstraintLayout) rootView, addQuantity,
          barrierAdditionalBarcode, barrierBarcode, barrierCustomAttributes, barrierId, barrierNote,
          barrierPiecesQuantity, barrierQuantity, closeFragment, dividerProductCustomAttributes,
          dividerTop, editQuantity, groupAddRemoveQuantityDetails, productCustomAttributesRv,
          productDetailsAdditionalBarcode, productDetailsBarcode, productDetailsCardView,
          productDetailsCardViewExpand, productDetailsCardViewTitle,
          productDetailsDiscountAmount, productDetailsDiscountRate, productDetailsDiscountTaxGroup,
          productDetailsDiscountTitle, productDetailsExpirationDate, productDetailsId,
          productDetailsName, productDetailsNote, productDetailsOrderHistory,
          productDetailsPrice, productDetailsSumPrice, productDetailsTaxAmount,
          productDetailsTaxRate, productDetailsTaxTitle, productImage, productMaxMinQuantity,
          productNoQuantityDetails, productQuantities, productQuantityDetails, progressBar,
          removeQuantity, scrollView, tvAdditionalBarcode, tvBarcode, tvNote, tvProductId,
          tvQuantity);
    }
    // getResourceName returns the full package:type/entry form of the id, which makes the message
    // readable. This local shares its name with the block label, which Java allows because labels
    // live in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced. Its message names the
    // first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
