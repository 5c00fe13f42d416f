/*
 * Builds navigation requests for the schedule header screen. Static factories return NavDirections
 * objects that carry a destination action id and the arguments for that move. The month-view
 * action takes no arguments, so it reuses ActionOnlyNavDirections. The routing and
 * schedule-details actions each keep their values in a private map: setters fill it, and
 * getArguments copies it into a Bundle. A caller creates an action through a factory, may chain
 * setters to replace or add values, and then passes it on; navigation reads it through the two
 * NavDirections methods, getActionId and getArguments.
 */
package com.brabetix.scheduling.schedule.headerholder;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabetix.scheduling.schedule.R;

import java.util.HashMap;

public class ScheduleHeaderHolderFragmentDirections {
  /**
   * Private so that the class is reached only through its static factory methods.
   */
  private ScheduleHeaderHolderFragmentDirections() {
  }

  @NonNull
  public static NavDirections holderOpenMonthView() {
    // Carries only the action id, so the Bundle it reports as arguments is empty.
    return new ActionOnlyNavDirections(R.id.holderOpenMonthView);
  }

  @NonNull
  public static ActionOpenRoutingActivity actionOpenRoutingActivity(@NonNull String selectedDate) {
    // selectedDate is required: a null here makes the constructor throw IllegalArgumentException,
    // and no object is returned.
    return new ActionOpenRoutingActivity(selectedDate);
  }

  @NonNull
  public static ActionOpenScheduleDetailsActivity actionOpenScheduleDetailsActivity(
      @Nullable String scheduleEntryId, @Nullable String visitId,
      @NonNull String scheduleEntryLocationId, @Nullable String scheduleEntryProjectId,
      long scheduleEntryNotificationTime) {
    // The five constructor values are stored at once. The job values (jobVisitId, jobIsDueDate,
    // jobStartTime) can only be added afterwards through the chained setters. A null
    // scheduleEntryLocationId throws IllegalArgumentException.
    return new ActionOpenScheduleDetailsActivity(scheduleEntryId, visitId, scheduleEntryLocationId, scheduleEntryProjectId, scheduleEntryNotificationTime);
  }

  /**
   * Navigation request for the routing screen with a single argument, selectedDate. The
   * constructor stores it or throws, so the key is present from creation on, and setSelectedDate
   * can only replace it.
   */
  public static class ActionOpenRoutingActivity implements NavDirections {
    /**
     * Raw map from argument name to value and the only store of arguments. Its keys must match the
     * Bundle keys written in getArguments and the keys read by the getters.
     */
    private final HashMap arguments = new HashMap();

