/*
 * Exercises the local store that DbHandler.getDbHandler() returns, through the same SpDbHelper
 * calls the app uses. The tests cover five areas: schema creation, which event rows go out for
 * sync, config entries kept in the app dictionary, pruning of old rows, and visits left open. The
 * event and visit helpers save rows through the DAO, and each test reads them back through the
 * same handler. setUp fetches the handler before every test and tearDown calls Start.endProcess
 * after it.
 */
package com.brabetix.core.data.local;

import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.CGeneration;
import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.SPJsonWriter;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database as the app's start opens it (BrabetixApplication -> DbHandler), and the DAO
 * rules the sync and the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SpDbHelperTest {

    /**
     * The handler under test; the schema test casts it to DbHandler to read its dbState.
     */
    private SpDbHelper db;

    @Before
    public void setUp() {
        db = DbHandler.getDbHandler();
    }

    @After
    public void tearDown() throws Exception {
        com.brabetix.start.Start.endProcess();
    }

    @Test
    public void startCreatesEveryTableOfTheSchema() {
        DbInitializator schema = new DbInitializator();
        // tableNames is read only after initTableNames has run, so the loop covers the names that
        // call fills in.
        schema.initTableNames();
        // The table name is the assertion message, so a failure names the table that is missing or
        // not empty.
        for (String table : schema.tableNames)
            assertEquals(table, 0, db.getTableRecordCount(table));
        // The cast holds because the handler comes from DbHandler.getDbHandler.
        assertEquals(DbHandler.DbState.Created, ((DbHandler) db).dbState);
    }

    @Test
    public void readyRowsAreWrittenUntilTheServersAnswerIsStored() throws Exception {
        // Status 1 marks a row as ready to send and 0 a draft; of these three rows, only sent and
        // refused should come back for writing.
        Dogadjaj sent = event(DogadjajTypeEnum.posjeta, 1);
        Dogadjaj refused = event(DogadjajTypeEnum.noviKupac, 1);
        Dogadjaj draft = event(DogadjajTypeEnum.noviKupac, 0);

        // Two of the three saved rows are returned; the draft with status 0 is left out.
        ArrayList<DataForSync> toWrite = db.getDataToWrite(null);
        assertEquals(2, toWrite.size());
        for (DataForSync row : toWrite) {
            // Each row's json carries the table name and, under data, the same id as the row.
            JSONObject json = new JSONObject(row.json);
            assertEquals("Dogadjaj", json.getString("table"));
            assertEquals(row.id, json.getJSONObject("data").getString("id"));
            // The posjeta event is typed EVENT_VISIT, and the noviKupac event is typed OTHERS.
            assertEquals(row.id.equals(sent.id) ? DataForSync.Types.EVENT_VISIT : DataForSync.Types.OTHERS, row.getType());
        }

        // markDataWithStatus takes the raw SQLiteDatabase, so it is fetched from the handler
        // first.
        SQLiteDatabase sqlite = db.getDatabase();
        db.markDataWithStatus(sqlite, "Dogadjaj", sent.id, DataStatus.STATUS_SENT);
        db.markDataWithStatus(sqlite, "Dogadjaj", refused.id, DataStatus.UNKNOWN_ISSUE_UNSENT_ACTIVITIES_STATUS);

        // Once neither row is ready any more and the draft never was, nothing is left to write.
        assertTrue(db.getDataToWrite(null).isEmpty());
        assertEquals(DataStatus.STATUS_SENT, db.getDogadjaj(sent.id).status);
        assertEquals(0, db.getDogadjaj(draft.id).status);
        // Only the row marked with the unknown-issue status counts as unsent; the sent row and the
        // draft do not.
        assertEquals(1, db.getUnsentItems(false).size());
        assertEquals(refused.id, db.getUnsentItems(false).get(0).id);
    }

    @Test
    public void configEntriesComeBackFromTheDictionaryAsTheirTypes() {
        // The config arrives as a JSON array of id and data pairs, where data is an object or a
        // plain string.
        String rawConfig = "[{\"id\":\"generation\",\"data\":{\"generation\":7,\"isLast\":true,\"maxGeneration\":9}},"
                + "{\"id\":\"putnik\",\"data\":{\"id\":\"P1\",\"putnik\":\"Ana\",\"tvrtka\":\"Northwind\",\"active\":1,\"confirmed\":1,\"email\":\"ana@northwind.example\",\"isInTrial\":1}},"
                + "{\"id\":\"defaults\",\"data\":{\"artikliSort\":\"naziv\",\"imaRabat\":1,\"imaRokPlacanja\":0,\"imaUpisCijene\":1,\"koristiForme\":1}},"
                + "{\"id\":\"maxGeneration\",\"data\":\"9\"}]";
        // configToDictionary maps each id to its data text, and each pair is stored without
        // passing a database.
        for (Map.Entry<String, String> entry : SPJsonWriter.configToDictionary(rawConfig).entrySet())
            db.setAppDictionary(null, entry.getKey(), entry.getValue());

        // getAppDictionary gives back a typed object chosen by key (CPutnik, CDefaults,
        // CGeneration) and the plain string for maxGeneration.
        CPutnik putnik = (CPutnik) db.getAppDictionary("putnik");
        assertEquals("Ana", putnik.putnik);
        // isInTrial was stored as the integer 1 and reads back as true.
        assertTrue(putnik.isInTrial);
        assertEquals(1, ((CDefaults) db.getAppDictionary("defaults")).koristiForme);
        assertEquals(7, ((CGeneration) db.getAppDictionary("generation")).generation);
        assertEquals("9", db.getAppDictionary("maxGeneration"));

        // Writing the same key again replaces the stored row, so the next read shows the new name.
        db.setAppDictionary(db.getDatabase(), "putnik", "{\"id\":\"P1\",\"putnik\":\"Ana B.\",\"tvrtka\":\"Northwind\",\"active\":1,\"confirmed\":1,\"email\":\"ana@northwind.example\"}");
        assertEquals("Ana B.", ((CPutnik) db.getAppDictionary("putnik")).putnik);
        db.deleteAppDictionaryRow("putnik");
        // After the row is deleted, the lookup gives null.
        assertNull(db.getAppDictionary("putnik"));
    }

    @Test
    public void oldRecordsGoOnlyWhenSentAndOlderThanTheThreshold() {
        // Rows 40 days old are older than this 32-day threshold; rows 3 days old are not.
        Date threshold = daysAgo(32);
        Dogadjaj oldSent = event(DogadjajTypeEnum.noviKupac, DataStatus.STATUS_SENT, daysAgo(40));
        Dogadjaj oldUnsent = event(DogadjajTypeEnum.noviKupac, DataStatus.STATUS_READY, daysAgo(40));
        Dogadjaj recentSent = event(DogadjajTypeEnum.noviKupac, DataStatus.STATUS_SENT, daysAgo(3));

        // Only oldSent goes: oldUnsent stays because its status is still ready, and recentSent
        // stays because it is newer than the threshold.
        db.deleteOldDbRecords(threshold);

        assertNull(db.getDogadjaj(oldSent.id));
        assertEquals(oldUnsent.id, db.getDogadjaj(oldUnsent.id).id);
        assertEquals(recentSent.id, db.getDogadjaj(recentSent.id).id);
    }

    @Test
    public void aVisitLeftOpenOnAnEarlierDayIsInProgressFromThePast() {
        String today = DateTimeUtil.toISODate(null);
        // With no visit saved, there is nothing to report.
        assertNull(db.checkIfVisitInProgressFromPast(today));

        Obilazak todays = visit("L-TODAY", new Date(), null);
        // A visit open today is not from the past, but it is the unfinished visit.
        assertNull(db.checkIfVisitInProgressFromPast(today));
        assertEquals("L-TODAY", db.getUnfinishedVisitPlaceId());

        // A visit with an end time, and therefore visitDone, does not count even though it is two
        // days old.
        visit("L-CLOSED", daysAgo(2), daysAgo(2));
        assertNull(db.checkIfVisitInProgressFromPast(today));

        visit("L-YESTERDAY", daysAgo(1), null);
        // The place id of the visit left open yesterday is returned.
        assertEquals("L-YESTERDAY", db.checkIfVisitInProgressFromPast(today));
        // Today's open visit is still found as the active one for its place.
        assertEquals(todays.id, db.getObilazakIdByLokacijaActive("L-TODAY"));
    }

    /**
     * Stamps the event with the current moment.
     */
    private Dogadjaj event(DogadjajTypeEnum tip, int status) {
        return event(tip, status, new Date());
    }

    private Dogadjaj event(DogadjajTypeEnum tip, int status, Date when) {
        Dogadjaj d = new Dogadjaj();
        // init runs first, and the fields below are then set over it.
        d.init();
        d.tip = tip;
        d.status = status;
        d.lokacijaId = "L-1";
        d.datumVrijeme = when;
        // datum is taken from the same instant as datumVrijeme so the date and the timestamp
        // agree.
        d.datum = DateTimeUtil.getDate(when);
        db.saveDogadjaj(null, d);
        return d;
    }

    private Obilazak visit(String placeId, Date start, Date end) {
        Obilazak o = new Obilazak(placeId);
        o.datum = DateTimeUtil.getDate(start);
        o.datumVrijemePoc = start;
        o.datumVrijemeKraj = end;
        // visitDone is true exactly when an end time is given.
        o.visitDone = end != null;
        o.status = 1;
        o.save(db);
        return o;
    }

    /**
     * Moves back whole calendar days from now and keeps the time of day; daysAgo(40) is 40 days
     * before the current moment.
     */
    private static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }
}
