/*
 * An abstract SQLCipher open helper that puts every query and write of the app's local store
 * behind plain Java calls. Most methods take an optional SQLiteDatabase and pass it through db():
 * a caller running a transaction keeps its writes inside it, and other callers get the helper's
 * own connection. Rows become entities in three ways: by hand, through the DatabaseReader and
 * DatabaseWriter passed in, or by reflection in toValues and fromRow, which match public fields to
 * columns by name. Sync state lives in each row's status column, and getDataToWrite,
 * markDataWithStatus and updateDataForSync move rows between its values.
 */
package com.brabetix.core.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brabetix.core.data.entity.Account;
import com.brabetix.core.data.entity.Breadcrumb;
import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.entity.DocumentTag;
import com.brabetix.core.data.entity.DocumentType;
import com.brabetix.core.data.entity.DocumentTypeStatus;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.FeedFilterParams;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.FeedItemComment;
import com.brabetix.core.data.entity.FeedNotification;
import com.brabetix.core.data.entity.NotificationPosterName;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.util.EnumUtil;
import com.brabetix.core.data.entity.InternaNarudzbaStavka;
import com.brabetix.core.data.entity.CVrstaTransakcije;
import com.brabetix.core.data.entity.LocationPricelist;
import com.brabetix.core.data.entity.LogData;
import com.brabetix.core.data.entity.NotificationsLastRead;
import com.brabetix.core.data.entity.PlaceStoreModel;
import com.brabetix.core.data.entity.PlaceStoreProductsAndGroupModel;
import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.entity.TagFilter;
import com.brabetix.core.data.entity.ProductOrderHistoryData;
import com.brabetix.core.data.entity.ProductOrderHistoryPlaces;
import com.brabetix.core.data.entity.Referent;
import com.brabetix.core.data.entity.Representative;
import com.brabetix.core.data.entity.RestPeriodHistory;
import com.brabetix.core.data.entity.RestPeriodNotification;
import com.brabetix.core.data.entity.SavedEmails;
import com.brabetix.core.data.entity.Tag;
import com.brabetix.core.data.entity.Territory;
import com.brabetix.core.data.entity.ValidGpsMovementSettings;
import com.brabetix.core.data.entity.VrstaTransakcijeEnum;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaFile;
import com.brabetix.core.data.entity.FileTypes;
import com.brabetix.core.data.entity.extended.ArtiklGrupaListView;
import com.brabetix.core.data.entity.extended.ArtiklListView;
import com.brabetix.core.data.entity.extended.AnketaTipEnum;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.entity.extended.BasicListView;
import com.brabetix.core.data.entity.extended.Pakiranje;
import com.brabetix.core.data.entity.extended.CjenikGrupaRabat;
import com.brabetix.core.data.entity.extended.DokumentStavka;
import com.brabetix.core.data.entity.extended.DokumentStavkaSlijednost;
import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.data.entity.extended.PlaceListResult;
import com.brabetix.core.data.entity.extended.PriceScanStavka;
import com.brabetix.core.data.entity.extended.PriceScanStavkeListView;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleException;
import com.brabetix.core.data.entity.schedule.ScheduleTask;
import com.brabetix.core.data.remote.response.TeamsResponse;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.data.entity.Anketa;
import com.brabetix.core.data.entity.AnketaTemplate;
import com.brabetix.core.data.entity.extended.AnketaTipEnum;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.entity.Cjenik;
import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Entity;
import com.brabetix.core.data.entity.LoginScreenConfig;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.PriceScanTemplate;
import com.brabetix.core.data.entity.Product;
import com.brabetix.core.data.entity.ProductOrderHistoryPlaces;
import com.brabetix.core.data.entity.ProductGroup;
import com.brabetix.core.data.entity.RestPeriod;
import com.brabetix.core.data.entity.Tagovi;
import com.brabetix.core.data.entity.UnsentItem;
import com.brabetix.core.data.entity.UserData;
import com.brabetix.core.data.entity.extended.DistributionItem;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.DocFunctions;
import com.brabetix.core.util.SPJsonReader;
import com.brabetix.core.util.SPJsonWriter;
import com.brabetix.core.util.StringHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.brabetix.core.util.ShelfScanType;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The local database: the encrypted SQLite file (opened with the key DbHandler gives) and the
 * DAO calls the app makes on it. The schema is DbInitializator's, created by DbHandler.onCreate.
 * Values always go in as query parameters.
 */
public abstract class SpDbHelper extends SQLiteOpenHelper {

    /**
     * Tables whose rows are sent by the write: status 1 is ready to send, 2 sent, negative codes
     * are the server's refusals (DataStatus).
     */
    private static final String[] WRITE_TABLES = {"Lokacija", "Obilazak", "Dogadjaj", "DnevnikRada", "Anketa", "Dokument", "PriceScan"};

    /**
     * Entities kept in memory between screens, by table id and entity id (Entity.getFromMemory).
     */
    private static final Map<String, Map<String, Entity>> entityCache = new HashMap<>();

    /**
     * Collaborators handed in by the subclass. The reader turns cursors into entities, the writer
     * turns entities into ContentValues, and the query builder returns finished SQL strings that
     * this class runs.
     */
    protected final DatabaseReader databaseReader;
    protected final DatabaseWriter databaseWriter;
    protected final DatabaseQueryBuilder databaseQueryBuilder;

    /**
     * Kept for getDBFile, which resolves the database file's path from this context and the name.
     */
    private final Context context;
    private final String name;

    /**
     * Passes a null cursor factory and the schema version to SQLCipher's SQLiteOpenHelper. The
     * helper compares that version with the file's own to decide between onCreate and onUpgrade,
     * which are left to the subclass.
     */
    protected SpDbHelper(Context context, String name, int version, DatabaseReader databaseReader, DatabaseWriter databaseWriter, DatabaseQueryBuilder databaseQueryBuilder) {
        super(context, name, null, version);
        this.context = context;
        this.name = name;
        this.databaseReader = databaseReader;
        this.databaseWriter = databaseWriter;
        this.databaseQueryBuilder = databaseQueryBuilder;
    }

    /**
     * Static and synchronized, so there is one cache per process, shared by every helper and
     * thread. A table's inner map is created on its first put, and a later put under the same
     * table and entity ids replaces the earlier entity.
     */
    public static synchronized void putEntity(String tableId, String id, Entity entity) {
        Map<String, Entity> table = entityCache.get(tableId);
        if (table == null) {
            table = new HashMap<>();
            entityCache.put(tableId, table);
        }
        table.put(id, entity);
    }

    /**
     * The cast is unchecked: the caller's type parameter decides E. Asking for the wrong class for
     * a table id therefore fails only where the result is used, with a ClassCastException. Returns
     * null for an unknown table or id.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <E extends Entity> E getEntity(String tableId, String id) {
        Map<String, Entity> table = entityCache.get(tableId);
        return table == null ? null : (E) table.get(id);
    }

    /**
     * Removing from a table that was never filled does nothing, and an emptied inner map stays in
     * place.
     */
    public static synchronized void removeEntity(String tableId, String id) {
        Map<String, Entity> table = entityCache.get(tableId);
        if (table != null)
            table.remove(id);
    }

    /**
     * The open database; the helper opens it once with the key and keeps it until close.
     */
    public SQLiteDatabase getDatabase() {
        // Called at the start of nearly every method instead of keeping the reference in a field.
        // The open helper hands back the database it already holds, and reopens it after close().
        return getWritableDatabase(DbHandler.getPasswordForDatabase());
    }

    private SQLiteDatabase db(SQLiteDatabase db) {
        // Lets a caller that is inside a transaction pass its database so the statement runs
        // there; null means the helper's own database. Most methods with a db parameter route it
        // through here, which is why they accept null.
        return db != null ? db : getDatabase();
    }

    // ---- App dictionary: the read's Config entries (raw JSON by id) and the app's own keys ----

    /**
     * A cursor on the value of the dictionary row, positioned on it.
     */
    protected Cursor getDataById(SQLiteDatabase db, String id) throws NoDataException {
        // The db is used as given rather than through db(), so it must not be null. When there is
        // no row, the cursor is closed before NoDataException is thrown. On success the caller
        // owns the open cursor and must close it, as getAppDictionary does with
        // try-with-resources.
        Cursor cursor = db.rawQuery(CommonDbQuerys.GET_APP_DIC, new String[]{id});
        if (!cursor.moveToFirst()) {
            cursor.close();
            throw new NoDataException();
        }
        return cursor;
    }