    private ActionOpenRoutingActivity(@NonNull String selectedDate) {
      // The @NonNull annotation does not stop a null at run time, so the value is checked before
      // it is stored.
      if (selectedDate == null) {
        throw new IllegalArgumentException("Argument \"selectedDate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedDate", selectedDate);
    }

    @NonNull
    public ActionOpenRoutingActivity setSelectedDate(@NonNull String selectedDate) {
      if (selectedDate == null) {
        throw new IllegalArgumentException("Argument \"selectedDate\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedDate", selectedDate);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on each call, so the caller's copy and the map stay separate.
      Bundle __result = new Bundle();
      // Only keys present in the map are copied. Here the constructor always sets the key, so
      // selectedDate is written on every call.
      if (arguments.containsKey("selectedDate")) {
        String selectedDate = (String) arguments.get("selectedDate");
        __result.putString("selectedDate", selectedDate);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.actionOpenRoutingActivity;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSelectedDate() {
      // A plain map lookup cast to String. The null checks on every write keep the result
      // non-null.
      return (String) arguments.get("selectedDate");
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

      ActionOpenRoutingActivity that = (ActionOpenRoutingActivity) object;

      // Key presence is compared before the value, so an object holding a key and one lacking it
      // differ even when their getters return the same thing.
      if (arguments.containsKey("selectedDate") != that.arguments.containsKey("selectedDate")) {
        return false;
      }
      if (getSelectedDate() != null ? !getSelectedDate().equals(that.getSelectedDate()) : that.getSelectedDate() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // The hash starts at 1, and each part is added after multiplying by 31. For example,
      // selectedDate "a" (hash 97) gives 31*1+97 = 128, and then 31*128 plus the action id. Int
      // overflow wraps around without error.
      int result = 1;
      result = 31 * result + (getSelectedDate() != null ? getSelectedDate().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id and the argument value, for logs and debugging.
      return "ActionOpenRoutingActivity(actionId=" + getActionId() + "){"
          + "selectedDate=" + getSelectedDate()
          + "}";
    }
  }

  /**
   * Navigation request for the schedule-details screen. The constructor sets five values, and the
   * nullable ones are stored even when null. The three job values appear in the map only after
   * their setters run.
   */
  public static class ActionOpenScheduleDetailsActivity implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Each put runs even when the value is null, so the key is present and getArguments later
     * writes that null into the Bundle. The long notification time is autoboxed to a Long in the
     * map.
     */
    private ActionOpenScheduleDetailsActivity(@Nullable String scheduleEntryId,
        @Nullable String visitId, @NonNull String scheduleEntryLocationId,
        @Nullable String scheduleEntryProjectId, long scheduleEntryNotificationTime) {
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
      // Stored as a boxed Boolean, which getJobIsDueDate and getArguments unbox.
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
      // Accepts null and stores it, so the key stays present and a null reaches the Bundle.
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
      // Boxed to Long; the getter and getArguments cast it back to long.
      this.arguments.put("scheduleEntryNotificationTime", scheduleEntryNotificationTime);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Unset job arguments get defaults here: empty strings and false. The map still holds
      // nothing for those keys.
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
      // For the five constructor keys these containsKey tests always pass, because the constructor
      // puts each one and nothing removes keys. Their values, nulls included, therefore reach the
      // Bundle on every call.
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
        // Casting the map's Object to long unboxes the stored Long.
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
      // Reads only the map, so before setJobVisitId is called it returns null, not the empty
      // string that getArguments supplies.
      return (String) arguments.get("jobVisitId");
    }

    @SuppressWarnings("unchecked")
    public boolean getJobIsDueDate() {
      // The containsKey guard returns false for an unset value. This matches the Bundle default
      // and avoids unboxing a missing entry.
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
      // Unboxing works because the constructor stores this key at creation and no code removes it.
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

      // Each argument is compared first by key presence and then by value. For example, one object
      // given setJobIsDueDate(false) and one never given it both return false from the getter, but
      // the presence check makes them unequal.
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
      // Fields are folded in the same order that equals checks them. Key presence is not hashed,
      // so objects that differ only in presence share a hash, which the equals/hashCode contract
      // allows.
      result = 31 * result + (getJobVisitId() != null ? getJobVisitId().hashCode() : 0);
      result = 31 * result + (getJobIsDueDate() ? 1 : 0);
      result = 31 * result + (getJobStartTime() != null ? getJobStartTime().hashCode() : 0);
      result = 31 * result + (getScheduleEntryId() != null ? getScheduleEntryId().hashCode() : 0);
      result = 31 * result + (getVisitId() != null ? getVisitId().hashCode() : 0);
      result = 31 * result + (getScheduleEntryLocationId() != null ? getScheduleEntryLocationId().hashCode() : 0);
      result = 31 * result + (getScheduleEntryProjectId() != null ? getScheduleEntryProjectId().hashCode() : 0);
      // Folds the 64-bit time into an int by XORing its high half onto its low half, as
      // Long.hashCode does. For example, 4294967296 (2^32) has high half 1 and low half 0, so it
      // contributes 1.
      result = 31 * result + (int) (getScheduleEntryNotificationTime() ^ (getScheduleEntryNotificationTime() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists every argument through the getters, so unset job values print as null and false, not
      // as the Bundle defaults.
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
