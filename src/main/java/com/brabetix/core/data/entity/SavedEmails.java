/*
 * Recipient and CC lists saved per client and activity type, persisted through SpDbHelper. get
 * hands the lookup to the helper, and save runs the helper's write inside a transaction on the
 * helper's database.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.local.SpDbHelper;

import net.sqlcipher.database.SQLiteDatabase;

public class SavedEmails extends Entity {

    public final String clientId;
    public final String activityType;
    public final String recipients;
    public final String recipientsCc;

    public SavedEmails(String clientId, String activityType, String recipients, String recipientscc) {
        // The id joins clientId and activityType with no separator, so "ab"+"c" and "a"+"bc" both
        // give "abc".
        this.id = clientId + activityType;
        this.clientId = clientId;
        this.activityType = activityType;
        this.recipients = recipients;
        this.recipientsCc = recipientscc;
    }

    public static SavedEmails get(SpDbHelper db, String kupacId, String activityType) {
        return db.getSavedEmail(kupacId, activityType);
    }

    public void save(SpDbHelper db) {
        SQLiteDatabase database = db.getDatabase();
        database.beginTransaction();
        try {
            db.saveEmail(database, this);
            database.setTransactionSuccessful();
        } finally {
            // Runs even if saveEmail throws; in that case setTransactionSuccessful was skipped, so
            // the write is rolled back.
            database.endTransaction();
        }
    }
}
