/*
 * Declares one method that turns a date string into another date string.
 */
package com.brabetix.core.util;

public interface IDateTimeUtil {
    String getStringDateFromStringDate(String dateReceived);
}
