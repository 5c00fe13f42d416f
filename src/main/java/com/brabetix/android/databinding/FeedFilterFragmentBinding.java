/*
 * Holds typed references to the fifteen required child views of the feed_filter_fragment layout,
 * whose root is a CoordinatorLayout. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or call bind directly on a view tree they already
 * have. bind looks up every child by ID in a fixed order and builds an instance only when all of
 * them are found, so a constructed binding never holds a null field. The fields are final and set
 * once, so they point at the views that existed when bind ran.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.FilterTitleTextView;

public final class FeedFilterFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonApplyFilter;

  @NonNull
  public final Button buttonClearFilter;

  @NonNull
  public final EditText etFromDate;

  @NonNull
  public final EditText etToDate;

  @NonNull
  public final LinearLayout layoutActivities;

  @NonNull
  public final Spinner spTeam;

  @NonNull
  public final CardView territoryMainView;

  @NonNull
  public final TextView textViewTerritories;

  @NonNull
  public final FilterTitleTextView titleActivities;

  @NonNull
  public final FilterTitleTextView titleRepresentative;

  @NonNull
  public final FilterTitleTextView titleTerritories;

  @NonNull
  public final RelativeLayout tlFeedItemRepresentative;

  @NonNull
  public final TextView tvDateDivider;

  @NonNull
  public final TextView tvFilterPredefinedValues;

  @NonNull
  public final LinearLayout wholeTerritoryFilterLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FeedFilterFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonApplyFilter, @NonNull Button buttonClearFilter,
      @NonNull EditText etFromDate, @NonNull EditText etToDate,
      @NonNull LinearLayout layoutActivities, @NonNull Spinner spTeam,
      @NonNull CardView territoryMainView, @NonNull TextView textViewTerritories,
      @NonNull FilterTitleTextView titleActivities,
      @NonNull FilterTitleTextView titleRepresentative,
      @NonNull FilterTitleTextView titleTerritories,
      @NonNull RelativeLayout tlFeedItemRepresentative, @NonNull TextView tvDateDivider,
      @NonNull TextView tvFilterPredefinedValues, @NonNull LinearLayout wholeTerritoryFilterLayout) {
    this.rootView = rootView;
    this.buttonApplyFilter = buttonApplyFilter;
    this.buttonClearFilter = buttonClearFilter;
    this.etFromDate = etFromDate;
    this.etToDate = etToDate;
    this.layoutActivities = layoutActivities;
    this.spTeam = spTeam;
    this.territoryMainView = territoryMainView;
    this.textViewTerritories = textViewTerritories;
    this.titleActivities = titleActivities;
    this.titleRepresentative = titleRepresentative;
    this.titleTerritories = titleTerritories;
    this.tlFeedItemRepresentative = tlFeedItemRepresentative;
    this.tvDateDivider = tvDateDivider;
    this.tvFilterPredefinedValues = tvFilterPredefinedValues;
    this.wholeTerritoryFilterLayout = wholeTerritoryFilterLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static FeedFilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned View is the layout's own root rather than
    // the parent. When a parent is given it still supplies layout params. The addView below does
    // any attaching, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.feed_filter_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout. The cast happens only after all lookups succeed, so a
   * wrong root type surfaces as a ClassCastException at the return, not as a missing-view error.
   */
  @NonNull
  public static FeedFilterFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; on a miss, id holds the ID of the missing view.
    int id;
    // Each null lookup breaks out of this labeled block with id still set to the ID just tried, so
    // the code after the block knows which view was missing. For example, if both buttons are
    // found but et_from_date is not, the block exits at the third check with id equal to
    // R.id.et_from_date, and the later lookups never run.
    missingId: {
      id = R.id.button_apply_filter;
      Button buttonApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonApplyFilter == null) {
        break missingId;
      }

      id = R.id.button_clear_filter;
      Button buttonClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearFilter == null) {
        break missingId;
      }

      id = R.id.et_from_date;
      EditText etFromDate = ViewBindings.findChildViewById(rootView, id);
      if (etFromDate == null) {
        break missingId;
      }

      id = R.id.et_to_date;
      EditText etToDate = ViewBindings.findChildViewById(rootView, id);
      if (etToDate == null) {
        break missingId;
      }

      id = R.id.layoutActivities;
      LinearLayout layoutActivities = ViewBindings.findChildViewById(rootView, id);
      if (layoutActivities == null) {
        break missingId;
      }

      id = R.id.spTeam;
      Spinner spTeam = ViewBindings.findChildViewById(rootView, id);
      if (spTeam == null) {
        break missingId;
      }

      id = R.id.territoryMainView;
      CardView territoryMainView = ViewBindings.findChildViewById(rootView, id);
      if (territoryMainView == null) {
        break missingId;
      }

      id = R.id.textViewTerritories;
      TextView textViewTerritories = ViewBindings.findChildViewById(rootView, id);
      if (textViewTerritories == null) {
        break missingId;
      }

      id = R.id.titleActivities;
      FilterTitleTextView titleActivities = ViewBindings.findChildViewById(rootView, id);
      if (titleActivities == null) {
        break missingId;
      }

      id = R.id.titleRepresentative;
      FilterTitleTextView titleRepresentative = ViewBindings.findChildViewById(rootView, id);
      if (titleRepresentative == null) {
        break missingId;
      }

      id = R.id.titleTerritories;
      FilterTitleTextView titleTerritories = ViewBindings.findChildViewById(rootView, id);
      if (titleTerritories == null) {
        break missingId;
      }

      id = R.id.tl_feed_item_representative;
      RelativeLayout tlFeedItemRepresentative = ViewBindings.findChildViewById(rootView, id);
      if (tlFeedItemRepresentative == null) {
        break missingId;
      }

      id = R.id.tv_date_divider;
      TextView tvDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDateDivider == null) {
        break missingId;
      }

      id = R.id.tv_filter_predefined_values;
      TextView tvFilterPredefinedValues = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterPredefinedValues == null) {
        break missingId;
      }

      id = R.id.whole_territory_filter_layout;
      LinearLayout wholeTerritoryFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (wholeTerritoryFilterLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view.
      return new FeedFilterFragmentBinding((CoordinatorLayout) rootView, buttonApplyFilter,
          buttonClearFilter, etFromDate, etToDate, layoutActivities, spTeam, territoryMainView,
          textViewTerritories, titleActivities, titleRepresentative, titleTerritories,
          tlFeedItemRepresentative, tvDateDivider, tvFilterPredefinedValues,
          wholeTerritoryFilterLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message ends
    // in something like id/et_from_date instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
