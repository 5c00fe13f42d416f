/*
 * Holds one entry of the activity feed together with its activities and comments, and loads and
 * saves it through SpDbHelper. Loading reads the entry row first, then attaches its activities and
 * comments by the same id. Saving writes the entry row and then each attached activity and
 * comment. FeedItemActivity calls getFeedItemVisitForNewActivity to find or create the parent
 * entry for a new activity at a location. collectUniqueTeamIds merges team ids from the activities
 * into the entry, and the create* factories build unsaved header and bar rows that are positioned
 * in a time-sorted list by their dateTimeLocal.
 */
package com.brabetix.core.data.entity;

import android.content.ContentValues;

import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.repository.teams.TeamsRepository;
import com.brabetix.core.util.ArrayUtil;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.SPJsonReader;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

import org.koin.java.KoinJavaComponent;

public class FeedItem extends Entity {

    public FeedItemType feedItemType;
    public String userName;
    public String mobileUserId;
    public long backofficeUserId;
    public String avatar;
    public Date dateTimeLocal;
    public Date dateTimeEndLocal;
    public boolean isSameDay;
    public String dateTimeLocalText = "";
    public String dateTimeEndLocalText = "";
    public Date dateTimeUTC;
    public String dateTimeUTCText = "";
    public long minutesBetween;
    public String territoryId;
    public String territoryName;
    public String locationId;
    public String projectId;
    public String clientName;
    public String workdayStartEnd = "";
    public String clientAddress;
    /**
     * Starts as an empty list, so numComments and save work on a fresh item without loading
     * comments first; activities, by contrast, stays null until get, getWithoutLocalComments or
     * generateFeedItem sets it.
     */
    public ArrayList<FeedItemComment> comments = new ArrayList<>();
    /**
     * equals treats a null list and an empty list differently, and collectUniqueTeamIds iterates
     * it, so it is expected to be set before that call.
     */
    public ArrayList<FeedItemActivity> activities;
    public String textPost;
    /**
     * A stored count, independent of the comments list; equals compares this count and never the
     * list contents.
     */
    public int numberOfComments;
    public boolean visitIsVirtual;
    public String extraData;
    public boolean isNewLocationInActivities;

    public boolean explicitCheckIn;

    public boolean isMine;
    public int status;

    public boolean showMoreActivitiesClicked = false;

    public double latitude;
    public double longitude;

    public int starostOcitanja;

    public List<String> teamIds;

    // sticky date header type of one item in the sorted list (user languange based)
    public String stickyDateHeaderTitle;

    public FeedItem() {
    }

    public FeedItem(String id) {
        this.id = id;
    }

    /**
     * Returns null as soon as the entry row is missing, without querying activities or comments;
     * otherwise both child lists are loaded by the same feedItemId.
     */
    public static FeedItem get(SpDbHelper sqlDbHelper, String feedItemId) {
        FeedItem feedItem = sqlDbHelper.getFeedItem(feedItemId);
        if (feedItem != null) {
            feedItem.activities = FeedItemActivity.getByFeedItemId(sqlDbHelper, feedItemId);
        }

        if (feedItem != null) {
            feedItem.comments = FeedItemComment.getByFeedItemId(sqlDbHelper, feedItemId);
        }

        return feedItem;
    }

    /**
     * Same as get except that comments come from FeedItemComment.getByFeedItemIdWithoutLocal
     * instead of getByFeedItemId; activities are loaded the same way.
     */
    public static FeedItem getWithoutLocalComments(SpDbHelper sqlDbHelper, String feedItemId) {
        FeedItem feedItem = sqlDbHelper.getFeedItem(feedItemId);
        if (feedItem != null) {
            feedItem.activities = FeedItemActivity.getByFeedItemId(sqlDbHelper, feedItemId);
        }

        if (feedItem != null) {
            feedItem.comments = FeedItemComment.getByFeedItemIdWithoutLocal(sqlDbHelper, feedItemId);
        }

        return feedItem;
    }

    /**
     * Writes the parent row before its children; a null or empty activities or comments list
     * simply writes no child rows.
     */
    public void save(SpDbHelper sqlDbHelper) {
        sqlDbHelper.saveFeedItem(this, false);

        if (activities != null && !activities.isEmpty()) {
            for (FeedItemActivity feedItemActivity : activities) {
                feedItemActivity.save(sqlDbHelper);
            }
        }

        if (comments != null && !comments.isEmpty()) {
            for (FeedItemComment feedItemComment : comments) {
                feedItemComment.save(sqlDbHelper);
            }
        }
    }

