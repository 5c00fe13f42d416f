/*
 * Carries the eight arguments that open the schedule details screen, keeping them in one
 * string-keyed map and converting them to and from a Bundle or a SavedStateHandle. The two static
 * readers require every key and throw IllegalArgumentException at the first one missing.
 * scheduleEntryLocationId is the only value also refused when null, and the Builder's constructor
 * and setter repeat that rule. The Builder collects values, build() copies them into a new
 * instance, and toBundle() and toSavedStateHandle() write them back under the same keys the
 * readers look for. The typed getters unbox the stored values, so they depend on every key being
 * present.
 */
package com.brabetix.scheduling.schedule.details;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ScheduleDetailsActivityArgs implements NavArgs {
  /**
   * Holds each argument under its own name as a String, a boxed Long or a boxed Boolean. Every
   * instance made by the readers or the Builder has all eight keys, because the readers either
   * fill all of them or throw, and both Builder constructors start from a full set. The long and
   * boolean getters rely on this when they unbox.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static readers, which fill the map before returning the instance or throw
   * before anyone can see a partly filled one.
   */
  private ScheduleDetailsActivityArgs() {
  }

  /**
   * Copies the entries instead of keeping the caller's map, so setter calls on the Builder after
   * build() do not change an instance already built.
   */
  private ScheduleDetailsActivityArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Checks the keys in a fixed order and throws on the first absent one, so a Bundle missing both
   * visitId and jobStartTime reports only visitId. For every String except scheduleEntryLocationId
   * only presence is checked: a key mapped to null is kept as null.
   */
  @SuppressWarnings("unchecked")
  public static ScheduleDetailsActivityArgs fromBundle(Bundle bundle) {
    ScheduleDetailsActivityArgs __result = new ScheduleDetailsActivityArgs();
    // Points the Bundle at this class's loader before the first read, so any values unparcelled
    // from it resolve against the app's classes.
    bundle.setClassLoader(ScheduleDetailsActivityArgs.class.getClassLoader());
    if (bundle.containsKey("scheduleEntryId")) {
      String scheduleEntryId;
      scheduleEntryId = bundle.getString("scheduleEntryId");
      __result.arguments.put("scheduleEntryId", scheduleEntryId);
    } else {
      throw new IllegalArgumentException("Required argument \"scheduleEntryId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("visitId")) {
      String visitId;
      visitId = bundle.getString("visitId");
      __result.arguments.put("visitId", visitId);
    } else {
      throw new IllegalArgumentException("Required argument \"visitId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("scheduleEntryLocationId")) {
      String scheduleEntryLocationId;
      scheduleEntryLocationId = bundle.getString("scheduleEntryLocationId");
      // The one non-null rule among the Strings. A present but null location ID is rejected here,
      // the same as in the Builder.
      if (scheduleEntryLocationId == null) {
        throw new IllegalArgumentException("Argument \"scheduleEntryLocationId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("scheduleEntryLocationId", scheduleEntryLocationId);
    } else {
      throw new IllegalArgumentException("Required argument \"scheduleEntryLocationId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("scheduleEntryProjectId")) {
      String scheduleEntryProjectId;
      scheduleEntryProjectId = bundle.getString("scheduleEntryProjectId");
      __result.arguments.put("scheduleEntryProjectId", scheduleEntryProjectId);
    } else {
      throw new IllegalArgumentException("Required argument \"scheduleEntryProjectId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("scheduleEntryNotificationTime")) {
      long scheduleEntryNotificationTime;
      // Bundle.getLong yields 0 instead of failing when the key holds a value of another type, and
      // getBoolean below likewise yields false. A wrongly typed value therefore passes silently.
      scheduleEntryNotificationTime = bundle.getLong("scheduleEntryNotificationTime");
      __result.arguments.put("scheduleEntryNotificationTime", scheduleEntryNotificationTime);
    } else {
      throw new IllegalArgumentException("Required argument \"scheduleEntryNotificationTime\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("jobVisitId")) {
      String jobVisitId;
      jobVisitId = bundle.getString("jobVisitId");
      __result.arguments.put("jobVisitId", jobVisitId);
    } else {
      throw new IllegalArgumentException("Required argument \"jobVisitId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("jobIsDueDate")) {
      boolean jobIsDueDate;
      jobIsDueDate = bundle.getBoolean("jobIsDueDate");
      __result.arguments.put("jobIsDueDate", jobIsDueDate);
    } else {
      throw new IllegalArgumentException("Required argument \"jobIsDueDate\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("jobStartTime")) {
      String jobStartTime;
      jobStartTime = bundle.getString("jobStartTime");
      __result.arguments.put("jobStartTime", jobStartTime);
    } else {
      throw new IllegalArgumentException("Required argument \"jobStartTime\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Follows the same key order and throws the same way as fromBundle. Each value comes from
   * SavedStateHandle.get and is assigned straight to a typed local, so a value of the wrong type
   * fails here with ClassCastException instead of falling back to a default.
   */
  @SuppressWarnings("unchecked")
  public static ScheduleDetailsActivityArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    ScheduleDetailsActivityArgs __result = new ScheduleDetailsActivityArgs();
    if (savedStateHandle.contains("scheduleEntryId")) {
      String scheduleEntryId;
      scheduleEntryId = savedStateHandle.get("scheduleEntryId");
      __result.arguments.put("scheduleEntryId", scheduleEntryId);
    } else {
      throw new IllegalArgumentException("Required argument \"scheduleEntryId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("visitId")) {
      String visitId;
      visitId = savedStateHandle.get("visitId");
      __result.arguments.put("visitId", visitId);
    } else {
      throw new IllegalArgumentException("Required argument \"visitId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("scheduleEntryLocationId")) {
      String scheduleEntryLocationId;
      scheduleEntryLocationId = savedStateHandle.get("scheduleEntryLocationId");
      if (scheduleEntryLocationId == null) {
        throw new IllegalArgumentException("Argument \"scheduleEntryLocationId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("scheduleEntryLocationId", scheduleEntryLocationId);
    } else {
      throw new IllegalArgumentException("Required argument \"scheduleEntryLocationId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("scheduleEntryProjectId")) {
      String scheduleEntryProjectId;
      scheduleEntryProjectId = savedStateHandle.get("scheduleEntryProjectId");
      __result.arguments.put("scheduleEntryProjectId", scheduleEntryProjectId);
    } else {
      throw new IllegalArgumentException("Required argument \"scheduleEntryProjectId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("scheduleEntryNotificationTime")) {
      long scheduleEntryNotificationTime;
      // The cast unboxes the stored object. A null value throws NullPointerException, and an
      // Integer such as 5 throws ClassCastException, because only a Long unboxes to long.
      scheduleEntryNotificationTime = (long)savedStateHandle.get("scheduleEntryNotificationTime");
      __result.arguments.put("scheduleEntryNotificationTime", scheduleEntryNotificationTime);
    } else {
      throw new IllegalArgumentException("Required argument \"scheduleEntryNotificationTime\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("jobVisitId")) {
      String jobVisitId;
      jobVisitId = savedStateHandle.get("jobVisitId");
      __result.arguments.put("jobVisitId", jobVisitId);
    } else {
      throw new IllegalArgumentException("Required argument \"jobVisitId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("jobIsDueDate")) {
      boolean jobIsDueDate;
      // Assigning the generic result to a boolean unboxes it, so a stored null throws
      // NullPointerException instead of reading as false.
      jobIsDueDate = savedStateHandle.get("jobIsDueDate");
      __result.arguments.put("jobIsDueDate", jobIsDueDate);
    } else {
      throw new IllegalArgumentException("Required argument \"jobIsDueDate\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("jobStartTime")) {
      String jobStartTime;
      jobStartTime = savedStateHandle.get("jobStartTime");
      __result.arguments.put("jobStartTime", jobStartTime);
    } else {
      throw new IllegalArgumentException("Required argument \"jobStartTime\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Returns the stored String as is. This may be null for every String argument except the
   * location ID, because the readers and the Builder accept null for the others.
   */
  @SuppressWarnings("unchecked")
  public String getScheduleEntryId() {
    return (String) arguments.get("scheduleEntryId");
  }

  @SuppressWarnings("unchecked")
  public String getVisitId() {
    return (String) arguments.get("visitId");
  }

  @SuppressWarnings("unchecked")
  public String getScheduleEntryLocationId() {
    return (String) arguments.get("scheduleEntryLocationId");
  }

  @SuppressWarnings("unchecked")
  public String getScheduleEntryProjectId() {
    return (String) arguments.get("scheduleEntryProjectId");
  }

  /**
   * Unboxes the stored Long. This works because every instance holds this key, and it would throw
   * NullPointerException on a map without it.
   */
  @SuppressWarnings("unchecked")
  public long getScheduleEntryNotificationTime() {
    return (long) arguments.get("scheduleEntryNotificationTime");
  }

  @SuppressWarnings("unchecked")
  public String getJobVisitId() {
    return (String) arguments.get("jobVisitId");
  }

  @SuppressWarnings("unchecked")
  public boolean getJobIsDueDate() {
    return (boolean) arguments.get("jobIsDueDate");
  }

  @SuppressWarnings("unchecked")
  public String getJobStartTime() {
    return (String) arguments.get("jobStartTime");
  }

  /**
   * Builds a new Bundle on each call and writes every present key with the put method that matches
   * the getter fromBundle uses. Passing the result to fromBundle therefore gives back the same
   * values, including null Strings, since containsKey still sees a key mapped to null.
   */
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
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
      long scheduleEntryNotificationTime = (long) arguments.get("scheduleEntryNotificationTime");
      __result.putLong("scheduleEntryNotificationTime", scheduleEntryNotificationTime);
    }
    if (arguments.containsKey("jobVisitId")) {
      String jobVisitId = (String) arguments.get("jobVisitId");
      __result.putString("jobVisitId", jobVisitId);
    }
    if (arguments.containsKey("jobIsDueDate")) {
      boolean jobIsDueDate = (boolean) arguments.get("jobIsDueDate");
      __result.putBoolean("jobIsDueDate", jobIsDueDate);
    }
    if (arguments.containsKey("jobStartTime")) {
      String jobStartTime = (String) arguments.get("jobStartTime");
      __result.putString("jobStartTime", jobStartTime);
    }
    return __result;
  }

  /**
   * Works like toBundle but fills a fresh SavedStateHandle through set, using the same key names
   * fromSavedStateHandle reads.
   */
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("scheduleEntryId")) {
      String scheduleEntryId = (String) arguments.get("scheduleEntryId");
      __result.set("scheduleEntryId", scheduleEntryId);
    }
    if (arguments.containsKey("visitId")) {
      String visitId = (String) arguments.get("visitId");
      __result.set("visitId", visitId);
    }
    if (arguments.containsKey("scheduleEntryLocationId")) {
      String scheduleEntryLocationId = (String) arguments.get("scheduleEntryLocationId");
      __result.set("scheduleEntryLocationId", scheduleEntryLocationId);
    }
    if (arguments.containsKey("scheduleEntryProjectId")) {
      String scheduleEntryProjectId = (String) arguments.get("scheduleEntryProjectId");
      __result.set("scheduleEntryProjectId", scheduleEntryProjectId);
    }
    if (arguments.containsKey("scheduleEntryNotificationTime")) {
      long scheduleEntryNotificationTime = (long) arguments.get("scheduleEntryNotificationTime");
      __result.set("scheduleEntryNotificationTime", scheduleEntryNotificationTime);
    }
    if (arguments.containsKey("jobVisitId")) {
      String jobVisitId = (String) arguments.get("jobVisitId");
      __result.set("jobVisitId", jobVisitId);
    }
    if (arguments.containsKey("jobIsDueDate")) {
      boolean jobIsDueDate = (boolean) arguments.get("jobIsDueDate");
      __result.set("jobIsDueDate", jobIsDueDate);
    }
    if (arguments.containsKey("jobStartTime")) {
      String jobStartTime = (String) arguments.get("jobStartTime");
      __result.set("jobStartTime", jobStartTime);
    }
    return __result;
  }

  /**
   * Compares key by key in a fixed order. For each key, presence must match on both sides first,
   * and then the value must match. Strings are compared null-safely, so two null visit IDs count
   * as equal. The long and the boolean are compared by value with !=.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ScheduleDetailsActivityArgs that = (ScheduleDetailsActivityArgs) object;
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
    return true;
  }

  /**
   * Combines the same eight values that equals compares, in the same order, using the usual
   * multiply-by-31 chain starting from 1. Equal instances therefore hash alike, and a null String
   * adds 0.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getScheduleEntryId() != null ? getScheduleEntryId().hashCode() : 0);
    result = 31 * result + (getVisitId() != null ? getVisitId().hashCode() : 0);
    result = 31 * result + (getScheduleEntryLocationId() != null ? getScheduleEntryLocationId().hashCode() : 0);
    result = 31 * result + (getScheduleEntryProjectId() != null ? getScheduleEntryProjectId().hashCode() : 0);
    // Folds the 64-bit time into 32 bits by XORing its high half into its low half before the
    // cast. For example, 0x100000002 becomes 0x100000003, which casts to 3, so times that differ
    // only in the high bits still hash differently.
    result = 31 * result + (int)(getScheduleEntryNotificationTime() ^ (getScheduleEntryNotificationTime() >>> 32));
    result = 31 * result + (getJobVisitId() != null ? getJobVisitId().hashCode() : 0);
    result = 31 * result + (getJobIsDueDate() ? 1 : 0);
    result = 31 * result + (getJobStartTime() != null ? getJobStartTime().hashCode() : 0);
    return result;
  }

  /**
   * Calls all eight getters, so, like them, it relies on the map holding every key. Null Strings
   * print as "null".
   */
  @Override
  public String toString() {
    return "ScheduleDetailsActivityArgs{"
        + "scheduleEntryId=" + getScheduleEntryId()
        + ", visitId=" + getVisitId()
        + ", scheduleEntryLocationId=" + getScheduleEntryLocationId()
        + ", scheduleEntryProjectId=" + getScheduleEntryProjectId()
        + ", scheduleEntryNotificationTime=" + getScheduleEntryNotificationTime()
        + ", jobVisitId=" + getJobVisitId()
        + ", jobIsDueDate=" + getJobIsDueDate()
        + ", jobStartTime=" + getJobStartTime()
        + "}";
  }

  /**
   * Mutable staging area for the arguments. Its map is separate from any instance's map, and
   * build() copies it, so one Builder can produce several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a full copy of an existing instance's entries. Changing the copy leaves the
     * original untouched, because the stored values are Strings and boxed primitives.
     */
    public Builder(ScheduleDetailsActivityArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Puts all eight values in the map at once. The null check on the location ID runs only after
     * two values have been stored, but the exception leaves the half-filled Builder unreachable to
     * the caller.
     */
    public Builder(String scheduleEntryId, String visitId, String scheduleEntryLocationId,
        String scheduleEntryProjectId, long scheduleEntryNotificationTime, String jobVisitId,
        boolean jobIsDueDate, String jobStartTime) {
      this.arguments.put("scheduleEntryId", scheduleEntryId);
      this.arguments.put("visitId", visitId);
      if (scheduleEntryLocationId == null) {
        throw new IllegalArgumentException("Argument \"scheduleEntryLocationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scheduleEntryLocationId", scheduleEntryLocationId);
      this.arguments.put("scheduleEntryProjectId", scheduleEntryProjectId);
      this.arguments.put("scheduleEntryNotificationTime", scheduleEntryNotificationTime);
      this.arguments.put("jobVisitId", jobVisitId);
      this.arguments.put("jobIsDueDate", jobIsDueDate);
      this.arguments.put("jobStartTime", jobStartTime);
    }

    /**
     * Each call copies the current entries into a new instance through the private map
     * constructor. Calling it twice gives two equal but separate objects.
     */
    public ScheduleDetailsActivityArgs build() {
      ScheduleDetailsActivityArgs result = new ScheduleDetailsActivityArgs(arguments);
      return result;
    }

    /**
     * Each setter overwrites one entry and returns this so calls can be chained. This one and
     * every other String setter except the location ID setter accept null.
     */
    public Builder setScheduleEntryId(String scheduleEntryId) {
      this.arguments.put("scheduleEntryId", scheduleEntryId);
      return this;
    }

    public Builder setVisitId(String visitId) {
      this.arguments.put("visitId", visitId);
      return this;
    }

    /**
     * Keeps the same non-null rule as the readers and the constructor, so a Builder never holds a
     * null location ID.
     */
    public Builder setScheduleEntryLocationId(String scheduleEntryLocationId) {
      if (scheduleEntryLocationId == null) {
        throw new IllegalArgumentException("Argument \"scheduleEntryLocationId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("scheduleEntryLocationId", scheduleEntryLocationId);
      return this;
    }

    public Builder setScheduleEntryProjectId(String scheduleEntryProjectId) {
      this.arguments.put("scheduleEntryProjectId", scheduleEntryProjectId);
      return this;
    }

    public Builder setScheduleEntryNotificationTime(long scheduleEntryNotificationTime) {
      this.arguments.put("scheduleEntryNotificationTime", scheduleEntryNotificationTime);
      return this;
    }

    public Builder setJobVisitId(String jobVisitId) {
      this.arguments.put("jobVisitId", jobVisitId);
      return this;
    }

    public Builder setJobIsDueDate(boolean jobIsDueDate) {
      this.arguments.put("jobIsDueDate", jobIsDueDate);
      return this;
    }

    public Builder setJobStartTime(String jobStartTime) {
      this.arguments.put("jobStartTime", jobStartTime);
      return this;
    }

    /**
     * Reads the Builder's current value, which reflects any setter called since construction, and
     * not the value of an instance built earlier.
     */
    @SuppressWarnings("unchecked")
    public String getScheduleEntryId() {
      return (String) arguments.get("scheduleEntryId");
    }

    @SuppressWarnings("unchecked")
    public String getVisitId() {
      return (String) arguments.get("visitId");
    }

    @SuppressWarnings("unchecked")
    public String getScheduleEntryLocationId() {
      return (String) arguments.get("scheduleEntryLocationId");
    }

    @SuppressWarnings("unchecked")
    public String getScheduleEntryProjectId() {
      return (String) arguments.get("scheduleEntryProjectId");
    }

    /**
     * Unboxes the stored Long. This is safe because both constructors always put this key.
     */
    @SuppressWarnings("unchecked")
    public long getScheduleEntryNotificationTime() {
      return (long) arguments.get("scheduleEntryNotificationTime");
    }

    @SuppressWarnings("unchecked")
    public String getJobVisitId() {
      return (String) arguments.get("jobVisitId");
    }

    @SuppressWarnings("unchecked")
    public boolean getJobIsDueDate() {
      // Unboxes the stored Boolean, which both constructors always put.
      return (boolean) arguments.get("jobIsDueDate");
    }

    @SuppressWarnings("unchecked")
    public String getJobStartTime() {
      return (String) arguments.get("jobStartTime");
    }
  }
}
