package com.brabetix.core.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brabetix.core.data.entity.Anketa;
import com.brabetix.core.data.entity.AnketaTemplate;
import com.brabetix.core.data.entity.Cjenik;
import com.brabetix.core.data.entity.DnevnikRada;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Entity;
import com.brabetix.core.data.entity.LoginScreenConfig;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.PriceScanTemplate;
import com.brabetix.core.data.entity.Product;
import com.brabetix.core.data.entity.ProductGroup;
import com.brabetix.core.data.entity.RestPeriod;
import com.brabetix.core.data.entity.Tagovi;
import com.brabetix.core.data.entity.UnsentItem;
import com.brabetix.core.data.entity.UserData;
import com.brabetix.core.data.entity.extended.DistributionItem;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.SPJsonReader;
import com.brabetix.core.util.SPJsonWriter;
import com.brabetix.core.util.StringHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
    private static final String[] WRITE_TABLES = {"Lokacija", "Obilazak", "Dogadjaj", "DnevnikRada", "Anketa", "Dokument", "PriceScan", "Poruka"};

    /**
     * Entities kept in memory between screens, by table id and entity id (Entity.getFromMemory).
     */
    private static final Map<String, Map<String, Entity>> entityCache = new HashMap<>();

    protected final DatabaseReader databaseReader;
    protected final DatabaseWriter databaseWriter;
    protected final DatabaseQueryBuilder databaseQueryBuilder;

    protected SpDbHelper(Context context, String name, int version, DatabaseReader databaseReader, DatabaseWriter databaseWriter, DatabaseQueryBuilder databaseQueryBuilder) {
        super(context, name, null, version);
        this.databaseReader = databaseReader;
        this.databaseWriter = databaseWriter;
        this.databaseQueryBuilder = databaseQueryBuilder;
    }

    public static synchronized void putEntity(String tableId, String id, Entity entity) {
        Map<String, Entity> table = entityCache.get(tableId);
        if (table == null) {
            table = new HashMap<>();
            entityCache.put(tableId, table);
        }
        table.put(id, entity);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <E extends Entity> E getEntity(String tableId, String id) {
        Map<String, Entity> table = entityCache.get(tableId);
        return table == null ? null : (E) table.get(id);
    }

    public static synchronized void removeEntity(String tableId, String id) {
        Map<String, Entity> table = entityCache.get(tableId);
        if (table != null)
            table.remove(id);
    }

    /**
     * The open database; the helper opens it once with the key and keeps it until close.
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase(DbHandler.getPasswordForDatabase());
    }

    private SQLiteDatabase db(SQLiteDatabase db) {
        return db != null ? db : getDatabase();
    }

    // ---- App dictionary: the read's Config entries (raw JSON by id) and the app's own keys ----

    /**
     * A cursor on the value of the dictionary row, positioned on it.
     */
    protected Cursor getDataById(SQLiteDatabase db, String id) throws NoDataException {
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
        String value;
        try (Cursor cursor = getDataById(getDatabase(), key)) {
            value = cursor.getString(0);
        } catch (NoDataException e) {
            return null;
        }
        if (value == null)
            return null;
        try {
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
        ContentValues values = new ContentValues();
        values.put("id", key);
        values.put("value", value);
        db(db).insertWithOnConflict("AppDictionary", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteAppDictionaryRow(String key) {
        getDatabase().delete("AppDictionary", "id = ?", new String[]{key});
    }

    public LoginScreenConfig getLoginScreenConfiguration() {
        Object value = getAppDictionary("LoginScreenConfiguration");
        return value == null ? null : new Gson().fromJson((String) value, LoginScreenConfig.class);
    }

    // ---- Whole tables ----

    public int getTableRecordCount(String tableName) {
        try (Cursor cursor = getDatabase().rawQuery("select count(*) from " + tableName, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void deleteEntireTable(String tableName) {
        getDatabase().delete(tableName, null, null);
    }

    /**
     * Clears the synced data so the next read fills it again. A soft reset keeps the rows not yet
     * sent (status 0 or 1) and the place of the visit in progress; a hard one clears every table.
     * The dictionary stays (sign-in, settings); unless keepGeneration, its generation entries go so
     * the next read starts from the beginning.
     */
    public void resetData(boolean keepGeneration, boolean softReset) {
        DbInitializator dbInitializator = new DbInitializator();
        dbInitializator.initTableNames();
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            if (softReset) {
                String visitPlaceId = getUnfinishedVisitPlaceId();
                db.execSQL(dbInitializator.deleteStavkeFromDokument());
                db.execSQL(dbInitializator.deleteStavkeFromPriceScan());
                for (String table : WRITE_TABLES) {
                    if (!table.equals("Lokacija"))
                        db.execSQL(dbInitializator.deleteFromWhereStatusBiggerThanOne(table));
                }
                db.execSQL(dbInitializator.deleteFromWhereStatusBiggerThanOne("Foto"));
                db.execSQL(dbInitializator.deleteLocationExpectedThatOneWeAreCheckedTo(visitPlaceId));
            } else {
                for (String sql : dbInitializator.getDeactivateSqls()) {
                    if (!sql.endsWith(" AppDictionary"))
                        db.execSQL(sql);
                }
            }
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
        int datum = DateTimeUtil.getDate(threshold);
        String[] args = {String.valueOf(datum)};
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from DokumentStavka where dokumentId in (select id from Dokument where status > 1 and datum < ?)", args);
            db.execSQL("delete from PriceScanStavka where priceScanId in (select id from PriceScan where status > 1 and datum < ?)", args);
            for (String table : new String[]{"Dogadjaj", "Anketa", "Foto", "Dokument", "PriceScan", "DnevnikRada", "Obilazak"}) {
                db.delete(table, "status > 1 and datum < ?", args);
            }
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
        try (Cursor c = getDatabase().rawQuery("select lokacijaId from Obilazak where datumVrijemeKraj is null and ifnull(visitDone, 0) = 0 and substr(datumVrijemePoc, 1, 10) < ? order by datumVrijemePoc desc limit 1", new String[]{isoDate})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The place of the visit in progress (started, not ended), or null.
     */
    public String getUnfinishedVisitPlaceId() {
        try (Cursor c = getDatabase().rawQuery("select lokacijaId from Obilazak where datumVrijemePoc is not null and datumVrijemeKraj is null and ifnull(visitDone, 0) = 0 order by datumVrijemePoc desc limit 1", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public String getObilazakIdByLokacijaActive(String lokacijaId) {
        try (Cursor c = getDatabase().rawQuery("select id from Obilazak where lokacijaId = ? and datumVrijemePoc is not null and datumVrijemeKraj is null and ifnull(visitDone, 0) = 0 order by datumVrijemePoc desc limit 1", new String[]{lokacijaId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public Obilazak getObilazak(String id) {
        try (Cursor c = getDatabase().rawQuery("select * from Obilazak where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                return null;
            Obilazak o = new Obilazak(string(c, "lokacijaId"));
            o.id = string(c, "id");
            o.datum = c.getInt(c.getColumnIndex("datum"));
            o.datumVrijemePoc = date(c, "datumVrijemePoc");
            o.datumVrijemeKraj = date(c, "datumVrijemeKraj");
            o.gpsPoc = gps(c, "gpsPoc");
            o.gpsKraj = gps(c, "gpsKraj");
            o.scheduleId = string(c, "visitScheduleRowId");
            o.visitDone = c.getInt(c.getColumnIndex("visitDone")) == 1;
            o.dirtyData = c.getInt(c.getColumnIndex("dirtyData")) == 1;
            o.status = c.getInt(c.getColumnIndex("status"));
            o.projectId = string(c, "projectId");
            o.visitIsVirtual = c.getInt(c.getColumnIndex("visitIsVirtual")) == 1;
            o.teamIds = stringList(string(c, "teamIds"));
            return o;
        }
    }

    public void saveObilazak(Obilazak o) {
        ContentValues v = new ContentValues();
        v.put("id", o.id);
        v.put("lokacijaId", o.lokacijaId);
        v.put("datum", o.datum);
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
        v.put("teamIds", o.teamIds == null ? null : new Gson().toJson(o.teamIds));
        getDatabase().insertWithOnConflict("Obilazak", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteObilazak(SQLiteDatabase db, String id) {
        db(db).delete("Obilazak", "id = ?", new String[]{id});
    }

    // ---- Workday log ----

    public DnevnikRada getDnevnikRada(int datum) {
        try (Cursor c = getDatabase().rawQuery("select * from DnevnikRada where datum = ? order by vrijemePocetka desc limit 1", new String[]{String.valueOf(datum)})) {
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
            d.latitudeStart = doubleOrNull(c, "latStart");
            d.longitudeStart = doubleOrNull(c, "longStart");
            d.latitudeEnd = doubleOrNull(c, "latEnd");
            d.longitudeEnd = doubleOrNull(c, "longEnd");
            d.startStatus = c.getInt(c.getColumnIndex("startStatus"));
            d.endStatus = c.getInt(c.getColumnIndex("endStatus"));
            d.editStatus = c.getInt(c.getColumnIndex("editStatus"));
            d.updateStatus = c.getInt(c.getColumnIndex("updateStatus"));
            d.datumVrijeme = d.vrijemePocetka;
            return d;
        }
    }

    public void saveDnevnikRada(SQLiteDatabase db, DnevnikRada d) {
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
            d.teamIds = stringList(string(c, "teamIds"));
            return d;
        }
    }

    /**
     * Stores the event (replacing a row with its id).
     */
    public void saveDogadjaj(SQLiteDatabase db, Dogadjaj d) {
        saveDogadjajBezIzvjestaja(db, d);
    }

    /**
     * Stores the event as it is, without touching the feed ("bez izvještaja"): the read uses it
     * for events that come from the server.
     */
    public void saveDogadjajBezIzvjestaja(SQLiteDatabase db, Dogadjaj d) {
        ContentValues v = new ContentValues();
        v.put("id", d.id);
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
        db(db).insertWithOnConflict("Dogadjaj", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteDogadjaj(SQLiteDatabase db, String id) {
        db(db).delete("Dogadjaj", "id = ?", new String[]{id});
    }

    // ---- Places ----

    public void saveLokacija(SQLiteDatabase db, Lokacija lokacija) {
        db(db).insertWithOnConflict("Lokacija", null, databaseWriter.mapPlace(lokacija), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Lokacija getLokacijaById(String id) {
        try (Cursor c = getDatabase().rawQuery("select * from Lokacija where id = ?", new String[]{id})) {
            if (!c.moveToFirst())
                return null;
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

    public void deleteLocation(SQLiteDatabase db, String id) {
        db(db).delete("Lokacija", "id = ?", new String[]{id});
    }

    public void deletePlaceFiles(SQLiteDatabase db, String placeId) {
        db(db).delete("PlaceFiles", "placeId = ?", new String[]{placeId});
    }

    // ---- Master data of the read ----

    public void saveAnketaTemplate(SQLiteDatabase db, AnketaTemplate template) {
        db(db).insertWithOnConflict("AnketaTemplate", null, databaseWriter.mapFormTemplate(template), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void savePriceScanTemplate(SQLiteDatabase db, PriceScanTemplate template) {
        db(db).insertWithOnConflict("PriceScanTemplate", null, databaseWriter.mapPriceScanTemplate(template), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveDistribution(SQLiteDatabase db, DistributionItem item) {
        ContentValues v = new ContentValues();
        v.put("id", item.anketaTemplateId + "_" + item.putnikRowid + "_" + item.kupacPodjelaGrupaTag);
        v.put("anketaTemplateId", item.anketaTemplateId);
        v.put("putnikRowid", item.putnikRowid);
        v.put("kupacPodjelaGrupaTag", item.kupacPodjelaGrupaTag);
        db(db).insertWithOnConflict("Distributions", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteDistributionWithAnketaTemplateKey(SQLiteDatabase db, String anketaTemplateId) {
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
        db(db).insertWithOnConflict("ProductGroups", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteTagoviByNaziv(SQLiteDatabase db, String naziv) {
        db(db).delete("Tagovi", "naziv = ?", new String[]{naziv});
    }

    public void saveTagovi(SQLiteDatabase db, Tagovi tagovi) {
        ContentValues v = new ContentValues();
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
        db(db).insertWithOnConflict("Anketa", null, databaseWriter.mapForm(anketa), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Anketa getAnketaById(String id) {
        try (Cursor c = getDatabase().rawQuery("select * from Anketa where id = ?", new String[]{id})) {
            return c.moveToFirst() ? databaseReader.parseForm(c) : null;
        }
    }

    public void deleteAnketa(String id) {
        getDatabase().delete("Anketa", "id = ?", new String[]{id});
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

    public void deleteDokument(SQLiteDatabase db, String id) {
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
        SQLiteDatabase database = db(db);
        ArrayList<DataForSync> result = new ArrayList<>();
        for (String table : WRITE_TABLES) {
            try (Cursor c = database.rawQuery("select * from " + table + " where status = ?", new String[]{String.valueOf(DataStatus.STATUS_READY)})) {
                while (c.moveToNext()) {
                    String id = string(c, "id");
                    JSONObject row = new JSONObject();
                    try {
                        JSONObject data = rowToJson(c);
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
        try (Cursor c = database.rawQuery("select id ficId, feedItemId ficItemId, feedItemActivityId ficActivityId, dateTimeLocal ficDateTimeLocal, dateTimeUTC ficDateTimeUTC, comment, userName from FeedItemComment where status = ?", new String[]{String.valueOf(DataStatus.STATUS_READY)})) {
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
        if (table == null || id == null)
            return;
        ContentValues v = new ContentValues();
        v.put("status", status);
        db(db).update(table, v, "id = ?", new String[]{id});
    }

    /**
     * Rows the server refused (negative status); with includeReady also those still waiting to
     * be sent (status 1). Newest first.
     */
    public List<UnsentItem> getUnsentItems(boolean includeReady) {
        List<UnsentItem> items = new ArrayList<>();
        String where = includeReady ? "(status < 0 or status = 1)" : "status < 0";
        String sql = "select id, tip, lokacijaId, datumVrijeme, status from Dogadjaj where " + where
                + " union all select id, 'anketa', lokacijaId, datumVrijeme, status from Anketa where " + where
                + " union all select id, 'dokument', lokacijaId, datumVrijemeUnosa, status from Dokument where " + where
                + " union all select id, 'priceScan', lokacijaId, datumVrijeme, status from PriceScan where " + where
                + " union all select id, 'foto', lokacijaId, datumVrijeme, status from Foto where " + where
                + " order by 4 desc";
        try (Cursor c = getDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                UnsentItem item = new UnsentItem();
                item.id = c.getString(0);
                try {
                    item.type = DogadjajTypeEnum.valueOf(c.getString(1));
                } catch (RuntimeException e) {
                    item.type = null;
                }
                item.place = c.getString(2);
                item.time = c.isNull(3) ? null : DateTimeUtil.fromISODateTime(c.getString(3));
                item.status = c.getInt(4);
                items.add(item);
            }
        }
        return items;
    }

    // ---- Cursor helpers ----

    private static String string(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    private static Double doubleOrNull(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getDouble(index);
    }

    private static Date date(Cursor c, String column) {
        String value = string(c, column);
        return value == null ? null : DateTimeUtil.fromISODateTime(value);
    }

    private static com.brabetix.core.data.entity.extended.GPS gps(Cursor c, String column) {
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
        if (StringHelper.isNullOrEmpty(json))
            return null;
        try {
            return new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