    /**
     * The stored value of key, parsed into the type its readers cast it to; the raw string for
     * keys that have no parser (token, maxGeneration, ...); null when the key is absent or its
     * value does not parse.
     */
    public Object getAppDictionary(String key) {
        // The value is read and the cursor closed before any parsing starts. A missing row and a
        // NULL value both end as null.
        String value;
        try (Cursor cursor = getDataById(getDatabase(), key)) {
            value = cursor.getString(0);
        } catch (NoDataException e) {
            return null;
        }
        if (value == null)
            return null;
        try {
            // The parser is chosen by key. Keys without a case come back as the raw string, which
            // is why getLoginScreenConfiguration can cast the value to String. Callers cast the
            // result to the type their key's parser returns; for example, vrsteTransakcija gives
            // CVrstaTransakcije[].
            switch (key) {
                case "generation":
                    return SPJsonReader.parseConfigGeneration(value);
                case "putnik":
                    return SPJsonReader.parseConfigPutnik(value);
                case "defaults":
                    return SPJsonReader.parseConfigDefaults(value);
                case "tvrtkaDefaults":
                    return SPJsonReader.tvrtkaDefaults(value);
                case "vrsteTransakcija":
                    return SPJsonReader.parseConfigVrstaTransakcijeArray(value);
                case "naciniPlacanja":
                    return SPJsonReader.parseConfigNaciniPlacanjaArray(value);
                case "naciniDostave":
                    return SPJsonReader.parseConfigNaciniDostaveArray(value);
                case "rokoviPlacanja":
                    return SPJsonReader.parseConfigRokPlacanjaArray(value);
                case "kupacStatusi":
                    return SPJsonReader.parseConfigStatusKupcaArray(value);
                case "keyValues":
                    return SPJsonReader.parseConfigKeyValues(value);
                case "nadogradnja":
                    return SPJsonReader.parseVersionUpdate(value);
                case "userData":
                    return new Gson().fromJson(value, UserData.class);
                default:
                    return value;
            }
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    public void setAppDictionary(SQLiteDatabase db, String key, String value) {
        // CONFLICT_REPLACE on the id makes this an upsert: the first call inserts and later calls
        // with the same key overwrite the value. A null value is stored as NULL and reads back as
        // null.
        ContentValues values = new ContentValues();
        values.put("id", key);
        values.put("value", value);
        db(db).insertWithOnConflict("AppDictionary", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteAppDictionaryRow(String key) {
        // Deleting a key that is not stored changes nothing.
        getDatabase().delete("AppDictionary", "id = ?", new String[]{key});
    }

    public LoginScreenConfig getLoginScreenConfiguration() {
        // This key has no parser case, so getAppDictionary returns the raw JSON string and Gson
        // maps it here. A stored value that is not valid JSON makes Gson throw from this method
        // instead of returning null.
        Object value = getAppDictionary("LoginScreenConfiguration");
        return value == null ? null : new Gson().fromJson((String) value, LoginScreenConfig.class);
    }

    // ---- Whole tables ----

    public int getTableRecordCount(String tableName) {
        // The table name is spliced into the SQL text, since a table name cannot be a bound
        // parameter, so it must name an existing table or the query throws. count(*) returns one
        // row; the 0 branch covers only an empty cursor.
        try (Cursor cursor = getDatabase().rawQuery("select count(*) from " + tableName, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void deleteEntireTable(SQLiteDatabase db, String tableName) {
        // A null where clause deletes every row but keeps the table and its schema.
        db(db).delete(tableName, null, null);
    }

    /**
     * Clears the synced data so the next read fills it again. A soft reset keeps the rows not yet
     * sent (status 0 or 1) and the place of the visit in progress; a hard one clears every table.
     * The dictionary stays (sign-in, settings); unless keepGeneration, its generation entries go so
     * the next read starts from the beginning.
     */
    public void resetData(boolean keepGeneration, boolean softReset) {
        // initTableNames is called before any of DbInitializator's statement builders below are
        // used.
        DbInitializator dbInitializator = new DbInitializator();
        dbInitializator.initTableNames();
        SQLiteDatabase db = getDatabase();
        // All statements run in one transaction. If any of them throws, endTransaction runs
        // without setTransactionSuccessful and rolls everything back, so no half-reset state
        // remains.
        db.beginTransaction();
        try {
            if (softReset) {
                // Read before any delete runs, so the place of the visit in progress is still
                // known when the last statement needs its id to spare it.
                String visitPlaceId = getUnfinishedVisitPlaceId();
                // The items of documents and price scans are cleared before the loop below clears
                // their header tables.
                db.execSQL(dbInitializator.deleteStavkeFromDokument());
                db.execSQL(dbInitializator.deleteStavkeFromPriceScan());
                // Lokacija is skipped in the loop. Place rows are handled by the statement after
                // it, which takes the id of the visit's place.
                for (String table : WRITE_TABLES) {
                    if (!table.equals("Lokacija"))
                        db.execSQL(dbInitializator.deleteFromWhereStatusBiggerThanOne(table));
                }
                db.execSQL(dbInitializator.deleteFromWhereStatusBiggerThanOne("Foto"));
                db.execSQL(dbInitializator.deleteLocationExpectedThatOneWeAreCheckedTo(visitPlaceId));
            } else {
                // A hard reset runs every deactivate statement except the one whose SQL text ends
                // in " AppDictionary". The match is on the end of the statement, so a statement
                // for that table is skipped only if it ends with that table name.
                for (String sql : dbInitializator.getDeactivateSqls()) {
                    if (!sql.endsWith(" AppDictionary"))
                        db.execSQL(sql);
                }
            }
            // Only the two generation keys are removed. With keepGeneration, the next read
            // continues from the stored generation.
            if (!keepGeneration) {
                db.delete("AppDictionary", "id = ? or id = ?", new String[]{"generation", "maxGeneration"});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes what was sent before the threshold: visits, events, forms, photos, documents, price
     * scans and workday logs with status > 1 (sent), and the feed older than it.
     */
    public void deleteOldDbRecords(Date threshold) {
        // The datum columns hold the day number that DateTimeUtil.getDate returns, so the cutoff
        // is made the same way and bound as text. The cast in each statement makes that text
        // compare as an integer.
        int datum = DateTimeUtil.getDate(threshold);
        String[] args = {String.valueOf(datum)};
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            // Items go before their parents. The subqueries find the parents by their status and
            // date, which is no longer possible once the parents are deleted.
            db.execSQL("delete from DokumentStavka where dokumentId in (select id from Dokument where status > 1 and datum < cast(? as integer))", args);
            db.execSQL("delete from PriceScanStavka where priceScanId in (select id from PriceScan where status > 1 and datum < cast(? as integer))", args);
            // Only rows the server already has (status above 1) and that are older than the cutoff
            // are removed. Drafts, rows ready to send and refused rows (negative status) stay,
            // whatever their age.
            for (String table : new String[]{"Dogadjaj", "Anketa", "Foto", "Dokument", "PriceScan", "DnevnikRada", "Obilazak"}) {
                db.delete(table, "status > 1 and datum < cast(? as integer)", args);
            }
            // Feed rows carry ISO date-time text, which is compared as strings. Comments go first,
            // then activities, then items.
            String isoThreshold = DateTimeUtil.toISODateTime(threshold);
            db.delete("FeedItemComment", "status > 1 and dateTimeLocal < ?", new String[]{isoThreshold});
            db.delete("FeedItemActivity", "status > 1 and dateTimeLocal < ?", new String[]{isoThreshold});
            db.delete("FeedItem", "status > 1 and dateTimeLocal < ?", new String[]{isoThreshold});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---- Visits ----

    /**
     * The place of a visit started before the given day (yyyy-MM-dd) and never finished, or null.
     */
    public String checkIfVisitInProgressFromPast(String isoDate) {
        // substr(..., 1, 10) takes the yyyy-MM-dd part of the stored ISO start, so the text
        // comparison with isoDate compares days; a visit started on isoDate itself does not count.
        // A visitDone of 1 excludes a visit even when it has no end time.
        try (Cursor c = getDatabase().rawQuery("select lokacijaId from Obilazak where datumVrijemeKraj is null and ifnull(visitDone, 0) = 0 and substr(datumVrijemePoc, 1, 10) < ? order by datumVrijemePoc desc limit 1", new String[]{isoDate})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The place of the visit in progress (started, not ended), or null.
     */
    public String getUnfinishedVisitPlaceId() {
        // Uses the same open-visit test as getObilazakIdByLokacijaActive and getUnfinishedVisit: a
        // start time, no end time, and visitDone not equal to 1. If several visits match, the
        // latest start wins.
        try (Cursor c = getDatabase().rawQuery("select lokacijaId from Obilazak where datumVrijemePoc is not null and datumVrijemeKraj is null and ifnull(visitDone, 0) = 0 order by datumVrijemePoc desc limit 1", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public String getObilazakIdByLokacijaActive(String lokacijaId) {
        // The newest open visit at this one place. The caller gets only its id, which it can pass
        // to getObilazak.
        try (Cursor c = getDatabase().rawQuery("select id from Obilazak where lokacijaId = ? and datumVrijemePoc is not null and datumVrijemeKraj is null and ifnull(visitDone, 0) = 0 order by datumVrijemePoc desc limit 1", new String[]{lokacijaId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The visit with that id; null for a null id (no visit in progress) or an unknown one. */
    public Obilazak getObilazak(String id) {
        if (id == null)
            return null;
        try (Cursor c = getDatabase().rawQuery("select * from Obilazak where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                return null;
            // lokacijaId goes through the constructor and the rest is copied column by column.
            // string() returns null for a missing or NULL column, but the getInt reads need their
            // columns to exist, because getColumnIndex returns -1 for an absent one.
            Obilazak o = new Obilazak(string(c, "lokacijaId"));
            o.id = string(c, "id");
            o.datum = c.getInt(c.getColumnIndex("datum"));
            o.datumVrijemePoc = date(c, "datumVrijemePoc");
            o.datumVrijemeKraj = date(c, "datumVrijemeKraj");
            o.gpsPoc = gps(c, "gpsPoc");
            o.gpsKraj = gps(c, "gpsKraj");
            o.scheduleId = string(c, "visitScheduleRowId");
            // Flags are stored as 1 or 0, and only an exact 1 reads as true.
            o.visitDone = c.getInt(c.getColumnIndex("visitDone")) == 1;
            o.dirtyData = c.getInt(c.getColumnIndex("dirtyData")) == 1;
            o.status = c.getInt(c.getColumnIndex("status"));
            o.projectId = string(c, "projectId");
            o.visitIsVirtual = c.getInt(c.getColumnIndex("visitIsVirtual")) == 1;
            // teamIds is stored as a JSON array of strings. Empty or unparsable text gives a null
            // list, not an empty one.
            o.teamIds = stringList(string(c, "teamIds"));
            return o;
        }
    }

    public void saveObilazak(Obilazak o) {
        // CONFLICT_REPLACE deletes the old row and inserts this one, so every column must be put
        // here. A column left out would fall back to its default instead of keeping its stored
        // value.
        ContentValues v = new ContentValues();
        v.put("id", o.id);
        v.put("lokacijaId", o.lokacijaId);
        v.put("datum", o.datum);
        // Dates are stored as ISO date-time text and GPS positions as JSON, the forms that
        // getObilazak parses back with date() and gps().
        v.put("datumVrijemePoc", o.datumVrijemePoc == null ? null : DateTimeUtil.toISODateTime(o.datumVrijemePoc));
        v.put("datumVrijemeKraj", o.datumVrijemeKraj == null ? null : DateTimeUtil.toISODateTime(o.datumVrijemeKraj));
        v.put("gpsPoc", o.gpsPoc == null ? null : SPJsonWriter.gpsToJson(o.gpsPoc));
        v.put("gpsKraj", o.gpsKraj == null ? null : SPJsonWriter.gpsToJson(o.gpsKraj));
        v.put("visitScheduleRowId", o.scheduleId);
        v.put("visitDone", o.visitDone ? 1 : 0);
        v.put("dirtyData", o.dirtyData ? 1 : 0);
        v.put("status", o.status);
        v.put("projectId", o.projectId);
        v.put("visitIsVirtual", o.visitIsVirtual ? 1 : 0);
        // A null team list is stored as NULL and an empty one as "[]". stringList reads them back
        // as null and as an empty list.
        v.put("teamIds", o.teamIds == null ? null : new Gson().toJson(o.teamIds));
        getDatabase().insertWithOnConflict("Obilazak", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteObilazak(SQLiteDatabase db, String id) {
        db(db).delete("Obilazak", "id = ?", new String[]{id});
    }

    // ---- Workday log ----

    public DnevnikRada getDnevnikRada(int datum) {
        // A day can hold several workday rows; the one with the latest start wins. datum is bound
        // as text and cast so it compares as an integer.
        try (Cursor c = getDatabase().rawQuery("select * from DnevnikRada where datum = cast(? as integer) order by vrijemePocetka desc limit 1", new String[]{String.valueOf(datum)})) {
            if (!c.moveToFirst())
                return null;
            DnevnikRada d = new DnevnikRada();
            d.id = string(c, "id");
            d.datum = c.getInt(c.getColumnIndex("datum"));
            d.status = c.getInt(c.getColumnIndex("status"));
            d.vrijemePocetka = date(c, "vrijemePocetka");
            d.vrijemeKraja = date(c, "vrijemeKraja");
            d.kilometriPocetak = c.getLong(c.getColumnIndex("kilometriPocetak"));
            d.kilometriKraj = c.getLong(c.getColumnIndex("kilometriKraj"));
            d.paused = c.getInt(c.getColumnIndex("paused")) == 1;
            d.pauseTotal = c.getInt(c.getColumnIndex("pauseTotal"));
            d.extraData = string(c, "extraData");
            // Coordinates are read with doubleOrNull, so an unset position stays null instead of
            // becoming 0.0.
            d.latitudeStart = doubleOrNull(c, "latStart");
            d.longitudeStart = doubleOrNull(c, "longStart");
            d.latitudeEnd = doubleOrNull(c, "latEnd");
            d.longitudeEnd = doubleOrNull(c, "longEnd");
            d.startStatus = c.getInt(c.getColumnIndex("startStatus"));
            d.endStatus = c.getInt(c.getColumnIndex("endStatus"));
            d.editStatus = c.getInt(c.getColumnIndex("editStatus"));
            d.updateStatus = c.getInt(c.getColumnIndex("updateStatus"));
            // Not a stored column: the workday's datumVrijeme is set to its start time.
            d.datumVrijeme = d.vrijemePocetka;
            return d;
        }
    }

    public void saveDnevnikRada(SQLiteDatabase db, DnevnikRada d) {
        // The same whole-row REPLACE as saveObilazak, keyed by id. updateDnevnikRada reuses this
        // method, so an update rewrites every column too.
        ContentValues v = new ContentValues();
        v.put("id", d.id);
        v.put("datum", d.datum);
        v.put("status", d.status);
        v.put("vrijemePocetka", d.vrijemePocetka == null ? null : DateTimeUtil.toISODateTime(d.vrijemePocetka));
        v.put("vrijemeKraja", d.vrijemeKraja == null ? null : DateTimeUtil.toISODateTime(d.vrijemeKraja));
        v.put("kilometriPocetak", d.kilometriPocetak);
        v.put("kilometriKraj", d.kilometriKraj);
        v.put("paused", d.paused ? 1 : 0);
        v.put("pauseTotal", d.pauseTotal);
        v.put("extraData", d.extraData);
        // Null Doubles go in as NULL, which doubleOrNull reads back as null.
        v.put("latStart", d.latitudeStart);
        v.put("longStart", d.longitudeStart);
        v.put("latEnd", d.latitudeEnd);
        v.put("longEnd", d.longitudeEnd);
        v.put("startStatus", d.startStatus);
        v.put("endStatus", d.endStatus);
        v.put("editStatus", d.editStatus);
        v.put("updateStatus", d.updateStatus);
        db(db).insertWithOnConflict("DnevnikRada", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---- Events ----

    public Dogadjaj getDogadjaj(String id) {
        try (Cursor c = getDatabase().rawQuery("select * from Dogadjaj where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                return null;
            Dogadjaj d = new Dogadjaj();
            d.id = string(c, "id");
            String tip = string(c, "tip");
            // tip holds a DogadjajTypeEnum name. A stored name the enum does not have makes
            // valueOf throw out of this method.
            d.tip = tip == null ? null : DogadjajTypeEnum.valueOf(tip);
            d.lokacijaId = string(c, "lokacijaId");
            d.status = c.getInt(c.getColumnIndex("status"));
            d.opis = string(c, "opis");
            d.datumVrijeme = date(c, "datumVrijeme");
            d.gps = gps(c, "gps");
            d.porukaId = string(c, "porukaId");
            d.extra = string(c, "extra");
            d.datum = c.getInt(c.getColumnIndex("datum"));
            d.putnikId = string(c, "putnikId");
            d.putnikNaziv = string(c, "putnikNaziv");
            d.projectId = string(c, "projectId");
            // Team ids use the same JSON list as saveDogadjajBezIzvjestaja writes; empty or
            // unparsable text gives null.
            d.teamIds = stringList(string(c, "teamIds"));
            return d;
        }
    }

    /**
     * Stores the event (replacing a row with its id).
     */
    public void saveDogadjaj(SQLiteDatabase db, Dogadjaj d) {
        // Delegates straight to saveDogadjajBezIzvjestaja, so both methods store the same columns.
        // saveEventForFirstCheckIn calls it after setting the status to ready.
        saveDogadjajBezIzvjestaja(db, d);
    }

    /**
     * Stores the event as it is, without touching the feed ("bez izvještaja"): the read uses it
     * for events that come from the server.
     */
    public void saveDogadjajBezIzvjestaja(SQLiteDatabase db, Dogadjaj d) {
        ContentValues v = new ContentValues();
        v.put("id", d.id);
        // The type is stored by enum name, matching getDogadjaj's valueOf. typeOf compares this
        // column with posjeta's name to pick EVENT_VISIT.
        v.put("tip", d.tip == null ? null : d.tip.name());
        v.put("lokacijaId", d.lokacijaId);
        v.put("status", d.status);
        v.put("opis", d.opis);
        v.put("datumVrijeme", DateTimeUtil.toISODateTime(d.datumVrijeme));
        v.put("gps", d.gps == null ? null : SPJsonWriter.gpsToJson(d.gps));
        v.put("porukaId", d.porukaId);
        v.put("extra", d.extra);
        v.put("datum", d.datum);
        v.put("putnikId", d.putnikId);
        v.put("putnikNaziv", d.putnikNaziv);
        v.put("projectId", d.projectId);
        v.put("teamIds", d.teamIds == null ? null : new Gson().toJson(d.teamIds));
        // A whole-row REPLACE by id, so every column is put above. An event saved again with a new
        // status overwrites the old row entirely.
        db(db).insertWithOnConflict("Dogadjaj", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteDogadjaj(SQLiteDatabase db, String id) {
        db(db).delete("Dogadjaj", "id = ?", new String[]{id});
    }

    // ---- Places ----

    public void saveLokacija(SQLiteDatabase db, Lokacija lokacija) {
        // The place row and its file links are upserted separately. This method removes no
        // PlaceFiles rows; deletePlaceFiles clears a place's links.
        db(db).insertWithOnConflict("Lokacija", null, databaseWriter.mapPlace(lokacija), SQLiteDatabase.CONFLICT_REPLACE);
        // fileIds is iterated directly, so it must not be null; an empty list stores no links.
        for (String fileId : lokacija.fileIds) {
            db(db).insertWithOnConflict("PlaceFiles", null, databaseWriter.mapPlaceFiles(lokacija.id, fileId), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The stored place; NoDataException when it is not stored.
     */
    public Lokacija getLokacijaById(String id) throws NoDataException {
        try (Cursor c = getDatabase().rawQuery("select * from Lokacija where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                throw new NoDataException();
            Lokacija l = new Lokacija();
            l.id = string(c, "id");
            l.naziv = string(c, "naziv");
            l.nazivKupac = string(c, "nazivKupac");
            l.adresa1 = string(c, "adresa1");
            l.adresaKupac = string(c, "adresaKupac");
            l.napomena = string(c, "napomena");
            l.latitude = c.getDouble(c.getColumnIndex("latitude"));
            l.longitude = c.getDouble(c.getColumnIndex("longitude"));
            l.aktivan = c.getInt(c.getColumnIndex("aktivan"));
            l.blokiran = c.getInt(c.getColumnIndex("blokiran"));
            l.rokPlacanja = c.getInt(c.getColumnIndex("rokPlacanja"));
            l.rabat = c.getDouble(c.getColumnIndex("rabat"));
            l.nacinPlacanjaId = string(c, "nacinPlacanjaId");
            l.search = string(c, "search");
            l.sort = string(c, "sort");
            l.sifra = string(c, "sifra");
            l.sifraKupac = string(c, "sifraKupac");
            l.statusKupcaId = string(c, "statusKupcaId");
            l.tags = string(c, "tags");
            l.cjenikId = string(c, "cjenikId");
            l.territoryId = string(c, "territoryId");
            l.s3URL = string(c, "s3URL");
            l.placeId = string(c, "placeId");
            l.attributions = string(c, "attributions");
            l.isDirectlyAssignedToMe = c.getInt(c.getColumnIndex("isDirectlyAssignedToMe"));
            l.accountId = string(c, "accountId");
            // kontakt is stored as JSON. Text that fails to parse leaves the contact null instead
            // of failing the whole place.
            String kontakt = string(c, "kontakt");
            if (kontakt != null) {
                try {
                    l.kontakt = SPJsonReader.parseContact(kontakt);
                } catch (JSONException e) {
                    l.kontakt = null;
                }
            }
            return l;
        }
    }

    /**
     * The active places for the clients list and the pickers, one page (limit/offset) of them:
     * filtered by search text, tags (all must be present, "a, b"), customer statuses ("1,2"), days
     * since the last visit (moreThanSelected 1: more than numberOfDays or never; any other non-zero
     * value: fewer), territory (the path and below), direct assignment, jobs and accounts; nearest
     * first when a location is given, else by sort and name. numberOfPlacesNeeded also counts all
     * the places that match; numberOfJobsNeeded counts each place's active jobs.
     */
    public PlaceListResult getSimpleLokacijaArrayList(String search, int limit, int offset, String tagovi, String statusi, GPS myLocation,
                                                      int numberOfDays, int moreThanSelected, String territoryPath, boolean isDirectlyAssignedToMe,
                                                      boolean numberOfPlacesNeeded, boolean numberOfJobsNeeded, boolean showOnlyPlacesWithJobs,
                                                      boolean showOnlyAvailableJobs, List<Account> accounts) {
        // The where clause and its args are built side by side: each appended ? adds its value to
        // args in the same order, and the same where and args are reused for the count query.
        // ifnull(aktivan, 1) counts a place with no flag as active.
        StringBuilder where = new StringBuilder(" where ifnull(Lokacija.aktivan, 1) = 1");
        List<String> args = new ArrayList<>();
        if (!StringHelper.isNullOrEmpty(search)) {
            where.append(" and (Lokacija.naziv like ? or Lokacija.search like ? or Lokacija.adresa1 like ?)");
            // Each of the three fields gets its own copy of the same %text% pattern, because every
            // ? takes one value. For example, search "bak" matches any name, search text or
            // address that contains "bak".
            String like = "%" + search + "%";
            args.add(like);
            args.add(like);
            args.add(like);
        }
        if (!StringHelper.isNullOrEmpty(tagovi)) {
            // One condition is added per tag, so a place needs all of them. Wrapping the stored
            // list in commas makes the match cover whole tags only: stored "a,bc" becomes
            // ",a,bc,", which matches "%,bc,%" but not "%,b,%". The filter string is split on a
            // comma followed by a space.
            for (String tag : tagovi.split(", ")) {
                where.append(" and (',' || ifnull(Lokacija.tags, '') || ',') like ?");
                args.add("%," + tag + ",%");
            }
        }
        if (!StringHelper.isNullOrEmpty(statusi)) {
            // Statuses become an IN list with one placeholder each: "1,2" gives "in (?, ?)" with
            // args 1 and 2. Each value is trimmed, so "1, 2" works too.
            String[] statuses = statusi.split(",");
            where.append(" and Lokacija.statusKupcaId in (");
            for (int i = 0; i < statuses.length; i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(statuses[i].trim());
            }
            where.append(")");
        }
        // The cutoff is the day number numberOfDays before now. moreThanSelected 1 keeps places
        // whose last visit is before the cutoff, and ifnull(..., 0) lets never-visited places
        // through. Any other non-zero value keeps places visited on or after the cutoff, and a
        // place with no visit drops out because max() is NULL. With numberOfDays 7, a place last
        // visited 10 days ago passes the first test and one visited 3 days ago passes the second.
        if (numberOfDays > 0 && moreThanSelected != 0) {
            Calendar from = Calendar.getInstance();
            from.add(Calendar.DAY_OF_MONTH, -numberOfDays);
            String lastVisit = "(select max(Obilazak.datum) from Obilazak where Obilazak.lokacijaId = Lokacija.id)";
            if (moreThanSelected == 1)
                where.append(" and ifnull(").append(lastVisit).append(", 0) < cast(? as integer)");
            else
                where.append(" and ").append(lastVisit).append(" >= cast(? as integer)");
            args.add(String.valueOf(DateTimeUtil.getDate(from.getTime())));
        }
        // Territories match by path prefix: the pattern path + "%" takes the territory at that
        // path and every territory whose path starts with it.
        if (!StringHelper.isNullOrEmpty(territoryPath)) {
            where.append(" and Lokacija.territoryId in (select territoryRowId from Territories where path like ?)");
            args.add(territoryPath + "%");
        }
        if (isDirectlyAssignedToMe)
            where.append(" and Lokacija.isDirectlyAssignedToMe = 1");
        // The active-job count is one correlated subquery string, used both as a filter and, when
        // numberOfJobsNeeded, as a selected column. A job with a NULL isActive counts as active,
        // and showOnlyAvailableJobs adds the same filter as showOnlyPlacesWithJobs.
        String jobs = "(select count(*) from Jobs where Jobs.placeId = Lokacija.id and ifnull(Jobs.isActive, 1) = 1)";
        if (showOnlyPlacesWithJobs || showOnlyAvailableJobs)
            where.append(" and ").append(jobs).append(" > 0");
        // Accounts become an IN list of their ids, one placeholder each; a null or empty list adds
        // no filter.
        if (accounts != null && !accounts.isEmpty()) {
            where.append(" and Lokacija.accountId in (");
            for (int i = 0; i < accounts.size(); i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(accounts.get(i).getAccountId());
            }
            where.append(")");
        }
        String order = " order by Lokacija.sort, Lokacija.naziv";
        // Sorts nearest first by squared difference in latitude and longitude, measured in
        // degrees. A square root is not needed because it would not change the order. This ranks
        // on a flat plane and gives no distance in metres.
        if (myLocation != null) {
            order = " order by ((Lokacija.latitude - ?) * (Lokacija.latitude - ?) + (Lokacija.longitude - ?) * (Lokacija.longitude - ?)), Lokacija.naziv";
        }
        // the list row reads name, address and customer name as text: a place without them gives ''
        String sql = "select Lokacija.id, ifnull(Lokacija.naziv, '') naziv, ifnull(Lokacija.adresa1, '') adresa1, Lokacija.napomena, ifnull(Lokacija.nazivKupac, '') nazivKupac, Lokacija.latitude, Lokacija.longitude, "
                + (numberOfJobsNeeded ? jobs : "0") + " numberOfJobs, Accounts.thumbnailUrl accountThumbnailUrl, Accounts.name accountName "
                + "from Lokacija left join Accounts on Accounts.accountId = Lokacija.accountId" + where + order + " limit cast(? as integer) offset cast(? as integer)";
        // queryArgs is a copy: the location and paging values are added for the page query only,
        // and args stays matched to the where clause for the count below. The four location values
        // come after the where values because the order by follows the where in the SQL.
        List<String> queryArgs = new ArrayList<>(args);
        if (myLocation != null) {
            queryArgs.add(String.valueOf(myLocation.latitude));
            queryArgs.add(String.valueOf(myLocation.latitude));
            queryArgs.add(String.valueOf(myLocation.longitude));
            queryArgs.add(String.valueOf(myLocation.longitude));
        }
        queryArgs.add(String.valueOf(limit));
        queryArgs.add(String.valueOf(offset));
        List<LokacijaListView> places = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        try (Cursor c = db.rawQuery(sql, queryArgs.toArray(new String[0]))) {
            while (c.moveToNext())
                places.add(databaseReader.parsePlaceListView(c));
        }
        // The count starts as the page size and is replaced by the total of all matching places
        // only when numberOfPlacesNeeded. With limit 20 and 135 matches, the count is 20 without
        // the flag and 135 with it.
        PlaceListResult result = new PlaceListResult(places, places.size());
        if (numberOfPlacesNeeded) {
            // The count runs over Lokacija alone, without the Accounts join, because the where
            // clause names only Lokacija columns and correlated subqueries; it reuses args without
            // the paging values.
            try (Cursor c = db.rawQuery("select count(*) from Lokacija" + where, args.toArray(new String[0]))) {
                if (c.moveToFirst())
                    result.setNumberOfLocationsFound(c.getInt(0));
            }
        }
        return result;
    }

    public void deleteLocation(SQLiteDatabase db, String id) {
        db(db).delete("Lokacija", "id = ?", new String[]{id});
    }

    /**
     * Marks the place inactive (aktivan = 0) instead of deleting it.
     */
    public void setPlaceToInactive(SQLiteDatabase db, String id) {
        // The row stays, so getLokacijaById still finds the place. List queries such as
        // getSimpleLokacijaArrayList leave it out through their aktivan test.
        ContentValues v = new ContentValues();
        v.put("aktivan", 0);
        db(db).update("Lokacija", v, "id = ?", new String[]{id});
    }

    public void deletePlaceFiles(SQLiteDatabase db, String placeId) {
        db(db).delete("PlaceFiles", "placeId = ?", new String[]{placeId});
    }

    /**
     * Brings each question's files up to date from the Files table: a file a template names is shown in its newest
     * stored version, a submission's file in the version it was answered with. Files not stored yet stay as given.
     */
    public void addAnketaFiles(List<AnketaQuestion> questions, SQLiteDatabase db, boolean isForTemplate) {
        // A new list is built for each question and swapped in at the end. The file order is kept,
        // and each input file gives exactly one output file: either the stored version or the file
        // as given.
        for (AnketaQuestion question : questions) {
            List<AnketaFile> files = new ArrayList<>();
            for (AnketaFile file : question.anketaFiles) {
                // A template always takes the newest stored version of a file. A submission takes
                // the version it names, and falls back to the newest stored version only when it
                // names none.
                boolean byVersion = !isForTemplate && file.getVersionId() != null;
                try (Cursor c = db(db).rawQuery(byVersion
                                ? "SELECT * FROM Files WHERE fileId = ? AND fileVersionId = ?"
                                : "SELECT * FROM Files WHERE fileId = ? ORDER BY fileModifiedTimestamp DESC LIMIT 1",
                        byVersion ? new String[]{file.getId(), file.getVersionId()} : new String[]{file.getId()})) {
                    if (!c.moveToFirst()) {
                        files.add(file);
                        continue;
                    }
                    String path = c.getString(c.getColumnIndexOrThrow("fileLocalPath"));
                    // An empty or missing path becomes Uri.EMPTY. The file counts as present only
                    // when its path exists on disk at this moment, so a download that was deleted
                    // shows as not present.
                    Uri localUri = path == null || path.isEmpty() ? Uri.EMPTY : Uri.parse(path);
                    boolean exists = localUri != Uri.EMPTY && localUri.getPath() != null && new File(localUri.getPath()).exists();
                    // The rebuilt file keeps the id that was asked for, but takes its version,
                    // name, type and modified time from the Files row.
                    files.add(new AnketaFile(c.getString(c.getColumnIndexOrThrow("fileVersionId")), file.getId(),
                            c.getString(c.getColumnIndexOrThrow("fileName")),
                            FileTypes.Companion.getValue(c.getString(c.getColumnIndexOrThrow("fileType"))),
                            c.getString(c.getColumnIndexOrThrow("fileModified")), exists, localUri));
                }
            }
            question.anketaFiles = files;
        }
    }

    /**
     * The activity id of the place's newest shelf-scan draft of that type from the last 24 hours (as the shelf scan's
     * own draft lookup finds it), or null.
     */
    public String getShelfScanDraftForPlace(String placeId, ShelfScanType shelfScanType) {
        // timestamp is in epoch milliseconds, and the cutoff is now minus 24 × 60 × 60 × 1000 =
        // 86,400,000 ms, which fits in an int. The flags come from the type: NON_REAL_TIME binds 1
        // and 0, TRAINING binds 0 and 1, and any other type binds 0 and 0, matching only drafts
        // that are neither.
        try (Cursor c = getDatabase().rawQuery("SELECT activityId FROM ShelfScan WHERE status = 0 AND placeId = ? AND timestamp >= ? AND isNonRealTime = ? AND isTraining = ? ORDER BY timestamp DESC LIMIT 1",
                new String[]{placeId, String.valueOf(new Date().getTime() - 24 * 60 * 60 * 1000),
                        shelfScanType == ShelfScanType.NON_REAL_TIME ? "1" : "0", shelfScanType == ShelfScanType.TRAINING ? "1" : "0"})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // ---- Master data of the read ----

    public void saveAnketaTemplate(SQLiteDatabase db, AnketaTemplate template) {
        db(db).insertWithOnConflict("AnketaTemplate", null, databaseWriter.mapFormTemplate(template), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The template and, when it carries them, its products (PriceScanStavkaTemplate, the rows the
     * audit's product pages read), which replace the ones stored before.
     */
    public void savePriceScanTemplate(SQLiteDatabase db, PriceScanTemplate template) {
        // The template row is replaced whole. Its products are replaced only when the template
        // carries a list: null stavke leaves the stored products untouched, while an empty list
        // deletes them all.
        db(db).insertWithOnConflict("PriceScanTemplate", null, databaseWriter.mapPriceScanTemplate(template), SQLiteDatabase.CONFLICT_REPLACE);
        if (template.stavke != null) {
            db(db).delete("PriceScanStavkaTemplate", "templateId = ?", new String[]{String.valueOf(template.id)});
            for (PriceScanStavka stavka : template.stavke) {
                // Stamps each product with the template's id before mapping; this changes the
                // caller's objects too.
                stavka.templateId = template.id;
                // A plain insert is enough because the delete above has already cleared this
                // template's rows.
                db(db).insert("PriceScanStavkaTemplate", null, databaseWriter.mapPriceScanStavkaTemplate(stavka));
            }
        }
    }

    public void saveDistribution(SQLiteDatabase db, DistributionItem item) {
        ContentValues v = new ContentValues();
        // The id joins the three keys with underscores: template t1, rep r2 and tag x give
        // "t1_r2_x". Saving the same triple again replaces that row instead of adding a second
        // one.
        v.put("id", item.anketaTemplateId + "_" + item.putnikRowid + "_" + item.kupacPodjelaGrupaTag);
        v.put("anketaTemplateId", item.anketaTemplateId);
        v.put("putnikRowid", item.putnikRowid);
        v.put("kupacPodjelaGrupaTag", item.kupacPodjelaGrupaTag);
        db(db).insertWithOnConflict("Distributions", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteDistributionWithAnketaTemplateKey(SQLiteDatabase db, String anketaTemplateId) {
        // Removes every rep and tag row of the template at once.
        db(db).delete("Distributions", "anketaTemplateId = ?", new String[]{anketaTemplateId});
    }

    /**
     * Price scan templates share the Distributions table with form templates (the item's
     * anketaTemplateId holds the price scan template's id).
     */
    public void deleteDistributionWithPriceScanTemplateKey(SQLiteDatabase db, String priceScanTemplateId) {
        deleteDistributionWithAnketaTemplateKey(db, priceScanTemplateId);
    }

    public void saveCjenik(SQLiteDatabase db, Cjenik c) {
        // One row per price-list entry, replaced whole by id. Booleans go in as 1 or 0 and the
        // packagings as JSON, which getCjenikBySifraCjenikId and artiklFromRow parse back.
        ContentValues v = new ContentValues();
        v.put("id", c.id);
        v.put("sifra", c.sifra);
        v.put("naziv", c.naziv);
        v.put("cijena", c.cijena);
        v.put("cijenaMP", c.cijenaMP);
        v.put("rabatPostotak", c.rabatPostotak);
        v.put("porezPostotak", c.porezPostotak);
        v.put("cjenikNaziv", c.cjenikNaziv);
        v.put("cjenikId", c.cjenikId);
        v.put("grupa", c.grupa);
        v.put("grupaSort", c.grupaSort);
        v.put("sort", c.sort);
        v.put("aktivan", c.aktivan);
        v.put("search", c.search);
        v.put("pakiranja", c.pakiranja == null ? null : SPJsonWriter.pakiranjeArrayToJson(c.pakiranja));
        v.put("vaznoOznaka", c.vaznoOznaka ? 1 : 0);
        v.put("defaultList", c.defaultList ? 1 : 0);
        v.put("specPonuda", c.specPonuda ? 1 : 0);
        v.put("niskaZaliha", c.niskaZaliha ? 1 : 0);
        v.put("tags", c.tags);
        v.put("extra", c.extra);
        v.put("zaliha", c.zaliha);
        v.put("napomena", c.napomena);
        v.put("omoguciOdabir", c.omoguciOdabir);
        v.put("prikazRabat", c.prikazRabat);
        v.put("generacija", c.generacija);
        // The sync time that getCjenikByCjenikId orders by to pick the most recently synced row of
        // a price list.
        v.put("vrijemeSinkronizacije", c.vrijemeSinkronizacije == null ? null : DateTimeUtil.toISODateTime(c.vrijemeSinkronizacije));
        v.put("grupaProizvodaId", c.grupaProizvodaId);
        v.put("ean", c.ean);
        v.put("DateAvailableFrom", c.dateAvailableFrom);
        v.put("DateAvailableTo", c.dateAvailableTo);
        v.put("minQuantity", c.minQuantity);
        v.put("maxQuantity", c.maxQuantity);
        db(db).insertWithOnConflict("Cjenik", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveProduct(SQLiteDatabase db, Product p) {
        // localPhotoUri is not among these values, so the write below cannot touch it.
        ContentValues v = new ContentValues();
        v.put("id", p.getId());
        v.put("active", p.isActive() ? 1 : 0);
        v.put("title", p.getTitle());
        v.put("productGroupRowId", p.getProductGroupRowid());
        v.put("note", p.getNote());
        v.put("sort", p.getSort());
        v.put("key", p.getKey());
        v.put("titleSearch", p.getTitleSearch());
        v.put("ean", p.getEan());
        v.put("tags", p.getTags());
        v.put("imageFilename", p.getImageFileName());
        v.put("imageThumbnailFilename", p.getImageThumbnailFileName());
        v.put("imageUrl", p.getImageUrl());
        v.put("imageThumbnailUrl", p.getImageThumbnailUrl());
        v.put("categoryID", p.getCategoryID());
        v.put("additionalBarcodes", p.getAdditionalBarcodes());
        // update returns the number of rows it changed. Only a result of 0, meaning no row has
        // this id yet, leads to the insert.
        SQLiteDatabase database = db(db);
        // The local image path is the app's own and survives the product's update.
        if (database.update("Products", v, "id = ?", new String[]{p.getId()}) == 0)
            database.insert("Products", null, v);
    }

    public void saveProductGroup(SQLiteDatabase db, ProductGroup g) {
        ContentValues v = new ContentValues();
        v.put("id", g.id);
        v.put("active", g.active);
        v.put("title", g.title);
        v.put("key", g.key);
        v.put("sort", g.sort);
        v.put("titleSearch", g.titleSearch);
        // A whole-row REPLACE by id: a group saved again overwrites every column listed here.
        db(db).insertWithOnConflict("ProductGroups", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteTagoviByNaziv(SQLiteDatabase db, String naziv) {
        db(db).delete("Tagovi", "naziv = ?", new String[]{naziv});
    }

    /**
     * Adds the new tags to the named tag group (created when not stored), keeping the ones it has.
     */
    public void addTags(String naziv, List<String> tags) {
        // Read, merge and write run without a transaction. Tags already present are skipped by an
        // exact, case-sensitive contains, and new ones are added at the end in the order given:
        // stored [a, b] plus [b, c] gives [a, b, c].
        Tagovi tagovi = getTagovi(naziv);
        if (tagovi == null) {
            tagovi = new Tagovi();
            tagovi.naziv = naziv;
            tagovi.tagoviList = new ArrayList<>();
        }
        for (String tag : tags) {
            if (!tagovi.tagoviList.contains(tag))
                tagovi.tagoviList.add(tag);
        }
        // The null db makes the merged group go through the helper's own database.
        saveTagovi(null, tagovi);
    }

    public void saveTagovi(SQLiteDatabase db, Tagovi tagovi) {
        ContentValues v = new ContentValues();
        // A group without its own id is keyed by its name, so such groups replace each other by
        // name. The tag list is stored as a JSON array, which getTagovi reads back with
        // stringList.
        v.put("id", tagovi.id != null ? tagovi.id : tagovi.naziv);
        v.put("naziv", tagovi.naziv);
        v.put("tagovi", tagovi.tagoviList == null ? null : new Gson().toJson(tagovi.tagoviList));
        db(db).insertWithOnConflict("Tagovi", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveRestPeriod(SQLiteDatabase db, RestPeriod restPeriod) {
        db(db).insertWithOnConflict("RestPeriod", null, databaseWriter.mapRestPeriod(restPeriod), SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---- Forms ----

    public void saveAnketa(SQLiteDatabase db, Anketa anketa) {
        // The whole form row is replaced by id with what mapForm builds.
        db(db).insertWithOnConflict("Anketa", null, databaseWriter.mapForm(anketa), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored form; NoDataException when it is not stored.
     */
    public Anketa getAnketaById(String id) throws NoDataException {
        try (Cursor c = getDatabase().rawQuery("select * from Anketa where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                throw new NoDataException();
            return databaseReader.parseForm(c);
        }
    }

    /**
     * Returns the number of rows deleted: 1 when the form was stored, 0 when it was not.
     */
    public int deleteAnketa(String id) {
        return getDatabase().delete("Anketa", "id = ?", new String[]{id});
    }

    public void deleteFormSubmission(String id) {
        getDatabase().delete("FormSubmission", "id = ?", new String[]{id});
    }

    public void deleteFormSubmissionMatrix(String submissionId) {
        getDatabase().delete("FormSubmissionMatrix", "submissionId = ?", new String[]{submissionId});
    }

    // ---- Rows the server deleted ----

    public void deleteFoto(SQLiteDatabase db, String id) {
        db(db).delete("Foto", "id = ?", new String[]{id});
    }

    /**
     * Deletes the photo only while it is still a local draft (status cache), never one queued for or done with sync.
     */
    public void deleteFotoWithStatusCache(SQLiteDatabase db, String id) {
        // Bound through execSQL's Object array, so the status stays an integer value.
        db(db).execSQL("delete from Foto where id = ? and status = ?", new Object[]{id, DataStatus.STATUS_CACHE});
    }

    public void deleteDokument(SQLiteDatabase db, String id) {
        // Both child tables are cleared before the header. The three deletes have no transaction
        // of their own; a caller that needs them to succeed together passes a db that is inside
        // one.
        SQLiteDatabase database = db(db);
        database.delete("DokumentStavka", "dokumentId = ?", new String[]{id});
        database.delete("DokumentStavkaSlijednost", "dokumentId = ?", new String[]{id});
        database.delete("Dokument", "id = ?", new String[]{id});
    }

    public void deleteDokumentStavkaByDocumentId(SQLiteDatabase db, String dokumentId) {
        db(db).delete("DokumentStavka", "dokumentId = ?", new String[]{dokumentId});
    }

    public void deletePoruka(SQLiteDatabase db, String id) {
        db(db).delete("Poruka", "id = ?", new String[]{id});
    }

    public void deletePriceScan(SQLiteDatabase db, String id) {
        // Items are deleted before the header, with no transaction of their own, as in
        // deleteDokument.
        SQLiteDatabase database = db(db);
        database.delete("PriceScanStavka", "priceScanId = ?", new String[]{id});
        database.delete("PriceScan", "id = ?", new String[]{id});
    }

    public void deletePriceScanStavkaByPricescanId(SQLiteDatabase db, String priceScanId) {
        db(db).delete("PriceScanStavka", "priceScanId = ?", new String[]{priceScanId});
    }

    // ---- The write: rows ready to send and their status after the server answers ----

    /**
     * Every row that is ready to send (status 1) as {table, id, data}: data holds the row's
     * columns, the JSON ones (gps, kontakt, pitanja, ...) as JSON. Places come first, then visits,
     * events (check-in events typed EVENT_VISIT), workday logs and the rest.
     */
    public ArrayList<DataForSync> getDataToWrite(SQLiteDatabase db) {
        // Tables are read in WRITE_TABLES order, and that order sets the order of the result, so a
        // new place comes before the rows that name it.
        SQLiteDatabase database = db(db);
        ArrayList<DataForSync> result = new ArrayList<>();
        for (String table : WRITE_TABLES) {
            // The table name comes from the fixed array. The status is bound and cast so it
            // compares as an integer.
            try (Cursor c = database.rawQuery("select * from " + table + " where status = cast(? as integer)", new String[]{String.valueOf(DataStatus.STATUS_READY)})) {
                while (c.moveToNext()) {
                    // Each row is wrapped as {table, id, data}, and table and id are what
                    // markDataWithStatus takes back once the server answers.
                    String id = string(c, "id");
                    JSONObject row = new JSONObject();
                    try {
                        JSONObject data = rowToJson(c);
                        // Documents and price scans carry their items inline under stavke, read
                        // from the child table by the parent's id.
                        if (table.equals("Dokument"))
                            data.put("stavke", childrenToJson(database, "DokumentStavka", "dokumentId", id));
                        else if (table.equals("PriceScan"))
                            data.put("stavke", childrenToJson(database, "PriceScanStavka", "priceScanId", id));
                        row.put("table", table);
                        row.put("id", id);
                        row.put("data", data);
                    } catch (JSONException e) {
                        continue;
                    }
                    result.add(new DataForSync(typeOf(table, c), id, row.toString()));
                }
            }
        }
        // Comments are read after the tables. The aliased names are what the cursor gives to
        // parseFeedItemCommentToWrite, and the id is then added from ficId.
        try (Cursor c = database.rawQuery("select id ficId, feedItemId ficItemId, feedItemActivityId ficActivityId, dateTimeLocal ficDateTimeLocal, dateTimeUTC ficDateTimeUTC, comment, userName from FeedItemComment where status = cast(? as integer)", new String[]{String.valueOf(DataStatus.STATUS_READY)})) {
            while (c.moveToNext()) {
                JSONObject json = databaseReader.parseFeedItemCommentToWrite(c);
                try {
                    json.put("id", string(c, "ficId"));
                } catch (JSONException e) {
                    continue;
                }
                result.add(new DataForSync(DataForSync.Types.OTHERS, string(c, "ficId"), json.toString()));
            }
        }
        return result;
    }

    /**
     * Picks the sync type from the table and the current cursor row. A Dogadjaj of type posjeta is
     * a check-in (EVENT_VISIT); a workday with no end time is a start and one with an end time is
     * an end; every other table gives OTHERS.
     */
    private static DataForSync.Types typeOf(String table, Cursor c) {
        switch (table) {
            case "Lokacija":
                return DataForSync.Types.NEW_LOCATION;
            case "Obilazak":
                return DataForSync.Types.VISIT;
            case "Dogadjaj":
                return DogadjajTypeEnum.posjeta.name().equals(string(c, "tip")) ? DataForSync.Types.EVENT_VISIT : DataForSync.Types.OTHERS;
            case "DnevnikRada":
                return string(c, "vrijemeKraja") == null ? DataForSync.Types.WORKDAY_START : DataForSync.Types.WORKDAY_END;
            default:
                return DataForSync.Types.OTHERS;
        }
    }

    /**
     * Copies every column of the current row by its SQLite storage type: NULL becomes
     * JSONObject.NULL so the key is still present, integers become long and reals become double.
     */
    private static JSONObject rowToJson(Cursor c) throws JSONException {
        JSONObject data = new JSONObject();
        for (int i = 0; i < c.getColumnCount(); i++) {
            String name = c.getColumnName(i);
            switch (c.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    data.put(name, JSONObject.NULL);
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    data.put(name, c.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    data.put(name, c.getDouble(i));
                    break;
                default:
                    String value = c.getString(i);
                    Object json = null;
                    // Text that starts with { or [ is tried as JSON, so JSON columns travel as
                    // nested values. Text that only looks like JSON, such as a note "[draft]",
                    // fails to parse and goes as a plain string.
                    if (value != null && (value.startsWith("{") || value.startsWith("["))) {
                        try {
                            json = value.startsWith("{") ? new JSONObject(value) : new JSONArray(value);
                        } catch (JSONException e) {
                            json = null;
                        }
                    }
                    data.put(name, json != null ? json : value);
            }
        }
        return data;
    }

    /**
     * The table and parent column are spliced into the SQL; the only caller, getDataToWrite,
     * passes constants for them. The parent id is bound.
     */
    private static JSONArray childrenToJson(SQLiteDatabase db, String table, String parentColumn, String parentId) throws JSONException {
        JSONArray array = new JSONArray();
        try (Cursor c = db.rawQuery("select * from " + table + " where " + parentColumn + " = ?", new String[]{parentId})) {
            while (c.moveToNext())
                array.put(rowToJson(c));
        }
        return array;
    }

    /**
     * Stores the server's answer for one written row: 2 when accepted, or the refusal code.
     */
    public void markDataWithStatus(SQLiteDatabase db, String table, String id, int status) {
        // A null table or id does nothing. The table name is spliced into the update, and an id
        // that matches no row changes nothing.
        if (table == null || id == null)
            return;
        ContentValues v = new ContentValues();
        v.put("status", status);
        db(db).update(table, v, "id = ?", new String[]{id});
    }

    /**
     * Rows the server refused (negative status); with includeReady also those still waiting to
     * be sent (status 1). Newest first, each with its place's name (its id when the place is not
     * here), a form's or audit's name and an event's text.
     */
    public List<UnsentItem> getUnsentItems(boolean includeReady) {
        // Each branch of the union selects the same seven columns in the same order, filling gaps
        // with null or a literal kind ('anketa', 'dokument', ...), because union all matches
        // columns by position.
        List<UnsentItem> items = new ArrayList<>();
        // includeReady widens the filter from refused rows to refused or ready rows. Drafts and
        // sent rows are never included.
        String where = includeReady ? "(status < 0 or status = 1)" : "status < 0";
        // coalesce shows the place's name when the place is stored and the raw place id otherwise.
        // order by 4 sorts on the time column, ISO text, newest first.
        String sql = "select u.id, u.tip, coalesce(l.naziv, u.lokacijaId), u.vrijeme, u.status, u.naziv, u.opis from ("
                + "select id, tip, lokacijaId, datumVrijeme vrijeme, status, null naziv, opis from Dogadjaj where " + where
                + " union all select id, 'anketa', lokacijaId, datumVrijeme, status, naziv, null from Anketa where " + where
                + " union all select id, 'dokument', lokacijaId, datumVrijemeUnosa, status, null, null from Dokument where " + where
                + " union all select id, 'priceScan', lokacijaId, datumVrijeme, status, naziv, null from PriceScan where " + where
                + " union all select id, 'foto', lokacijaId, datumVrijeme, status, null, null from Foto where " + where
                + ") u left join Lokacija l on l.id = u.lokacijaId order by 4 desc";
        try (Cursor c = getDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                UnsentItem item = new UnsentItem();
                item.id = c.getString(0);
                // A value that is not a DogadjajTypeEnum name makes valueOf throw, which leaves
                // the type null.
                try {
                    item.type = DogadjajTypeEnum.valueOf(c.getString(1));
                } catch (RuntimeException e) {
                    item.type = null;
                }
                item.place = c.getString(2);
                // The time is parsed from ISO text, and a NULL time stays null.
                item.time = c.isNull(3) ? null : DateTimeUtil.fromISODateTime(c.getString(3));
                item.status = c.getInt(4);
                item.activityName = c.getString(5);
                item.details = c.getString(6);
                items.add(item);
            }
        }
        return items;
    }

    // ---- Feed ----

    public FeedItem getFeedItem(String id) {
        // fromRow fills the fields whose names match columns. The type is stored as its integer
        // value and mapped back here; NULL gives a null type.
        try (Cursor c = getDatabase().rawQuery("select * from FeedItem where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                return null;
            FeedItem item = fromRow(c, new FeedItem());
            int type = c.getColumnIndex("feedItemTypeId");
            item.feedItemType = c.isNull(type) ? null : FeedItemType.fromValue(c.getInt(type));
            return item;
        }
    }

    /**
     * Stores the item (not its activities and comments). An item coming from the server
     * (fromServer) keeps the local count of comments when it has more than the server's.
     */
    public void saveFeedItem(FeedItem item, boolean fromServer) {
        // toValues writes every field that has a same-named column, then the type is added as its
        // integer value.
        SQLiteDatabase db = getDatabase();
        ContentValues v = toValues(db, "FeedItem", item);
        v.put("feedItemTypeId", item.feedItemType == null ? null : item.feedItemType.value());
        // The larger of the stored and incoming comment counts is kept: stored 5 with server 3
        // keeps 5, and stored 2 with server 3 takes 3.
        if (fromServer) {
            FeedItem stored = getFeedItem(item.id);
            if (stored != null && stored.numberOfComments > item.numberOfComments)
                v.put("numberOfComments", stored.numberOfComments);
        }
        // Activities and comments live in their own tables, so this REPLACE of the item row leaves
        // them untouched.
        db.insertWithOnConflict("FeedItem", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The id of the rep's explicit check-in (visit) item at the place that is still open today.
     */
    public String getExplicitFeedItemId(String locationId) {
        // The join on equal ids relies on a check-in item sharing its id with its visit. An item
        // whose visit is missing or already ended is not returned, and the latest one wins if
        // several match.
        try (Cursor c = getDatabase().rawQuery("select FeedItem.id from FeedItem join Obilazak on Obilazak.id = FeedItem.id where FeedItem.locationId = ? and FeedItem.explicitCheckIn = 1 and Obilazak.datumVrijemeKraj is null order by FeedItem.dateTimeLocal desc limit 1", new String[]{locationId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The rep's latest visit item of today, or null.
     */
    public FeedItem getLastFeedItemVisitToday(String putnikId) {
        // The day string is compared with the first ten characters (yyyy-MM-dd) of dateTimeLocal.
        // The id found is then loaded through getFeedItem.
        String today = DateTimeUtil.toISODate(null);
        try (Cursor c = getDatabase().rawQuery("select id from FeedItem where mobileUserId = ? and feedItemTypeId in (cast(? as integer), cast(? as integer)) and substr(dateTimeLocal, 1, 10) = ? order by dateTimeLocal desc limit 1",
                new String[]{putnikId, String.valueOf(FeedItemType.visit.value()), String.valueOf(FeedItemType.new_activity.value()), today})) {
            return c.moveToFirst() ? getFeedItem(c.getString(0)) : null;
        }
    }

    public FeedItemActivity getFeedItemActivity(String id) {
        if (id == null)   // a summary report's mail has no activity
            return null;
        try (Cursor c = getDatabase().rawQuery("select * from FeedItemActivity where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                return null;
            // fromRow leaves feedItemRowid alone because the field's name differs from the
            // feedItemId column, so the value is copied by hand.
            FeedItemActivity activity = fromRow(c, new FeedItemActivity());
            activity.feedItemRowid = string(c, "feedItemId");
            return activity;
        }
    }

    public void saveFeedItemActivity(SQLiteDatabase db, FeedItemActivity activity) {
        SQLiteDatabase database = db(db);
        // The link to the item is put in by hand, because the column name differs from the field
        // name.
        ContentValues v = toValues(database, "FeedItemActivity", activity);
        v.put("feedItemId", activity.feedItemRowid);
        database.insertWithOnConflict("FeedItemActivity", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<String> getFeedItemActivityIdByFeedItemId(String feedItemId) {
        // Ordered by dateTimeLocal, oldest first.
        return ids("select id from FeedItemActivity where feedItemId = ? order by dateTimeLocal", feedItemId);
    }

    /**
     * Deletes the activity with its comments; withFeedItem also deletes the item it belongs to
     * when no other activity is left on it.
     */
    public void deleteFeedItemActivity(SQLiteDatabase db, String id, boolean withFeedItem) {
        // The owning item's id is read first, because the activity row that holds it is deleted
        // next.
        SQLiteDatabase database = db(db);
        String feedItemId = null;
        try (Cursor c = database.rawQuery("select feedItemId from FeedItemActivity where id = ?", new String[]{id})) {
            if (c.moveToFirst())
                feedItemId = c.getString(0);
        }
        // Comments go before the activity. The item is deleted only when withFeedItem is set and
        // no activity is left on it, so an item with two activities survives the first delete.
        database.delete("FeedItemComment", "feedItemActivityId = ?", new String[]{id});
        database.delete("FeedItemActivity", "id = ?", new String[]{id});
        if (withFeedItem && feedItemId != null && getFeedItemActivityIdByFeedItemId(feedItemId).isEmpty()) {
            database.delete("FeedItemComment", "feedItemId = ?", new String[]{feedItemId});
            database.delete("FeedItem", "id = ?", new String[]{feedItemId});
        }
        // The cache is keyed by the activity's class name, so no copy of this activity stays in
        // the shared entity cache.
        removeEntity(FeedItemActivity.class.getName(), id);
    }

    /**
     * An activity the server deleted: the activity and the record behind it (the activity's id
     * is the id of the event, form, photo, document or price scan).
     */
    public void deleteDeletedFeeditemActivity(SQLiteDatabase db, String id, boolean withFeedItem) {
        // One id names both the activity and its underlying record, so the same id is deleted from
        // each record table, and tables without it are left unchanged. Documents and price scans
        // go through their own deletes so their items go too.
        SQLiteDatabase database = db(db);
        deleteFeedItemActivity(database, id, withFeedItem);
        for (String table : new String[]{"Dogadjaj", "Anketa", "Foto", "Poruka"})
            database.delete(table, "id = ?", new String[]{id});
        deleteDokument(database, id);
        deletePriceScan(database, id);
    }

    public FeedItemComment getFeedItemComment(String id) {
        try (Cursor c = getDatabase().rawQuery("select * from FeedItemComment where id = ?", new String[]{id})) {
            // Built with the false constructor argument, and then fromRow overwrites the fields
            // that match columns.
            return c.moveToFirst() ? fromRow(c, new FeedItemComment(false)) : null;
        }
    }

    public void saveFeedItemComment(SQLiteDatabase db, FeedItemComment comment) {
        SQLiteDatabase database = db(db);
        // A whole-row REPLACE by id, built by toValues from every field that has a same-named
        // column.
        database.insertWithOnConflict("FeedItemComment", null, toValues(database, "FeedItemComment", comment), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<String> getFeedItemCommentIdByFeedItemId(String feedItemId) {
        return ids("select id from FeedItemComment where feedItemId = ? order by dateTimeUTC", feedItemId);
    }

    public ArrayList<String> getFeedItemCommentIdWithoutLocal(String feedItemId) {
        // A NULL isLocal counts as not local.
        return ids("select id from FeedItemComment where feedItemId = ? and ifnull(isLocal, 0) = 0 order by dateTimeUTC", feedItemId);
    }

    public ArrayList<String> getFeedItemCommentIdByFeedItemActivityId(String feedItemActivityId) {
        return ids("select id from FeedItemComment where feedItemActivityId = ? order by dateTimeUTC", feedItemActivityId);
    }

    // ---- Notifications ----

    /**
     * Notifications are keyed by their generation.
     */
    public void saveFeedNotification(FeedNotification notification) {
        // The id is the generation as text, so a notification of the same generation replaces the
        // stored one. Two more fields are put by hand because their column names differ from the
        // field names.
        SQLiteDatabase db = getDatabase();
        ContentValues v = toValues(db, "FeedNotification", notification);
        v.put("id", String.valueOf(notification.generation));
        v.put("FeedItemAuthorName", notification.feedItemAuthor);
        v.put("DogadjajVrstaID", notification.activityTypeId);
        db.insertWithOnConflict("FeedNotification", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public FeedNotification getFeedNotification(String id) {
        try (Cursor c = getDatabase().rawQuery("select * from FeedNotification where id = ?", new String[]{id})) {
            return c.moveToFirst() ? fromRow(c, new FeedNotification()) : null;
        }
    }

    /**
     * The generation of the last notification read, "0" when none was read.
     */
    public String getLastNotificationRead(SQLiteDatabase db) {
        // Takes the max over every rep's row. The NULL that an empty table gives becomes "0".
        try (Cursor c = db(db).rawQuery("select max(lastReadGeneration) from NotificationsLastRead", null)) {
            return c.moveToFirst() && !c.isNull(0) ? String.valueOf(c.getLong(0)) : "0";
        }
    }

    public void updateNotificationLastRead(SQLiteDatabase db, long generation, String putnikId) {
        ContentValues v = new ContentValues();
        // One row per rep, with id = rep id. Each update replaces it and marks it ready, so the
        // next write sends it.
        v.put("id", putnikId);
        v.put("putnikRowID", putnikId);
        v.put("lastReadGeneration", generation);
        v.put("status", DataStatus.STATUS_READY);
        db(db).insertWithOnConflict("NotificationsLastRead", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveNotificationLastRead(SQLiteDatabase db, NotificationsLastRead lastRead) {
        // The same row shape as updateNotificationLastRead, but the status comes from the object
        // instead of being set to ready.
        ContentValues v = new ContentValues();
        v.put("id", lastRead.putnikRowId);
        v.put("tvrtkaRowID", lastRead.tvrtkaRowID);
        v.put("putnikRowID", lastRead.putnikRowId);
        v.put("lastReadGeneration", lastRead.generation);
        v.put("status", lastRead.status);
        db(db).insertWithOnConflict("NotificationsLastRead", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveNotificationNotRead(SQLiteDatabase db, String feedItemRowId, String feedItemActivityRowId) {
        // A plain insert with no id, so each call adds a row. markNotificationRead removes all
        // rows of an item or activity at once.
        ContentValues v = new ContentValues();
        v.put("feedItemRowId", feedItemRowId);
        v.put("feedItemActivityRowId", feedItemActivityRowId);
        db(db).insert("NotificationsGroupsNotRead", null, v);
    }

    // ---- Documents ----

    public Dokument getDokument(String id) {
        SQLiteDatabase db = getDatabase();
        Dokument d;
        // The header cursor is closed before the items are read, and a missing header returns null
        // before any item query runs.
        try (Cursor c = db.rawQuery("select * from Dokument where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                return null;
            d = fromRow(c, new Dokument());
            d.documentTypeId = string(c, "DocumentTypeID");
            String sifra = string(c, "vrstaTransakcijeSifra");
            // vrstaTransakcijeSifra holds an enum name; a name the enum does not have makes
            // valueOf throw.
            d.vrstaTransakcije = sifra == null ? null : VrstaTransakcijeEnum.valueOf(sifra);
            String entered = string(c, "datumVrijemeUnosa");
            d.datumVrijeme = entered == null ? null : DateTimeUtil.fromISODateTime(entered);
            String questions = string(c, "Questions");
            // Questions are stored as a Gson JSON list, written by saveDokument with toJson.
            d.anketaQuestion = questions == null ? null : new Gson().fromJson(questions, new TypeToken<List<AnketaQuestion>>() {}.getType());
        }
        d.stavke = new ArrayList<>();
        // Items come in sort order. A document without items gets an empty list, not null.
        try (Cursor c = db.rawQuery("select * from DokumentStavka where dokumentId = ? order by sort", new String[]{id})) {
            while (c.moveToNext())
                d.stavke.add(fromRow(c, new DokumentStavka()));
        }
        d.setMaloprodaja(DocFunctions.getMaloprodaja(d.vrstaTransakcije));   // not stored: the type's way of sale
        return d;
    }

    /**
     * Stores the document header; its items are stored through DokumentStavka.
     */
    public void saveDokument(SQLiteDatabase db, Dokument d) {
        SQLiteDatabase database = db(db);
        // toValues maps each public field to a same-named column. stavke is removed so the header
        // row never holds the items, and the columns whose names differ from their fields are put
        // by hand.
        ContentValues v = toValues(database, "Dokument", d);
        v.remove("stavke");
        v.put("vrstaTransakcijeSifra", d.vrstaTransakcije == null ? null : d.vrstaTransakcije.name());
        v.put("DocumentTypeID", d.documentTypeId);
        v.put("datumVrijemeUnosa", d.datumVrijeme == null ? null : DateTimeUtil.toISODateTime(d.datumVrijeme));
        v.put("Questions", d.anketaQuestion == null ? null : new Gson().toJson(d.anketaQuestion));
        // Items are not touched: this REPLACE of the header leaves the DokumentStavka rows as they
        // are.
        database.insertWithOnConflict("Dokument", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A document from the server: header and items as they came, without the feed.
     */
    public void saveDokumentBezIzvjestaja(SQLiteDatabase db, Dokument d) {
        SQLiteDatabase database = db(db);
        saveDokument(database, d);
        // Items are upserted one by one, by id, without clearing the old ones, so a stored item
        // the new copy no longer lists stays. saveDokumentSaStavkama clears the items first.
        if (d.stavke != null) {
            for (DokumentStavka stavka : d.stavke) {
                // Each item is stamped with the header's id, which changes the caller's objects
                // too.
                stavka.dokumentId = d.id;
                saveDokumentStavka(database, stavka);
            }
        }
    }

    public void saveDokumentStavka(SQLiteDatabase db, DokumentStavka stavka) {
        SQLiteDatabase database = db(db);
        // Each item is replaced whole by its id.
        database.insertWithOnConflict("DokumentStavka", null, toValues(database, "DokumentStavka", stavka), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveDokumentStavkaSlijednost(SQLiteDatabase db, DokumentStavkaSlijednost s) {
        SQLiteDatabase database = db(db);
        ContentValues v = toValues(database, "DokumentStavkaSlijednost", s);
        v.put("lot", s.LOT);
        database.insertWithOnConflict("DokumentStavkaSlijednost", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteDokumentStavkaId(SQLiteDatabase db, String id) {
        db(db).delete("DokumentStavka", "id = ?", new String[]{id});
    }

    public void deleteDokumentStavkaSlijednostByDokumentStavkaId(SQLiteDatabase db, String dokumentStavkaId) {
        db(db).delete("DokumentStavkaSlijednost", "dokumentStavkaId = ?", new String[]{dokumentStavkaId});
    }

    public void deleteDokumentStavkaSlijednostByDokumentId(SQLiteDatabase db, String dokumentId) {
        db(db).delete("DokumentStavkaSlijednost", "dokumentId = ?", new String[]{dokumentId});
    }

    // ---- Price scans ----

    public PriceScan getPriceScan(String id) {
        SQLiteDatabase db = getDatabase();
        PriceScan ps;
        try (Cursor c = db.rawQuery("select * from PriceScan where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                return null;
            ps = databaseReader.parsePriceScan(c);
            // projectId is read here on top of the fields parsePriceScan sets. The items follow in
            // sort order from a second query.
            ps.projectId = string(c, "projectId");
        }
        ps.stavke = new ArrayList<>();
        try (Cursor c = db.rawQuery("select * from PriceScanStavka where priceScanId = ? order by sort", new String[]{id})) {
            while (c.moveToNext())
                ps.stavke.add(databaseReader.parsePriceScanStavka(c));
        }
        return ps;
    }

    public void savePriceScan(SQLiteDatabase db, PriceScan ps) {
        SQLiteDatabase database = db(db);
        database.insertWithOnConflict("PriceScan", null, databaseWriter.mapPriceScan(ps), SQLiteDatabase.CONFLICT_REPLACE);
        // Items are upserted without clearing the stored ones, so an item no longer in the list
        // stays; deletePriceScanStavkaByPricescanId clears them.
        if (ps.stavke != null) {
            for (PriceScanStavka stavka : ps.stavke) {
                stavka.priceScanId = ps.id;
                database.insertWithOnConflict("PriceScanStavka", null, databaseWriter.mapPriceScanStavka(stavka), SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    public void savePriceScanBezIzvjestaja(SQLiteDatabase db, PriceScan ps) {
        // Does the same as savePriceScan.
        savePriceScan(db, ps);
    }

    // ---- Photos ----

    public Foto getFoto(SQLiteDatabase db, String id) {
        try (Cursor c = db(db).rawQuery("select * from Foto where id = ?", new String[]{id})) {
            return c.moveToFirst() ? fotoFromRow(c) : null;
        }
    }

    private Foto fotoFromRow(Cursor c) {
        // areaOfInterest is a JSON list of integers. Its field name differs from the column name,
        // so fromRow does not map it and it is parsed here.
        Foto f = fromRow(c, new Foto());
        String areas = string(c, "areaOfInterest");
        if (areas != null)
            f.areaOfInterestValues = new Gson().fromJson(areas, new TypeToken<List<Integer>>() {}.getType());
        return f;
    }

    public void saveFoto(SQLiteDatabase db, Foto foto) {
        SQLiteDatabase database = db(db);
        ContentValues v = toValues(database, "Foto", foto);
        // The area list is put in as JSON by hand for the same reason.
        v.put("areaOfInterest", foto.areaOfInterestValues == null ? null : new Gson().toJson(foto.areaOfInterestValues));
        database.insertWithOnConflict("Foto", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveFotoBezIzvjestaja(SQLiteDatabase db, Foto foto) {
        saveFoto(db, foto);
    }

    /**
     * Photos ready to send (status 1), oldest first.
     */
    public ArrayList<Foto> getFotosToWrite(SQLiteDatabase db) {
        ArrayList<Foto> fotos = new ArrayList<>();
        // Ordered by datumVrijeme text, so the photos come in time order.
        try (Cursor c = db(db).rawQuery("select * from Foto where status = cast(? as integer) order by datumVrijeme", new String[]{String.valueOf(DataStatus.STATUS_READY)})) {
            while (c.moveToNext())
                fotos.add(fotoFromRow(c));
        }
        return fotos;
    }

    /**
     * The feed item and activity of a photo as {table, id, data} rows, sent with it; null when the
     * photo has no activity.
     */
    public JSONArray getFiaAndFiObjectsToWrite(SQLiteDatabase db, String fotoId) {
        // The photo's id is also its activity's id, so a missing activity row gives null. The
        // activity's feedItemId then finds the item, which is added only if stored, so the array
        // holds one or two rows.
        SQLiteDatabase database = db(db);
        JSONArray array = new JSONArray();
        try {
            String feedItemId = null;
            try (Cursor c = database.rawQuery("select * from FeedItemActivity where id = ?", new String[]{fotoId})) {
                if (!c.moveToFirst())
                    return null;
                feedItemId = string(c, "feedItemId");
                array.put(new JSONObject().put("table", "FeedItemActivity").put("id", fotoId).put("data", rowToJson(c)));
            }
            try (Cursor c = database.rawQuery("select * from FeedItem where id = ?", new String[]{feedItemId})) {
                if (c.moveToFirst())
                    array.put(new JSONObject().put("table", "FeedItem").put("id", feedItemId).put("data", rowToJson(c)));
            }
        } catch (JSONException e) {
            // A conversion failure anywhere also returns null, the same result as a photo without
            // an activity.
            return null;
        }
        return array;
    }

    // ---- Breadcrumbs ----

    public void saveBreadcrumb(SQLiteDatabase db, Breadcrumb breadcrumb) {
        // A breadcrumb without an id gets a new one here, written back into the object.
        if (breadcrumb.id == null)
            breadcrumb.id = GuidUtil.newId();
        ContentValues v = new ContentValues();
        v.put("id", breadcrumb.id);
        v.put("datumVrijeme", DateTimeUtil.toISODateTime(breadcrumb.datumVrijeme));
        // The same moment is stored twice: as local ISO text with its zone and as UTC text without
        // a zone.
        v.put("datumVrijemeUTC", DateTimeUtil.toISODateTimeWithoutZone(DateTimeUtil.getUTCDateObjectForNow(breadcrumb.datumVrijeme)));
        v.put("gps", breadcrumb.gps == null ? null : SPJsonWriter.gpsToJson(breadcrumb.gps));
        // extraData is built as literal JSON, and Java prints the boolean as true or false, so it
        // reads as {"paused":true} or {"paused":false}.
        v.put("extraData", "{\"paused\":" + breadcrumb.paused + "}");
        db(db).insert("Breadcrumbs", null, v);
    }

    /**
     * The stored breadcrumbs as a JSON array of their rows ("" when there are none), oldest first.
     */
    public String getJsonFormattedBreadcrumbsToWrite() {
        // There are three outcomes: "" when there are no rows, null when a row fails to convert,
        // and otherwise the JSON array text.
        JSONArray array = new JSONArray();
        try (Cursor c = getDatabase().rawQuery("select * from Breadcrumbs order by datumVrijeme", null)) {
            while (c.moveToNext())
                array.put(rowToJson(c));
        } catch (JSONException e) {
            return null;
        }
        return array.length() == 0 ? "" : array.toString();
    }

    public void deleteBreadcrumbId(SQLiteDatabase db, String id) {
        db(db).delete("Breadcrumbs", "id = ?", new String[]{id});
    }

    // ---- People, places' extras and settings of the read ----

    public void saveRepresentative(SQLiteDatabase db, Representative r) {
        SQLiteDatabase database = db(db);
        // Every field that has a same-named column in Representatives is written, and the row is
        // replaced whole.
        ContentValues v = toValues(database, "Representatives", r);
        database.insertWithOnConflict("Representatives", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveReferent(SQLiteDatabase db, Referent r) {
        SQLiteDatabase database = db(db);
        ContentValues v = toValues(database, "Referents", r);
        // Keyed by company and referent id joined with an underscore, so the same referent id can
        // be stored once per company.
        v.put("id", r.tvrtkaRowId + "_" + r.referentId);
        v.put("avatarUrl", r.avatar);
        database.insertWithOnConflict("Referents", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The company of the rep (the dictionary's putnik), null when unknown.
     */
    public String getCompanyId(String putnikId) {
        // Representatives is checked first. When the rep is not there or has no company, the
        // dictionary's putnik is used; any other value (absent or unparsable) gives null.
        try (Cursor c = getDatabase().rawQuery("select idRowCompany from Representatives where idRow = ?", new String[]{putnikId})) {
            if (c.moveToFirst() && !c.isNull(0))
                return c.getString(0);
        }
        Object putnik = getAppDictionary("putnik");
        return putnik instanceof CPutnik ? ((CPutnik) putnik).tvrtkaRowId : null;
    }

    public String getAvatar(String putnikId) {
        // Null when the rep is not stored or has no avatar.
        try (Cursor c = getDatabase().rawQuery("select avatar from Representatives where idRow = ?", new String[]{putnikId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void removeLocationTag(SQLiteDatabase db, Tag tag) {
        db(db).delete("TagsLocation", "rowid = ?", new String[]{tag.getGuid()});
    }

    public void saveLocationTag(SQLiteDatabase db, Tag tag) {
        ContentValues v = new ContentValues();
        v.put("rowid", tag.getGuid());
        v.put("name", tag.getName());
        db(db).insertWithOnConflict("TagsLocation", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveCjenikGrupaRabat(SQLiteDatabase db, CjenikGrupaRabat r) {
        ContentValues v = new ContentValues();
        // Keyed by price list and product group, so there is one discount row per pair, replaced
        // on each save; list 3 and group 9 give the id "3_9".
        v.put("id", r.cjenikId + "_" + r.grupaProizvodaId);
        v.put("cjenikId", r.cjenikId);
        v.put("grupaProizvodaId", r.grupaProizvodaId);
        v.put("rabat", r.rabat);
        v.put("rabatPrikaz", r.rabatPrikaz);
        v.put("generacija", r.generacija);
        v.put("aktivan", r.aktivan);
        db(db).insertWithOnConflict("CjenikGrupaRabat", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveLocationPricelist(SQLiteDatabase db, LocationPricelist lp) {
        SQLiteDatabase database = db(db);
        // Delete then insert keeps one row per place and price list. The new row gets a new rowid,
        // which getLocationPricelist orders by, so a price list saved again moves to the end.
        database.delete("LocationPricelist", "locationId = ? and pricelistId = ?", new String[]{lp.locationId, lp.pricelistId});
        ContentValues v = new ContentValues();
        v.put("locationId", lp.locationId);
        v.put("pricelistId", lp.pricelistId);
        v.put("active", lp.active ? 1 : 0);
        database.insert("LocationPricelist", null, v);
    }

    public void saveTerritories(SQLiteDatabase db, List<Territory> territories) {
        SQLiteDatabase database = db(db);
        // The table is cleared first, so the list given becomes the full set, and an empty list
        // leaves no territories.
        database.delete("Territories", null, null);
        for (Territory t : territories) {
            ContentValues v = new ContentValues();
            // Keyed by territoryId, or by territoryRowId when territoryId is null.
            v.put("id", t.territoryId != null ? t.territoryId : t.territoryRowId);
            v.put("name", t.name);
            v.put("active", t.active ? 1 : 0);
            v.put("path", t.path);
            v.put("parentPath", t.parentPath);
            v.put("territoryRowId", t.territoryRowId);
            database.insertWithOnConflict("Territories", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void saveUserTeams(SQLiteDatabase db, List<String> teamIds) {
        SQLiteDatabase database = db(db);
        // Cleared first, so the list given becomes the full set of the user's teams; an empty list
        // leaves none.
        database.delete("UserTeams", null, null);
        for (String teamId : teamIds) {
            ContentValues v = new ContentValues();
            v.put("teamId", teamId);
            database.insertWithOnConflict("UserTeams", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void saveTeams(SQLiteDatabase db, List<TeamsResponse> teams) {
        SQLiteDatabase database = db(db);
        // Also cleared first: only the teams given here remain.
        database.delete("Teams", null, null);
        for (TeamsResponse team : teams) {
            ContentValues v = new ContentValues();
            v.put("teamId", team.getTeamId());
            v.put("name", team.getName());
            database.insertWithOnConflict("Teams", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The newest modification time of the stored accounts, null when none is stored.
     */
    public String getAccountLastSyncDate() {
        // max() over the text column gives the newest time when the stored values share one
        // sortable format. An empty table gives a single NULL row, so the result is null.
        try (Cursor c = getDatabase().rawQuery("select max(dateTimeLastModifiedUTC) from Accounts", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void saveAccounts(SQLiteDatabase db, List<Account> accounts) {
        // Upsert only: accounts missing from the list stay stored.
        SQLiteDatabase database = db(db);
        for (Account a : accounts) {
            ContentValues v = new ContentValues();
            v.put("accountId", a.getAccountId());
            v.put("name", a.getName());
            v.put("code", a.getCode());
            v.put("active", a.getActive() ? 1 : 0);
            v.put("thumbnailUrl", a.getThumbnailUrl());
            v.put("dateTimeLastModifiedUTC", a.getDateTimeLastModifiedUTC());
            database.insertWithOnConflict("Accounts", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void saveDocumentType(SQLiteDatabase db, DocumentType type) {
        // The type row is upserted, and then its statuses and item tags are replaced: they are
        // deleted by type id and inserted again only when the type carries a list, so a null list
        // leaves the type with none.
        SQLiteDatabase database = db(db);
        ContentValues v = new ContentValues();
        v.put("DocumentTypeID", type.getDocumentTypeId());
        v.put("Name", type.getName());
        v.put("Active", type.getActive() ? 1 : 0);
        v.put("IsDefault", type.isDefault() ? 1 : 0);
        v.put("AllowAddingNoteOnItem", type.getAllowAddingNoteOnItem() ? 1 : 0);
        v.put("AllowInactiveProducts", type.getAllowInactiveProducts() ? 1 : 0);
        v.put("ShowItemPrices", type.getShowItemPrices() ? 1 : 0);
        v.put("DocumentItemTagMandatory", type.getDocumentItemTagMandatory() ? 1 : 0);
        v.put("DocumentItemTagCaption", type.getDocumentItemTagCaption());
        v.put("DocumentTypeGUID", type.getDocumentTypeRowId());
        // Three states: a null value stays NULL, which documentTypes reads back as null rather
        // than false.
        v.put("AllowNegativeQuantities", type.getAllowNegativeQuantities() == null ? null : type.getAllowNegativeQuantities() ? 1 : 0);
        v.put("VOC", type.isVOCenabled() ? 1 : 0);
        v.put("PricelistGUIDs", type.getPriceListGUIDs() == null ? null : new Gson().toJson(type.getPriceListGUIDs()));
        database.insertWithOnConflict("DocumentType", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        database.delete("DocumentStatus", "DocumentTypeID = cast(? as integer)", new String[]{String.valueOf(type.getDocumentTypeId())});
        if (type.getStatuses() != null) {
            for (DocumentTypeStatus status : type.getStatuses()) {
                ContentValues st = new ContentValues();
                st.put("DocumentStatusID", status.getDocumentStatusId());
                st.put("Name", status.getName());
                // Order is an SQL keyword, so the column name is bracketed to be used as an
                // identifier.
                st.put("[Order]", status.getOrder());
                st.put("DocumentTypeID", type.getDocumentTypeId());
                st.put("Active", status.isActive() ? 1 : 0);
                database.insertWithOnConflict("DocumentStatus", null, st, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        database.delete("DocumentTag", "DocumentTypeID = cast(? as integer)", new String[]{String.valueOf(type.getDocumentTypeId())});
        if (type.getTags() != null) {
            for (DocumentTag tag : type.getTags()) {
                ContentValues t = new ContentValues();
                t.put("DocumentItemTagID", tag.getDocumentItemTagID());
                t.put("Name", tag.getName());
                t.put("[Order]", tag.getOrder());
                t.put("DocumentTypeID", type.getDocumentTypeId());
                t.put("Active", tag.isActive() ? 1 : 0);
                database.insertWithOnConflict("DocumentTag", null, t, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    // ---- Rest periods ----

    /**
     * A rest-period realization; one the app made (toSend) waits to be sent, one from the server
     * is stored as sent. Message, paid and offset stay on the rest period itself.
     */
    public void saveRestPeriodHistory(SQLiteDatabase db, RestPeriodHistory h, boolean toSend) {
        ContentValues v = new ContentValues();
        v.put("Id", h.getRowId());
        v.put("RestPeriodRowId", h.getRestPeriodRowId());
        v.put("DnevnikRadaRowId", h.getDnevnikRadaRowId());
        v.put("Name", h.getName());
        v.put("ExpectedDuration", h.getExpectedDuration());
        v.put("ActualDuration", h.getActualDuration());
        v.put("DateTimeUtc", h.getDateTimeUtc() == null ? null : DateTimeUtil.toServerDateTime2(h.getDateTimeUtc()));
        v.put("DateTimeLocal", h.getDateTimeLocal() == null ? null : DateTimeUtil.toServerDateTime2(h.getDateTimeLocal()));
        v.put("Done", h.getDone() ? 1 : 0);
        // toSend picks ready (1) so the write sends the row; otherwise the row is marked sent (2)
        // and never sent again.
        v.put("Status", toSend ? DataStatus.STATUS_READY : DataStatus.STATUS_SENT);
        v.put("IsAccepted", h.isAccepted() ? 1 : 0);
        db(db).insertWithOnConflict("RestPeriodHistory", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<RestPeriodHistory> getRestPeriodsHistory(String dnevnikRadaId) {
        List<RestPeriodHistory> list = new ArrayList<>();
        // The SQL comes whole from the query builder with the workday id inside it, so nothing is
        // bound here.
        try (Cursor c = getDatabase().rawQuery(databaseQueryBuilder.restPeriodHistoryForDiaryId(dnevnikRadaId), null)) {
            while (c.moveToNext())
                list.add(databaseReader.parseRestPeriodHistory(c));
        }
        return list;
    }

    public List<RestPeriodNotification> getRestPeriodNotifications(String dnevnikRadaId) {
        List<RestPeriodNotification> list = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery(databaseQueryBuilder.restPeriodNotificationsForDiaryId(dnevnikRadaId), null)) {
            while (c.moveToNext())
                list.add(databaseReader.parseRestPeriodNotification(c));
        }
        return list;
    }

    /**
     * One realization row (not done, not yet sent) per rest period that is not deleted, for the
     * workday just started.
     */
    public void createRestPeriodForWorkday(String dnevnikRadaId) {
        // One insert-select copies every rest period that is not deleted into a realization of
        // this workday. The id is the workday id, an underscore and the rest period id, such as
        // "w1_r4", and insert or ignore skips ids already present, so a second call for the same
        // workday adds nothing. Rows start not done, with an actual duration of 0 and the draft
        // status, which getRestPeriodHistoryForWrite does not pick.
        getDatabase().execSQL("insert or ignore into RestPeriodHistory (Id, RestPeriodRowId, DnevnikRadaRowId, Name, ExpectedDuration, ActualDuration, Done, Status, IsAccepted) "
                + "select ? || '_' || RestPeriodRowId, RestPeriodRowId, ?, Name, DurationMinutes, 0, 0, ?, 0 from RestPeriod where ifnull(Deleted, 0) = 0",
                new Object[]{dnevnikRadaId, dnevnikRadaId, DataStatus.STATUS_CACHE});
    }

    public void updateDnevnikRada(SQLiteDatabase db, DnevnikRada dnevnikRada) {
        // Goes through the whole-row REPLACE of saveDnevnikRada.
        saveDnevnikRada(db, dnevnikRada);
    }

    // ---- Misc ----

    public void saveLog(SQLiteDatabase db, LogData log) {
        ContentValues v = new ContentValues();
        v.put("startTime", log.startTime);
        v.put("message", log.message);
        db(db).insert("Logs", null, v);
    }

    public SavedEmails getSavedEmail(String clientId, String activityType) {
        try (Cursor c = getDatabase().rawQuery("select * from SavedEmails where clientId = ? and activityType = ?", new String[]{clientId, activityType})) {
            if (!c.moveToFirst())
                return null;
            SavedEmails e = new SavedEmails(string(c, "clientId"), string(c, "activityType"), string(c, "recipients"), string(c, "recipientsCC"));
            e.id = string(c, "id");
            return e;
        }
    }

    public void saveEmail(SQLiteDatabase db, SavedEmails e) {
        SQLiteDatabase database = db(db);
        // Delete then insert keeps one saved recipient set per client and activity type. A given
        // id is kept; otherwise a new one is made.
        database.delete("SavedEmails", "clientId = ? and activityType = ?", new String[]{e.clientId, e.activityType});
        ContentValues v = new ContentValues();
        v.put("id", e.id != null ? e.id : GuidUtil.newId());
        v.put("clientId", e.clientId);
        v.put("activityType", e.activityType);
        v.put("recipients", e.recipients);
        v.put("recipientsCC", e.recipientsCc);
        database.insert("SavedEmails", null, v);
    }

    public InternaNarudzbaStavka getInternaNarudzbaStavka(String id) {
        try (Cursor c = getDatabase().rawQuery("select * from InternaNarudzbaStavka where id = ?", new String[]{id})) {
            return c.moveToFirst() ? fromRow(c, new InternaNarudzbaStavka()) : null;
        }
    }

    public ArrayList<String> getInternaNarudzbaStavkaIdByNarudbaId(String internaNarudzbaId) {
        return ids("select id from InternaNarudzbaStavka where internaNarudzbaId = ?", internaNarudzbaId);
    }

    /**
     * The company's rule for plausible GPS movement (keyValues), null when not set.
     */
    @SuppressWarnings("unchecked")
    public ValidGpsMovementSettings getValidGpsMovementSettings() {
        // keyValues parses to a map from keys to JSON strings. Any other result, whether absent or
        // unparsable, gives null.
        Object keyValues = getAppDictionary("keyValues");
        if (!(keyValues instanceof Map))
            return null;
        // The key contains literal backslashes; each doubled backslash in the source stands for
        // one.
        Object json = ((Map<String, String>) keyValues).get("CLIENT_SYSTEM_CONFIGURATION\\CFG\\Option\\ValidGpsMovementSettings");
        return json == null ? null : SPJsonReader.parseGpsMovementSettings((String) json);
    }

    // ---- Schedule ----

    private static final String SCHEDULE_ENTRY_SELECT = "select ScheduleEntry.*, Lokacija.naziv as PlaceName, Lokacija.adresa1 as PlaceAddress, Lokacija.napomena as PlaceComment, Lokacija.latitude, Lokacija.longitude from ScheduleEntry left join Lokacija on ScheduleEntry.PlaceId = Lokacija.id";

    /**
     * A schedule entry from a row of ScheduleEntry (with the place's name, address, comment and
     * coordinates where the query joins them; with project data, its project's fields too). Times
     * are read with the given format; the calendar is reused for the end date.
     */
    public ScheduleEntry mapScheduleEntryFromCursor(Calendar calendar, Cursor c, SimpleDateFormat format, boolean withProjectData) {
        // Columns are read by name through helpers that tolerate absence: intOrZero gives 0 and
        // string gives null for a column the query did not select. The same mapper therefore
        // serves queries with and without the place and project columns.
        ScheduleEntry e = new ScheduleEntry(string(c, "id"));
        e.setLocationId(string(c, "PlaceId"));
        e.setIntDateBegin(intOrZero(c, "intDateBegin"));
        e.setIntDateEnd(calendar, intOrZero(c, "intDateEnd"));
        // Times go through parse, which strips any Z and returns null on failure.
        e.setTime(parse(format, string(c, "StartTime")));
        e.setCreatedDateTimeUTC(parse(format, string(c, "CreatedDateTimeUTC")));
        e.setRecurring(intOrZero(c, "IsRecurring") == 1);
        String recurring = string(c, "RecurringType");
        // An unknown recurring type becomes none instead of failing the row.
        if (recurring != null) {
            try {
                e.setRecurringPeriod(ScheduleEntry.RecurringPeriod.valueOf(recurring));
            } catch (IllegalArgumentException ex) {
                e.setRecurringPeriod(ScheduleEntry.RecurringPeriod.none);
            }
        }
        e.setRecurringInterval(intOrZero(c, "RecurringInterval"));
        // Gson returns null for null text, and in that case the setter is skipped.
        List<Integer> days = new Gson().fromJson(string(c, "RecurringMultiWeekData"), new TypeToken<List<Integer>>() {}.getType());
        if (days != null)
            e.setRecurringMultiWeekData(days);
        e.setNote(string(c, "Note"));
        e.setDeleted(intOrZero(c, "IsDeleted") == 1);
        e.setStatus(intOrZero(c, "Status"));
        e.setDueDate(intOrZero(c, "HasDueDate") == 1);
        e.setDuration(intOrZero(c, "EventDuration"));
        e.setRealized(intOrZero(c, "IsRealized") == 1);
        e.setEditedScheduleId(string(c, "EditedScheduleId"));
        e.setProjectId(string(c, "ProjectId"));
        e.setProjectVisitId(string(c, "ProjectVisitId"));
        e.setLocationName(string(c, "PlaceName"));
        e.setLocationAddress(string(c, "PlaceAddress"));
        e.setLocationComment(string(c, "PlaceComment"));
        e.setLatitude(string(c, "latitude"));
        e.setLongitude(string(c, "longitude"));
        if (withProjectData) {
            e.projectName = string(c, "ProjectName");
            e.brandName = string(c, "BrandName");
            e.priority = string(c, "Priority");
            e.materialsRequired = intOrZero(c, "MaterialsRequired") == 1;
            e.projectStartDate = parse(format, string(c, "ProjectStartDate"));
            e.projectEndDate = parse(format, string(c, "ProjectEndDate"));
        }
        return e;
    }

    private static SimpleDateFormat scheduleFormat() {
        // A new formatter on each call, because SimpleDateFormat keeps parse state and is not
        // thread-safe; one formatter is reused only within a single call.
        return new SimpleDateFormat(DateTimeUtil.SERVER_DATETIME_FORMAT2, Locale.US);
    }

    private static Date parse(SimpleDateFormat format, String value) {
        if (value == null)
            return null;
        try {
            // Every Z is removed first, so a value marked as UTC parses with the same pattern as
            // one without the mark. The result is read in the formatter's time zone.
            return format.parse(value.replace("Z", ""));
        } catch (ParseException e) {
            return null;
        }
    }

    private static int intOrZero(Cursor c, String column) {
        // A missing column and a NULL value both give 0.
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0 : c.getInt(index);
    }

    private ArrayList<ScheduleEntry> scheduleEntries(String where, String[] args) {
        // The where text is appended to the shared select, so a column name that both tables have
        // must be qualified, as with ScheduleEntry.id.
        ArrayList<ScheduleEntry> entries = new ArrayList<>();
        SimpleDateFormat format = scheduleFormat();
        try (Cursor c = getDatabase().rawQuery(SCHEDULE_ENTRY_SELECT + " where " + where + " order by ScheduleEntry.intDateBegin, ScheduleEntry.StartTime", args)) {
            while (c.moveToNext()) {
                // A fresh Calendar for each row, because mapScheduleEntryFromCursor reuses the one
                // it is given for the end date. Tasks are loaded with one more query per entry.
                ScheduleEntry e = mapScheduleEntryFromCursor(Calendar.getInstance(), c, format, false);
                e.setTasks(getScheduleTasks(e.id));
                entries.add(e);
            }
        }
        return entries;
    }

    public ScheduleEntry getScheduleEntry(String id) {
        ArrayList<ScheduleEntry> entries = scheduleEntries("ScheduleEntry.id = ?", new String[]{id});
        return entries.isEmpty() ? null : entries.get(0);
    }

    public List<ScheduleEntry> getScheduleEntries(List<String> ids) {
        List<ScheduleEntry> entries = new ArrayList<>();
        // One query per id, and ids that are not stored are skipped, so the result can be shorter
        // than the input.
        for (String id : ids) {
            ScheduleEntry e = getScheduleEntry(id);
            if (e != null)
                entries.add(e);
        }
        return entries;
    }

    /**
     * Entries (not deleted) that touch the period: they begin on or before its end and either
     * have no end or end on or after its start. Dates are yyyyMMdd numbers.
     */
    public ArrayList<ScheduleEntry> getScheduleEntriesByLocationIdAndPeriod(String locationId, int dateFrom, int dateTo) {
        // An entry touches the period when it begins on or before dateTo and its end is 0 or NULL
        // (open) or on or after dateFrom. For a period from day 10 to day 20, entries 5..12 and
        // 15..open are in, and 21..30 and 1..9 are out. dateTo is bound first, then dateFrom,
        // following the placeholder order.
        return scheduleEntries("ScheduleEntry.PlaceId = ? and ifnull(ScheduleEntry.IsDeleted, 0) = 0 and ScheduleEntry.intDateBegin <= cast(? as integer) and (ifnull(ScheduleEntry.intDateEnd, 0) = 0 or ScheduleEntry.intDateEnd >= cast(? as integer))",
                new String[]{locationId, String.valueOf(dateTo), String.valueOf(dateFrom)});
    }

    public ArrayList<ScheduleEntry> getScheduleEntriesByMobileUserAndPeriod(int dateFrom, int dateTo) {
        // The same overlap test as the place variant, without the place filter.
        return scheduleEntries("ifnull(ScheduleEntry.IsDeleted, 0) = 0 and ScheduleEntry.intDateBegin <= cast(? as integer) and (ifnull(ScheduleEntry.intDateEnd, 0) = 0 or ScheduleEntry.intDateEnd >= cast(? as integer))",
                new String[]{String.valueOf(dateTo), String.valueOf(dateFrom)});
    }

    public ArrayList<ScheduleTask> getScheduleTasks(String scheduleId) {
        ArrayList<ScheduleTask> tasks = new ArrayList<>();
        // Columns are read by position in the select's order: type, entity and note.
        try (Cursor c = getDatabase().rawQuery("select TaskType, EntityId, TaskNote from ScheduleTask where ScheduleId = ?", new String[]{scheduleId})) {
            while (c.moveToNext()) {
                ScheduleTask t = new ScheduleTask();
                t.type = c.getString(0);
                t.entityId = c.getString(1);
                t.taskNote = c.getString(2);
                tasks.add(t);
            }
        }
        return tasks;
    }

    /**
     * Stores the entry with its tasks (replacing the ones stored) and its exceptions.
     */
    public void saveScheduleEntry(SQLiteDatabase db, ScheduleEntry e) {
        // LastModifiedDateUTC is always set to now, so every save marks the entry as modified.
        SQLiteDatabase database = db(db);
        SimpleDateFormat format = scheduleFormat();
        ContentValues v = new ContentValues();
        v.put("id", e.id);
        v.put("CreatedDateTimeUTC", e.getCreatedDateTimeUTC() == null ? null : format.format(e.getCreatedDateTimeUTC()));
        v.put("LastModifiedDateUTC", format.format(DateTimeUtil.getUTCDateObjectForNow()));
        v.put("PlaceId", e.getLocationId());
        v.put("StartDate", e.getDateBegin() == null ? null : format.format(e.getDateBegin()));
        v.put("intDateBegin", e.getIntDateBegin());
        v.put("StartTime", e.getTime() == null ? null : format.format(e.getTime()));
        v.put("EndDate", e.getDateEnd() == null ? null : format.format(e.getDateEnd()));
        v.put("intDateEnd", e.getIntDateEnd());
        v.put("IsRecurring", e.isRecurring() ? 1 : 0);
        v.put("RecurringType", e.getRecurringPeriod() == null ? null : e.getRecurringPeriod().name());
        v.put("RecurringInterval", e.getRecurringInterval());
        // The multi-week days go in as JSON. Gson writes a null list as the text "null", which
        // mapScheduleEntryFromCursor reads back as null.
        v.put("RecurringMultiWeekData", new Gson().toJson(e.getRecurringMultiWeekData()));
        v.put("Note", e.getNote());
        v.put("IsDeleted", e.isDeleted() ? 1 : 0);
        v.put("Status", e.getStatus());
        v.put("HasDueDate", e.isDueDate() ? 1 : 0);
        v.put("EventDuration", e.getDuration());
        v.put("IsRealized", e.isRealized() ? 1 : 0);
        v.put("EditedScheduleId", e.getEditedScheduleId());
        v.put("ProjectId", e.getProjectId());
        v.put("ProjectVisitId", e.getProjectVisitId());
        database.insertWithOnConflict("ScheduleEntry", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        // Tasks are replaced: all stored ones are deleted, then the current list is inserted, so a
        // null list leaves the entry without tasks.
        database.delete("ScheduleTask", "ScheduleId = ?", new String[]{e.id});
        if (e.getTasks() != null) {
            for (ScheduleTask t : e.getTasks()) {
                ContentValues tv = new ContentValues();
                tv.put("ScheduleId", e.id);
                tv.put("TaskType", t.type);
                tv.put("EntityId", t.entityId);
                tv.put("TaskNote", t.taskNote);
                database.insert("ScheduleTask", null, tv);
            }
        }
        // Exceptions are added or replaced per day, never cleared here;
        // deleteScheduleEntryTaskAndExceptions removes them.
        if (e.getExceptions() != null) {
            for (ScheduleException ex : e.getExceptions())
                saveScheduleException(database, ex);
        }
    }

    /**
     * One exception per entry and day (yyyyMMdd): a second save of the same day replaces it.
     */
    public void saveScheduleException(SQLiteDatabase db, ScheduleException ex) {
        SQLiteDatabase database = db(db);
        // The key is the entry id and the day number, and the delete with it makes the insert
        // below act as a replace.
        String[] key = {ex.getScheduleEntryId(), String.valueOf(ex.getIntDate())};
        database.delete("ScheduleException", "scheduleEntryId = ? and date = cast(? as integer)", key);
        ContentValues v = new ContentValues();
        v.put("scheduleEntryId", ex.getScheduleEntryId());
        v.put("date", ex.getIntDate());
        v.put("active", ex.isActive() ? 1 : 0);
        v.put("status", ex.getStatus());
        database.insert("ScheduleException", null, v);
    }

    public List<ScheduleException> getScheduleExceptionsByEntryIdAndPeriod(String scheduleEntryId, int dateFrom, int dateTo) {
        return scheduleExceptions("scheduleEntryId = ? and date >= cast(? as integer) and date <= cast(? as integer)", new String[]{scheduleEntryId, String.valueOf(dateFrom), String.valueOf(dateTo)});
    }

    public List<ScheduleException> getScheduleExceptionsByEntryId(String scheduleEntryId) {
        return scheduleExceptions("scheduleEntryId = ?", new String[]{scheduleEntryId});
    }

    private List<ScheduleException> scheduleExceptions(String where, String[] args) {
        List<ScheduleException> list = new ArrayList<>();
        // Columns are read by position in the select's order, and the exceptions come sorted by
        // day.
        try (Cursor c = getDatabase().rawQuery("select scheduleEntryId, date, active, status from ScheduleException where " + where + " order by date", args)) {
            while (c.moveToNext()) {
                ScheduleException ex = new ScheduleException(c.getString(0), DateTimeUtil.getDate(c.getInt(1)));
                ex.setActive(c.getInt(2) == 1);
                ex.setStatus(c.getInt(3));
                list.add(ex);
            }
        }
        return list;
    }

    public void deleteScheduleEntryTaskAndExceptions(SQLiteDatabase db, String scheduleEntryId) {
        SQLiteDatabase database = db(db);
        // The children go first, then the entry.
        database.delete("ScheduleTask", "ScheduleId = ?", new String[]{scheduleEntryId});
        database.delete("ScheduleException", "scheduleEntryId = ?", new String[]{scheduleEntryId});
        database.delete("ScheduleEntry", "id = ?", new String[]{scheduleEntryId});
    }

    /**
     * Entries changed on the phone and not sent yet (status 1), deleted ones included.
     */
    public ArrayList<ScheduleEntry> getUnsentScheduleEntries() {
        return scheduleEntries("ScheduleEntry.Status = cast(? as integer)", new String[]{"1"});
    }

    public ArrayList<ScheduleException> getUnsentScheduleExceptions() {
        // Copied into an ArrayList to match the return type.
        return new ArrayList<>(scheduleExceptions("status = cast(? as integer)", new String[]{"1"}));
    }

    /**
     * Stores the status the server's answer gave the entry (0 sent, -1 refused).
     */
    public void updateScheduleStatusAfterSync(SQLiteDatabase db, ScheduleEntry e) {
        // Only Status is written; the entry's other columns keep their stored values.
        ContentValues v = new ContentValues();
        v.put("Status", e.getStatus());
        db(db).update("ScheduleEntry", v, "id = ?", new String[]{e.id});
    }

    /**
     * A template of the given table that is stored here; with onlyActive, only an active one.
     */
    public boolean userCanAccessDocumentBulk(String templateId, String templateTable, boolean onlyActive) {
        // A null id gives false without a query. The table name is spliced into the SQL, and
        // onlyActive adds an aktivan test, so the table needs that column whenever the flag is
        // set.
        if (templateId == null) return false;
        return hasRows("select 1 from " + templateTable + " where id = ?" + (onlyActive ? " and aktivan = 1" : ""), new String[]{templateId});
    }

    private boolean hasRows(String query, String[] args) {
        try (Cursor c = getDatabase().rawQuery(query, args)) {
            return c.moveToFirst();
        }
    }

    /**
     * Visits (at the place, or at all places for a null place) started within the period; with a
     * schedule id only the visits of that schedule entry.
     */
    public List<Obilazak> getScheduledVisitsForPeriod(String locationId, int dateFrom, int dateTo, String scheduleId) {
        // Filters are added only for non-null arguments, each with its bound value in the same
        // order. datum is compared as an integer day.
        StringBuilder where = new StringBuilder("datum >= cast(? as integer) and datum <= cast(? as integer)");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(dateFrom));
        args.add(String.valueOf(dateTo));
        if (locationId != null) {
            where.append(" and lokacijaId = ?");
            args.add(locationId);
        }
        if (scheduleId != null) {
            where.append(" and visitScheduleRowId = ?");
            args.add(scheduleId);
        }
        List<Obilazak> visits = new ArrayList<>();
        // The ids are read first, then each visit is loaded through getObilazak with one query per
        // visit. Ids whose rows are gone by then are skipped.
        for (String id : ids("select id from Obilazak where " + where + " order by datumVrijemePoc", args.toArray(new String[0]))) {
            Obilazak o = getObilazak(id);
            if (o != null)
                visits.add(o);
        }
        return visits;
    }

    // ---- Reads of the screens ----

    /**
     * The latest photo of the given kind attached to the event (form, document, ...), or null.
     */
    public Foto getFotoForDogadjaj(SQLiteDatabase db, String dogadjajId, Foto.EntryType entryType) {
        // entryType is stored by enum name, so the name is what gets bound.
        try (Cursor c = db(db).rawQuery("select * from Foto where vezanoDogadjajId = ? and entryType = ? order by datumVrijeme desc limit 1", new String[]{dogadjajId, entryType.name()})) {
            return c.moveToFirst() ? fotoFromRow(c) : null;
        }
    }

    /**
     * The visit in progress (started, not ended), or null.
     */
    public Obilazak getUnfinishedVisit() {
        // Uses the same open-visit test as getUnfinishedVisitPlaceId, returning the full visit
        // through getObilazak.
        try (Cursor c = getDatabase().rawQuery("select id from Obilazak where datumVrijemePoc is not null and datumVrijemeKraj is null and ifnull(visitDone, 0) = 0 order by datumVrijemePoc desc limit 1", null)) {
            return c.moveToFirst() ? getObilazak(c.getString(0)) : null;
        }
    }

    public Tagovi getTagovi(String naziv) {
        return getTagovi(naziv, null);
    }

    /**
     * The tag group by name, its tags narrowed to those containing search (any case); null when
     * the group is not stored.
     */
    public Tagovi getTagovi(String naziv, String search) {
        // The group is found by name, and the search filter is applied in Java after the whole
        // list is read.
        try (Cursor c = getDatabase().rawQuery("select id, naziv, tagovi from Tagovi where naziv = ?", new String[]{naziv})) {
            if (!c.moveToFirst())
                return null;
            Tagovi tagovi = new Tagovi();
            tagovi.id = c.getString(0);
            tagovi.naziv = c.getString(1);
            List<String> all = stringList(c.getString(2));
            tagovi.tagoviList = new ArrayList<>();
            if (all != null) {
                for (String tag : all) {
                    // Both sides are lowercased with Locale.ROOT, so the match does not depend on
                    // the device language; search "MIL" keeps "milk" and "Milano".
                    if (StringHelper.isNullOrEmpty(search) || tag.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))
                        tagovi.tagoviList.add(tag);
                }
            }
            return tagovi;
        }
    }

    public Representative getRepresentativeById(String idRow) {
        try (Cursor c = getDatabase().rawQuery("select * from Representatives where idRow = ?", new String[]{idRow})) {
            if (!c.moveToFirst())
                return null;
            Representative r = fromRow(c, new Representative());
            r.email = string(c, "EMail");
            return r;
        }
    }

    /**
     * The feed item with its activities (no comments), or null.
     */
    public FeedItem getFeedItemWithActivities(String id) {
        // activities is set to a fresh list even when the item has none.
        FeedItem item = getFeedItem(id);
        if (item != null) {
            item.activities = new ArrayList<>();
            for (String activityId : getFeedItemActivityIdByFeedItemId(id)) {
                FeedItemActivity activity = getFeedItemActivity(activityId);
                if (activity != null)
                    item.activities.add(activity);
            }
        }
        return item;
    }

    /**
     * Stores a new comment count on the feed item or activity (table "FeedItem" or
     * "FeedItemActivity").
     */
    public void updateFeedItemNumberOfComments(String id, String numberOfComments, String table) {
        ContentValues v = new ContentValues();
        v.put("numberOfComments", numberOfComments);
        // Any table value other than "FeedItemActivity", null included, updates FeedItem. The
        // count is put in as the text given.
        getDatabase().update("FeedItemActivity".equals(table) ? "FeedItemActivity" : "FeedItem", v, "id = ?", new String[]{id});
    }

    public ArrayList<PriceScanStavkeListView> getPriceScanStavkeArrayList(String priceScanId) {
        ArrayList<PriceScanStavkeListView> items = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery(databaseQueryBuilder.priceScanStavkeArrayListQuery(priceScanId), null)) {
            while (c.moveToNext())
                items.add(databaseReader.parsePriceScanStavkaListView(c));
        }
        return items;
    }

    public PriceScanTemplate getPriceScanTemplate(String id) {
        try (Cursor c = getDatabase().rawQuery("select * from PriceScanTemplate where id = ?", new String[]{id})) {
            return c.moveToFirst() ? databaseReader.parsePriceScanTemplate(c) : null;
        }
    }

    /**
     * The stored form template; NoDataException when it is not stored.
     */
    public AnketaTemplate getAnketaTemplateById(String id) throws NoDataException {
        try (Cursor c = getDatabase().rawQuery("select * from AnketaTemplate where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                throw new NoDataException();
            AnketaTemplate template = new AnketaTemplate();
            try {
                // A template whose questions fail to parse is still returned, with an empty
                // question list, instead of throwing.
                databaseReader.parseAnketaTemplate(template, c);
            } catch (Exception e) {
                template.pitanja = new ArrayList<>();
            }
            return template;
        }
    }

    /**
     * The price-list row of the product (by code) in the price list, the active one first;
     * NoDataException when the list has no such product.
     */
    public Cjenik getCjenikBySifraCjenikId(String sifra, String cjenikId) throws NoDataException {
        // aktivan desc puts an active row first when the code appears more than once in the price
        // list.
        try (Cursor c = getDatabase().rawQuery("select * from Cjenik where sifra = ? and cjenikId = ? order by aktivan desc limit 1", new String[]{sifra, cjenikId})) {
            if (!c.moveToFirst())
                throw new NoDataException();
            Cjenik cjenik = fromRow(c, new Cjenik());
            String pakiranja = string(c, "pakiranja");
            try {
                // Packagings are stored as JSON, and unparsable text leaves them null.
                cjenik.pakiranja = pakiranja == null ? null : SPJsonReader.parsePakiranjeArray(pakiranja);
            } catch (JSONException e) {
                cjenik.pakiranja = null;
            }
            return cjenik;
        }
    }

    public int getLokacijaCount() {
        return getTableRecordCount("Lokacija");
    }

    /**
     * A window of the places by name (limit 0: all of them from offset).
     */
    public ArrayList<Lokacija> getLokacijaAll(int limit, int offset) {
        ArrayList<Lokacija> places = new ArrayList<>();
        // A limit of 0 or less is sent as -1, which SQLite reads as no limit. Each place is then
        // loaded through getLokacijaById, one query per place.
        for (String id : ids("select id from Lokacija order by naziv limit ? offset ?", String.valueOf(limit > 0 ? limit : -1), String.valueOf(offset))) {
            try {
                places.add(getLokacijaById(id));
            } catch (NoDataException ignored) {
            }
        }
        return places;
    }

    /**
     * A window of the price list rows (limit 0: all of them from offset).
     */
    public ArrayList<Cjenik> getCjenikAll(int limit, int offset) {
        ArrayList<Cjenik> rows = new ArrayList<>();
        // The same -1 for "no limit" as in getLokacijaAll, but the rows map directly through
        // fromRow.
        try (Cursor c = getDatabase().rawQuery("select * from Cjenik order by naziv limit ? offset ?", new String[]{String.valueOf(limit > 0 ? limit : -1), String.valueOf(offset)})) {
            while (c.moveToNext())
                rows.add(fromRow(c, new Cjenik()));
        }
        return rows;
    }

    public int getCjenikCount() {
        return getTableRecordCount("Cjenik");
    }

    public List<Account> getAccounts() {
        List<Account> accounts = new ArrayList<>();
        // Only active accounts; getAccountsIncludingInactive returns them all.
        try (Cursor c = getDatabase().rawQuery("select * from Accounts where active = 1 order by name", null)) {
            while (c.moveToNext())
                accounts.add(databaseReader.parseAccounts(c));
        }
        return accounts;
    }

    /**
     * Products (active) whose title or code contains search, 50 at a time from offset.
     */
    public List<Product> getProducts(int offset, String search) {
        return getProducts(search, 50, offset);
    }

    /**
     * Products (active) whose title or code contains search, limit at a time from offset.
     */
    public List<Product> getProducts(String search, int limit, int offset) {
        List<Product> products = new ArrayList<>();
        // A null search becomes "%%", which matches any non-NULL value, so all active products
        // page through.
        String like = "%" + (search == null ? "" : search) + "%";
        try (Cursor c = getDatabase().rawQuery("select * from Products where active = 1 and (title like ? or titleSearch like ? or key like ?) order by sort, title limit cast(? as integer) offset cast(? as integer)",
                new String[]{like, like, like, String.valueOf(limit), String.valueOf(offset)})) {
            while (c.moveToNext())
                products.add(productFromRow(c));
        }
        return products;
    }

    /**
     * Products that have an image on the server but none stored on the device yet.
     */
    public ArrayList<Product> getProductsWithoutLocalImage() {
        ArrayList<Product> products = new ArrayList<>();
        // ifnull makes empty and NULL count the same on both sides.
        try (Cursor c = getDatabase().rawQuery("select * from Products where ifnull(imageUrl, '') <> '' and ifnull(localPhotoUri, '') = ''", null)) {
            while (c.moveToNext())
                products.add(productFromRow(c));
        }
        return products;
    }

    /**
     * Stores where the product's image was saved; the product back, or null when it is not stored.
     */
    public Product saveLocalProductImageUri(SQLiteDatabase db, Product product) {
        ContentValues v = new ContentValues();
        v.put("localPhotoUri", product.getLocalPhotoUri());
        // Only the path column is updated. An update count of 0 means the product is not stored,
        // which gives null.
        return db(db).update("Products", v, "id = ?", new String[]{product.getId()}) > 0 ? product : null;
    }

    private static Product productFromRow(Cursor c) {
        Product p = new Product();
        p.setId(string(c, "id"));
        // active is read through intOrZero, so a NULL or missing flag gives an inactive product.
        p.setActive(intOrZero(c, "active") == 1);
        p.setTitle(string(c, "title"));
        p.setProductGroupRowid(string(c, "productGroupRowId"));
        p.setNote(string(c, "note"));
        p.setSort(string(c, "sort"));
        p.setKey(string(c, "key"));
        p.setTitleSearch(string(c, "titleSearch"));
        p.setEan(string(c, "ean"));
        p.setTags(string(c, "tags"));
        p.setImageFileName(string(c, "imageFilename"));
        p.setImageThumbnailFileName(string(c, "imageThumbnailFilename"));
        p.setImageUrl(string(c, "imageUrl"));
        p.setImageThumbnailUrl(string(c, "imageThumbnailUrl"));
        p.setLocalPhotoUri(string(c, "localPhotoUri"));
        p.setCategoryID(string(c, "categoryID"));
        p.setAdditionalBarcodes(string(c, "additionalBarcodes"));
        return p;
    }

    /**
     * Marks the feed item's or activity's notifications read (removes them from the unread ones).
     */
    public void markNotificationRead(SQLiteDatabase db, String feedItemId, String feedItemActivityId) {
        SQLiteDatabase database = db(db);
        // Either id may be null and is then skipped; when both are given, the rows of both are
        // removed.
        if (feedItemId != null)
            database.delete("NotificationsGroupsNotRead", "feedItemRowId = ?", new String[]{feedItemId});
        if (feedItemActivityId != null)
            database.delete("NotificationsGroupsNotRead", "feedItemActivityRowId = ?", new String[]{feedItemActivityId});
    }

    /**
     * Every stored price-scan (audit) template, active ones first, by sort.
     */
    public ArrayList<PriceScanTemplate> getAllPriceScanTemplateArrayList() {
        ArrayList<PriceScanTemplate> templates = new ArrayList<>();
        // aktivan desc lists active templates before inactive ones, and sort orders each group.
        try (Cursor c = getDatabase().rawQuery("select * from PriceScanTemplate order by aktivan desc, sort", null)) {
            while (c.moveToNext())
                templates.add(databaseReader.parsePriceScanTemplate(c));
        }
        return templates;
    }

    /**
     * The active document types with their statuses and item tags.
     */
    public List<DocumentType> getDocumentTypes() {
        // A NULL Active counts as active.
        return documentTypes("ifnull(Active, 1) = 1", null);
    }

    public DocumentType getDocumentTypeById(String documentTypeId) {
        List<DocumentType> types = documentTypes("DocumentTypeID = ?", new String[]{String.valueOf(documentTypeId)});
        return types.isEmpty() ? null : types.get(0);
    }

    public DocumentType getDocumentTypeByRowId(String documentTypeRowId) {
        List<DocumentType> types = documentTypes("DocumentTypeGUID = ?", new String[]{String.valueOf(documentTypeRowId)});
        return types.isEmpty() ? null : types.get(0);
    }

    private List<DocumentType> documentTypes(String where, String[] args) {
        // For each type, two more queries read its statuses and tags in [Order]; the type cursor
        // stays open while they run.
        List<DocumentType> types = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        try (Cursor c = db.rawQuery("select * from DocumentType where " + where + " order by Name", args)) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("DocumentTypeID"));
                String[] typeArg = {String.valueOf(id)};
                List<DocumentTypeStatus> statuses = new ArrayList<>();
                try (Cursor st = db.rawQuery("select DocumentStatusID, Name, [Order], Active from DocumentStatus where DocumentTypeID = cast(? as integer) order by [Order]", typeArg)) {
                    while (st.moveToNext())
                        statuses.add(new DocumentTypeStatus(st.getInt(0), st.getString(1), st.getInt(2), st.getInt(3) == 1));
                }
                List<DocumentTag> tags = new ArrayList<>();
                try (Cursor t = db.rawQuery("select DocumentItemTagID, Name, [Order], Active from DocumentTag where DocumentTypeID = cast(? as integer) order by [Order]", typeArg)) {
                    while (t.moveToNext())
                        tags.add(new DocumentTag(t.getInt(0), t.getString(1), t.getInt(2), t.getInt(3) == 1));
                }
                // AllowNegativeQuantities keeps NULL as null. The other flags read 1 as true and
                // anything else, NULL included, as false.
                int negative = c.getColumnIndex("AllowNegativeQuantities");
                types.add(new DocumentType(id, string(c, "Name"), string(c, "DocumentTypeGUID"), intOrZero(c, "Active") == 1,
                        intOrZero(c, "IsDefault") == 1, intOrZero(c, "AllowAddingNoteOnItem") == 1, intOrZero(c, "AllowInactiveProducts") == 1,
                        intOrZero(c, "ShowItemPrices") == 1, intOrZero(c, "DocumentItemTagMandatory") == 1, statuses, tags,
                        string(c, "DocumentItemTagCaption"), null, c.isNull(negative) ? null : c.getInt(negative) == 1,
                        intOrZero(c, "VOC") == 1, stringList(string(c, "PricelistGUIDs"))));
            }
        }
        return types;
    }

    /**
     * Removes the item with this id and item tag (the same product can stand once per tag), with
     * its lot rows.
     */
    public void deleteDokumentStavkaIdAndDocumentTagId(SQLiteDatabase db, DokumentStavka stavka) {
        SQLiteDatabase database = db(db);
        // ifnull(..., '') on the column, and '' in place of a null tag, let an item without a tag
        // match a stavka without one. Deleting id 5 with tag 3 removes only that row and leaves id
        // 5 without a tag.
        database.delete("DokumentStavka", "id = ? and ifnull(DocumentItemTagID, '') = ?", new String[]{stavka.id, stavka.documentItemTagID == null ? "" : stavka.documentItemTagID});
        // The lot rows are deleted by item id alone, whatever their tag.
        database.delete("DokumentStavkaSlijednost", "dokumentStavkaId = ?", new String[]{stavka.id});
    }

    /**
     * The unfinished (status 0) documents at the place: id and transaction type.
     */
    public ArrayList<BasicListView> getNedovrseniDokumentiIdByLokacijaArrayList(String lokacijaId) {
        // vrstaTransakcijeSifra comes back in BasicListView's naziv slot, and
        // getVrstaTransakcijeByLokacijaArrayList matches it against transaction type ids.
        return basicList("select id, vrstaTransakcijeSifra from Dokument where lokacijaId = ? and status = cast(? as integer) order by datumVrijemeUnosa desc",
                lokacijaId, String.valueOf(DataStatus.STATUS_CACHE));
    }

    /**
     * The drafts (status 0) of one document type at the place, newest first.
     */
    public ArrayList<BasicListView> getDocumentDraftsByLokacijaIDAndDocumentTypeID(String lokacijaId, String documentTypeId) {
        return basicList("select id, vrstaTransakcijeSifra from Dokument where lokacijaId = ? and DocumentTypeID = ? and status = cast(? as integer) order by datumVrijemeUnosa desc",
                lokacijaId, documentTypeId, String.valueOf(DataStatus.STATUS_CACHE));
    }

    private ArrayList<BasicListView> basicList(String sql, String... args) {
        // Column 0 goes to id and column 1 to naziv, whatever the select names them.
        ArrayList<BasicListView> list = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                BasicListView item = new BasicListView();
                item.id = c.getString(0);
                item.naziv = c.getString(1);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The document's items in their order; onlyActive leaves out the products that are no longer
     * active in the document's price list.
     */
    public ArrayList<DokumentStavka> getDokumentStavkaByDokument(SQLiteDatabase db, String dokumentId, boolean onlyActive) {
        // onlyActive keeps an item only when its code has an active row in the document's own
        // price list (the document's cjenikId). An item whose product is missing from that list
        // drops out too.
        String sql = "select DokumentStavka.* from DokumentStavka where dokumentId = ?";
        if (onlyActive)
            sql += " and exists (select 1 from Cjenik join Dokument on Dokument.id = DokumentStavka.dokumentId where Cjenik.sifra = DokumentStavka.sifra and Cjenik.cjenikId = Dokument.cjenikId and Cjenik.aktivan = 1)";
        ArrayList<DokumentStavka> items = new ArrayList<>();
        try (Cursor c = db(db).rawQuery(sql + " order by sort", new String[]{dokumentId})) {
            while (c.moveToNext())
                items.add(fromRow(c, new DokumentStavka()));
        }
        return items;
    }

    /**
     * The reversal made of the document, or null when it was not reversed.
     */
    public Dokument getStornoDokument(String originalId) {
        // A reversal names its original through originalRowId; the first match is loaded in full
        // with getDokument.
        List<String> ids = ids("select id from Dokument where originalRowId = ? limit 1", originalId);
        return ids.isEmpty() ? null : getDokument(ids.get(0));
    }

    /**
     * The active group discounts of the price list for the product group.
     */
    public ArrayList<CjenikGrupaRabat> getCjenikGrupaRabat(String cjenikId, String grupaProizvodaId) {
        ArrayList<CjenikGrupaRabat> list = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery("select cjenikId, grupaProizvodaId, rabat, rabatPrikaz, generacija, aktivan from CjenikGrupaRabat where cjenikId = ? and grupaProizvodaId = ? and aktivan = 1",
                new String[]{cjenikId, grupaProizvodaId})) {
            while (c.moveToNext()) {
                CjenikGrupaRabat r = new CjenikGrupaRabat();
                r.cjenikId = c.getString(0);
                r.grupaProizvodaId = c.getString(1);
                r.rabat = c.getDouble(2);
                r.rabatPrikaz = c.getString(3);
                // generacija is nullable, and a NULL value stays null.
                r.generacija = c.isNull(4) ? null : c.getLong(4);
                r.aktivan = c.getInt(5);
                list.add(r);
            }
        }
        return list;
    }

    /**
     * A document stored on the device can be opened by the rep who made it (or when it names no
     * rep).
     */
    public boolean userCanAccessDocument(String dokumentId, String putnikId) {
        try (Cursor c = getDatabase().rawQuery("select putnikId from Dokument where id = ?", new String[]{dokumentId})) {
            // False when the document is not stored; true when its putnikId is NULL or equals the
            // one given.
            return c.moveToFirst() && (c.isNull(0) || c.getString(0).equals(putnikId));
        }
    }

    /**
     * The stored EAN that is the scan, the scan without its first digit, or the scan with a
     * leading 0; null when none is stored.
     */
    public String getEanFromBarcode(String barcode) {
        // Three candidates are tried at once: scan "12345" looks for "12345", "2345" and "012345".
        // When more than one is stored, the row returned is the first in the database's order, not
        // by candidate.
        List<String> eans = ids("select ean from Products where ean in (?, ?, ?) limit 1", barcode, barcode.substring(1), "0" + barcode);
        return eans.isEmpty() ? null : eans.get(0);
    }

    public String getCjenikNaziv(String cjenikId) {
        // The name is taken from any row of the list that carries one.
        List<String> names = ids("select cjenikNaziv from Cjenik where cjenikId = ? and cjenikNaziv is not null limit 1", cjenikId);
        return names.isEmpty() ? null : names.get(0);
    }

    // ---- Background jobs of the sync: rest periods, pending deletes, sales data, order history ----

    /**
     * Rest-period realizations waiting to be sent (status 1).
     */
    public List<RestPeriodHistory> getRestPeriodHistoryForWrite() {
        List<RestPeriodHistory> list = new ArrayList<>();
        // The left join brings the offset, message and paid flag from RestPeriod. A realization
        // whose period is no longer stored still comes back, with NULLs in those columns.
        try (Cursor c = getDatabase().rawQuery("select RestPeriodHistory.*, RestPeriod.TimeOffsetInMinutes, RestPeriod.Message, RestPeriod.Paid from RestPeriodHistory left join RestPeriod on RestPeriodHistory.RestPeriodRowId = RestPeriod.RestPeriodRowId where RestPeriodHistory.Status = cast(? as integer)",
                new String[]{String.valueOf(DataStatus.STATUS_READY)})) {
            while (c.moveToNext())
                list.add(databaseReader.parseRestPeriodHistory(c));
        }
        return list;
    }

    public void setRestPeriodHistorySent(SQLiteDatabase db, List<RestPeriodHistory> history) {
        // Each realization is marked sent by its own update, with no transaction around the loop.
        ContentValues v = new ContentValues();
        v.put("Status", DataStatus.STATUS_SENT);
        for (RestPeriodHistory h : history)
            db(db).update("RestPeriodHistory", v, "Id = ?", new String[]{h.getRowId()});
    }

    /**
     * Deletes the comment; one the server already has (sent) is queued for deletion there.
     */
    public void deleteFeedComment(SQLiteDatabase db, String commentId) {
        // The status is read before the delete removes the row. Only a sent comment (status 2) is
        // queued in DeleteComment; drafts and ready comments are only deleted here.
        SQLiteDatabase database = db(db);
        try (Cursor c = database.rawQuery("select status from FeedItemComment where id = ?", new String[]{commentId})) {
            if (c.moveToFirst() && c.getInt(0) == DataStatus.STATUS_SENT) {
                ContentValues v = new ContentValues();
                v.put("id", commentId);
                database.insertWithOnConflict("DeleteComment", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        database.delete("FeedItemComment", "id = ?", new String[]{commentId});
    }

    public void deleteFeedComment(String commentId) {
        // The null db makes the helper's own database be used.
        deleteFeedComment(null, commentId);
    }

    public List<String> getDeleteCommentList() {
        return ids("select id from DeleteComment");
    }

    public void removeDeleteComment(String commentId) {
        getDatabase().delete("DeleteComment", "id = ?", new String[]{commentId});
    }

    public List<String> getDeleteActivityList() {
        return ids("select id from DeleteActivity");
    }

    public void removeDeleteActivity(String activityId) {
        getDatabase().delete("DeleteActivity", "id = ?", new String[]{activityId});
    }

    /**
     * Up to limit places whose sales data is still to be downloaded.
     */
    public ArrayList<String> getLocationsForSalesDataDownload(String limit) {
        // limit is passed as text and cast. A NULL downloadStatus counts as waiting.
        return ids("select locationId from SalesDataPlacesStatus where ifnull(downloadStatus, 0) = 0 limit cast(? as integer)", limit);
    }

    /**
     * The places that have sales data, each waiting for its download.
     */
    public void saveStoreDataDownloadStatus(List<String> placeIds) {
        // REPLACE sets status 0 even for places already downloaded, so listing a place again
        // queues a new download of it.
        SQLiteDatabase db = getDatabase();
        for (String placeId : placeIds) {
            ContentValues v = new ContentValues();
            v.put("locationId", placeId);
            v.put("downloadStatus", 0);
            db.insertWithOnConflict("SalesDataPlacesStatus", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Stores the downloaded sales data and marks the places asked for as downloaded (also those
     * that came back without data).
     */
    public void saveStoresData(List<PlaceStoreModel> data, List<String> placeIds) {
        // One transaction stores the rows and marks the places, so a failure leaves neither part
        // written.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (PlaceStoreModel m : data) {
                ContentValues v = new ContentValues();
                v.put("locationId", m.getLocationId());
                v.put("storeDataProducts", m.getStoreData());
                v.put("productId", m.getProductId());
                v.put("productName", m.getProductName());
                v.put("productBrabetixId", m.getProductBrabetixId());
                db.insertWithOnConflict("SalesData", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Every place asked for is marked 1, including places the data has no rows for, so
            // they are not asked again.
            ContentValues done = new ContentValues();
            done.put("downloadStatus", 1);
            for (String placeId : placeIds)
                db.update("SalesDataPlacesStatus", done, "locationId = ?", new String[]{placeId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void resetStoreData() {
        // Clears the data and the queue; nothing is queued again until saveStoreDataDownloadStatus
        // runs.
        SQLiteDatabase db = getDatabase();
        db.delete("SalesData", null, null);
        db.delete("SalesDataPlacesStatus", null, null);
    }

    public boolean hasSalesData(String placeId) {
        return !ids("select locationId from SalesData where locationId = ? limit 1", placeId).isEmpty();
    }

    /**
     * The places whose order history changed on the server, each waiting for its download.
     */
    public void saveProductOrderHistoryPlaces(SQLiteDatabase db, List<String> placeIds) {
        // Null does nothing. Each place is queued, or queued again, with status 0 through REPLACE.
        if (placeIds == null)
            return;
        for (String placeId : placeIds) {
            ContentValues v = new ContentValues();
            v.put("PlaceID", placeId);
            v.put("Status", 0);
            db(db).insertWithOnConflict("ProductOrderPlaceStatus", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public List<ProductOrderHistoryPlaces> getPlacesForDownloadingProductOrderHistory() {
        List<ProductOrderHistoryPlaces> places = new ArrayList<>();
        // Each waiting place is wrapped with status 0.
        for (String placeId : ids("select PlaceID from ProductOrderPlaceStatus where ifnull(Status, 0) = 0"))
            places.add(new ProductOrderHistoryPlaces(placeId, 0));
        return places;
    }

    /**
     * Stores the last ordered quantities and marks their places as downloaded.
     */
    public void saveProductOrderHistoryData(SQLiteDatabase db, List<ProductOrderHistoryData> data) {
        // Null does nothing. A place is marked downloaded (1) only through a row of its own data,
        // so a queued place with no rows in the answer stays at 0, unlike in saveStoresData.
        if (data == null)
            return;
        SQLiteDatabase database = db(db);
        ContentValues done = new ContentValues();
        done.put("Status", 1);
        for (ProductOrderHistoryData d : data) {
            ContentValues v = new ContentValues();
            v.put("PlaceID", d.getPlaceId());
            v.put("ProductID", d.getProductId());
            v.put("DateTimeModified", d.getDateTimeModified());
            v.put("Quantity", d.getQuantity());
            v.put("DocumentTypeID", d.getDocumentTypeID());
            database.insertWithOnConflict("ProductOrderHistory", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            database.update("ProductOrderPlaceStatus", done, "PlaceID = ?", new String[]{d.getPlaceId()});
        }
    }

    /**
     * The database file (for the support upload), null when it does not exist yet.
     */
    public File getDBFile() {
        // The path comes from the context and the name given to the constructor.
        File file = context.getDatabasePath(name);
        return file.exists() ? file : null;
    }

    // ---- Entity <-> row by field name (columns matched case-insensitively) ----

    private final Map<String, Map<String, String>> tableColumns = new HashMap<>();

    private synchronized Map<String, String> columns(SQLiteDatabase db, String table) {
        Map<String, String> cols = tableColumns.get(table);
        if (cols == null) {
            cols = new HashMap<>();
            try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
                while (c.moveToNext()) {
                    String name = c.getString(c.getColumnIndex("name"));
                    cols.put(name.toLowerCase(Locale.ROOT), name);
                }
            }
            tableColumns.put(table, cols);
        }
        return cols;
    }

    /**
     * Walks from the class up to Object and collects public instance fields. A name already seen
     * in a subclass hides the same name in a superclass, so the most derived field wins.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || !Modifier.isPublic(m) || seen.contains(f.getName()))
                    continue;
                seen.add(f.getName());
                result.add(f);
            }
        }
        return result;
    }

    /**
     * The entity's public fields that have a column of the same name in the table: text, numbers,
     * booleans as 1/0, dates as ISO date-time, enums by name, GPS and lists as JSON.
     */
    private ContentValues toValues(SQLiteDatabase db, String table, Object entity) {
        // Only fields with a matching column are written, so an entity can carry extra fields. A
        // null value writes NULL, which with a CONFLICT_REPLACE caller overwrites what was stored.
        Map<String, String> cols = columns(db, table);
        ContentValues v = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            String column = cols.get(f.getName().toLowerCase(Locale.ROOT));
            if (column == null)
                continue;
            Object value;
            try {
                value = f.get(entity);
            } catch (IllegalAccessException e) {
                continue;
            }
            // Values are converted by runtime type. Anything not listed (lists, maps, other
            // objects) is written as Gson JSON, which fromRow parses back with the field's generic
            // type, so a List<String> of a and b is stored as ["a","b"].
            if (value == null)
                v.putNull(column);
            else if (value instanceof String)
                v.put(column, (String) value);
            else if (value instanceof Boolean)
                v.put(column, (Boolean) value ? 1 : 0);
            else if (value instanceof Integer || value instanceof Short)
                v.put(column, ((Number) value).intValue());
            else if (value instanceof Long)
                v.put(column, (Long) value);
            else if (value instanceof Double || value instanceof Float)
                v.put(column, ((Number) value).doubleValue());
            else if (value instanceof Date)
                v.put(column, DateTimeUtil.toISODateTime((Date) value));
            else if (value instanceof Enum)
                v.put(column, ((Enum<?>) value).name());
            else if (value instanceof GPS)
                v.put(column, SPJsonWriter.gpsToJson((GPS) value));
            else
                v.put(column, new Gson().toJson(value));
        }
        return v;
    }

    /**
     * Fills the entity's public fields from the columns of the same name (the reverse of
     * toValues); fields without a column keep their values.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T fromRow(Cursor c, T entity) {
        // Column positions are keyed by lowercase name, so fields match columns whatever their
        // case.
        Map<String, Integer> index = new HashMap<>();
        for (int i = 0; i < c.getColumnCount(); i++)
            index.put(c.getColumnName(i).toLowerCase(Locale.ROOT), i);
        for (Field f : fields(entity.getClass())) {
            Integer i = index.get(f.getName().toLowerCase(Locale.ROOT));
            // Final fields are skipped because they cannot be set.
            if (i == null || Modifier.isFinal(f.getModifiers()))
                continue;
            Class<?> t = f.getType();
            try {
                // NULL sets a reference field to null but leaves a primitive at its current value,
                // so an int field keeps the entity's default.
                if (c.isNull(i)) {
                    if (!t.isPrimitive())
                        f.set(entity, null);
                } else if (t == String.class)
                    f.set(entity, c.getString(i));
                else if (t == int.class || t == Integer.class)
                    f.set(entity, c.getInt(i));
                else if (t == long.class || t == Long.class)
                    f.set(entity, c.getLong(i));
                else if (t == short.class)
                    f.set(entity, c.getShort(i));
                else if (t == double.class || t == Double.class)
                    f.set(entity, c.getDouble(i));
                else if (t == float.class || t == Float.class)
                    f.set(entity, c.getFloat(i));
                else if (t == boolean.class || t == Boolean.class)
                    f.set(entity, c.getInt(i) == 1);
                else if (t == Date.class)
                    f.set(entity, DateTimeUtil.fromISODateTime(c.getString(i)));
                else if (t.isEnum())
                    f.set(entity, Enum.valueOf((Class<? extends Enum>) t, c.getString(i)));
                else if (t == GPS.class)
                    f.set(entity, SPJsonReader.parseGPS(c.getString(i)));
                else
                    f.set(entity, new Gson().fromJson(c.getString(i), f.getGenericType()));
            } catch (IllegalAccessException | JSONException | RuntimeException e) {
                // a value that does not convert leaves the field as it was
            }
        }
        return entity;
    }

    /**
     * Collects each row's first column as a string, with the args bound. The id and single-value
     * lookups in this class share it.
     */
    private ArrayList<String> ids(String sql, String... args) {
        ArrayList<String> ids = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery(sql, args)) {
            while (c.moveToNext())
                ids.add(c.getString(0));
        }
        return ids;
    }

    // ---- Cursor helpers ----

    private static String string(Cursor c, String column) {
        // An absent column (index -1) and a NULL value both give null, so callers can read columns
        // a query might not select.
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    private static Double doubleOrNull(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // Same as string(): a missing column or NULL gives null rather than 0.0.
        return index < 0 || c.isNull(index) ? null : c.getDouble(index);
    }

    private static Date date(Cursor c, String column) {
        // Dates are stored as ISO text; a NULL or missing column gives null.
        String value = string(c, column);
        return value == null ? null : DateTimeUtil.fromISODateTime(value);
    }

    private static GPS gps(Cursor c, String column) {
        // Empty text counts as NULL, and unparsable JSON also gives null.
        String value = string(c, column);
        if (StringHelper.isNullOrEmpty(value))
            return null;
        try {
            return SPJsonReader.parseGPS(value);
        } catch (JSONException e) {
            return null;
        }
    }

    private static List<String> stringList(String json) {
        // Empty text gives null, as does text Gson cannot parse as a list of strings.
        if (StringHelper.isNullOrEmpty(json))
            return null;
        try {
            return new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Whether a place of that name is already stored (letter case aside).
     */
    public boolean isNearbyPlaceTaken(String name) {
        // collate nocase folds only ASCII letters, so "café" and "CAFÉ" count as different names.
        // Inactive places are included.
        return !ids("select id from Lokacija where naziv = ? collate nocase limit 1", name).isEmpty();
    }

    /**
     * All stored accounts, the inactive ones too, by name.
     */
    public List<Account> getAccountsIncludingInactive() {
        List<Account> accounts = new ArrayList<>();
        // Same parsing as getAccounts but with no active test.
        try (Cursor c = getDatabase().rawQuery("select * from Accounts order by name", null)) {
            while (c.moveToNext())
                accounts.add(databaseReader.parseAccounts(c));
        }
        return accounts;
    }

    /**
     * The territories by path (the top one first); hasParent tells whether the territory's parent
     * is in the list too.
     */
    public ArrayList<Territory> getTerritories(boolean onlyActive) {
        // ? = '0' switches the active test off: when onlyActive is false, "0" is bound and the
        // condition is true for every row.
        ArrayList<Territory> territories = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery("select * from Territories where active = 1 or ? = '0' order by path",
                new String[]{onlyActive ? "1" : "0"})) {
            while (c.moveToNext()) {
                Territory t = new Territory();
                t.territoryId = string(c, "id");
                t.territoryRowId = string(c, "territoryRowId");
                t.name = string(c, "name");
                t.path = string(c, "path");
                t.parentPath = string(c, "parentPath");
                t.active = c.getInt(c.getColumnIndexOrThrow("active")) == 1;
                territories.add(t);
            }
        }
        // hasParent checks each parentPath against the paths in this list. A territory whose
        // parent was filtered out or is missing counts as a root: /a/b with /a inactive and
        // onlyActive set gets hasParent 0.
        Set<String> paths = new HashSet<>();
        for (Territory t : territories)
            paths.add(t.path);
        for (Territory t : territories)
            t.hasParent = (short) (paths.contains(t.parentPath) ? 1 : 0);
        return territories;
    }

    /**
     * A place's sales data, one row per product, named and identified by the product's group
     * (empty when the product is not stored here).
     */
    public List<PlaceStoreProductsAndGroupModel> getStoreDataGroups(String locationId) {
        // Left joins keep sales rows whose product or group is not stored, and their name and
        // group id come back as ''.
        return storeData("select ifnull(g.title, ''), ifnull(g.id, ''), s.storeDataProducts from SalesData s"
                + " left join Products p on p.id = s.productBrabetixId left join ProductGroups g on g.id = p.productGroupRowId"
                + " where s.locationId = ?", null, locationId);
    }

    /**
     * A place's sales data of the products of one group (every product for the all-products
     * group), named by product, whose name contains search; 20 at a time from offset. Each row
     * carries the number of products found.
     */
    public List<PlaceStoreProductsAndGroupModel> getStoreData(String locationId, String groupId, String search, int offset) {
        // A null search matches every name. all is "1" for the all-products group, which makes (?
        // = '1' or ...) true for every row; otherwise the group column must equal groupId.
        String like = "%" + (search == null ? "" : search) + "%";
        String all = "all_products_from_all_groups_id".equals(groupId) ? "1" : "0";
        String from = " from SalesData s left join Products p on p.id = s.productBrabetixId"
                + " where s.locationId = ? and (? = '1' or p.productGroupRowId = ?) and s.productName like ?";
        String[] args = {locationId, all, groupId, like};
        // The count runs first with the same from clause and args, and the total is passed on to
        // every row of the page.
        List<String> count = ids("select count(*)" + from, args);
        // The page's bound values follow the placeholders: groupId for the select's second column,
        // then the four values of the from clause, then the offset. Each page holds 20 rows.
        return storeData("select s.productName, ?, s.storeDataProducts" + from + " order by s.productName limit 20 offset ?",
                count.isEmpty() ? "0" : count.get(0), groupId, locationId, all, groupId, like, String.valueOf(offset));
    }

    /**
     * Column 0 names the row, column 1 is the group id and column 2 the sales JSON; NULL names and
     * ids become ''.
     */
    private List<PlaceStoreProductsAndGroupModel> storeData(String sql, String found, String... args) {
        List<PlaceStoreProductsAndGroupModel> rows = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                PlaceStoreProductsAndGroupModel m = new PlaceStoreProductsAndGroupModel();
                m.setChartName(c.isNull(0) ? "" : c.getString(0));
                m.setProductGroupId(c.isNull(1) ? "" : c.getString(1));
                try {
                    // Text that is not a JSON array, or NULL, gives an empty sales list for that
                    // row; the catch covers both cases.
                    m.setStoreSalesData(SPJsonReader.parseSalesDataModel(new JSONArray(c.getString(2))));
                } catch (JSONException | NullPointerException e) {
                    m.setStoreSalesData(new ArrayList<>());
                }
                if (found != null)
                    m.setNumberOfItemsFoundAfterSearch(Integer.parseInt(found));
                rows.add(m);
            }
        }
        return rows;
    }

    /**
     * The id of the rep's feed item of that day that only tells of the new place at that place
     * (no visit there yet), null when there is none; a check-in there turns it into the visit.
     */
    public String isNewActivityOnlyActivity(String placeId, String putnikId, Date date) {
        // Looks for the rep's new_location item at that place on the day of date, comparing the
        // date part of dateTimeLocal.
        List<String> found = ids("select id from FeedItem where locationId = ? and mobileUserId = ? and feedItemTypeId = cast(? as integer) and substr(dateTimeLocal, 1, 10) = ? order by dateTimeLocal desc limit 1",
                placeId, putnikId, String.valueOf(FeedItemType.new_location.value()), DateTimeUtil.toISODate(date));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The retail audits (price scans) saved as drafts at a place.
     */
    public int getRetailAuditDraftsForPlace(String placeId) {
        // count(*) returns a row even when there are no matches, so get(0) is present. Reversed
        // audits (storno 1) are left out.
        return Integer.parseInt(ids("select count(*) from PriceScan where lokacijaId = ? and status = cast(? as integer) and ifnull(storno, 0) = 0",
                placeId, String.valueOf(DataStatus.STATUS_CACHE)).get(0));
    }

    /**
     * The documents saved as drafts at a place, of one document type (of every type for 0).
     */
    public List<Dokument> getDocumentDraftsForPlace(String placeId, int documentTypeId) {
        List<Dokument> drafts = new ArrayList<>();
        // documentTypeId 0 switches the type filter off through ? = '0'. Each draft is loaded with
        // getDokument, items included.
        for (String id : ids("select id from Dokument where lokacijaId = ? and status = cast(? as integer) and ifnull(storno, 0) = 0 and (? = '0' or DocumentTypeID = ?) order by datum desc",
                placeId, String.valueOf(DataStatus.STATUS_CACHE), String.valueOf(documentTypeId), String.valueOf(documentTypeId)))
            drafts.add(getDokument(id));
        return drafts;
    }

    /**
     * The feed item, with its activities, of the visit in progress; null when no visit runs.
     */
    public FeedItem getFeedItemVisitInProgress() {
        // The visit's id is looked up as a feed item id, because the two share ids.
        Obilazak visit = getUnfinishedVisit();
        return visit == null ? null : getFeedItemWithActivities(visit.id);
    }

    // ---- Feed screen, workday history, notifications ----

    /**
     * A page of the feed, newest first, older than oldest (null: from the newest), with the feed
     * filters: client, rep, activity type (EnumUtil's server codes, -99 or 0 for any), form or
     * audit template (activity secondaryId), sales document type, days (yyyy-MM-dd, inclusive)
     * and territory path. Each item comes with its activities and comments.
     */
    public List<FeedItem> getFeedItems(int limit, String companyId, String formTemplateId, String retailAuditTemplateId,
                                       String salesDocumentFilterId, String representativeId, int activityId,
                                       String dateFrom, String dateTo, FeedItem oldest, String territoryPath) {
        // 1 = 1 lets every filter be added with "and"; each filter adds its bound value in
        // placeholder order.
        StringBuilder where = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<>();
        // Pages by time: the next page holds only items strictly older than the oldest item
        // already shown.
        if (oldest != null && oldest.dateTimeLocal != null) {
            where.append(" and dateTimeLocal < ?");
            args.add(DateTimeUtil.toISODateTime(oldest.dateTimeLocal));
        }
        if (companyId != null && !companyId.isEmpty()) {
            where.append(" and locationId = ?");
            args.add(companyId);
        }
        if (representativeId != null && !representativeId.isEmpty()) {
            where.append(" and mobileUserId = ?");
            args.add(representativeId);
        }
        // Days are compared with the yyyy-MM-dd prefix of dateTimeLocal, so dateTo includes the
        // whole of that day.
        if (dateFrom != null && !dateFrom.isEmpty()) {
            where.append(" and substr(dateTimeLocal, 1, 10) >= ?");
            args.add(dateFrom);
        }
        if (dateTo != null && !dateTo.isEmpty()) {
            where.append(" and substr(dateTimeLocal, 1, 10) <= ?");
            args.add(dateTo);
        }
        // Matches the territory at that path and every territory below it, by path prefix.
        if (territoryPath != null && !territoryPath.isEmpty()) {
            where.append(" and territoryId in (select id from Territories where path like ? || '%')");
            args.add(territoryPath);
        }
        String activity = "exists (select 1 from FeedItemActivity a where a.feedItemId = FeedItem.id and ";
        // At most one activity filter applies, in this order: form template, audit template, sales
        // document type, activity type. A later filter is ignored when an earlier one is set.
        if (formTemplateId != null && !formTemplateId.isEmpty()) {
            where.append(" and ").append(activity).append("a.secondaryId = ?)");
            args.add(formTemplateId);
        } else if (retailAuditTemplateId != null && !retailAuditTemplateId.isEmpty()) {
            where.append(" and ").append(activity).append("a.secondaryId = ?)");
            args.add(retailAuditTemplateId);
        } else if (salesDocumentFilterId != null && !salesDocumentFilterId.isEmpty()) {
            where.append(" and ").append(activity).append("a.DocumentTypeID = ?)");
            args.add(salesDocumentFilterId);
        } else {
            // activityId is a server code mapped by EnumUtil; a code that maps to null or to
            // undefined adds no filter.
            DogadjajTypeEnum type = EnumUtil.getDogadjajType(activityId);
            if (type != null && type != DogadjajTypeEnum.undefined) {
                where.append(" and ").append(activity).append("a.activityTypeId = ?)");
                args.add(type.name());
            }
        }
        List<FeedItem> items = new ArrayList<>();
        // limit is an int added straight to the SQL text. Each id is then built through
        // FeedItem.get, one lookup per item, and null results are skipped.
        for (String id : ids("select id from FeedItem where " + where + " order by dateTimeLocal desc limit " + limit, args.toArray(new String[0]))) {
            FeedItem item = FeedItem.get(this, id);
            if (item != null)
                items.add(item);
        }
        return items;
    }

    public int getFeedItemCount() {
        try (Cursor c = getDatabase().rawQuery("select count(*) from FeedItem", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * The paths of the top-level territories, comma-separated; null when no territories are stored (the company has no
     * territory hierarchy), which the feed's read takes as no territory filter.
     */
    public String getAllRootTerritories() {
        // A root has an empty or NULL parentPath: roots /a and /b give "/a,/b".
        List<String> paths = ids("select path from Territories where ifnull(parentPath, '') = '' and path is not null order by path");
        return paths.isEmpty() ? null : String.join(",", paths);
    }

    /**
     * The feed item with its activities and all its comments, or null.
     */
    public FeedItem getFeedItemWithActivitiesAndComments(String id) {
        return FeedItem.get(this, id);
    }

    /**
     * The notifications, newest generation first, 20 a page from offset (CommonDbQuerys.GROUP_FEED_NOTIFICATION: the
     * newest per item, per item and activity for visits); readFlag is non-empty for one still unread. The posters are
     * the item's (or activity's) latest two commenters other than putnikId, as getGroupFeedNotificationForPosters gives
     * them.
     */
    public List<FeedNotification> getAllNotifications(String putnikId, int offset) {
        // A null rep becomes '', so the "not me" comparisons still bind a value.
        String me = putnikId == null ? "" : putnikId;
        List<FeedNotification> list = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery(CommonDbQuerys.GROUP_FEED_NOTIFICATION, new String[]{String.valueOf(offset)})) {
            while (c.moveToNext()) {
                FeedNotification n = fromRow(c, new FeedNotification());
                // Two columns are read by hand: the post text, whose column name differs from its
                // field, and the activity type, which also fills eventTypeId, with NULL giving 0.
                n.postText = c.getString(c.getColumnIndex("textPost"));
                int type = c.getColumnIndex("DogadjajVrstaID");
                n.activityTypeId = n.eventTypeId = c.isNull(type) ? 0 : c.getInt(type);
                n.listOfPosters = new ArrayList<>();
                // The poster query binds five values in placeholder order: item, me, item, item,
                // me. The activity id goes to getGroupFeedNotificationForPosters, which builds the
                // SQL.
                String item = n.feedItemRowID == null ? "" : n.feedItemRowID;
                try (Cursor p = getDatabase().rawQuery(CommonDbQuerys.getGroupFeedNotificationForPosters(n.feedItemActivityRowID),
                        new String[]{item, me, item, item, me})) {
                    while (p.moveToNext()) {
                        n.listOfPosters.add(new NotificationPosterName(p.getString(0)));
                        // Every poster row carries the count of the remaining posters, and the
                        // last row's value is the one kept.
                        n.numberOfRestPosters = p.getInt(1);
                    }
                }
                list.add(n);
            }
        }
        return list;
    }

    /**
     * The rest-period realizations of the workday whose rest period is still offered (not
     * deleted).
     */
    public List<RestPeriodHistory> getAllowedRestPeriodsHistory(String dnevnikRadaId) {
        // The allowed ids are read once and then checked in Java with List.contains, a linear
        // search for each realization.
        List<String> allowed = ids("select RestPeriodRowId from RestPeriod where ifnull(Deleted, 0) = 0");
        List<RestPeriodHistory> list = new ArrayList<>();
        for (RestPeriodHistory h : getRestPeriodsHistory(dnevnikRadaId))
            if (allowed.contains(h.getRestPeriodRowId()))
                list.add(h);
        return list;
    }

    /**
     * The workdays from dateFrom to dateTo (yyyyMMdd, either may be null), newest first.
     */
    public List<DnevnikRada> getDnevnikRadaDateRange(String dateFrom, String dateTo) {
        List<DnevnikRada> list = new ArrayList<>();
        // Null bounds become 0 and 99999999, which lie outside any yyyyMMdd value, so that side
        // stays open; distinct gives one entry per day.
        List<String> days = ids("select distinct datum from DnevnikRada where datum >= cast(? as integer) and datum <= cast(? as integer) order by datum desc",
                dateFrom == null ? "0" : dateFrom, dateTo == null ? "99999999" : dateTo);
        for (String day : days) {
            // getDnevnikRada(int) returns the day's latest-started workday, so a day with several
            // workdays contributes one.
            DnevnikRada d = getDnevnikRada(Integer.parseInt(day));
            if (d != null)
                list.add(d);
        }
        return list;
    }

    /**
     * Deletes the photo, its picture and thumbnail and its feed activity here; one the server
     * already has is queued for deletion there (DeleteActivityWorker).
     */
    public void deletePhoto(String photoId) {
        // The photo is read first, because its status and file paths are needed before its row is
        // deleted.
        SQLiteDatabase database = getDatabase();
        Foto foto = getFoto(database, photoId);
        // Only a photo the server has (status 2) is queued in DeleteActivity; a draft or an unsent
        // photo is only removed locally.
        if (foto != null && foto.status == DataStatus.STATUS_SENT) {
            ContentValues v = new ContentValues();
            v.put("id", photoId);
            database.insertWithOnConflict("DeleteActivity", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
        if (foto != null) {
            com.brabetix.core.util.FileHelper.deleteFile(foto.filePath);
            com.brabetix.core.util.FileHelper.deleteFile(foto.thumbFilePath);
        }
        // The activity is deleted with withFeedItem true, so an item left without activities goes
        // too; the photo row goes last.
        deleteFeedItemActivity(database, photoId, true);
        deleteFoto(database, photoId);
    }

    /**
     * The check-in event of a visit started from a new-client item: stored ready to be written,
     * so the first visit at the new client reaches the server with the client.
     */
    public void saveEventForFirstCheckIn(SQLiteDatabase db, Dogadjaj d) {
        // Changes the caller's event to status ready before storing it, so the next getDataToWrite
        // picks it up.
        d.status = DataStatus.STATUS_READY;
        saveDogadjaj(db, d);
    }

    /**
     * The avatar of a back-office user (the author of a feed item posted from the web), by the
     * user's id.
     */
    public String getAvatar(long backofficeUserId) {
        // The numeric id is turned into text and looked up in Representatives like a rep's id.
        return getAvatar(String.valueOf(backofficeUserId));
    }

    // ---- Orders: product groups, products and cart of a price list ----

    /**
     * A document with its items as they stand in it: the header, and the items replacing the
     * stored ones.
     */
    public void saveDokumentSaStavkama(SQLiteDatabase db, Dokument d) {
        // The header save, the item clear and the item inserts run in one transaction on the given
        // db or the helper's own. A failure rolls back to the previous document and items.
        SQLiteDatabase database = db(db);
        database.beginTransaction();
        try {
            saveDokument(database, d);
            // All stored items are cleared first, so the list given becomes the full set, and a
            // null list leaves the document without items.
            deleteDokumentStavkaByDocumentId(database, d.id);
            if (d.stavke != null) {
                for (DokumentStavka stavka : d.stavke) {
                    stavka.dokumentId = d.id;
                    saveDokumentStavka(database, stavka);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The product groups of the price list (active products only): id, name (the product group's
     * title, else the group named on the price list) and the number of products in it.
     */
    public ArrayList<ArtiklGrupaListView> getArtiklGrupaListViewNewOrders(String cjenikId) {
        // One row per product group among the price list's active entries. The name is the group's
        // title, or else the largest group name among its entries. Groups are ordered by their
        // smallest grupaSort, then by name (column 2), and both counts take the same count(*).
        ArrayList<ArtiklGrupaListView> groups = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery("select c.grupaProizvodaId, ifnull(g.title, max(c.grupa)), count(*) from Cjenik c left join ProductGroups g on g.id = c.grupaProizvodaId"
                + " where c.cjenikId = ? and c.aktivan = 1 group by c.grupaProizvodaId order by min(c.grupaSort), 2", new String[]{String.valueOf(cjenikId)})) {
            while (c.moveToNext()) {
                ArtiklGrupaListView g = new ArtiklGrupaListView();
                g.id = c.getString(0);
                g.naziv = c.getString(1);
                g.setArtikala(c.getInt(2));
                g.setArtikalaUkupno(c.getInt(2));
                groups.add(g);
            }
        }
        return groups;
    }

    /**
     * How the price list's products are sorted: by their sort key when the price list gives one,
     * else by name.
     */
    public int getSortArtikala() {
        // Looks across all price lists, not one: a single row with a non-empty sort anywhere
        // switches every list to sort order.
        try (Cursor c = getDatabase().rawQuery("select 1 from Cjenik where ifnull(sort, '') <> '' limit 1", null)) {
            return c.moveToFirst() ? ArtiklListView.SORT_PO_SORTU : ArtiklListView.SORT_PO_NAZIVU;
        }
    }

    /** The name of a document item attribute (DocumentTag) by its id; null when there is none. */
    public String getItemAttibuteNameByID(String documentItemTagId) {
        try (Cursor c = getDatabase().rawQuery("select Name from DocumentTag where DocumentItemTagID = ?", new String[]{String.valueOf(documentItemTagId)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * 24 columns at fixed positions 0 to 23, read by index in artiklFromRow.
     * getArtiklListViewForCart reads its own columns from position 24 on, so adding or moving a
     * column here shifts both.
     */
    private static final String ARTIKL_COLUMNS = "c.sifra, c.naziv, c.cijena, c.cijenaMP, c.rabatPostotak, c.prikazRabat, c.grupa, c.grupaProizvodaId, c.sort, c.napomena, c.tags,"
            + " c.pakiranja, c.ean, c.DateAvailableFrom, c.DateAvailableTo, c.minQuantity, c.maxQuantity, p.id, p.imageUrl, p.imageThumbnailUrl, p.localPhotoUri, p.additionalBarcodes,"
            + " h.Quantity, h.DateTimeModified";
    /**
     * Holds two placeholders, the place and the document type, which must be bound before any
     * where values because the joins come first in the SQL. The product is found by key =
     * price-list code, and the order history by product, place and type.
     */
    private static final String ARTIKL_JOINS = " left join Products p on p.key = c.sifra"
            + " left join ProductOrderHistory h on h.ProductID = p.id and h.PlaceID = ? and h.DocumentTypeID = cast(? as integer)";

    /** One product of the price list as the order screens show it, from a row of ARTIKL_COLUMNS. */
    private static ArtiklListView artiklFromRow(Cursor c, int maloprodaja) {
        ArtiklListView a = new ArtiklListView();
        // id is the price-list code (sifra), the key the cart queries match items on.
        a.id = c.getString(0);
        a.naziv = c.getString(1);
        // maloprodaja 1 takes the retail price (cijenaMP); any other value takes the wholesale
        // price.
        a.setCijena(maloprodaja == 1 ? c.getDouble(3) : c.getDouble(2));
        a.setPrikazRabat(c.getString(5));
        a.setGrupa(c.getString(6));
        a.setGrupaProizvodaId(c.getString(7));
        a.setSort(c.getString(8));
        a.setNapomena(c.getString(9));
        a.setTags(c.getString(10));
        if (!c.isNull(11)) {
            try {
                // The default packaging wins, otherwise the first one listed: [A, B(default), C]
                // gives B and [A, C] gives A. If two are marked default, the later one stands.
                for (Pakiranje pakiranje : SPJsonReader.parsePakiranjeArray(c.getString(11)))
                    if (pakiranje.zadano == 1 || a.getPakiranje() == null)
                        a.setPakiranje(pakiranje);
            } catch (JSONException e) {
                a.setPakiranje(null);
            }
        }
        a.setBarcode(c.getString(12));
        a.setDateAvailableFrom(DokumentStavka.setDateAvailable(c.getString(13)));
        a.setDateAvailableTo(DokumentStavka.setDateAvailable(c.getString(14)));
        a.setMinQuantity(c.getInt(15));
        a.setMaxQuantity(c.getInt(16));
        a.setProductId(c.getString(17));
        a.setProductImage(c.getString(18));
        a.setProductImageThumbnail(c.getString(19));
        a.setLocalPhotoUri(c.getString(20));
        a.setAdditionalBarcodes(c.getString(21));
        a.setProductOrderHistoryQuantity(c.getInt(22));
        a.setProductOrderHistoryLastDateOrdered(c.getString(23));
        // Without an item tag the combined id is just the code; the cart rows replace it with the
        // code plus the tag.
        a.setIdWithDocumentItemTagId(a.id);
        return a;
    }

    /**
     * The price list's products for the order screens, 50 a page from offset when paged: of the
     * group (all groups for the all-products entry), matching search in name, code or barcode,
     * carrying every tag named in tags ("A, B"), active ones only unless discontinued products
     * are allowed; retail prices when maloprodaja is 1; the quantity already in the document's
     * cart and the place's last ordered quantity for the document type. With
     * showNumberOfProductsInSearch, the first product carries how many products match in all.
     */
    public ArrayList<ArtiklListView> getArtiklListView(String cjenikId, String grupaId, String dokumentId, String search, int maloprodaja, String tags,
            boolean isAllProductsGroup, boolean paged, int offset, boolean allowDiscontinuedProducts, String lokacijaId, int documentTypeId,
            boolean showNumberOfProductsInSearch) {
        // where and args grow together, and cjenikId comes first.
        StringBuilder where = new StringBuilder(" where c.cjenikId = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(cjenikId));
        // isAllProductsGroup or a null group id drops the group filter.
        if (!isAllProductsGroup && grupaId != null) {
            where.append(" and c.grupaProizvodaId = ?");
            args.add(grupaId);
        }
        if (!allowDiscontinuedProducts)
            where.append(" and c.aktivan = 1");
        // One search pattern for each of the five fields; p.additionalBarcodes comes from the
        // joined product.
        if (!StringHelper.isNullOrEmpty(search)) {
            where.append(" and (c.naziv like ? or c.search like ? or c.sifra like ? or c.ean like ? or p.additionalBarcodes like ?)");
            for (int i = 0; i < 5; i++)
                args.add("%" + search + "%");
        }
        if (!StringHelper.isNullOrEmpty(tags)) {
            // Tags are split on commas and trimmed, and the stored list is normalised by turning
            // ", " into ",". Stored "A, B" becomes ",A,B,", which matches "%,B,%". Every tag must
            // be present.
            for (String tag : tags.split(",")) {
                if (tag.trim().isEmpty())
                    continue;
                where.append(" and (',' || replace(ifnull(c.tags, ''), ', ', ',') || ',') like ?");
                args.add("%," + tag.trim() + ",%");
            }
        }
        String order = getSortArtikala() == ArtiklListView.SORT_PO_SORTU ? " order by c.sort, c.naziv" : " order by c.naziv";
        // queryArgs start with the two ARTIKL_JOINS values, then the where values, then the
        // offset, following placeholder order. args stays without them for the count below.
        ArrayList<String> queryArgs = new ArrayList<>();
        queryArgs.add(String.valueOf(lokacijaId));
        queryArgs.add(String.valueOf(documentTypeId));
        queryArgs.addAll(args);
        String limit = "";
        // A paged query takes 50 rows from offset; an unpaged one takes all rows.
        if (paged) {
            limit = " limit 50 offset ?";
            queryArgs.add(String.valueOf(offset));
        }
        ArrayList<ArtiklListView> products = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        try (Cursor c = db.rawQuery("select " + ARTIKL_COLUMNS + " from Cjenik c" + ARTIKL_JOINS + where + order + limit, queryArgs.toArray(new String[0]))) {
            while (c.moveToNext())
                products.add(artiklFromRow(c, maloprodaja));
        }
        // With a document, each product gets what the cart holds of it, one query per product: the
        // quantity summed over all its items (every item tag), and the highest packaging JSON and
        // discount. A product that is not in the cart has a NULL sum and is left as read.
        if (dokumentId != null) {
            for (ArtiklListView a : products) {
                try (Cursor c = db.rawQuery("select sum(kolicina), max(pakiranje), max(rabatDodatniPostotak) from DokumentStavka where dokumentId = ? and sifra = ?", new String[]{dokumentId, a.id})) {
                    if (c.moveToFirst() && !c.isNull(0)) {
                        a.setKolicina(c.getInt(0));
                        a.setQuantitySumAllItemsDifferentDocumentTag(a.getKolicina());
                        a.setRabat(c.getDouble(2));
                        if (!c.isNull(1))
                            a.setPakiranje(new Gson().fromJson(c.getString(1), Pakiranje.class));
                    }
                }
            }
        }
        // The count repeats the where without paging. The two join values are inserted at the
        // front of args because the ARTIKL_JOINS placeholders come first. The total goes on the
        // first product only, and an empty page is not counted.
        if (showNumberOfProductsInSearch && !products.isEmpty()) {
            args.add(0, String.valueOf(lokacijaId));
            args.add(1, String.valueOf(documentTypeId));
            try (Cursor c = db.rawQuery("select count(*) from Cjenik c" + ARTIKL_JOINS + where, args.toArray(new String[0]))) {
                if (c.moveToFirst())
                    products.get(0).setNumberOfItems(String.valueOf(c.getInt(0)));
            }
        }
        return products;
    }

    /**
     * The items of the document's cart as products of the price list, in the order they were
     * added: all of them, or only the product (code) given, and only under the item attribute
     * given ("null" for items without one).
     */
    public ArrayList<ArtiklListView> getArtiklListViewForCart(String dokumentId, String cjenikId, String sifra, String documentItemTagId, String lokacijaId, int documentTypeId) {
        // Starts from the cart items and left-joins the price list, so an item whose product has
        // left the list still shows, with NULL price-list columns. The cjenikId placeholder comes
        // before those of ARTIKL_JOINS, so the values are bound as price list, place, type,
        // document.
        StringBuilder sql = new StringBuilder("select " + ARTIKL_COLUMNS + ", s.id, s.kolicina, s.cijena, s.ukupnoIznos, s.rabatDodatniPostotak, s.rabatIznos, s.napomena, s.pakiranje,"
                + " s.timeWhenAddedToCart, s.DocumentItemTagID, s.DocumentItemTagName, s.sifra, s.naziv"
                + " from DokumentStavka s left join Cjenik c on c.sifra = s.sifra and c.cjenikId = ?" + ARTIKL_JOINS + " where s.dokumentId = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(cjenikId));
        args.add(String.valueOf(lokacijaId));
        args.add(String.valueOf(documentTypeId));
        args.add(String.valueOf(dokumentId));
        if (sifra != null) {
            sql.append(" and s.sifra = ?");
            args.add(sifra);
        }
        if (documentItemTagId != null) {
            // The literal 'null' stands for items without an attribute: ifnull turns their NULL
            // into 'null' so they match.
            sql.append(" and ifnull(s.DocumentItemTagID, 'null') = ?");
            args.add(documentItemTagId);
        }
        sql.append(" order by s.timeWhenAddedToCart");
        ArrayList<ArtiklListView> items = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery(sql.toString(), args.toArray(new String[0]))) {
            // s marks where the item's own columns start, after the 24 of ARTIKL_COLUMNS; s + 11
            // is s.sifra and s + 12 is s.naziv.
            int s = 24;
            while (c.moveToNext()) {
                // The price-list values are read first with maloprodaja 0, and then the item's own
                // values overwrite them.
                ArtiklListView a = artiklFromRow(c, 0);
                // id becomes the item's product code, which is present even when the price-list
                // columns are NULL. The name falls back to the item's own when the list has none.
                a.id = c.getString(s + 11);
                if (a.naziv == null)
                    a.naziv = c.getString(s + 12);
                a.setKolicina(c.getInt(s + 1));
                a.setCijena(c.getDouble(s + 2));
                a.setCijenaUkupno(c.getDouble(s + 3));
                a.setRabat(c.getDouble(s + 4));
                a.setRabatIznos(c.getDouble(s + 5));
                a.setNapomena(c.getString(s + 6));
                a.setPakiranje(c.isNull(s + 7) ? null : new Gson().fromJson(c.getString(s + 7), Pakiranje.class));
                a.setTimeWhenAddedToCart(c.getLong(s + 8));
                a.setDocumentItemTagID(c.getString(s + 9));
                a.setDocumentItemTagName(c.getString(s + 10));
                // Items of one product under different attributes get distinct ids, code plus tag
                // id: "A1" with tag 7 gives "A17".
                a.setIdWithDocumentItemTagId(a.getDocumentItemTagID() == null ? a.id : a.id + a.getDocumentItemTagID());
                items.add(a);
            }
        }
        return items;
    }

    // ---- Price lists and retail audits: single rows and counts ----

    /**
     * A row of the price list, the most recently synced first (its sync time tells when the list
     * came down); null when the price list is not stored.
     */
    public Cjenik getCjenikByCjenikId(String cjenikId) {
        // Any row of the list will do for its header values; the most recently synced row comes
        // first.
        try (Cursor c = getDatabase().rawQuery("select * from Cjenik where cjenikId = ? order by vrijemeSinkronizacije desc limit 1", new String[]{String.valueOf(cjenikId)})) {
            return c.moveToFirst() ? fromRow(c, new Cjenik()) : null;
        }
    }

    /** The price scan without its items; null when it is not stored. */
    public PriceScan getPriceScanBezStavki(String priceScanId) {
        try (Cursor c = getDatabase().rawQuery("select * from PriceScan where id = ?", new String[]{String.valueOf(priceScanId)})) {
            if (!c.moveToFirst())
                return null;
            PriceScan ps = databaseReader.parsePriceScan(c);
            ps.projectId = string(c, "projectId");
            return ps;
        }
    }

    /**
     * How many of the template's products the price scan holds items for ([0]) and how many
     * products the template lists ([1]).
     */
    public int[] getPriceScanStavkaSelectedUnselected(String priceScanId, String templateId) {
        int[] counts = new int[2];
        // The left join keeps every template product, and count(distinct s.proizvodSifra) skips
        // the NULLs of unmatched ones, so it counts the products the scan holds. The select
        // returns the template count first, so the two are swapped when stored: 5 template
        // products with items for 2 give {2, 5}.
        try (Cursor c = getDatabase().rawQuery("select count(distinct t.proizvodSifra), count(distinct s.proizvodSifra) from PriceScanStavkaTemplate t"
                + " left join PriceScanStavka s on s.proizvodSifra = t.proizvodSifra and s.priceScanId = ? where t.templateId = ?",
                new String[]{String.valueOf(priceScanId), String.valueOf(templateId)})) {
            if (c.moveToFirst()) {
                counts[0] = c.getInt(1);
                counts[1] = c.getInt(0);
            }
        }
        return counts;
    }

    /** The template's products for the price scan, filtered by the tags and search given. */
    public ArrayList<PriceScanStavkeListView> getPriceScanStavkeTemplateArrayList(String templateId, String priceScanId, String search, ArrayList<TagFilter> tags) {
        ArrayList<PriceScanStavkeListView> items = new ArrayList<>();
        // The builder puts ids, tags and search into the SQL it returns, so nothing is bound here.
        try (Cursor c = getDatabase().rawQuery(databaseQueryBuilder.priceScanStavkeTemplateArrayListQuery(String.valueOf(priceScanId), String.valueOf(templateId), tags, search), null)) {
            while (c.moveToNext())
                items.add(databaseReader.parsePriceScanStavkaListView(c));
        }
        return items;
    }

    /** A new item for the product as the template lists it; null when the template lacks it. */
    public PriceScanStavka getPriceScanStavkaTemplate(String templateId, String proizvodSifra) {
        try (Cursor c = getDatabase().rawQuery("select * from PriceScanStavkaTemplate where templateId = ? and proizvodSifra = ?",
                new String[]{String.valueOf(templateId), String.valueOf(proizvodSifra)})) {
            return c.moveToFirst() ? databaseReader.parsePriceScanStavkaTemplate(c) : null;
        }
    }

    /** The price scan's item for the product; null when it has none. */
    public PriceScanStavka getPriceScanStavka(String priceScanId, String proizvodSifra) {
        try (Cursor c = getDatabase().rawQuery("select * from PriceScanStavka where priceScanId = ? and proizvodSifra = ?",
                new String[]{String.valueOf(priceScanId), String.valueOf(proizvodSifra)})) {
            return c.moveToFirst() ? databaseReader.parsePriceScanStavka(c) : null;
        }
    }

    public void deletePriceScanStavka(SQLiteDatabase db, String priceScanId, String proizvodSifra) {
        db(db).delete("PriceScanStavka", "priceScanId = ? and proizvodSifra = ?", new String[]{String.valueOf(priceScanId), String.valueOf(proizvodSifra)});
    }

    /** The barcode of the product (by its code); null when the product has none. */
    public String getEanFromProduct(SQLiteDatabase db, String proizvodSifra) {
        try (Cursor c = db(db).rawQuery("select ean from Products where key = ?", new String[]{String.valueOf(proizvodSifra)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The active form templates of the type, each with its questions and the answers of the
     * place's latest form of that template (null when the place has none).
     */
    public ArrayList<AnketaTransakcijaListView> getAnketaTemplateArrayListWithAnswers(String placeId, AnketaTipEnum type) {
        ArrayList<AnketaTransakcijaListView> items = new ArrayList<>();
        // pitanja1 holds the template's questions and pitanja2 the place's latest answers, as the
        // builder's query names them. A parse failure is logged and the item is still added, with
        // the fields set before the failure.
        try (Cursor c = getDatabase().rawQuery(databaseQueryBuilder.anketaTemplateArrayListWithAnswersQuery(type, String.valueOf(placeId)), null)) {
            while (c.moveToNext()) {
                AnketaTransakcijaListView item = databaseReader.parseAnketaTransakcijaListView(c, AnketaTransakcijaListView.DataType.ANKETA);
                try {
                    String pitanja = string(c, "pitanja1");
                    String answers = string(c, "pitanja2");
                    item.pitanja = pitanja == null ? null : SPJsonReader.parseAnketaQuestionArray(pitanja);
                    item.pitanja2 = answers == null ? null : SPJsonReader.parseAnketaQuestionArray(answers);
                } catch (JSONException e) {
                    Timber.e(e);
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The workday with that id, or null.
     */
    public DnevnikRada getDnevnikRada(String id) {
        // The id resolves to its day, and that day's latest-started workday is returned. A null id
        // is bound as ''.
        List<String> days = ids("select datum from DnevnikRada where id = ?", id == null ? "" : id);
        return days.isEmpty() ? null : getDnevnikRada(Integer.parseInt(days.get(0)));
    }

    /**
     * The rep's feed item of the given type (FeedItemType value, e.g. 2 for the workday) on the
     * day of date, or null.
     */
    public FeedItem getFeedItemForWorkdayUpdate(int feedItemType, Date date, String putnikId) {
        // feedItemType is bound as text against the type column, and the day is compared with the
        // date part of dateTimeLocal.
        List<String> found = ids("select id from FeedItem where feedItemTypeId = ? and mobileUserId = ? and substr(dateTimeLocal, 1, 10) = ? order by dateTimeLocal desc limit 1",
                String.valueOf(feedItemType), putnikId == null ? "" : putnikId, DateTimeUtil.toISODate(date));
        return found.isEmpty() ? null : getFeedItem(found.get(0));
    }

    /**
     * Whether the form template is distributed to the signed-in rep (its distribution list).
     */
    public boolean isTemplateAvailableForRepAndPlace(String templateId) {
        // A null template id gives false without a query. The rep comes from ConfigHelper, not
        // from a parameter, and no place is part of the query.
        return templateId != null && !ids("select anketaTemplateId from Distributions where anketaTemplateId = ? and putnikRowid = ? limit 1",
                templateId, String.valueOf(ConfigHelper.getInstance().getPutnikId())).isEmpty();
    }

    /**
     * The server asks for the rep's data again from a day on (dateFrom, yyyyMMdd; the server's
     * mobilePlanDateTo): the rep's events, forms, documents and audits of that day and later, and
     * the workdays, that were sent are made ready to be written again.
     */
    public void updateDataForSync(String dateFrom, String mobilePlanDateTo, String putnikId) {
        // Sent rows (2) of the rep from dateFrom on go back to ready (1), so the next
        // getDataToWrite sends them again. Drafts and refused rows keep their status.
        SQLiteDatabase db = getDatabase();
        for (String table : new String[]{"Dogadjaj", "Anketa", "Dokument", "PriceScan"})
            db.execSQL("update " + table + " set status = ? where status = ? and datum >= ? and putnikId = ?",
                    new Object[]{DataStatus.STATUS_READY, DataStatus.STATUS_SENT, dateFrom, putnikId});
        // Workdays are not filtered by rep: every sent workday from dateFrom on is reset.
        db.execSQL("update DnevnikRada set status = ? where status = ? and datum >= ?",
                new Object[]{DataStatus.STATUS_READY, DataStatus.STATUS_SENT, dateFrom});
    }

    /**
     * The other reps a filter may offer (active, shown in filters), by name.
     */
    public ArrayList<Representative> getRepresentativesWithoutCurrentRep(String putnikId) {
        ArrayList<Representative> reps = new ArrayList<>();
        // A NULL active flag or NULL visibility counts as yes. Each rep is loaded again by id.
        for (String id : ids("select idRow from Representatives where idRow <> ? and ifnull(active, 1) = 1 and ifnull(isVisibleInFilters, 1) = 1 order by name",
                putnikId == null ? "" : putnikId)) {
            Representative r = getRepresentativeById(id);
            if (r != null)
                reps.add(r);
        }
        return reps;
    }

    /**
     * The active templates of a place's extra info (custom attributes), in their order, with their
     * questions.
     */
    public List<AnketaTransakcijaListView> getAnketaTemplateArrayListForPlace() {
        List<AnketaTransakcijaListView> templates = new ArrayList<>();
        // tipAnkete stores the enum's ordinal, so this filter depends on AnketaTipEnum's order:
        // moving extraInfo would match a different type.
        for (String id : ids("select id from AnketaTemplate where aktivan = 1 and tipAnkete = cast(? as integer) order by sort, naziv",
                String.valueOf(AnketaTipEnum.extraInfo.ordinal()))) {
            try {
                AnketaTemplate template = getAnketaTemplateById(id);
                AnketaTransakcijaListView view = new AnketaTransakcijaListView();
                view.id = template.id;
                view.anketaId = template.id;
                view.naziv = template.naziv;
                view.pitanja = template.pitanja;
                templates.add(view);
            } catch (NoDataException ignored) {
            }
        }
        return templates;
    }

    // ---- feed ----

    /**
     * A page of a place's feed (the visit screen), newest first, older than the item
     * lastFeedItemRowId (null: from the newest; an id not stored here: nothing older is known), with
     * the client feed's filters.
     */
    public List<FeedItem> getFeedItemsForPlace(FeedFilterParams params) {
        FeedItem oldest = null;
        // The last row's id is resolved to its item to get its time; an id that is not stored
        // gives an empty page.
        if (params.lastFeedItemRowId != null) {
            oldest = getFeedItem(params.lastFeedItemRowId);
            if (oldest == null)
                return new ArrayList<>();
        }
        // A place's feed has no territory filter.
        return getFeedItems(params.numItems, params.placeId, params.formTemplateId, params.retailAuditTemplatId,
                params.salesDocumentId, params.repId, params.filterValue, params.dateFrom, params.dateTo, oldest, null);
    }

    /**
     * The activities of a feed item, oldest first.
     */
    public ArrayList<FeedItemActivity> getFeedItemActivitiesByFeedItemId(String feedItemId) {
        ArrayList<FeedItemActivity> activities = new ArrayList<>();
        for (String id : getFeedItemActivityIdByFeedItemId(feedItemId)) {
            FeedItemActivity activity = getFeedItemActivity(id);
            if (activity != null)
                activities.add(activity);
        }
        return activities;
    }

    // ---- visit ----

    /**
     * The newest stored form of a template at a place with the given status (ExtraInfoLoader reads
     * back the status-0 copy it keeps); NoDataException when there is none.
     */
    public Anketa getAnketaById(String templateId, String lokacijaId, int status) throws NoDataException {
        // status is bound as text and cast; the newest form by datumVrijeme is parsed whole.
        try (Cursor c = getDatabase().rawQuery("select * from Anketa where templateId = ? and lokacijaId = ? and status = cast(? as integer) order by datumVrijeme desc limit 1",
                new String[]{templateId, lokacijaId, String.valueOf(status)})) {
            if (!c.moveToFirst())
                throw new NoDataException();
            return databaseReader.parseForm(c);
        }
    }

    // ---- forms ----

    /**
     * The active form templates of the type, each with the place's latest form of it (its id, how
     * many drafts the place holds).
     */
    public ArrayList<AnketaTransakcijaListView> getAnketaTemplateArrayList(String placeId, AnketaTipEnum type) {
        // Active templates only, with no single-template filter.
        return getAnketaTemplateArrayList(placeId, type, null, true);
    }

    /**
     * The form templates of the type (only the active ones when checkPermissions; only templateId's
     * when it is not empty), each with the place's latest form of it.
     */
    public ArrayList<AnketaTransakcijaListView> getAnketaTemplateArrayList(String placeId, AnketaTipEnum type, String templateId, boolean checkPermissions) {
        ArrayList<AnketaTransakcijaListView> items = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery(databaseQueryBuilder.anketaTemplateArrayListQuery(String.valueOf(placeId), type, templateId, checkPermissions), null)) {
            while (c.moveToNext())
                items.add(databaseReader.parseAnketaTransakcijaListView(c, AnketaTransakcijaListView.DataType.ANKETA));
        }
        return items;
    }

    /**
     * The latest form (by its time) of the template at the place.
     */
    public Anketa getAnketaById(String templateId, String placeId) throws NoDataException {
        // Two steps: first the id of the latest form, then the full form through
        // getAnketaById(id). When none is stored, NoDataException is thrown.
        List<String> found = ids("select id from Anketa where templateId = ? and lokacijaId = ? order by datumVrijeme desc limit 1",
                String.valueOf(templateId), String.valueOf(placeId));
        if (found.isEmpty())
            throw new NoDataException();
        return getAnketaById(found.get(0));
    }

    /**
     * The active audit templates, each with the place's latest audit of it.
     */
    public ArrayList<AnketaTransakcijaListView> getPriceScanTemplateArrayList(String placeId) {
        return getPriceScanTemplateArrayList(placeId, null, true);
    }

    /**
     * The audit templates (only the active ones when checkPermissions; only templateId's when it
     * is not empty), each with the place's latest audit of it: its id (a draft before a sent one),
     * the number of drafts and the latest one's status (2: submitted).
     */
    public ArrayList<AnketaTransakcijaListView> getPriceScanTemplateArrayList(String placeId, String templateId, boolean checkPermissions) {
        // Three correlated subqueries per template share one from clause, each with its own place
        // placeholder.
        String place = placeId == null ? "" : placeId;
        String audits = "from PriceScan p where p.templateId = t.id and p.lokacijaId = ? and ifnull(p.storno, 0) = 0";
        // p.status = 0 desc puts a draft first, so anketaId points at a draft when one exists and
        // otherwise at the latest audit. isSubmitted is the latest audit's status either way. The
        // template order puts a sort of 'null' (the text) first.
        String sql = "select t.id, t.naziv, "
                + "(select p.id " + audits + " order by p.status = 0 desc, p.datumVrijeme desc limit 1) as anketaId, "
                + "(select count(*) " + audits + " and p.status = cast(? as integer)) as hasDraft, "
                + "(select p.status " + audits + " order by p.datumVrijeme desc limit 1) as isSubmitted "
                + "from PriceScanTemplate t where (? = '0' or t.aktivan = 1) and (? = '' or t.id = ?) "
                + "order by case t.sort when 'null' then 0 else 1 end, t.sort";
        // The values follow the placeholders: place, place, the draft status, place, the
        // permission switch ('0' turns the aktivan test off), then the template twice ('' turns
        // that filter off).
        String template = templateId == null ? "" : templateId;
        ArrayList<AnketaTransakcijaListView> items = new ArrayList<>();
        try (Cursor c = getDatabase().rawQuery(sql, new String[]{place, place, String.valueOf(DataStatus.STATUS_CACHE), place,
                checkPermissions ? "1" : "0", template, template})) {
            while (c.moveToNext())
                items.add(databaseReader.parseAnketaTransakcijaListView(c, AnketaTransakcijaListView.DataType.PRICE_SCAN));
        }
        return items;
    }

    /**
     * The audits of the template started (saved as drafts) at the place, newest first: id and, as
     * naziv, the time it was saved.
     */
    public ArrayList<BasicListView> getPriceScanStartedList(String placeId, String templateId) {
        ArrayList<BasicListView> started = new ArrayList<>();
        // The save time comes back in naziv, and reversed audits are left out.
        try (Cursor c = getDatabase().rawQuery("select id, datumVrijeme from PriceScan where lokacijaId = ? and templateId = ? and status = cast(? as integer) and ifnull(storno, 0) = 0 order by datumVrijeme desc",
                new String[]{String.valueOf(placeId), String.valueOf(templateId), String.valueOf(DataStatus.STATUS_CACHE)})) {
            while (c.moveToNext()) {
                BasicListView item = new BasicListView();
                item.id = c.getString(0);
                item.naziv = c.getString(1);
                started.add(item);
            }
        }
        return started;
    }

    // ---- orders ----

    /**
     * The transaction types of the read (vrsteTransakcija) as order entries of the place, each
     * with the place's newest draft of that type (spremljenoId) when one is stored.
     */
    public ArrayList<AnketaTransakcijaListView> getVrstaTransakcijeByLokacijaArrayList(String lokacijaId) {
        ArrayList<AnketaTransakcijaListView> list = new ArrayList<>();
        // The cast expects the dictionary value to parse to CVrstaTransakcije[]; a missing or
        // unparsable value is null and gives an empty list.
        CVrstaTransakcije[] types = (CVrstaTransakcije[]) getAppDictionary("vrsteTransakcija");
        if (types == null)
            return list;
        ArrayList<BasicListView> drafts = getNedovrseniDokumentiIdByLokacijaArrayList(lokacijaId);
        for (CVrstaTransakcije type : types) {
            AnketaTransakcijaListView item = new AnketaTransakcijaListView();
            item.id = type.id;
            item.naziv = type.naziv;
            item.type = AnketaTransakcijaListView.DataType.TRANSAKCIJA;
            // Drafts come newest first, so the first one whose type code matches is the newest; a
            // draft's naziv holds its type code.
            for (BasicListView draft : drafts) {
                if (type.id != null && type.id.equals(draft.naziv)) {
                    item.spremljenoId = draft.id;
                    break;
                }
            }
            list.add(item);
        }
        return list;
    }

    /**
     * The price list (id and name) when it has rows with the given aktivan; empty otherwise.
     */
    public ArrayList<BasicListView> getCjenikList(String cjenikId, int aktivan) {
        // group by gives at most one row, with the largest name among the list's rows.
        return basicList("select cjenikId, max(cjenikNaziv) from Cjenik where cjenikId = ? and aktivan = cast(? as integer) group by cjenikId",
                String.valueOf(cjenikId), String.valueOf(aktivan));
    }

    /**
     * The active price lists assigned to the place, with their names from the stored price list
     * rows (null when none of its rows is stored).
     */
    public ArrayList<LocationPricelist> getLocationPricelist(String lokacijaId) {
        ArrayList<LocationPricelist> list = new ArrayList<>();
        // The name is the largest cjenikNaziv among the list's stored rows. rowid order is the
        // order in which the rows were saved.
        try (Cursor c = getDatabase().rawQuery("select lp.locationId, lp.pricelistId, (select max(cjenikNaziv) from Cjenik where cjenikId = lp.pricelistId), lp.active from LocationPricelist lp where lp.locationId = ? and lp.active = 1 order by rowid",
                new String[]{String.valueOf(lokacijaId)})) {
            while (c.moveToNext()) {
                LocationPricelist lp = new LocationPricelist();
                lp.locationId = c.getString(0);
                lp.pricelistId = c.getString(1);
                lp.pricelistName = c.getString(2);
                lp.active = c.getInt(3) == 1;
                list.add(lp);
            }
        }
        return list;
    }

    /**
     * The highest generation of the price list's stored group discounts (of one product group
     * when grupaProizvodaId is given); 0 when none is stored.
     */
    public long getCjenikGrupaRabatMaxGeneration(String cjenikId, String grupaProizvodaId) {
        // ifnull turns the NULL max of an empty set into 0. The group filter and its value are
        // added together.
        String sql = "select ifnull(max(generacija), 0) from CjenikGrupaRabat where cjenikId = ?";
        String[] args = {String.valueOf(cjenikId)};
        if (grupaProizvodaId != null) {
            sql += " and grupaProizvodaId = ?";
            args = new String[]{String.valueOf(cjenikId), grupaProizvodaId};
        }
        try (Cursor c = getDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
