// Stands in for SQLCipher's net.sqlcipher.Cursor (net.zetetic:android-database-sqlcipher), whose native
// libraries are built for Android only: the cursors come from android.database.sqlite, the SQLite that Robolectric
// runs. See net.sqlcipher.database.SQLiteDatabase.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
