/*
 * Builds an e-mail action record whose recipients, subject, body, date range and activity
 * reference are set by callers. init stamps the inherited action fields with the current date and
 * time, location, and putnik values from ConfigHelper, sets status to 1 and table to "SendEmail".
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LocationHelper;

public class Email extends BasicActionData {
    public ActivityType activityType;
    public String activityRowID;
    public String repId;
    public String subject;
    public String body;
    public String toDate;
    public String fromDate;
    public String choosenEmails;
    public String choosenCcEmails;
    public String table;

    public void init() {
        datum = DateTimeUtil.getDate(null);
        gps = LocationHelper.getLocation();
        putnikId = ConfigHelper.getInstance().getPutnikId();
        putnikNaziv = ConfigHelper.getInstance().getPutnikNaziv();
        status = 1;
        datumVrijeme = DateTimeUtil.getDateTime();
        this.table = "SendEmail";
    }

    /**
     * Kind of activity the e-mail is attached to, paired with activityRowID.
     */
    public enum ActivityType {
        order,
        form,
        priceScan,
        summaryReport
    }
}
