/*
 * Measures elapsed time: startCounting records the start, and endCounting or getDiff later compare
 * it with the current time.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.util.DateTimeUtil;

import java.util.Date;

public class LogData {
    public Date startTimeDate;
    public String startTime;
    public String message;

    /**
     * Returns this so the call can be chained onto construction.
     */
    public LogData startCounting() {
        startTimeDate = DateTimeUtil.getDateTime();
        startTime = DateTimeUtil.toISODateTime(null);
        return this;
    }

    /**
     * Must follow startCounting, since it reads startTimeDate. Example: message "read" after 250
     * ms gives "read;Sync duration: 250ms".
     */
    public void endCounting(String message) {
        this.message = message + ";Sync duration: " + DateTimeUtil.milliSecondsBetween(startTimeDate, DateTimeUtil.getDateTime()) + "ms";
    }

    public int getDiff() {
        return DateTimeUtil.milliSecondsBetweenInt(startTimeDate, DateTimeUtil.getDateTime());
    }

}
