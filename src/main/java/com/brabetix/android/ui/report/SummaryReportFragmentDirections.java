/*
 * Builds the navigation action that opens the feed filter screen from the summary report, with one
 * required string argument, source. A static factory creates the action and setSource may replace
 * the value. The navigation framework then reads getActionId and getArguments to perform the move.
 * equals and hashCode treat two actions with the same source and action id as equal.
 */
package com.brabetix.android.ui.report;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabetix.android.R;

import java.util.HashMap;

public class SummaryReportFragmentDirections {
  private SummaryReportFragmentDirections() {
  }

  @NonNull
  public static ActionOpenFeedFilterFragmentForSummary actionOpenFeedFilterFragmentForSummary(
      @NonNull String source) {
    return new ActionOpenFeedFilterFragmentForSummary(source);
  }

  public static class ActionOpenFeedFilterFragmentForSummary implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * The null check runs at run time because the NonNull annotation alone does not stop a null
     * from being passed. The value is stored under the same key that getArguments and getSource
     * read.
     */
    private ActionOpenFeedFilterFragmentForSummary(@NonNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
    }

    @NonNull
    public ActionOpenFeedFilterFragmentForSummary setSource(@NonNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changes to the returned Bundle do not reach the
      // stored arguments.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("source")) {
        String source = (String) arguments.get("source");
        __outBundle.putString("source", source);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.actionOpenFeedFilterFragmentForSummary;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSource() {
      return (String) arguments.get("source");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionOpenFeedFilterFragmentForSummary that = (ActionOpenFeedFilterFragmentForSummary) object;
      if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
        return false;
      }
      if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses the 31-multiplier hash over the same two values that equals compares, so equal
      // actions give equal hashes; a null source adds 0.
      result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionOpenFeedFilterFragmentForSummary(actionId=" + getActionId() + "){"
          + "source=" + getSource()
          + "}";
    }
  }
}
