/*
 * Limits a duration spinner so that its choices never run past midnight of the chosen start day.
 */
package com.brabetix.scheduling.schedule.edit;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.scheduling.schedule.R;

import java.util.Calendar;
import java.util.Date;

class EditDurationAdapter extends ArrayAdapter<CharSequence> {
    private static final int MINUTES_IN_DAY = 24 * 60;
    private int count;

    EditDurationAdapter(Context context, String[] stringArr) {
        super(context, R.layout.simple_spinner_dropdown_editing, stringArr);
        count = stringArr.length;
    }

    /**
     * The count is the number of whole steps left before midnight. At 22:10, minutes is 1330 and
     * 110 remain, giving 7 steps of 15 or 3 steps of 30. Both caps come to 720 minutes.
     */
    void setCountByTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE) + hour * 60;

        if (LaunchDarklyHelper.INSTANCE.isNewScheduleDetails()) {
            count = (MINUTES_IN_DAY - minutes) / 15;
            if (count > 48) {
                count = 48;
            }
        } else {
            count = (MINUTES_IN_DAY - minutes) / 30;
            if (count > 24) {
                count = 24;
            }
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
