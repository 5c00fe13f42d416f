/*
 * Static helpers for route display: pick a map pin drawable by stop index and format a duration in
 * seconds and a distance in metres. formatDistance without a flag picks miles or metric from
 * LocaleHelper's imperial setting.
 */
package com.brabetix.scheduling.routing;

import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.MathUtil;
import com.brabetix.scheduling.schedule.R;

import java.util.Locale;

class RoutingUtils {

    /**
     * 0 is the start pin, 1 to 25 are numbered pins, and any other value, including negatives and
     * 26 upward, gets the start/end pin.
     */
    public static int getDrawableForPin(int pin) {
        switch (pin) {
            case 0:
                return R.drawable.ic_pin_start;
            case 1:
                return R.drawable.ic_pin_1;
            case 2:
                return R.drawable.ic_pin_2;
            case 3:
                return R.drawable.ic_pin_3;
            case 4:
                return R.drawable.ic_pin_4;
            case 5:
                return R.drawable.ic_pin_5;
            case 6:
                return R.drawable.ic_pin_6;
            case 7:
                return R.drawable.ic_pin_7;
            case 8:
                return R.drawable.ic_pin_8;
            case 9:
                return R.drawable.ic_pin_9;
            case 10:
                return R.drawable.ic_pin_10;
            case 11:
                return R.drawable.ic_pin_11;
            case 12:
                return R.drawable.ic_pin_12;
            case 13:
                return R.drawable.ic_pin_13;
            case 14:
                return R.drawable.ic_pin_14;
            case 15:
                return R.drawable.ic_pin_15;
            case 16:
                return R.drawable.ic_pin_16;
            case 17:
                return R.drawable.ic_pin_17;
            case 18:
                return R.drawable.ic_pin_18;
            case 19:
                return R.drawable.ic_pin_19;
            case 20:
                return R.drawable.ic_pin_20;
            case 21:
                return R.drawable.ic_pin_21;
            case 22:
                return R.drawable.ic_pin_22;
            case 23:
                return R.drawable.ic_pin_23;
            case 24:
                return R.drawable.ic_pin_24;
            case 25:
                return R.drawable.ic_pin_25;
            default:
                return R.drawable.ic_pin_start_end;
        }
    }

    public static String formatDuration(int duration) {
        // Integer division drops leftover seconds: 3725 gives 1 hour and 2 minutes, formatted as
        // "1:02 h".
        int hours = (duration / 60) / 60;
        int minutes = (duration / 60) % 60;

        return String.format(Locale.US, "%s:%02d h", hours, minutes);
    }

    public static String formatDistance(int distance, boolean isUs) {
        String output;

        if (isUs) {
            // Metres times 0.0006213712 gives miles, rounded to two places by MathUtil.round.
            output = MathUtil.round(distance * 0.0006213712f, 2) + "mi";

        } else {

            int distanceKm = distance / 1000;
            int distanceM = distance % 1000;
            // Under 1000 metres shows whole metres, so 850 gives "850m"; otherwise kilometres
            // rounded to two places, so 1500 gives about 1.5km.
            if (distanceKm == 0) {
                output = String.format("%sm", distanceM);
            } else {
                output = String.format("%skm", MathUtil.round((float) distance / 1000, 2));
            }
        }

        return output;
    }

    public static String formatDistance(int distance) {
        boolean isImperial = LocaleHelper.INSTANCE.isImperial();
        return formatDistance(distance, isImperial);
    }

}
