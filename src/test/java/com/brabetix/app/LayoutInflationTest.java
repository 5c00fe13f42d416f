package com.brabetix.app;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import com.brabetix.start.Start;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout named by a committed R class inflates in the app (the fragments it holds find their Koin definitions),
 * through AppCompat's view inflater as the screens do. A layout that throws (missing resource, unknown view class, bad
 * attribute) is listed with its cause.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

  @After
  public void tearDown() throws Exception {
    Start.endProcess();
  }

  private static final String[] R_CLASSES = {
      "com.brabetix.account.R", "com.brabetix.android.R", "com.brabetix.app.R", "com.brabetix.core.R",
      "com.brabetix.crypto.R", "com.brabetix.files.R", "com.brabetix.forms.R", "com.brabetix.imageai.R",
      "com.brabetix.login.R", "com.brabetix.messaging.R", "com.brabetix.note.R", "com.brabetix.notifications.R",
      "com.brabetix.scheduling.schedule.R", "com.brabetix.tipsandtricks.R"};

  @Test
  public void everyCommittedLayoutInflates() throws Exception {
    TreeMap<String, Integer> layouts = new TreeMap<>();
    for (String r : R_CLASSES) {
      Class<?> layout;
      try {
        layout = Class.forName(r + "$layout");
      } catch (ClassNotFoundException e) {
        continue; // this R class names no layout
      }
      for (Field f : layout.getDeclaredFields()) {
        if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
          layouts.put(f.getName(), f.getInt(null));
        }
      }
    }
    Start.startProviders();
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    LayoutInflater inflater = activity.getLayoutInflater();
    List<String> failed = new ArrayList<>();
    for (String name : layouts.keySet()) {
      try {
        // attached to a fresh parent, so <merge> layouts inflate as well
        try {
          inflater.inflate(layouts.get(name), new FrameLayout(activity), true);
        } catch (RuntimeException duplicate) {
          // a <fragment>'s id stands once in an activity: a layout whose id another one already added gets its own
          AppCompatActivity own = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
          own.getLayoutInflater().inflate(layouts.get(name), new FrameLayout(own), true);
        }
      } catch (Throwable t) {
        Throwable c = t;
        while (c.getCause() != null && c.getCause() != c) {
          c = c.getCause();
        }
        failed.add(name + ": " + c);
      }
    }
    assertTrue(failed.size() + " of " + layouts.size() + " layouts fail:\n" + String.join("\n", failed),
        failed.isEmpty());
  }
}
