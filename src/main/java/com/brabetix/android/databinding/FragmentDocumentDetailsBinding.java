/*
 * Connects the views of the fragment_document_details layout to typed, non-null fields so callers
 * can reach each one without looking it up again. Callers use one of two entry points: inflate
 * builds the view tree from the layout and hands it to bind, while bind works on a tree that
 * already exists. bind looks up every required child by id in a fixed order. If all are found, it
 * passes them to the private constructor. If one is missing, it throws and names that id. Once an
 * instance exists it never changes, and getRoot returns the same root view for its whole life.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.ordersnew.documentdetails.DocumentDetailsCustomInputLayout;
import com.brabetix.core.ui.view.FlowLayout;

/**
 * Instances can only come from bind, directly or through inflate, so every public field here
 * refers to a view that was found in the tree handed to bind.
 */
public final class FragmentDocumentDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout; bind casts the root view to this type, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every field below, this is filled once in the constructor and never reassigned, so
   * callers can keep it for as long as they keep the binding.
   */
  @NonNull
  public final ImageView discountAndTaxesExpand;

  @NonNull
  public final CardView discountAndTaxesLayout;

  @NonNull
  public final TextView discountAndTaxesTitle;

  /**
   * The fields of this project type get it when bind assigns the result of the generic
   * findChildViewById; a view of some other class under the same id fails there with
   * ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public final DocumentDetailsCustomInputLayout documentDetailsCustomOrderNumber;

  @NonNull
  public final DocumentDetailsCustomInputLayout documentDetailsDate;

  @NonNull
  public final DocumentDetailsCustomInputLayout documentDetailsDiscountAmount;

  @NonNull
  public final ConstraintLayout documentDetailsDiscountAndTaxLayout;

  @NonNull
  public final ConstraintLayout documentDetailsDiscountLayout;

  @NonNull
  public final DocumentDetailsCustomInputLayout documentDetailsDiscountRate;

  @NonNull
  public final TextView documentDetailsDiscountTitle;

  @NonNull
  public final TextView documentDetailsDocumentStatus;

  @NonNull
  public final DocumentDetailsCustomInputLayout documentDetailsDueDate;

  @NonNull
  public final DocumentDetailsCustomInputLayout documentDetailsDueDays;

  @NonNull
  public final TextView documentDetailsLocationAddress;

  @NonNull
  public final ConstraintLayout documentDetailsLocationLayout;

  @NonNull
  public final TextView documentDetailsLocationName;

  @NonNull
  public final DocumentDetailsCustomInputLayout documentDetailsNote;

  /**
   * Stored with its exact widget type, so callers can use NestedScrollView methods such as
   * scrolling without casting.
   */
  @NonNull
  public final NestedScrollView documentDetailsScrollView;

  @NonNull
  public final TextView documentDetailsSignatureClear;

  @NonNull
  public final ImageView documentDetailsSignatureImage;

  @NonNull
  public final ConstraintLayout documentDetailsSignatureImageLayout;

  @NonNull
  public final FrameLayout documentDetailsSignatureLayout;

  @NonNull
  public final TextView documentDetailsSignatureLayoutText;

  @NonNull
  public final TextView documentDetailsTagsEdit;

  /**
   * FlowLayout comes from the core module; as with the custom input fields, the type of the
   * matched view is checked only when bind assigns it.
   */
  @NonNull
  public final FlowLayout documentDetailsTagsFlow;

  @NonNull
  public final TextView documentDetailsTagsTitle;

  @NonNull
  public final DocumentDetailsCustomInputLayout documentDetailsTaxAmount;

  @NonNull
  public final ConstraintLayout documentDetailsTaxLayout;

  @NonNull
  public final DocumentDetailsCustomInputLayout documentDetailsTaxRate;

  @NonNull
  public final TextView documentDetailsTaxTitle;

  /**
   * A ProgressBar paired with the two documentNumber text views; no visibility state is set here,
   * so whatever the layout declares is the starting state.
   */
  @NonNull
  public final ProgressBar documentNumberProgressBar;

  @NonNull
  public final TextView documentNumberTitle;

  @NonNull
  public final TextView documentNumberValue;

  /**
   * Only the RecyclerView reference is held; the binding sets no adapter or layout manager, so the
   * caller must attach them before items appear.
   */
  @NonNull
  public final RecyclerView recyclerCustomFields;

  @NonNull
  public final CardView tagsLayout;

  /**
   * Private so that bind is the sole caller, and bind calls it only after every lookup has
   * returned non-null. The parameter order must match the argument list in bind exactly, because
   * many neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentDocumentDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView discountAndTaxesExpand, @NonNull CardView discountAndTaxesLayout,
      @NonNull TextView discountAndTaxesTitle,
      @NonNull DocumentDetailsCustomInputLayout documentDetailsCustomOrderNumber,
      @NonNull DocumentDetailsCustomInputLayout documentDetailsDate,
      @NonNull DocumentDetailsCustomInputLayout documentDetailsDiscountAmount,
      @NonNull ConstraintLayout documentDetailsDiscountAndTaxLayout,
      @NonNull ConstraintLayout documentDetailsDiscountLayout,
      @NonNull DocumentDetailsCustomInputLayout documentDetailsDiscountRate,
      @NonNull TextView documentDetailsDiscountTitle,
      @NonNull TextView documentDetailsDocumentStatus,
      @NonNull DocumentDetailsCustomInputLayout documentDetailsDueDate,
      @NonNull DocumentDetailsCustomInputLayout documentDetailsDueDays,
      @NonNull TextView documentDetailsLocationAddress,
      @NonNull ConstraintLayout documentDetailsLocationLayout,
      @NonNull TextView documentDetailsLocationName,
      @NonNull DocumentDetailsCustomInputLayout documentDetailsNote,
      @NonNull NestedScrollView documentDetailsScrollView,
      @NonNull TextView documentDetailsSignatureClear,
      @NonNull ImageView documentDetailsSignatureImage,
      @NonNull ConstraintLayout documentDetailsSignatureImageLayout,
      @NonNull FrameLayout documentDetailsSignatureLayout,
      @NonNull TextView documentDetailsSignatureLayoutText,
      @NonNull TextView documentDetailsTagsEdit, @NonNull FlowLayout documentDetailsTagsFlow,
      @NonNull TextView documentDetailsTagsTitle,
      @NonNull DocumentDetailsCustomInputLayout documentDetailsTaxAmount,
      @NonNull ConstraintLayout documentDetailsTaxLayout,
      @NonNull DocumentDetailsCustomInputLayout documentDetailsTaxRate,
      @NonNull TextView documentDetailsTaxTitle, @NonNull ProgressBar documentNumberProgressBar,
      @NonNull TextView documentNumberTitle, @NonNull TextView documentNumberValue,
      @NonNull RecyclerView recyclerCustomFields, @NonNull CardView tagsLayout) {
    // Plain assignments with no null checks, relying on bind having rejected any missing view
    // before this point.
    this.rootView = rootView;
    this.discountAndTaxesExpand = discountAndTaxesExpand;
    this.discountAndTaxesLayout = discountAndTaxesLayout;
    this.discountAndTaxesTitle = discountAndTaxesTitle;
    this.documentDetailsCustomOrderNumber = documentDetailsCustomOrderNumber;
    this.documentDetailsDate = documentDetailsDate;
    this.documentDetailsDiscountAmount = documentDetailsDiscountAmount;
    this.documentDetailsDiscountAndTaxLayout = documentDetailsDiscountAndTaxLayout;
    this.documentDetailsDiscountLayout = documentDetailsDiscountLayout;
    this.documentDetailsDiscountRate = documentDetailsDiscountRate;
    this.documentDetailsDiscountTitle = documentDetailsDiscountTitle;
    this.documentDetailsDocumentStatus = documentDetailsDocumentStatus;
    this.documentDetailsDueDate = documentDetailsDueDate;
    this.documentDetailsDueDays = documentDetailsDueDays;
    this.documentDetailsLocationAddress = documentDetailsLocationAddress;
    this.documentDetailsLocationLayout = documentDetailsLocationLayout;
    this.documentDetailsLocationName = documentDetailsLocationName;
    this.documentDetailsNote = documentDetailsNote;
    this.documentDetailsScrollView = documentDetailsScrollView;
    this.documentDetailsSignatureClear = documentDetailsSignatureClear;
    this.documentDetailsSignatureImage = documentDetailsSignatureImage;
    this.documentDetailsSignatureImageLayout = documentDetailsSignatureImageLayout;
    this.documentDetailsSignatureLayout = documentDetailsSignatureLayout;
    this.documentDetailsSignatureLayoutText = documentDetailsSignatureLayoutText;
    this.documentDetailsTagsEdit = documentDetailsTagsEdit;
    this.documentDetailsTagsFlow = documentDetailsTagsFlow;
    this.documentDetailsTagsTitle = documentDetailsTagsTitle;
    this.documentDetailsTaxAmount = documentDetailsTaxAmount;
    this.documentDetailsTaxLayout = documentDetailsTaxLayout;
    this.documentDetailsTaxRate = documentDetailsTaxRate;
    this.documentDetailsTaxTitle = documentDetailsTaxTitle;
    this.documentNumberProgressBar = documentNumberProgressBar;
    this.documentNumberTitle = documentNumberTitle;
    this.documentNumberValue = documentNumberValue;
    this.recyclerCustomFields = recyclerCustomFields;
    this.tagsLayout = tagsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always asked not to attach, so that the returned root is the inflated layout
    // itself and not the parent; attaching, when wanted, is done separately just below.
    View root = inflater.inflate(R.layout.fragment_document_details, parent, false);
    // With attachToParent true and a null parent, the addView call throws NullPointerException
    // after the view has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a layout lacking a required id is reported only once the
    // root already sits in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block is left early only through break; reaching its end means the return inside
    // already ran, so the code after the block runs only when a view is missing, and id still
    // holds that view's id.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first one is
      // reported; for example, if both discountAndTaxesTitle and tagsLayout are missing, the
      // exception names discountAndTaxesTitle.
      id = R.id.discountAndTaxesExpand;
      ImageView discountAndTaxesExpand = ViewBindings.findChildViewById(rootView, id);
      if (discountAndTaxesExpand == null) {
        break missingId;
      }

      id = R.id.discountAndTaxesLayout;
      CardView discountAndTaxesLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountAndTaxesLayout == null) {
        break missingId;
      }

      id = R.id.discountAndTaxesTitle;
      TextView discountAndTaxesTitle = ViewBindings.findChildViewById(rootView, id);
      if (discountAndTaxesTitle == null) {
        break missingId;
      }

      id = R.id.documentDetailsCustomOrderNumber;
      // A view found under this id is assigned as DocumentDetailsCustomInputLayout, so any other
      // view class under the same id fails here with ClassCastException.
      DocumentDetailsCustomInputLayout documentDetailsCustomOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsCustomOrderNumber == null) {
        break missingId;
      }

      id = R.id.documentDetailsDate;
      DocumentDetailsCustomInputLayout documentDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsDate == null) {
        break missingId;
      }

      id = R.id.documentDetailsDiscountAmount;
      DocumentDetailsCustomInputLayout documentDetailsDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsDiscountAmount == null) {
        break missingId;
      }

      id = R.id.documentDetailsDiscountAndTaxLayout;
      ConstraintLayout documentDetailsDiscountAndTaxLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsDiscountAndTaxLayout == null) {
        break missingId;
      }

      id = R.id.documentDetailsDiscountLayout;
      ConstraintLayout documentDetailsDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsDiscountLayout == null) {
        break missingId;
      }

      id = R.id.documentDetailsDiscountRate;
      DocumentDetailsCustomInputLayout documentDetailsDiscountRate = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsDiscountRate == null) {
        break missingId;
      }

      id = R.id.documentDetailsDiscountTitle;
      TextView documentDetailsDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsDiscountTitle == null) {
        break missingId;
      }

      id = R.id.documentDetailsDocumentStatus;
      TextView documentDetailsDocumentStatus = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsDocumentStatus == null) {
        break missingId;
      }

      id = R.id.documentDetailsDueDate;
      DocumentDetailsCustomInputLayout documentDetailsDueDate = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsDueDate == null) {
        break missingId;
      }

      id = R.id.documentDetailsDueDays;
      DocumentDetailsCustomInputLayout documentDetailsDueDays = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsDueDays == null) {
        break missingId;
      }

      id = R.id.documentDetailsLocationAddress;
      TextView documentDetailsLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsLocationAddress == null) {
        break missingId;
      }

      id = R.id.documentDetailsLocationLayout;
      ConstraintLayout documentDetailsLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsLocationLayout == null) {
        break missingId;
      }

      id = R.id.documentDetailsLocationName;
      TextView documentDetailsLocationName = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsLocationName == null) {
        break missingId;
      }

      id = R.id.documentDetailsNote;
      DocumentDetailsCustomInputLayout documentDetailsNote = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsNote == null) {
        break missingId;
      }

      id = R.id.documentDetailsScrollView;
      NestedScrollView documentDetailsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsScrollView == null) {
        break missingId;
      }

      id = R.id.documentDetailsSignatureClear;
      TextView documentDetailsSignatureClear = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsSignatureClear == null) {
        break missingId;
      }

      id = R.id.documentDetailsSignatureImage;
      ImageView documentDetailsSignatureImage = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsSignatureImage == null) {
        break missingId;
      }

      id = R.id.documentDetailsSignatureImageLayout;
      ConstraintLayout documentDetailsSignatureImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsSignatureImageLayout == null) {
        break missingId;
      }

      id = R.id.documentDetailsSignatureLayout;
      FrameLayout documentDetailsSignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsSignatureLayout == null) {
        break missingId;
      }

      id = R.id.documentDetailsSignatureLayoutText;
      TextView documentDetailsSignatureLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsSignatureLayoutText == null) {
        break missingId;
      }

      id = R.id.documentDetailsTagsEdit;
      TextView documentDetailsTagsEdit = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsTagsEdit == null) {
        break missingId;
      }

      id = R.id.documentDetailsTagsFlow;
      FlowLayout documentDetailsTagsFlow = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsTagsFlow == null) {
        break missingId;
      }

      id = R.id.documentDetailsTagsTitle;
      TextView documentDetailsTagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsTagsTitle == null) {
        break missingId;
      }

      id = R.id.documentDetailsTaxAmount;
      DocumentDetailsCustomInputLayout documentDetailsTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsTaxAmount == null) {
        break missingId;
      }

      id = R.id.documentDetailsTaxLayout;
      ConstraintLayout documentDetailsTaxLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsTaxLayout == null) {
        break missingId;
      }

      id = R.id.documentDetailsTaxRate;
      DocumentDetailsCustomInputLayout documentDetailsTaxRate = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsTaxRate == null) {
        break missingId;
      }

      id = R.id.documentDetailsTaxTitle;
      TextView documentDetailsTaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentDetailsTaxTitle == null) {
        break missingId;
      }

      id = R.id.documentNumberProgressBar;
      ProgressBar documentNumberProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (documentNumberProgressBar == null) {
        break missingId;
      }

      id = R.id.documentNumberTitle;
      TextView documentNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (documentNumberTitle == null) {
        break missingId;
      }

      id = R.id.documentNumberValue;
      TextView documentNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (documentNumberValue == null) {
        break missingId;
      }

      id = R.id.recyclerCustomFields;
      RecyclerView recyclerCustomFields = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCustomFields == null) {
        break missingId;
      }

      // This is the last check; passing it means all thirty-five views were found and the
      // constructor receives no nulls.
      id = R.id.tagsLayout;
      CardView tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a ConstraintLayout, otherwise
      // ClassCastException is thrown even though every child was found.
      return new FragmentDocumentDetailsBinding((ConstraintLayout) rootView, discountAndTaxesExpand,
          discountAndTaxesLayout, discountAndTaxesTitle, documentDetailsCustomOrderNumber,
          documentDetailsDate, documentDetailsDiscountAmount, documentDetailsDiscountAndTaxLayout,
          documentDetailsDiscountLayout, documentDetailsDiscountRate, documentDetailsDiscountTitle,
          documentDetailsDocumentStatus, documentDetailsDueDate, documentDetailsDueDays,
          documentDetailsLocationAddress, documentDetailsLocationLayout,
          documentDetailsLocationName, documentDetailsNote, documentDetailsScrollView,
          documentDetailsSignatureClear, documentDetailsSignatureImage,
          documentDetailsSignatureImageLayout, documentDetailsSignatureLayout,
          documentDetailsSignatureLayoutText, documentDetailsTagsEdit, documentDetailsTagsFlow,
          documentDetailsTagsTitle, documentDetailsTaxAmount, documentDetailsTaxLayout,
          documentDetailsTaxRate, documentDetailsTaxTitle, documentNumberProgressBar,
          documentNumberTitle, documentNumberValue, recyclerCustomFields, tagsLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the layout id and not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException matches the non-null contract of the fields: the binding refuses to
    // exist with a view absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
