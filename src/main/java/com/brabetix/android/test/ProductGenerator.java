/*
 * Background loader that re-saves every Cjenik row under a fresh GuidUtil id. It works in batches,
 * each inside one database transaction, and reports to the Handler: what 2 carries the row count
 * read at the start, and what 1 the overall index of the row just saved.
 */
package com.brabetix.android.test;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.loader.content.AsyncTaskLoader;

import com.brabetix.core.data.entity.Cjenik;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.GuidUtil;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class ProductGenerator extends AsyncTaskLoader<Integer> {

  private Handler mHandler;
  private boolean isCanceled = false;

  public ProductGenerator(Context context, Handler handler) {
    super(context);
    mHandler = handler;
  }

  @Override
  public Integer loadInBackground() {
    SpDbHelper dbHandler = DbHandler.getDbHandler();
    int count = getCjenikSize();

    sendMessage(2, count);
    int broj_klienata_za_kreiranje = count;

    for (int j = 0; j < count; ) {

      ArrayList<Cjenik> cjenici =
          dbHandler.getCjenikAll(10000, j);

      SQLiteDatabase db = dbHandler.getDatabase();
      db.beginTransaction();

      for (int i = 0; i < cjenici.size() && !isCanceled; i++) {
        Cjenik cjenik = cjenici.get(i);
        cjenik.id = GuidUtil.newId();
        dbHandler.saveCjenik(db, cjenik);
        sendMessage(1, i + j);
      }

      db.setTransactionSuccessful();
      db.endTransaction();
      // Advancing by at least one means an empty batch still moves j forward, so the loop ends
      // once j passes the count even if getCjenikAll returns nothing.
      j += Math.max(cjenici.size(), 1);
    }

    // Returns the count read before saving, which is the number of rows the run set out to
    // re-save.
    return broj_klienata_za_kreiranje;
  }

  @Override
  protected void onStartLoading() {
    super.onStartLoading();
  }

  public static int getCjenikSize() {
    SpDbHelper dbHandler = DbHandler.getDbHandler();
    return dbHandler.getCjenikCount();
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
