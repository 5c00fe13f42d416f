/*
 * Checked exception tagged with one of three Type reasons, set once at construction and read
 * through the final type field.
 */
package com.brabetix.core.exception;

public class SaveScheduleException extends Exception {
    public final Type type;

    public SaveScheduleException(Type type) {
        this.type = type;
    }

    public enum Type {
        NO_PLACE_SELECTED,
        SCHEDULE_START_IN_PAST,
        END_DATE_BEFORE_START,
        ;
    }
}
