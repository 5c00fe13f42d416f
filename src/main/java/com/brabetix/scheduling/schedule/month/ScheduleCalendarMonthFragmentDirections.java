/*
 * Builds navigation requests for the monthly calendar screen. One factory returns an argument-free
 * action toward the holder view. The other returns a schedule-details action whose values live in
 * a private map that chained setters can change before navigation reads the action id and the
 * Bundle. This details class is separate from the same-named class used by the header holder
 * screen, although both return the same action id resource. Because equals compares classes, an
 * instance of one never equals an instance of the other.
 */
package com.brabetix.scheduling.schedule.month;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabetix.scheduling.schedule.R;

import java.util.HashMap;

public class ScheduleCalendarMonthFragmentDirections {
  /**
   * Private so that the class is reached only through its static factory methods.
   */
  private ScheduleCalendarMonthFragmentDirections() {
  }

  @NonNull
  public static NavDirections monthHolderView() {
    // No arguments travel with this action; only its id is used.
    return new ActionOnlyNavDirections(R.id.monthHolderView);
  }

  @NonNull
  public static ActionOpenScheduleDetailsActivity actionOpenScheduleDetailsActivity(
      @Nullable String scheduleEntryId, @Nullable String visitId,
      @NonNull String scheduleEntryLocationId, @Nullable String scheduleEntryProjectId,
      long scheduleEntryNotificationTime) {
    // Stores the five base values immediately, and throws IllegalArgumentException if
    // scheduleEntryLocationId is null. The job values can be added only through the setters on the
    // returned object.
    return new ActionOpenScheduleDetailsActivity(scheduleEntryId, visitId, scheduleEntryLocationId, scheduleEntryProjectId, scheduleEntryNotificationTime);
  }

  /**
   * Holds the action id and the argument map for opening schedule details from the month view. The
   * constructor places five keys in the map, and the three job keys are added only by their
   * setters.
   */
  public static class ActionOpenScheduleDetailsActivity implements NavDirections {
    /**
     * The only store of argument values. The getters, equals, hashCode and getArguments all read
     * it by string key, so each key must stay identical in all of them.
     */
    private final HashMap arguments = new HashMap();

