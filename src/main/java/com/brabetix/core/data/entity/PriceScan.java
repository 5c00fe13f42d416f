/*
 * Holds a price scan with its template, items and project, and saves, deletes or loads it through
 * SpDbHelper.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.PriceScanStavka;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.ScheduleProjectHelper;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class PriceScan extends BasicData {
    public String templateId;
    public String dostupnaPolja;
    public String naziv;
    public int storno;

    public String projectId;

    public ArrayList<PriceScanStavka> stavke;

    public void save(SpDbHelper database) {
        if (StringHelper.isNullOrEmpty(id)) {
            id = GuidUtil.newId();
        }

        // projectId is recomputed on every save from templateId and id, so the id must be set
        // first.
        projectId = ScheduleProjectHelper.INSTANCE.addProjectId(templateId, null, id);

        SQLiteDatabase db = database.getDatabase();
        db.beginTransaction();
        // Deleting the rows for id before saving, inside one transaction, makes a re-save replace
        // the old data. If savePriceScan throws, the delete is rolled back too.
        try {
            database.deletePriceScan(db, id);

            database.savePriceScan(db, this);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs without an explicit transaction, unlike save.
     */
    public void delete(SpDbHelper database) {
        database.deletePriceScan(database.getDatabase(), id);
    }

    public static PriceScan get(SpDbHelper database, String id) {
        return database.getPriceScan(id);
    }
}
