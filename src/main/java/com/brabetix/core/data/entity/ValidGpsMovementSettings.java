/*
 * Enabled setting kept as text, plus an ordered list of distance-in-km and minutes pairs that
 * addMovement appends to in call order.
 */
package com.brabetix.core.data.entity;

import java.util.ArrayList;

public class ValidGpsMovementSettings {

    public String enabled;

    public final ArrayList<Movement> settings = new ArrayList<>();

    public void addMovement(double distance, double minutes) {
        settings.add(new Movement(distance, minutes));
    }

    public static class Movement {

        public final double distanceKm;
        public final double timeMinutes;

        /**
         * Package-private, so code outside this package can only add pairs through addMovement.
         */
        Movement(double distanceKm, double timeMinutes) {
            this.distanceKm = distanceKm;
            this.timeMinutes = timeMinutes;
        }
    }
}
