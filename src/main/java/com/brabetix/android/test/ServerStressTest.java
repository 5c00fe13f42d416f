/*
 * Makes a new Dokument from the first row the Dokument table returns. It loads that document and
 * its stavke, then gives the document a new id, status 1 and the current date and time. It then
 * saves the document and all its stavke in one transaction, and returns without doing anything if
 * the table is empty.
 */
package com.brabetix.android.test;

import android.database.Cursor;

import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.extended.DokumentStavka;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;

import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

public class ServerStressTest {

  public static void createNewDocument() {
    SpDbHelper dbHandler = DbHandler.getDbHandler();
    SQLiteDatabase db = dbHandler.getDatabase();
    Cursor cursor = db.rawQuery("select id from Dokument limit 1", null);

    if (!cursor.moveToFirst()) {
      cursor.close();
      return;
    }

    Dokument currentDocument = dbHandler.getDokument(cursor.getString(0));
    cursor.close();
    // Items are loaded before the id is replaced, because the lookup uses the source document's
    // id.
    currentDocument.stavke =
        dbHandler.getDokumentStavkaByDokument(null, currentDocument.id, false);
    currentDocument.id = GuidUtil.newId();
    currentDocument.status = 1;
    currentDocument.datum = DateTimeUtil.getDate(null);
    currentDocument.datumVrijeme = new Date();

    try {
      db.beginTransaction();
      dbHandler.saveDokument(db, currentDocument);

      for (DokumentStavka stavka : currentDocument.stavke) {
        // Points each copied item at the new document id before saving it.
        stavka.dokumentId = currentDocument.id;
        dbHandler.saveDokumentStavka(db, stavka);
      }

      db.setTransactionSuccessful();
    } finally {
      // Runs in finally, so a save that throws ends the transaction without it being marked
      // successful.
      db.endTransaction();
    }
  }
}
