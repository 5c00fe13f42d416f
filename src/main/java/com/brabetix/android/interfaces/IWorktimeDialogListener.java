/*
 * Reports a workday dialog click with start date, reason text and navigation-service flag.
 */
package com.brabetix.android.interfaces;

import java.util.Date;

public interface IWorktimeDialogListener {
    public void onWorkdayDialogClick(Date startDate, String reason, boolean isNavigationService);
}
