/*
 * Points the first Lokacija by sort order at the Cjenik named 'podskup probne', sets that Cjenik's
 * cijena to 105, and returns the location's naziv.
 */
package com.brabetix.android.test;

import android.database.Cursor;

import com.brabetix.core.data.local.DbHandler;

import net.sqlcipher.database.SQLiteDatabase;

public class CjenikTester {

  public static boolean switcher = false;

  public static String putSpecialCjenikToLokacija() {
    SQLiteDatabase db = DbHandler.getDbHandler().getDatabase();
    db.execSQL(
        "update Lokacija set cjenikId = (select cjenikId from Cjenik where cjenikNaziv = 'podskup probne') where id = (select id from Lokacija order by sort limit 1)");
    db.execSQL("update Cjenik set cijena = 105 where cjenikNaziv = 'podskup probne'");
    Cursor lokacijaCursor =
        db.rawQuery("select naziv from Lokacija order by sort limit 1", null);
    try {
      // With no Lokacija rows moveToFirst fails and getString throws, but the finally block still
      // closes the cursor.
      lokacijaCursor.moveToFirst();
      return lokacijaCursor.getString(0);
    } finally {
      lokacijaCursor.close();
    }
  }
}
