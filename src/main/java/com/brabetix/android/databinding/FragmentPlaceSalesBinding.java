/*
 * Binds the fragment_place_sales layout in the same way, with a RelativeLayout root and ten
 * required child views, among them a ViewPager, a TwoStateToggleButton and a progress bar. inflate
 * builds the tree and attaches it by hand if asked, and bind checks each id in a fixed order. bind
 * either returns an immutable binding whose fields are all non-null or throws, naming the first id
 * it could not find.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.TwoStateToggleButton;

public final class FragmentPlaceSalesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvDotLegend;

  @NonNull
  public final ImageView imgInfoText;

  @NonNull
  public final TextView middleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlEmptyScreen;

  @NonNull
  public final TextView salesFoundAfterSearch;

  @NonNull
  public final TwoStateToggleButton tbAmountQuantity;

  @NonNull
  public final TextView tvMarksActivity;

  @NonNull
  public final TextView txtClickOnGraphTextInfo;

  @NonNull
  public final ViewPager vpSalesData;

  /**
   * Private and called only from bind after all ten lookups succeed; its argument order must stay
   * aligned with the call in bind.
   */
  private FragmentPlaceSalesBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvDotLegend,
      @NonNull ImageView imgInfoText, @NonNull TextView middleText,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlEmptyScreen,
      @NonNull TextView salesFoundAfterSearch, @NonNull TwoStateToggleButton tbAmountQuantity,
      @NonNull TextView tvMarksActivity, @NonNull TextView txtClickOnGraphTextInfo,
      @NonNull ViewPager vpSalesData) {
    this.rootView = rootView;
    this.cvDotLegend = cvDotLegend;
    this.imgInfoText = imgInfoText;
    this.middleText = middleText;
    this.progressBar = progressBar;
    this.rlEmptyScreen = rlEmptyScreen;
    this.salesFoundAfterSearch = salesFoundAfterSearch;
    this.tbAmountQuantity = tbAmountQuantity;
    this.tvMarksActivity = tvMarksActivity;
    this.txtClickOnGraphTextInfo = txtClickOnGraphTextInfo;
    this.vpSalesData = vpSalesData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so a true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_place_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceSalesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cvDotLegend;
      CardView cvDotLegend = ViewBindings.findChildViewById(rootView, id);
      if (cvDotLegend == null) {
        break missingId;
      }

      id = R.id.imgInfoText;
      ImageView imgInfoText = ViewBindings.findChildViewById(rootView, id);
      if (imgInfoText == null) {
        break missingId;
      }

      // The resource ids use snake case while the fields use camel case, so R.id.middle_text fills
      // middleText and R.id.tv_marks_activity fills tvMarksActivity; renaming an id in the layout
      // requires changing only the R.id reference here.
      id = R.id.middle_text;
      TextView middleText = ViewBindings.findChildViewById(rootView, id);
      if (middleText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlEmptyScreen;
      RelativeLayout rlEmptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyScreen == null) {
        break missingId;
      }

      id = R.id.salesFoundAfterSearch;
      TextView salesFoundAfterSearch = ViewBindings.findChildViewById(rootView, id);
      if (salesFoundAfterSearch == null) {
        break missingId;
      }

      id = R.id.tbAmountQuantity;
      // Assigned as the project's TwoStateToggleButton, so a different view class under this id
      // fails with ClassCastException.
      TwoStateToggleButton tbAmountQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tbAmountQuantity == null) {
        break missingId;
      }

      id = R.id.tv_marks_activity;
      TextView tvMarksActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvMarksActivity == null) {
        break missingId;
      }

      id = R.id.txtClickOnGraphTextInfo;
      TextView txtClickOnGraphTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtClickOnGraphTextInfo == null) {
        break missingId;
      }

      id = R.id.vpSalesData;
      ViewPager vpSalesData = ViewBindings.findChildViewById(rootView, id);
      if (vpSalesData == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups pass, so a root of the wrong
      // type fails here and not with the missing-view message.
      return new FragmentPlaceSalesBinding((RelativeLayout) rootView, cvDotLegend, imgInfoText,
          middleText, progressBar, rlEmptyScreen, salesFoundAfterSearch, tbAmountQuantity,
          tvMarksActivity, txtClickOnGraphTextInfo, vpSalesData);
    }
    // Reached only through a break, with id holding the first missing view's id, which is turned
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
