/*
 * Wraps the schedule-details screen layout, exposing three action buttons, the layout that holds
 * them, the details list and an included toolbar. inflate creates the view tree and delegates to
 * bind; bind can also wrap a tree that already exists. bind looks up six ids in a fixed order,
 * throws a NullPointerException naming the first one absent, and otherwise returns a holder whose
 * fields are all non-null. The toolbar is kept as its own ToolbarScheduleBinding rather than as a
 * View.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ActivityScheduleDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCheckIn;

  @NonNull
  public final Button btnRemoteCheckIn;

  @NonNull
  public final Button btnSchedule;

  /**
   * The container of the buttons, exposed separately so the whole button row can be handled as one
   * view.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RecyclerView rvScheduleDetails;

  /**
   * Binding of the included toolbar, built from the view found under scheduleDetailsToolbar.
   */
  @NonNull
  public final ToolbarScheduleBinding scheduleDetailsToolbar;

  /**
   * Reached only from bind, so every argument has passed its null check before it is stored.
   */
  private ActivityScheduleDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCheckIn, @NonNull Button btnRemoteCheckIn, @NonNull Button btnSchedule,
      @NonNull LinearLayout buttonLayout, @NonNull RecyclerView rvScheduleDetails,
      @NonNull ToolbarScheduleBinding scheduleDetailsToolbar) {
    this.rootView = rootView;
    this.btnCheckIn = btnCheckIn;
    this.btnRemoteCheckIn = btnRemoteCheckIn;
    this.btnSchedule = btnSchedule;
    this.buttonLayout = buttonLayout;
    this.rvScheduleDetails = rvScheduleDetails;
    this.scheduleDetailsToolbar = scheduleDetailsToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root carries no resolved layout params, which the caller must
    // handle if it attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call returns the layout root rather than the parent because attaching is false;
    // the root is added only when asked, and a null parent with attachToParent true throws on
    // addView.
    View root = inflater.inflate(R.layout.activity_schedule_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduleDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // The three buttons are checked before their container, the list and the toolbar, so a
      // layout missing both btnSchedule and the list reports btnSchedule.
      id = R.id.btnCheckIn;
      Button btnCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckIn == null) {
        break missingId;
      }

      id = R.id.btnRemoteCheckIn;
      Button btnRemoteCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoteCheckIn == null) {
        break missingId;
      }

      id = R.id.btnSchedule;
      Button btnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnSchedule == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.rvScheduleDetails;
      RecyclerView rvScheduleDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleDetails == null) {
        break missingId;
      }

      id = R.id.scheduleDetailsToolbar;
      View scheduleDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDetailsToolbar == null) {
        break missingId;
      }
      // Binding the toolbar is the final step before construction, so a missing view inside the
      // included layout throws from ToolbarScheduleBinding.bind only after all other ids here were
      // found.
      ToolbarScheduleBinding binding_scheduleDetailsToolbar = ToolbarScheduleBinding.bind(scheduleDetailsToolbar);

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ActivityScheduleDetailsBinding((ConstraintLayout) rootView, btnCheckIn,
          btnRemoteCheckIn, btnSchedule, buttonLayout, rvScheduleDetails,
          binding_scheduleDetailsToolbar);
    }
    // The id that broke out of the block names the first missing view, for example
    // package:id/rvScheduleDetails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
