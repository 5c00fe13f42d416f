/*
 * Builds feed items, activities, photos and comments straight into the local database through
 * small helpers, then queries getFeedItems with one filter at a time and checks which item ids
 * come back and in what order. The second test deletes comments and photos in both sent and ready
 * states and checks which ids land in the delete queues and what is left locally. The database
 * handler is fetched from DbHandler before each test, and Start.endProcess runs after each one.
 */
package com.brabetix.core.data.local;

import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.FeedItemComment;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The feed's page as its filters pick it from the local database, and what deleting a comment or a photo leaves
 * queued for the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    private SpDbHelper db;

    @Before
    public void setUp() {
        db = DbHandler.getDbHandler();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void filtersKeepItemsWithAMatchingActivityAndPagesGoOlder() {
        // Three items at 10:00 on 1, 2 and 3 December: V1 holds a photo, V2 and V3 forms with
        // different templates, and only V3 belongs to ben.
        item("V1", "ana", day(1, 10), activity("P1", DogadjajTypeEnum.foto, null));
        item("V2", "ana", day(2, 10), activity("F1", DogadjajTypeEnum.anketa, "T-SHELF"));
        item("V3", "ben", day(3, 10), activity("F2", DogadjajTypeEnum.anketa, "T-PRICE"));

        // With -99 as the type and every other filter null, all three come back, newest first.
        assertEquals(List.of("V3", "V2", "V1"), ids(db.getFeedItems(20, null, null, null, null, null, -99, null, null, null, null)));
        // activity type 11 is a photo, 1 a form
        assertEquals(List.of("V1"), ids(db.getFeedItems(20, null, null, null, null, null, 11, null, null, null, null)));
        assertEquals(List.of("V3", "V2"), ids(db.getFeedItems(20, null, null, null, null, null, 1, null, null, null, null)));
        // a form template wins over the type
        assertEquals(List.of("V2"), ids(db.getFeedItems(20, null, "T-SHELF", null, null, null, 11, null, null, null, null)));
        // The sixth argument filters by rep, so only ben's item is left.
        assertEquals(List.of("V3"), ids(db.getFeedItems(20, null, null, null, null, "ben", -99, null, null, null, null)));
        // The eighth and ninth arguments give a date range; with both set to 2 December, only V2,
        // made that day, matches.
        assertEquals(List.of("V2"), ids(db.getFeedItems(20, null, null, null, null, null, -99, "2026-12-02", "2026-12-02", null, null)));

        // the next page starts below the oldest item shown
        List<FeedItem> first = db.getFeedItems(2, null, null, null, null, null, -99, null, null, null, null);
        assertEquals(List.of("V3", "V2"), ids(first));
        // The tenth argument, the oldest item of the first page, makes the next page start below
        // it, leaving only V1.
        assertEquals(List.of("V1"), ids(db.getFeedItems(2, null, null, null, null, null, -99, null, null, first.get(1), null)));
    }

    @Test
    public void onlyWhatTheServerHasIsQueuedForDeletion() {
        item("V1", "ana", day(1, 10), activity("P-SENT", DogadjajTypeEnum.foto, null), activity("P-NEW", DogadjajTypeEnum.foto, null));
        photo("P-SENT", DataStatus.STATUS_SENT);
        photo("P-NEW", DataStatus.STATUS_READY);
        FeedItemComment sent = comment("V1", DataStatus.STATUS_SENT);
        FeedItemComment unsent = comment("V1", DataStatus.STATUS_READY);

        // One comment and one photo in each state: STATUS_SENT for what the server has,
        // STATUS_READY for what it does not.
        db.deleteFeedComment(sent.id);
        db.deleteFeedComment(unsent.id);
        db.deletePhoto("P-SENT");
        db.deletePhoto("P-NEW");

        // Only the sent comment is queued for deletion; the ready one goes without a trace.
        assertEquals(List.of(sent.id), db.getDeleteCommentList());
        assertEquals(List.of("P-SENT"), db.getDeleteActivityList());
        // Locally both comments are gone, whatever their state.
        assertTrue(db.getFeedItemCommentIdByFeedItemId("V1").isEmpty());
        assertNull(db.getFeedItemActivity("P-SENT"));
        assertNull(db.getFoto(null, "P-NEW"));
        // the item goes with its last activity
        assertNull(db.getFeedItem("V1"));
    }

    /**
     * Gives every activity the item's id and time before the item saves them together.
     */
    private void item(String id, String rep, Date at, FeedItemActivity... activities) {
        FeedItem item = new FeedItem(id);
        item.feedItemType = FeedItemType.visit;
        item.mobileUserId = rep;
        item.dateTimeLocal = at;
        item.activities = new ArrayList<>();
        for (FeedItemActivity a : activities) {
            a.feedItemRowid = id;
            a.dateTimeLocal = at;
            item.activities.add(a);
        }
        item.save(db);
    }

    /**
     * The template id goes into secondaryId, which the template filter matches: T-SHELF finds V2.
     */
    private static FeedItemActivity activity(String id, DogadjajTypeEnum type, String templateId) {
        FeedItemActivity a = new FeedItemActivity();
        a.id = id;
        a.activityTypeId = type;
        a.secondaryId = templateId;
        return a;
    }

    /**
     * The status passed here decides whether deleting the photo queues it for the server.
     */
    private void photo(String id, int status) {
        Foto foto = new Foto();
        foto.id = id;
        foto.status = status;
        db.saveFoto(null, foto);
    }

    /**
     * Returns the saved comment so the test can delete it by its id and check the delete queue.
     */
    private FeedItemComment comment(String feedItemId, int status) {
        FeedItemComment c = new FeedItemComment(true);
        c.feedItemId = feedItemId;
        c.comment = "Shelf restocked";
        c.status = status;
        c.save(db);
        return c;
    }

    /**
     * Seconds and milliseconds are zeroed so each item's time is exactly the given hour; the date
     * is set in the default time zone.
     */
    private static Date day(int dayOfDecember, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, dayOfDecember, hour, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static List<String> ids(List<FeedItem> items) {
        List<String> ids = new ArrayList<>();
        for (FeedItem item : items)
            ids.add(item.id);
        return ids;
    }
}
