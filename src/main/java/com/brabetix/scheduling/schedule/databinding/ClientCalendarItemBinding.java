/*
 * Wraps the client_calendar_item layout, a LinearLayout holding seven day views, in a typed handle
 * whose fields each carry an ItemCalendarDayBinding. Both inflate overloads end in bind. bind
 * finds every day child by id and builds its nested binding before the private constructor runs,
 * so no partly filled instance is returned. A missing child raises a NullPointerException naming
 * its id.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ClientCalendarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemCalendarDayBinding dayFive;

  @NonNull
  public final ItemCalendarDayBinding dayFour;

  @NonNull
  public final ItemCalendarDayBinding dayOne;

  @NonNull
  public final ItemCalendarDayBinding daySeven;

  @NonNull
  public final ItemCalendarDayBinding daySix;

  @NonNull
  public final ItemCalendarDayBinding dayThree;

  @NonNull
  public final ItemCalendarDayBinding dayTwo;

  private ClientCalendarItemBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCalendarDayBinding dayFive, @NonNull ItemCalendarDayBinding dayFour,
      @NonNull ItemCalendarDayBinding dayOne, @NonNull ItemCalendarDayBinding daySeven,
      @NonNull ItemCalendarDayBinding daySix, @NonNull ItemCalendarDayBinding dayThree,
      @NonNull ItemCalendarDayBinding dayTwo) {
    this.rootView = rootView;
    this.dayFive = dayFive;
    this.dayFour = dayFour;
    this.dayOne = dayOne;
    this.daySeven = daySeven;
    this.daySix = daySix;
    this.dayThree = dayThree;
    this.dayTwo = dayTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply only layout parameters. A true attachToParent
    // needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.client_calendar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientCalendarItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // A break leaves id holding the id just tried. The block ends in a return, so the code below
    // it runs only after a break.
    missingId: {
      id = R.id.day_five;
      View dayFive = ViewBindings.findChildViewById(rootView, id);
      if (dayFive == null) {
        break missingId;
      }
      // Lookups run five, four, one, seven, six, three, two, and each nested binding is built
      // before the next lookup. With day_one and day_five both absent, the error names day_five.
      ItemCalendarDayBinding binding_dayFive = ItemCalendarDayBinding.bind(dayFive);

      id = R.id.day_four;
      View dayFour = ViewBindings.findChildViewById(rootView, id);
      if (dayFour == null) {
        break missingId;
      }
      ItemCalendarDayBinding binding_dayFour = ItemCalendarDayBinding.bind(dayFour);

      id = R.id.day_one;
      View dayOne = ViewBindings.findChildViewById(rootView, id);
      if (dayOne == null) {
        break missingId;
      }
      ItemCalendarDayBinding binding_dayOne = ItemCalendarDayBinding.bind(dayOne);

      id = R.id.day_seven;
      View daySeven = ViewBindings.findChildViewById(rootView, id);
      if (daySeven == null) {
        break missingId;
      }
      ItemCalendarDayBinding binding_daySeven = ItemCalendarDayBinding.bind(daySeven);

      id = R.id.day_six;
      View daySix = ViewBindings.findChildViewById(rootView, id);
      if (daySix == null) {
        break missingId;
      }
      ItemCalendarDayBinding binding_daySix = ItemCalendarDayBinding.bind(daySix);

      id = R.id.day_three;
      View dayThree = ViewBindings.findChildViewById(rootView, id);
      if (dayThree == null) {
        break missingId;
      }
      ItemCalendarDayBinding binding_dayThree = ItemCalendarDayBinding.bind(dayThree);

      id = R.id.day_two;
      View dayTwo = ViewBindings.findChildViewById(rootView, id);
      if (dayTwo == null) {
        break missingId;
      }
      ItemCalendarDayBinding binding_dayTwo = ItemCalendarDayBinding.bind(dayTwo);

      // The cast comes after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once every day child was found.
      return new ClientCalendarItemBinding((LinearLayout) rootView, binding_dayFive, binding_dayFour,
          binding_dayOne, binding_daySeven, binding_daySix, binding_dayThree, binding_dayTwo);
    }
    // getResourceName gives the package:type/entry form, ending in id/day_two if day_two was the
    // one missing. This String missingId does not clash with the block label, because Java keeps
    // labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
