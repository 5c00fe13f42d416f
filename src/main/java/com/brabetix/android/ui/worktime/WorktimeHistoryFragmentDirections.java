/*
 * Supplies the navigation action from worktime history to the worktime filter screen as a static
 * factory; the class cannot be instantiated.
 */
package com.brabetix.android.ui.worktime;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabetix.android.R;

public class WorktimeHistoryFragmentDirections {
  private WorktimeHistoryFragmentDirections() {
  }

  public static NavDirections actionOpenWorktimeFilterFragment() {
    return new ActionOnlyNavDirections(R.id.actionOpenWorktimeFilterFragment);
  }
}
