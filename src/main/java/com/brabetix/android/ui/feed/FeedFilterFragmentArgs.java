/*
 * Holds the navigation arguments of the feed filter screen, a single required, non-null string
 * named "source". Instances come from a Bundle, a SavedStateHandle or the Builder, and each of
 * these rejects a missing or null value with IllegalArgumentException. An instance can be written
 * back to either container. Values sit in a raw map keyed by argument name, so the getters cast on
 * read.
 */
package com.brabetix.android.ui.feed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FeedFilterFragmentArgs implements NavArgs {
  /**
   * Maps the key "source" to its String value. Each public way of building an instance stores it.
   */
  private final HashMap arguments = new HashMap();

  private FeedFilterFragmentArgs() {
  }

  private FeedFilterFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FeedFilterFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FeedFilterFragmentArgs __result = new FeedFilterFragmentArgs();
    // Set before the first read, which is when the Bundle unparcels its contents.
    bundle.setClassLoader(FeedFilterFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("source")) {
      String source;
      source = bundle.getString("source");
      // A key that is present but holds null is rejected just like a missing key.
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("source", source);
    } else {
      throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static FeedFilterFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FeedFilterFragmentArgs __result = new FeedFilterFragmentArgs();
    if (savedStateHandle.contains("source")) {
      String source;
      source = savedStateHandle.<String>get("source");
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("source", source);
    } else {
      throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSource() {
    // The cast is needed because the map is raw. The result is null only if the map lacks the key.
    return (String) arguments.get("source");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when it is present, so an instance without it gives an empty Bundle.
    if (arguments.containsKey("source")) {
      String source = (String) arguments.get("source");
      __result.putString("source", source);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("source")) {
      String source = (String) arguments.get("source");
      __result.set("source", source);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FeedFilterFragmentArgs that = (FeedFilterFragmentArgs)object;
    // Instances are equal when both have or both lack the key and the values match, with null
    // equal to null.
    if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
      return false;
    }
    if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example, source "a" gives 31 + 97 = 128, and a null source gives 31.
    result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FeedFilterFragmentArgs{"
        + "source=" + getSource()
        + "}";
  }

  public static final class Builder {
    /**
     * A separate map, so changes made through the builder do not touch an instance already built.
     */
    private final HashMap arguments = new HashMap();

    public Builder(FeedFilterFragmentArgs original) {
      // Starts from the values of an existing instance, so one of them can be changed and a new
      // instance built.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
    }

    @NonNull
    public FeedFilterFragmentArgs build() {
      // The constructor copies the map with putAll, so calling setSource after build leaves the
      // built instance unchanged.
      FeedFilterFragmentArgs result = new FeedFilterFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSource(@NonNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSource() {
      return (String) arguments.get("source");
    }
  }
}
