/*
 * Binds the item_calendar_day layout: a RelativeLayout root with two TextViews, an image view and
 * a nested RelativeLayout, all found by id. inflate creates the root and optionally attaches it to
 * a parent before calling bind. bind looks up the four children in order and builds the binding
 * only when each one exists. Otherwise it throws for the first one that is missing.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.scheduling.schedule.R;

public final class ItemCalendarDayBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot; rlScheduleItem below is a RelativeLayout found under
     * this root, not the root itself.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView dateDayName;

    @NonNull
    public final AppCompatImageView dotScheduled;

    @NonNull
    public final RelativeLayout rlScheduleItem;

    private ItemCalendarDayBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
            @NonNull TextView dateDayName, @NonNull AppCompatImageView dotScheduled,
            @NonNull RelativeLayout rlScheduleItem) {
        this.rootView = rootView;
        this.date = date;
        this.dateDayName = dateDayName;
        this.dotScheduled = dotScheduled;
        this.rlScheduleItem = rlScheduleItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is done below rather than by the inflater, so bind gets the layout root;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_calendar_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCalendarDayBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // The order decides which id is reported: if both date and dot_scheduled are absent,
            // the break happens at date and the message names date.
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.date_day_name;
            TextView dateDayName = ViewBindings.findChildViewById(rootView, id);
            if (dateDayName == null) {
                break missingId;
            }

            id = R.id.dot_scheduled;
            AppCompatImageView dotScheduled = ViewBindings.findChildViewById(rootView, id);
            if (dotScheduled == null) {
                break missingId;
            }

            id = R.id.rl_schedule_item;
            RelativeLayout rlScheduleItem = ViewBindings.findChildViewById(rootView, id);
            if (rlScheduleItem == null) {
                break missingId;
            }

            // The root cast runs only after all four children are found; a root that is not a
            // RelativeLayout then fails with ClassCastException.
            return new ItemCalendarDayBinding((RelativeLayout) rootView, date, dateDayName, dotScheduled,
                    rlScheduleItem);
        }
        // Reached only through a break, with id naming the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
