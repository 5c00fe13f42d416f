/*
 * Background loader that runs for a given number of seconds. Each round it creates a new Dokument
 * through ServerStressTest, starts ServerWriteReadWorker as a foreground service, reports elapsed
 * seconds to the Handler and waits two seconds. What 2 carries the total seconds and what 1 the
 * seconds so far.
 */
package com.brabetix.android.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.loader.content.AsyncTaskLoader;

import com.brabetix.android.services.workers.ServerWriteReadWorker;
import com.brabetix.core.data.local.DbHandler;

public class StressLoader extends AsyncTaskLoader<Integer> {

  private Handler mHandler;
  private boolean isCanceled = false;
  private static int TIME_TO_TEST = 1 * 60;

  public StressLoader(Context context, Handler handler, int secondsToTest) {
    super(context);
    mHandler = handler;
    TIME_TO_TEST = secondsToTest;
  }

  @Override
  public Integer loadInBackground() {

    final long startTime = System.currentTimeMillis();

    // End time in milliseconds: for 60 seconds, end is 60000 ms after startTime.
    long end = startTime + TIME_TO_TEST * 1000;

    sendMessage(2, TIME_TO_TEST);

    while (System.currentTimeMillis() < end) {
      ServerStressTest.createNewDocument();
      Intent intent =
          new Intent(getContext().getApplicationContext(), ServerWriteReadWorker.class);
      getContext().startForegroundService(intent);

      // The cast applies before the integer division, so 4500 ms elapsed reports 4 seconds.
      sendMessage(1, (int) (System.currentTimeMillis() - startTime) / 1000);

      try {
        Thread.sleep(2000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      // Checked only after the sleep, so a stop takes effect once the current round finishes.
      if (isCanceled) {
        break;
      }
    }

    // Returns the requested duration, not the time actually run.
    return TIME_TO_TEST;
  }

  @Override
  protected void onStartLoading() {
    super.onStartLoading();
  }

  @Override
  protected void onStopLoading() {
    super.onStopLoading();
    isCanceled = true;
    cancelLoad();
  }

  public static int getLokacijaSize() {
    return DbHandler.getDbHandler().getLokacijaCount();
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