    /**
     * Sets only the status column of the row whose id matches this item to 2; the in-memory status
     * field is left as it was.
     */
    public void updateFeedItemStatus(SpDbHelper sqlDbHelper) {
        SQLiteDatabase db = sqlDbHelper.getDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("status", 2);
            db.update("FeedItem", values, "id=?", new String[]{id});

            db.setTransactionSuccessful();
        } finally {
            // Because endTransaction runs in finally, an exception from update skips
            // setTransactionSuccessful and the update is rolled back.
            db.endTransaction();
        }
    }

    /**
     * Returns the id of the entry a new activity at locationId should hang under. When no explicit
     * visit entry exists for the location, a new implicit entry is built and saved. When one
     * exists and teams are enabled, its team ids and status are refreshed. When one exists and
     * teams are disabled, its id is returned without any write.
     */
    static String getFeedItemVisitForNewActivity(
            SpDbHelper sqlDbHelper, String locationId, Date dateTimeLocal, FeedItemActivity feedItemActivity,
            String territoryId, Lokacija lokacija, String projectId, List<String> teamIds) {

        FeedItem visitExplicitFeedItem = getExplicitVisitFeedItem(sqlDbHelper, locationId);
        if (visitExplicitFeedItem == null) {
            visitExplicitFeedItem = new FeedItem();
            String user = ConfigHelper.getInstance().getPutnikId();
            // lokacija is dereferenced here, so callers must pass a non-null Lokacija when the
            // location has no explicit visit entry.
            visitExplicitFeedItem.clientAddress = lokacija.adresa1;
            visitExplicitFeedItem.clientName =  lokacija.naziv;
            visitExplicitFeedItem.dateTimeLocal = dateTimeLocal;
            visitExplicitFeedItem.dateTimeUTC = DateTimeUtil.getUTCDateObjectForNow(dateTimeLocal);
            visitExplicitFeedItem.feedItemType = FeedItemType.implicit;
            // The implicit entry reuses the activity's id, so a parent created here and its first
            // activity share one id.
            visitExplicitFeedItem.id = feedItemActivity.id;
            visitExplicitFeedItem.isMine = true;
            visitExplicitFeedItem.locationId = locationId;
            visitExplicitFeedItem.projectId = projectId;
            visitExplicitFeedItem.mobileUserId = user;
            visitExplicitFeedItem.userName = ConfigHelper.getInstance().getPutnikNaziv();
            visitExplicitFeedItem.status = 1;
            visitExplicitFeedItem.territoryId = territoryId;
            visitExplicitFeedItem.explicitCheckIn = false;
            visitExplicitFeedItem.teamIds =  teamIds;
            visitExplicitFeedItem.save(sqlDbHelper);
        } else if(ConfigHelper.getInstance().isUseTeamsEnabledWithLDCheck()){

            // The Obilazak and Dogadjaj looked up under the entry's id are the records that
            // receive the merged team ids and status below.
            Obilazak obilazak = DbHandler.getDbHandler().getObilazak(visitExplicitFeedItem.id);
            Dogadjaj dogadjaj = DbHandler.getDbHandler().getDogadjaj(visitExplicitFeedItem.id);


            // The incoming activity is not yet in this entry's activities list, because the caller
            // saves it after this method returns; its teamIds are merged in through the argument
            // instead.
            visitExplicitFeedItem.collectUniqueTeamIds(teamIds);
            visitExplicitFeedItem.status = 1;
            if( obilazak != null){
                obilazak.status = 1;
                obilazak.teamIds = visitExplicitFeedItem.teamIds;
                obilazak.save(DbHandler.getDbHandler());
            }

            if( dogadjaj != null){
                dogadjaj.status = 1;
                dogadjaj.teamIds = visitExplicitFeedItem.teamIds;
                DbHandler.getDbHandler().saveDogadjaj(null, dogadjaj);
            }

            visitExplicitFeedItem.save(sqlDbHelper);
        }

        return visitExplicitFeedItem.id;
    }

    /**
     * Returns null when SpDbHelper has no explicit visit id for the location; otherwise it returns
     * the full entry with children loaded through get.
     */
    private static FeedItem getExplicitVisitFeedItem(SpDbHelper sqlDbHelper, String locationId) {
        String explicitVisitFeedItemId = sqlDbHelper.getExplicitFeedItemId(locationId);
        if (explicitVisitFeedItemId == null) {
            return null;
        }

        return FeedItem.get(sqlDbHelper, explicitVisitFeedItemId);
    }

    /**
     * Builds an entry from action data, fills location fields only for visit and new_activity
     * types, saves it and returns it. For those two types Lokacija.get2 must return a non-null
     * Lokacija, because its fields are read directly.
     */
    public static FeedItem generateFeedItem(SpDbHelper sqlDbHelper, FeedItemType feedItemType, BasicActionData basicActionData,
                                                      boolean visitIsVirtual, List<String> teamIds) {
        FeedItem feedItem = new FeedItem();

        //Common
        feedItem.dateTimeLocal = basicActionData.datumVrijeme;
        feedItem.feedItemType = feedItemType;
        feedItem.id = basicActionData.id;
        feedItem.projectId = basicActionData.projectId;
        feedItem.isMine = true;
        feedItem.dateTimeUTC = DateTimeUtil.getUTCDateObjectForNow(basicActionData.datumVrijeme);
        feedItem.mobileUserId = ConfigHelper.getInstance().getPutnikId();
        feedItem.userName = ConfigHelper.getInstance().getPutnikNaziv();
        feedItem.teamIds = teamIds;

        // Without a GPS reading, latitude, longitude and starostOcitanja keep their default of 0.
        if (basicActionData.gps != null) {
            feedItem.latitude = basicActionData.gps.latitude;
            feedItem.longitude = basicActionData.gps.longitude;
            feedItem.starostOcitanja = basicActionData.gps.starostOcitanja;
        }

        feedItem.status = basicActionData.status;

        // Only a Poruka contributes post text; other action data leave textPost null.
        if (basicActionData instanceof Poruka) {
            Poruka poruka = (Poruka) basicActionData;
            feedItem.textPost = poruka.tekst;
        }

        if (feedItemType == FeedItemType.visit || feedItemType == FeedItemType.new_activity) {
            Lokacija lokacija = Lokacija.get2(sqlDbHelper, basicActionData.lokacijaId);
            feedItem.locationId = basicActionData.lokacijaId;
            feedItem.clientName = lokacija.naziv;
            feedItem.clientAddress = lokacija.adresa1;
            feedItem.explicitCheckIn = true;
            feedItem.visitIsVirtual = visitIsVirtual;
            // An empty list rather than null, so the save below writes no activities, and equals
            // compares this entry as having zero activities.
            feedItem.activities = new ArrayList<>();
            // An empty or null territory on the Lokacija leaves territoryId null on the new entry.
            if (!StringHelper.isNullOrEmpty(lokacija.territoryId)) {
                feedItem.territoryId = lokacija.territoryId;
            }

            // extraData holds the mileage currently stored in preferences, converted to JSON text.
            feedItem.extraData = SPJsonReader.generateMileageJsonObjectForExtradata(
                    PreferenceManager.getInstance().getMileage()).toString();
        }

        feedItem.save(sqlDbHelper);

        return feedItem;
    }

    /**
     * Counts the loaded comments list, which can differ from the stored numberOfComments field.
     */
    public int numComments() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Builds an unsaved marker row with the fixed id "activity_history". For example, a
     * lastNewItemDate of 10:00:00 gives a dateTimeLocal of 10:00:01.
     */
    public static FeedItem createFeedHistoryItem(Date lastNewItemDate) {
        FeedItem feedItem = new FeedItem();
        feedItem.feedItemType = FeedItemType.activity_history;
        // "+ 1 second" ensure that its the last item in the sorted list (with same dada)
        Calendar cal = Calendar.getInstance();
        cal.setTime(lastNewItemDate);
        cal.add(Calendar.SECOND, 1);
        feedItem.dateTimeLocal = cal.getTime();
        feedItem.id = "activity_history";
        return feedItem;
    }

    /**
     * The id is the enum constant's name, so every bar built here has the same id; it is stamped
     * with the current time and is not saved.
     */
    public static FeedItem createConstantActivityItem(String locationId) {
        FeedItem feedItem = new FeedItem();
        feedItem.id = FeedItemType.constant_activity_bar.name();
        feedItem.feedItemType = FeedItemType.constant_activity_bar;
        feedItem.dateTimeLocal = new Date();
        feedItem.locationId = locationId;
        feedItem.explicitCheckIn = false;
        return feedItem;
    }

    /**
     * For example, a call made at 14:30:00 gives the header a dateTimeLocal of 14:31:00.
     */
    public static FeedItem createPlaceHeaderItem() {
        FeedItem feedItem = new FeedItem();
        feedItem.id = FeedItemType.client_header.name();
        feedItem.feedItemType = FeedItemType.client_header;
        Calendar cal = Calendar.getInstance();
        // Client header item should always be visible on the top of activities, so added at least 1 minute in time
        cal.add(Calendar.MINUTE, 1);
        feedItem.dateTimeLocal =  cal.getTime();
        return feedItem;
    }

    /**
     * The id joins the type name with the epoch milliseconds, so headers for different instants
     * get different ids. For example, a dateTimeUTC of 1000 ms gives the id date_header_item1000
     * and a dateTimeLocal of 1001 ms, so the header does not tie with items at exactly that
     * instant.
     */
    public static FeedItem createDateHeaderItem(Date dateTimeUTC) {
        FeedItem feedItem = new FeedItem();
        feedItem.id = FeedItemType.date_header_item.name() + dateTimeUTC.getTime();
        feedItem.feedItemType = FeedItemType.date_header_item;
        feedItem.dateTimeLocal = new Date(dateTimeUTC.getTime() + 1L);
        feedItem.stickyDateHeaderTitle = StringHelper.getStickyDateHeaderTitle(dateTimeUTC);
        return feedItem;
    }

    /**
     * Two entries are equal when they share id and type, and then either both have null activities
     * and equal numberOfComments, or both have activity lists of the same size that match pair by
     * pair in order and have equal numberOfComments. Lists of different sizes, or one null and one
     * not, are unequal. This item's id must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) obj;

            if (id.equals(feedItem.id) &&
                    feedItemType == feedItem.feedItemType) {

                if (activities == null && feedItem.activities != null)
                    return false;
                else if (activities != null && feedItem.activities == null)
                    return false;
                else if (activities == null )
                    return numberOfComments == feedItem.numberOfComments;
                else if (activities.size() == feedItem.activities.size()) {
                    for (int i = 0; i< activities.size(); i++){
                        if(activities.get(i).numberOfComments != feedItem.activities.get(i).numberOfComments){
                            return false;
                        }

                        // The display detail is compared only when this side's activity has one,
                        // so a null detail here matches any detail on the other side.
                        if (activities.get(i).activityDisplayDetail != null && !activities.get(i).activityDisplayDetail.equals(feedItem.activities.get(i).activityDisplayDetail)) {
                            return false;
                        }

                        if (activities.get(i).documentStatusId != feedItem.activities.get(i).documentStatusId) {
                            return false;
                        }

                        // Tags are compared through ArrayUtil.areStringListsNotSame, and any
                        // difference makes the entries unequal.
                        if(ArrayUtil.areStringListsNotSame(activities.get(i).tags, feedItem.activities.get(i).tags)) {
                            return false;
                        }
                    }

                    return numberOfComments == feedItem.numberOfComments;
                }
            }

            return false;
        }

        return super.equals(obj);
    }

    /**
     * When teams are enabled, the result is the union of the given ids and every activity's
     * teamIds. If any activity has null or empty teamIds, the set is reset and the user's teams
     * from TeamsRepository are used. For example, given [A] and activities [B] and [C], the result
     * is {A,B,C}; given [A] and activities [B] and [], the result is the user's teams.
     */
    public void collectUniqueTeamIds(List<String> userTeamNames) {
        if (ConfigHelper.getInstance().isUseTeamsEnabledWithLDCheck()) {
            // A null argument is treated as an empty starting set.
            Set<String> teamIdSet = userTeamNames != null ? new HashSet<>(userTeamNames) : new HashSet<>();

            for (FeedItemActivity feedItemActivity : this.activities) {
                if (feedItemActivity.teamIds == null || feedItemActivity.teamIds.isEmpty()) {
                    teamIdSet = new HashSet<>();
                    break;
                } else {
                    teamIdSet.addAll(feedItemActivity.teamIds);
                }
            }

            // An empty set can also come from an empty argument and no activities, which likewise
            // falls back to the repository's user teams.
            if (teamIdSet.isEmpty()) {
                TeamsRepository teamsRepository = KoinJavaComponent.<TeamsRepository>inject(TeamsRepository.class).getValue();
                this.teamIds = teamsRepository.getUserTeams();
            } else {
                // The list is built from a HashSet, so the order of the ids is not preserved.
                this.teamIds =  new ArrayList<>(teamIdSet);
            }
        } else {
            this.teamIds = new ArrayList<>();
        }
    }


}
