/*
 * Rebuilds the routing screen's arguments from the launch Bundle. fromBundle checks that
 * selectedDate is present and non-null and stores it in a map, and getSelectedDate reads it back
 * with a cast. The constructor is private, so every instance comes from fromBundle and holds a
 * string under that key.
 */
package com.brabetix.scheduling.routing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments of the routing screen: the day to route, as an ISO date-time string
 * (ScheduleHeaderHolderFragmentDirections.actionOpenRoutingActivity puts it).
 */
public class RoutingActivityArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private RoutingActivityArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static RoutingActivityArgs fromBundle(@NonNull Bundle bundle) {
    RoutingActivityArgs __result = new RoutingActivityArgs();
    // The class loader is set before any read so values in the bundle can be unparcelled with this
    // app's classes.
    bundle.setClassLoader(RoutingActivityArgs.class.getClassLoader());
    if (bundle.containsKey("selectedDate")) {
      String selectedDate;
      selectedDate = bundle.getString("selectedDate");
      if (selectedDate == null) {
        throw new IllegalArgumentException("Argument \"selectedDate\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedDate", selectedDate);
    } else {
      throw new IllegalArgumentException("Required argument \"selectedDate\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSelectedDate() {
    return (String) arguments.get("selectedDate");
  }
}