    private ActionOpenScheduleDetailsActivity(@Nullable String scheduleEntryId,
        @Nullable String visitId, @NonNull String scheduleEntryLocationId,
        @Nullable String scheduleEntryProjectId, long scheduleEntryNotificationTime) {
      // Nullable values are still put, so their keys exist with null values and are forwarded as
      // null strings.
      this.arguments.put("scheduleEntryId", scheduleEntryId);
      this.arguments.put("visitId", visitId);
      if (scheduleEntryLocationId == null) {
        throw new IllegalArgumentException("Argument \"scheduleEntryLocationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scheduleEntryLocationId", scheduleEntryLocationId);
      this.arguments.put("scheduleEntryProjectId", scheduleEntryProjectId);
      this.arguments.put("scheduleEntryNotificationTime", scheduleEntryNotificationTime);
    }

    @NonNull
    public ActionOpenScheduleDetailsActivity setJobVisitId(@NonNull String jobVisitId) {
      if (jobVisitId == null) {
        throw new IllegalArgumentException("Argument \"jobVisitId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("jobVisitId", jobVisitId);
      return this;
    }

    @NonNull
    public ActionOpenScheduleDetailsActivity setJobIsDueDate(boolean jobIsDueDate) {
      // The flag is boxed to a Boolean in the map.
      this.arguments.put("jobIsDueDate", jobIsDueDate);
      return this;
    }

    @NonNull
    public ActionOpenScheduleDetailsActivity setJobStartTime(@NonNull String jobStartTime) {
      if (jobStartTime == null) {
        throw new IllegalArgumentException("Argument \"jobStartTime\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("jobStartTime", jobStartTime);
      return this;
    }

    @NonNull
    public ActionOpenScheduleDetailsActivity setScheduleEntryId(@Nullable String scheduleEntryId) {
      this.arguments.put("scheduleEntryId", scheduleEntryId);
      return this;
    }

    @NonNull
    public ActionOpenScheduleDetailsActivity setVisitId(@Nullable String visitId) {
      this.arguments.put("visitId", visitId);
      return this;
    }

    @NonNull
    public ActionOpenScheduleDetailsActivity setScheduleEntryLocationId(
        @NonNull String scheduleEntryLocationId) {
      if (scheduleEntryLocationId == null) {
        throw new IllegalArgumentException("Argument \"scheduleEntryLocationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scheduleEntryLocationId", scheduleEntryLocationId);
      return this;
    }

    @NonNull
    public ActionOpenScheduleDetailsActivity setScheduleEntryProjectId(
        @Nullable String scheduleEntryProjectId) {
      this.arguments.put("scheduleEntryProjectId", scheduleEntryProjectId);
      return this;
    }

    @NonNull
    public ActionOpenScheduleDetailsActivity setScheduleEntryNotificationTime(
        long scheduleEntryNotificationTime) {
      this.arguments.put("scheduleEntryNotificationTime", scheduleEntryNotificationTime);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Missing job keys get defaults in the Bundle (an empty string, false, an empty string), but
      // the map itself is left unchanged. The getters therefore keep reporting null for unset
      // strings.
      if (arguments.containsKey("jobVisitId")) {
        String jobVisitId = (String) arguments.get("jobVisitId");
        __result.putString("jobVisitId", jobVisitId);
      } else {
        __result.putString("jobVisitId", "");
      }
      if (arguments.containsKey("jobIsDueDate")) {
        boolean jobIsDueDate = (boolean) arguments.get("jobIsDueDate");
        __result.putBoolean("jobIsDueDate", jobIsDueDate);
      } else {
        __result.putBoolean("jobIsDueDate", false);
      }
      if (arguments.containsKey("jobStartTime")) {
        String jobStartTime = (String) arguments.get("jobStartTime");
        __result.putString("jobStartTime", jobStartTime);
      } else {
        __result.putString("jobStartTime", "");
      }
      // These five keys were all put by the constructor and none is ever removed, so each test
      // succeeds and the value is copied, even when it is null.
      if (arguments.containsKey("scheduleEntryId")) {
        String scheduleEntryId = (String) arguments.get("scheduleEntryId");
        __result.putString("scheduleEntryId", scheduleEntryId);
      }
      if (arguments.containsKey("visitId")) {
        String visitId = (String) arguments.get("visitId");
        __result.putString("visitId", visitId);
      }
      if (arguments.containsKey("scheduleEntryLocationId")) {
        String scheduleEntryLocationId = (String) arguments.get("scheduleEntryLocationId");
        __result.putString("scheduleEntryLocationId", scheduleEntryLocationId);
      }
      if (arguments.containsKey("scheduleEntryProjectId")) {
        String scheduleEntryProjectId = (String) arguments.get("scheduleEntryProjectId");
        __result.putString("scheduleEntryProjectId", scheduleEntryProjectId);
      }
      if (arguments.containsKey("scheduleEntryNotificationTime")) {
        // The (long) cast unboxes the Long stored by the constructor or by
        // setScheduleEntryNotificationTime.
        long scheduleEntryNotificationTime = (long) arguments.get("scheduleEntryNotificationTime");
        __result.putLong("scheduleEntryNotificationTime", scheduleEntryNotificationTime);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.actionOpenScheduleDetailsActivity;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getJobVisitId() {
      // Returns null until setJobVisitId has run, because only the map is consulted.
      return (String) arguments.get("jobVisitId");
    }

    @SuppressWarnings("unchecked")
    public boolean getJobIsDueDate() {
      // Reports false when the key is absent, which agrees with the false default in getArguments.
      return arguments.containsKey("jobIsDueDate") && (boolean) arguments.get("jobIsDueDate");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getJobStartTime() {
      return (String) arguments.get("jobStartTime");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getScheduleEntryId() {
      return (String) arguments.get("scheduleEntryId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getVisitId() {
      return (String) arguments.get("visitId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getScheduleEntryLocationId() {
      return (String) arguments.get("scheduleEntryLocationId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getScheduleEntryProjectId() {
      return (String) arguments.get("scheduleEntryProjectId");
    }

    @SuppressWarnings("unchecked")
    public long getScheduleEntryNotificationTime() {
      // Safe to unbox because the constructor stores this key and nothing deletes it.
      return (long) arguments.get("scheduleEntryNotificationTime");
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      ActionOpenScheduleDetailsActivity that = (ActionOpenScheduleDetailsActivity) object;

      // Each argument is checked for key presence before its value. A job value set explicitly to
      // its default therefore still makes the object unequal to one where it was never set.
      if (arguments.containsKey("jobVisitId") != that.arguments.containsKey("jobVisitId")) {
        return false;
      }
      if (getJobVisitId() != null ? !getJobVisitId().equals(that.getJobVisitId()) : that.getJobVisitId() != null) {
        return false;
      }
      if (arguments.containsKey("jobIsDueDate") != that.arguments.containsKey("jobIsDueDate")) {
        return false;
      }
      if (getJobIsDueDate() != that.getJobIsDueDate()) {
        return false;
      }
      if (arguments.containsKey("jobStartTime") != that.arguments.containsKey("jobStartTime")) {
        return false;
      }
      if (getJobStartTime() != null ? !getJobStartTime().equals(that.getJobStartTime()) : that.getJobStartTime() != null) {
        return false;
      }
      if (arguments.containsKey("scheduleEntryId") != that.arguments.containsKey("scheduleEntryId")) {
        return false;
      }
      if (getScheduleEntryId() != null ? !getScheduleEntryId().equals(that.getScheduleEntryId()) : that.getScheduleEntryId() != null) {
        return false;
      }
      if (arguments.containsKey("visitId") != that.arguments.containsKey("visitId")) {
        return false;
      }
      if (getVisitId() != null ? !getVisitId().equals(that.getVisitId()) : that.getVisitId() != null) {
        return false;
      }
      if (arguments.containsKey("scheduleEntryLocationId") != that.arguments.containsKey("scheduleEntryLocationId")) {
        return false;
      }
      if (getScheduleEntryLocationId() != null ? !getScheduleEntryLocationId().equals(that.getScheduleEntryLocationId()) : that.getScheduleEntryLocationId() != null) {
        return false;
      }
      if (arguments.containsKey("scheduleEntryProjectId") != that.arguments.containsKey("scheduleEntryProjectId")) {
        return false;
      }
      if (getScheduleEntryProjectId() != null ? !getScheduleEntryProjectId().equals(that.getScheduleEntryProjectId()) : that.getScheduleEntryProjectId() != null) {
        return false;
      }
      if (arguments.containsKey("scheduleEntryNotificationTime") != that.arguments.containsKey("scheduleEntryNotificationTime")) {
        return false;
      }
      if (getScheduleEntryNotificationTime() != that.getScheduleEntryNotificationTime()) {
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
      // Starts from 1 and applies result = 31 * result + part for each argument in the same order
      // as equals, ending with the action id. Integer overflow simply wraps.
      result = 31 * result + (getJobVisitId() != null ? getJobVisitId().hashCode() : 0);
      result = 31 * result + (getJobIsDueDate() ? 1 : 0);
      result = 31 * result + (getJobStartTime() != null ? getJobStartTime().hashCode() : 0);
      result = 31 * result + (getScheduleEntryId() != null ? getScheduleEntryId().hashCode() : 0);
      result = 31 * result + (getVisitId() != null ? getVisitId().hashCode() : 0);
      result = 31 * result + (getScheduleEntryLocationId() != null ? getScheduleEntryLocationId().hashCode() : 0);
      result = 31 * result + (getScheduleEntryProjectId() != null ? getScheduleEntryProjectId().hashCode() : 0);
      // Combines the two 32-bit halves of the time with XOR. For example, a time of 4294967297
      // (2^32 + 1) has halves 1 and 1, which cancel to 0.
      result = 31 * result + (int) (getScheduleEntryNotificationTime() ^ (getScheduleEntryNotificationTime() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows getter values, so unset job strings print as null even though getArguments would
      // send them as empty strings.
      return "ActionOpenScheduleDetailsActivity(actionId=" + getActionId() + "){"
          + "jobVisitId=" + getJobVisitId()
          + ", jobIsDueDate=" + getJobIsDueDate()
          + ", jobStartTime=" + getJobStartTime()
          + ", scheduleEntryId=" + getScheduleEntryId()
          + ", visitId=" + getVisitId()
          + ", scheduleEntryLocationId=" + getScheduleEntryLocationId()
          + ", scheduleEntryProjectId=" + getScheduleEntryProjectId()
          + ", scheduleEntryNotificationTime=" + getScheduleEntryNotificationTime()
          + "}";
    }
  }
}
