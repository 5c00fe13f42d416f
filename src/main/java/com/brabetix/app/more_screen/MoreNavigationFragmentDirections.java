/*
 * Offers static factories that each wrap one fixed navigation action ID in a new
 * ActionOnlyNavDirections. The result carries only that action ID and no argument bundle, so every
 * destination here is reached without passing data. The class holds no state.
 */
package com.brabetix.app.more_screen;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabetix.app.R;

public class MoreNavigationFragmentDirections {
  /**
   * The constructor is private, so the class is used only through its static methods.
   */
  private MoreNavigationFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionOpenUnsentActivitiesActivity() {
    return new ActionOnlyNavDirections(R.id.actionOpenUnsentActivitiesActivity);
  }

  @NonNull
  public static NavDirections actionOpenFeedNotificationFragment() {
    return new ActionOnlyNavDirections(R.id.actionOpenFeedNotificationFragment);
  }

  @NonNull
  public static NavDirections actionOpenTipsAndTricksFragment() {
    return new ActionOnlyNavDirections(R.id.actionOpenTipsAndTricksFragment);
  }

  @NonNull
  public static NavDirections actionOpenSettingsFragmentProd() {
    return new ActionOnlyNavDirections(R.id.actionOpenSettingsFragmentProd);
  }

  @NonNull
  public static NavDirections actionOpenAccountFragment() {
    return new ActionOnlyNavDirections(R.id.actionOpenAccountFragment);
  }

  @NonNull
  public static NavDirections actionOpenFilesHeaderFragment() {
    return new ActionOnlyNavDirections(R.id.actionOpenFilesHeaderFragment);
  }

  @NonNull
  public static NavDirections actionOpenWorktimeHistoryActivity() {
    return new ActionOnlyNavDirections(R.id.actionOpenWorktimeHistoryActivity);
  }

  @NonNull
  public static NavDirections actionOpenSummaryReportActivity() {
    return new ActionOnlyNavDirections(R.id.actionOpenSummaryReportActivity);
  }
}
