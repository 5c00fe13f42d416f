// Stands in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (net.zetetic:android-database-sqlcipher), whose
// native libraries are built for Android only. It hands every call on to android.database.sqlite.SQLiteDatabase,
// the SQLite that Robolectric runs. IT DOES NOT ENCRYPT: passwords are accepted and ignored, and the database file
// is plain SQLite. SQLite ignores unknown pragmas, so SQLCipher's "PRAGMA cipher_*" statements run without error.
// Only the members the app calls are here.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

public class SQLiteDatabase {
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /** Creates the cursors of raw queries; passed as null by the app. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native libraries here; there is nothing to load. */
    public static synchronized void loadLibs(Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new QueryCursor(db.rawQuery(sql, selectionArgs));
    }

    /**
     * Arguments are bound by their types, as SQLCipher binds them: numbers as integers or reals (so they equal the
     * numbers stored in untyped columns), booleans as 1 and 0, null as NULL, anything else as its string form.
     */
    public net.sqlcipher.Cursor rawQuery(String sql, Object[] args) {
        return new QueryCursor(db.rawQueryWithFactory((database, driver, editTable, query) -> {
            for (int i = 0; args != null && i < args.length; i++) {
                Object arg = args[i];
                if (arg == null) query.bindNull(i + 1);
                else if (arg instanceof Boolean) query.bindLong(i + 1, (Boolean) arg ? 1 : 0);
                else if (arg instanceof Float || arg instanceof Double) query.bindDouble(i + 1, ((Number) arg).doubleValue());
                else if (arg instanceof Number) query.bindLong(i + 1, ((Number) arg).longValue());
                else query.bindString(i + 1, String.valueOf(arg));
            }
            return new android.database.sqlite.SQLiteCursor(driver, editTable, query);
        }, sql, null, null));
    }

    /** Booleans are bound as 1 and 0, as SQLCipher binds them and as ContentValues stores them. */
    private static String[] strings(Object[] args) {
        String[] strings = null;
        if (args != null) {
            strings = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                strings[i] = args[i] instanceof Boolean ? ((Boolean) args[i] ? "1" : "0") : String.valueOf(args[i]);
            }
        }
        return strings;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return db.replace(table, nullColumnHack, values);
    }

    public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) {
        return db.replaceOrThrow(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, Object[] whereArgs) {
        return db.delete(table, whereClause, strings(whereArgs));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    private static final class QueryCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        QueryCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
