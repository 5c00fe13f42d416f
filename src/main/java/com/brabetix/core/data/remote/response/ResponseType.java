/*
 * Maps each response outcome to a fixed integer code. The codes run 0–19, plus 533 for the circuit
 * breaker and -1 for UNKNOWN, and fromValue resolves a code back to its constant.
 */
package com.brabetix.core.data.remote.response;

public enum ResponseType {

    OK(0),

    NO_DATA(1),

    NO_SEARCH_DATA(2),

    NO_MORE_DATA(3),

    NO_INTERNET_CONNECTION(4),

    SERVER_ERROR(5),

    REP_UNKNOWN(6),

    WRONG_CREDENTIALS(7),

    REP_DEACTIVATED(8),

    TRIAL_EXPIRED(9),

    DATA_ERROR(10),

    INTERNAL_ERROR(11),

    RESET_MASTER(12),

    NO_REP_EMAIL(13),

    EMAIL_TEMPLATE_ERROR(14),

    ACTIVITY_NOT_ON_SERVER(15),

    WRONG_PASSWORD(16),

    BAD_REQUEST(17),
    FORBIDDEN(18),
    NEED_RESET_DATA(19),

    //Circuit breaker
    CIRCUIT_BREAKER(533),

    //NOT DEFINED
    UNKNOWN(-1);

    private final int value;

    private ResponseType(int value) {
        this.value = value;
    }

    /**
     * Scans all constants linearly. An unmatched code returns null rather than UNKNOWN, so
     * fromValue(20) is null, fromValue(533) is CIRCUIT_BREAKER and fromValue(-1) is UNKNOWN.
     */
    public static ResponseType fromValue(int value) {
        for (ResponseType type : ResponseType.values()) {
            if (type.value == value)
                return type;
        }
        return null;
    }

    public int value(){
        return value;
    }
}
