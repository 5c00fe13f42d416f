/*
 * Gives typed access to the views of the price_scan_detail layout: three check boxes, a note
 * field, four numeric fields, their row layouts and labels, a title, and an included summary row.
 * inflate builds the view tree from the layout resource and passes its root to bind. bind looks up
 * each id under that root in a fixed order. It returns one instance holding all of them, or throws
 * and names the first id it could not find. The layoutInfo row is not kept as a bare view but
 * wrapped by PricescanSumInfoLineBinding.bind, so its inner text view is reached as
 * layoutInfo.textViewInfo.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.helpers.view.NumericEditView;
import com.brabetix.android.ui.util.view.TitleTextView;

/**
 * Instances come only from bind, through the private constructor, and every field is final and set
 * once, so a binding always points at the views it was built from.
 */
public final class PriceScanDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns this exact object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxAvailable;

  @NonNull
  public final CheckBox checkBoxPromotion;

  @NonNull
  public final CheckBox checkBoxSoldOut;

  @NonNull
  public final EditText editTextNote;

  /**
   * The four numeric entries share the NumericEditView type, so bind fails with ClassCastException
   * if the layout declares another view class under any of these ids.
   */
  @NonNull
  public final NumericEditView editTextPrice;

  @NonNull
  public final NumericEditView editTextShare;

  @NonNull
  public final NumericEditView editTextSharePercent;

  @NonNull
  public final NumericEditView editTextStock;

  @NonNull
  public final RelativeLayout layoutAvailable;

  /**
   * This field is a nested binding, not a view: reach the row itself through layoutInfo.getRoot()
   * and its text through layoutInfo.textViewInfo.
   */
  @NonNull
  public final PricescanSumInfoLineBinding layoutInfo;

  @NonNull
  public final LinearLayout layoutNote;

  @NonNull
  public final RelativeLayout layoutPrice;

  @NonNull
  public final RelativeLayout layoutPromoted;

  @NonNull
  public final LinearLayout layoutQuestions;

  @NonNull
  public final RelativeLayout layoutShare;

  @NonNull
  public final RelativeLayout layoutSharePercent;

  @NonNull
  public final RelativeLayout layoutSoldOut;

  @NonNull
  public final RelativeLayout layoutStock;

  @NonNull
  public final TextView textViewAvailable;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewPromotion;

  @NonNull
  public final TextView textViewRequred;

  @NonNull
  public final TextView textViewShare;

  @NonNull
  public final TextView textViewSharePercent;

  @NonNull
  public final TextView textViewSoldOut;

  @NonNull
  public final TextView textViewStock;

  @NonNull
  public final TitleTextView title;

  /**
   * Stores the views bind already found, unchanged; it does no lookups or null checks of its own,
   * so the non-null promise of every field rests on bind.
   */
  private PriceScanDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxAvailable, @NonNull CheckBox checkBoxPromotion,
      @NonNull CheckBox checkBoxSoldOut, @NonNull EditText editTextNote,
      @NonNull NumericEditView editTextPrice, @NonNull NumericEditView editTextShare,
      @NonNull NumericEditView editTextSharePercent, @NonNull NumericEditView editTextStock,
      @NonNull RelativeLayout layoutAvailable, @NonNull PricescanSumInfoLineBinding layoutInfo,
      @NonNull LinearLayout layoutNote, @NonNull RelativeLayout layoutPrice,
      @NonNull RelativeLayout layoutPromoted, @NonNull LinearLayout layoutQuestions,
      @NonNull RelativeLayout layoutShare, @NonNull RelativeLayout layoutSharePercent,
      @NonNull RelativeLayout layoutSoldOut, @NonNull RelativeLayout layoutStock,
      @NonNull TextView textViewAvailable, @NonNull TextView textViewNote,
      @NonNull TextView textViewPrice, @NonNull TextView textViewPromotion,
      @NonNull TextView textViewRequred, @NonNull TextView textViewShare,
      @NonNull TextView textViewSharePercent, @NonNull TextView textViewSoldOut,
      @NonNull TextView textViewStock, @NonNull TitleTextView title) {
    this.rootView = rootView;
    this.checkBoxAvailable = checkBoxAvailable;
    this.checkBoxPromotion = checkBoxPromotion;
    this.checkBoxSoldOut = checkBoxSoldOut;
    this.editTextNote = editTextNote;
    this.editTextPrice = editTextPrice;
    this.editTextShare = editTextShare;
    this.editTextSharePercent = editTextSharePercent;
    this.editTextStock = editTextStock;
    this.layoutAvailable = layoutAvailable;
    this.layoutInfo = layoutInfo;
    this.layoutNote = layoutNote;
    this.layoutPrice = layoutPrice;
    this.layoutPromoted = layoutPromoted;
    this.layoutQuestions = layoutQuestions;
    this.layoutShare = layoutShare;
    this.layoutSharePercent = layoutSharePercent;
    this.layoutSoldOut = layoutSoldOut;
    this.layoutStock = layoutStock;
    this.textViewAvailable = textViewAvailable;
    this.textViewNote = textViewNote;
    this.textViewPrice = textViewPrice;
    this.textViewPromotion = textViewPromotion;
    this.textViewRequred = textViewRequred;
    this.textViewShare = textViewShare;
    this.textViewSharePercent = textViewSharePercent;
    this.textViewSoldOut = textViewSoldOut;
    this.textViewStock = textViewStock;
    this.title = title;
  }

  /**
   * Narrows the interface's View return type to LinearLayout, the class bind casts the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceScanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the layout params declared on the root element, and the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceScanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching and adds the view afterwards, so the parent only supplies
    // layout params for the root. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.price_scan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds root, not parent, even when root was just attached to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the listed ids, including one not created by inflate. The
   * root itself must be a LinearLayout because of the cast in the return, so a root of another
   * class throws ClassCastException only after every lookup has succeeded.
   */
  @NonNull
  public static PriceScanDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every path inside the block ends in a return, so the statements after it run only through a
    // break, with id still set to the id just tried. Example: if checkBoxAvailable and
    // checkBoxPromotion are found but checkBoxSoldOut is not, id is R.id.checkBoxSoldOut and none
    // of the later lookups run.
    missingId: {
      id = R.id.checkBoxAvailable;
      // findChildViewById is generic, so assigning its result to a CheckBox casts it. A view of
      // another class under this id throws ClassCastException here instead of reaching the
      // missing-id path.
      CheckBox checkBoxAvailable = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAvailable == null) {
        break missingId;
      }

      id = R.id.checkBoxPromotion;
      CheckBox checkBoxPromotion = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxPromotion == null) {
        break missingId;
      }

      id = R.id.checkBoxSoldOut;
      CheckBox checkBoxSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSoldOut == null) {
        break missingId;
      }

      id = R.id.editTextNote;
      EditText editTextNote = ViewBindings.findChildViewById(rootView, id);
      if (editTextNote == null) {
        break missingId;
      }

      id = R.id.editTextPrice;
      NumericEditView editTextPrice = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrice == null) {
        break missingId;
      }

      id = R.id.editTextShare;
      NumericEditView editTextShare = ViewBindings.findChildViewById(rootView, id);
      if (editTextShare == null) {
        break missingId;
      }

      id = R.id.editTextSharePercent;
      NumericEditView editTextSharePercent = ViewBindings.findChildViewById(rootView, id);
      if (editTextSharePercent == null) {
        break missingId;
      }

      id = R.id.editTextStock;
      NumericEditView editTextStock = ViewBindings.findChildViewById(rootView, id);
      if (editTextStock == null) {
        break missingId;
      }

      id = R.id.layoutAvailable;
      RelativeLayout layoutAvailable = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvailable == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      // Looked up as a plain View because it is the root of an included layout, which the nested
      // binding below takes apart.
      View layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups here. So if the included row lacks
      // textViewInfo, the exception comes from PricescanSumInfoLineBinding and names textViewInfo,
      // even when views later in this list are also missing. The row's root must also be a
      // RelativeLayout for that bind's cast.
      PricescanSumInfoLineBinding binding_layoutInfo = PricescanSumInfoLineBinding.bind(layoutInfo);

      id = R.id.layoutNote;
      LinearLayout layoutNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutNote == null) {
        break missingId;
      }

      id = R.id.layoutPrice;
      RelativeLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.layoutPromoted;
      RelativeLayout layoutPromoted = ViewBindings.findChildViewById(rootView, id);
      if (layoutPromoted == null) {
        break missingId;
      }

      id = R.id.layoutQuestions;
      LinearLayout layoutQuestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestions == null) {
        break missingId;
      }

      id = R.id.layoutShare;
      RelativeLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.layoutSharePercent;
      RelativeLayout layoutSharePercent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSharePercent == null) {
        break missingId;
      }

      id = R.id.layoutSoldOut;
      RelativeLayout layoutSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutSoldOut == null) {
        break missingId;
      }

      id = R.id.layoutStock;
      RelativeLayout layoutStock = ViewBindings.findChildViewById(rootView, id);
      if (layoutStock == null) {
        break missingId;
      }

      id = R.id.textViewAvailable;
      TextView textViewAvailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewAvailable == null) {
        break missingId;
      }

      id = R.id.textViewNote;
      TextView textViewNote = ViewBindings.findChildViewById(rootView, id);
      if (textViewNote == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.textViewPromotion;
      TextView textViewPromotion = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromotion == null) {
        break missingId;
      }

      id = R.id.textViewRequred;
      TextView textViewRequred = ViewBindings.findChildViewById(rootView, id);
      if (textViewRequred == null) {
        break missingId;
      }

      id = R.id.textViewShare;
      TextView textViewShare = ViewBindings.findChildViewById(rootView, id);
      if (textViewShare == null) {
        break missingId;
      }

      id = R.id.textViewSharePercent;
      TextView textViewSharePercent = ViewBindings.findChildViewById(rootView, id);
      if (textViewSharePercent == null) {
        break missingId;
      }

      id = R.id.textViewSoldOut;
      TextView textViewSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (textViewSoldOut == null) {
        break missingId;
      }

      id = R.id.textViewStock;
      TextView textViewStock = ViewBindings.findChildViewById(rootView, id);
      if (textViewStock == null) {
        break missingId;
      }

      // This is the last lookup, and the checks run in this order, so a layout lacking both
      // textViewStock and title reports textViewStock.
      id = R.id.title;
      TitleTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments must follow the constructor's
      // parameter order, and swapping two of the same type, such as two RelativeLayout rows, would
      // still compile.
      return new PriceScanDetailBinding((LinearLayout) rootView, checkBoxAvailable, checkBoxPromotion,
          checkBoxSoldOut, editTextNote, editTextPrice, editTextShare, editTextSharePercent,
          editTextStock, layoutAvailable, binding_layoutInfo, layoutNote, layoutPrice,
          layoutPromoted, layoutQuestions, layoutShare, layoutSharePercent, layoutSoldOut,
          layoutStock, textViewAvailable, textViewNote, textViewPrice, textViewPromotion,
          textViewRequred, textViewShare, textViewSharePercent, textViewSoldOut, textViewStock,
          title);
    }
    // id still holds the lookup that failed. getResourceName gives the "package:type/entry" form,
    // for example com.brabetix.android:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    // The local string shares its name with the block label without conflict, because Java keeps
    // labels in a separate namespace. If the id has no name in rootView's resources,
    // getResourceName throws Resources.NotFoundException before this line is reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
