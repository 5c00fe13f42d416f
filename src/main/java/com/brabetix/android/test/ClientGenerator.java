/*
 * Background loader that re-saves every Lokacija row under a fresh GuidUtil id. It works through
 * the rows in batches, each batch inside one database transaction, and posts progress to the
 * Handler given at construction. Message what 2 carries the total row count, and what 1 the
 * overall index of the row just saved.
 */
package com.brabetix.android.test;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.loader.content.AsyncTaskLoader;

import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.GuidUtil;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class ClientGenerator extends AsyncTaskLoader<Integer> {

  private Handler mHandler;
  private boolean isCanceled = false;

  public ClientGenerator(Context context, Handler handler) {
    super(context);
    mHandler = handler;
  }

  @Override
  public Integer loadInBackground() {
    SpDbHelper dbHandler = DbHandler.getDbHandler();
    int count = getLokacijaSize();

    sendMessage(2, count);
    int broj_klienata_za_kreiranje = count;

    // j is the offset of the next batch. It grows by each batch's size until it reaches the count
    // read at the start.
    for (int j = 0; j < count; ) {

      ArrayList<Lokacija> lokacije =
          dbHandler.getLokacijaAll(10000, j);

      SQLiteDatabase db = dbHandler.getDatabase();
      db.beginTransaction();

      for (int i = 0; i < lokacije.size() && !isCanceled; i++) {
        Lokacija klijent = lokacije.get(i);
        klijent.id = GuidUtil.newId();
        dbHandler.saveLokacija(db, klijent);
        // i + j turns the index within the batch into an overall position: row 5 of the second
        // 10000-row batch reports 10005.
        sendMessage(1, i + j);
      }

      db.setTransactionSuccessful();
      db.endTransaction();
      j += lokacije.size();
    }

    // Returns the count read before saving, not the number of rows actually processed.
    return broj_klienata_za_kreiranje;
  }

  @Override
  protected void onStartLoading() {
    super.onStartLoading();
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
