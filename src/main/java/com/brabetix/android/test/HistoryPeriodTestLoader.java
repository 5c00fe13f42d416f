/*
 * Background loader that empties a local history table and refills it by asking the server for
 * history in seven-day windows reaching back numPeriods weeks from today. With byLocation it
 * empties PovijestLokacija and repeats the window walk for every Lokacija. Otherwise it empties
 * DnevnoIzvjesce and walks the windows once without a location. Progress goes to the Handler as
 * messages holding an int under "progress": what 2 sets the total and what 1 reports the current
 * step.
 */
package com.brabetix.android.test;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.brabetix.core.AppController;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HistoryPeriodTestLoader extends AsyncTaskLoader<Integer> {

  private Handler mHandler;
  /**
   * Set from the loader callbacks and read on the background thread, so volatile makes a stop
   * visible to the running loops.
   */
  private volatile boolean isCanceled = false;
  private int numPeriods;
  private boolean byLocation;
  private static int PERIOD_IN_DAYS = 7;

  public HistoryPeriodTestLoader(
      Context context, Handler handler, int numPeriods, boolean byLocation) {
    super(context);
    mHandler = handler;
    this.numPeriods = numPeriods;
    this.byLocation = byLocation;
  }

  @Override
  public Integer loadInBackground() {
    SpDbHelper dbHandler = DbHandler.getDbHandler();
    int current = 0;
    if (byLocation) {
      // Delete entire table

      dbHandler.deleteEntireTable(dbHandler.getDatabase(), "PovijestLokacija");

      ArrayList<Lokacija> lokacijaList = dbHandler.getLokacijaAll(0, 0);

      sendMessage(2, lokacijaList.size());

      for (Lokacija lokacija : lokacijaList) {
        if (isCanceled) {
          break;
        }
        Log.d(
            "HistoryPeriodTest",
            "Fetching history for location: "
                + lokacija.naziv
                + " in "
                + PERIOD_IN_DAYS
                + " day intervals.");

        Calendar endDate = Calendar.getInstance();
        int end = DateTimeUtil.getDate(endDate.getTime());
        Calendar m = (Calendar) endDate.clone();
        // start lies PERIOD_IN_DAYS * numPeriods days back; with numPeriods 3 that is 21 days
        // before today.
        m.add(Calendar.DAY_OF_MONTH, -PERIOD_IN_DAYS * numPeriods);
        Date startDate = m.getTime();
        int start = DateTimeUtil.getDate(startDate);

        // Progress counts locations, matching the total of lokacijaList.size() sent above, and is
        // reported before that location's reads.
        sendMessage(1, current++);

        while (end > start && !isCanceled) {

          final Calendar fromDate = (Calendar) endDate.clone();
          // Each window runs from six days before end up to end, seven days inclusive. With
          // numPeriods 3 and getDate values rising with the date, the windows are today-6..today,
          // today-13..today-7 and today-20..today-14, after which end equals start and the loop
          // stops.
          fromDate.add(Calendar.DAY_OF_MONTH, -PERIOD_IN_DAYS + 1);

          int from = DateTimeUtil.getDate(fromDate.getTime());

          AppController.serverReadHistory(
              end,
              4,
              lokacija.id,
              ConfigHelper.getInstance().getAppConfig(),
              dbHandler,
              from);

          endDate.add(Calendar.DAY_OF_MONTH, -PERIOD_IN_DAYS);

          end = DateTimeUtil.getDate(endDate.getTime());
        }
      }
    } else {
      dbHandler.deleteEntireTable(dbHandler.getDatabase(), "DnevnoIzvjesce");
      Calendar endDate = Calendar.getInstance();
      int end = DateTimeUtil.getDate(endDate.getTime());
      Calendar m = (Calendar) endDate.clone();
      m.add(Calendar.DAY_OF_MONTH, -PERIOD_IN_DAYS * numPeriods);
      Date startDate = m.getTime();
      int start = DateTimeUtil.getDate(startDate);

      // Here the total is numPeriods, and one progress step is sent per window.
      sendMessage(2, numPeriods);

      while (end > start && !isCanceled) {
        sendMessage(1, current++);

        final Calendar fromDate = (Calendar) endDate.clone();
        fromDate.add(Calendar.DAY_OF_MONTH, -PERIOD_IN_DAYS + 1);

        int from = DateTimeUtil.getDate(fromDate.getTime());

        AppController.serverReadHistory(
            end,
            5,
            null,
            ConfigHelper.getInstance().getAppConfig(),
            dbHandler,
            from);

        endDate.add(Calendar.DAY_OF_MONTH, -PERIOD_IN_DAYS);

        end = DateTimeUtil.getDate(endDate.getTime());
      }
    }

    return 1;
  }

  @Override
  protected void onStartLoading() {
    super.onStartLoading();
    // Clears a cancel left over from an earlier stop so that a restarted load runs.
    isCanceled = false;
  }

  @Override
  protected void onStopLoading() {
    super.onStopLoading();
    isCanceled = true;
    cancelLoad();
  }

  public static int getLokacijaSize() {
    SpDbHelper dbHandler = DbHandler.getDbHandler();
    return dbHandler.getLokacijaCount();
  }

  private void sendMessage(int what, int param) {
    Message msg = new Message();
    msg.what = what;
    Bundle bundle = new Bundle();
    bundle.putInt("progress", param);
    msg.setData(bundle);
    msg.setTarget(mHandler);
    msg.sendToTarget();
  }
}
