/*
 * Holds one comment on a feed item and the database steps around it. The lookups through
 * SpDbHelper fetch matching ids first, then load each row by id with get and drop ids that come
 * back null. saveCommentForSending stores a new comment with status 1 and isLocal true, then saves
 * a Dogadjaj event whose id, porukaId and extra point back to that comment.
 * updateFeedItemCommentStatus later writes status 2 to the stored row with the same id.
 */
package com.brabetix.core.data.entity;

import android.content.ContentValues;

import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.PorukaDogadjajExtraData;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.SPJsonWriter;

import java.util.ArrayList;
import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;

public class FeedItemComment extends Entity {
    public String userName;
    public String avatarUrl;
    public String comment;
    public Date dateTimeLocal;
    public Date dateTimeUTC;
    public String mobileUserId;
    public long backofficeUserId;
    public String feedItemId;
    public String feedItemActivityId;
    public boolean isLocal;
    public int status;

    /**
     * A fresh id from GuidUtil is set only when newId is true; with false the inherited id is left
     * as it is, for callers that fill it in themselves.
     */
    public FeedItemComment(boolean newId){
        if(newId){
            this.id = GuidUtil.newId();
        }
    }

    /**
     * Delegates to saveFeedItemComment, passing null as the first argument.
     */
    public void save(SpDbHelper database) {
        database.saveFeedItemComment(null, this);
    }

    public static FeedItemComment get(SpDbHelper database, String id) {
        return database.getFeedItemComment(id);
    }

    /**
     * Never returns null: a null id list yields an empty list, and ids that get cannot load are
     * skipped, so the result may be shorter than the id list. Order follows the id list.
     */
    public static ArrayList<FeedItemComment> getByFeedItemId(SpDbHelper database, String feedItemId){
        ArrayList<FeedItemComment> feedItemComments = new ArrayList<>();
        ArrayList<String> feedItemCommentIDs = database.getFeedItemCommentIdByFeedItemId(feedItemId);

        if(feedItemCommentIDs != null) {
            for (String feedItemCommentID : feedItemCommentIDs) {
                FeedItemComment feedItemComment = get(database, feedItemCommentID);
                if (feedItemComment != null) {
                    feedItemComments.add(feedItemComment);

                }
            }
        }

        return feedItemComments;
    }

    /**
     * Same two-step load as getByFeedItemId, with the ids taken from
     * getFeedItemCommentIdWithoutLocal.
     */
    public static ArrayList<FeedItemComment> getByFeedItemIdWithoutLocal(SpDbHelper database, String feedItemId){
        ArrayList<FeedItemComment> feedItemComments = new ArrayList<>();
        ArrayList<String> feedItemCommentIDs = database.getFeedItemCommentIdWithoutLocal(feedItemId);

        if(feedItemCommentIDs != null) {
            for (String feedItemCommentID : feedItemCommentIDs) {
                FeedItemComment feedItemComment = get(database, feedItemCommentID);
                if (feedItemComment != null) {
                    feedItemComments.add(feedItemComment);

                }
            }
        }

        return feedItemComments;
    }

    /**
     * Same two-step load, keyed by feedItemActivityId instead of feedItemId.
     */
    public static ArrayList<FeedItemComment> getByFeedItemActivityId(SpDbHelper database, String feedItemActivityId){
        ArrayList<FeedItemComment> feedItemComments = new ArrayList<>();
        ArrayList<String> feedItemCommentIDs = database.getFeedItemCommentIdByFeedItemActivityId(feedItemActivityId);

        if(feedItemCommentIDs != null) {
            for (String feedItemCommentID : feedItemCommentIDs) {
                FeedItemComment feedItemComment = get(database, feedItemCommentID);
                if (feedItemComment != null) {
                    feedItemComments.add(feedItemComment);

                }
            }
        }

        return feedItemComments;
    }

    /**
     * Runs in its own transaction and only touches the database row. The status field of this
     * object is not changed, so reload or set it if later code reads it.
     */
    public void updateFeedItemCommentStatus(SpDbHelper database) {
        // oznaciti da je poslana ova poruka
        SQLiteDatabase db = database.getDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("status", 2);
            db.update("FeedItemComment", values, "id=?", new String[]{id});

            // Without this call, endTransaction rolls the update back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Precondition: feedItem or feedItemActivity must be non-null, because
     * feedItemActivity.feedItemRowid is read when feedItem is null. Example: with feedItem null
     * and an activity with feedItemRowid R and id A, the result has feedItemId R and
     * feedItemActivityId A. With feedItem F, feedItemId is F's id and feedItemActivityId is A or
     * null.
     */
    public static FeedItemComment saveCommentForSending(FeedItem feedItem, FeedItemActivity feedItemActivity, String message, String avatarUrl) {

        FeedItemComment fic = new FeedItemComment(true);
        fic.dateTimeLocal = DateTimeUtil.getDateTime();
        fic.comment = message;

        SpDbHelper db = DbHandler.getDbHandler();

        fic.mobileUserId = ConfigHelper.getInstance().getPutnikId();
        fic.userName = ConfigHelper.getInstance().getPutnikNaziv();
        // The UTC date is derived from the same local timestamp, so both dates describe one
        // moment.
        fic.dateTimeUTC = DateTimeUtil.getUTCDateObjectForNow(fic.dateTimeLocal);
        fic.avatarUrl = avatarUrl;

        if (feedItem != null)
            fic.feedItemId = feedItem.id;
        else
            fic.feedItemId = feedItemActivity.feedItemRowid;

        if (feedItemActivity != null)
            fic.feedItemActivityId = feedItemActivity.id;
        else
            fic.feedItemActivityId = null;

        fic.status = 1;
        fic.isLocal = true;
        fic.save(db);


        Dogadjaj dogadjaj = new Dogadjaj();
        dogadjaj.init();

        // The event reuses the comment's id as its own id and as porukaId, so the event and the
        // comment share one key.
        dogadjaj.id = fic.id;
        dogadjaj.tip = DogadjajTypeEnum.feedComment;
        dogadjaj.status = 1;
        dogadjaj.opis = message;
        dogadjaj.porukaId = fic.id;

        PorukaDogadjajExtraData extra = new PorukaDogadjajExtraData();
        extra.porukaId = fic.id;

        // conversationId follows the same choice as feedItemId above.
        if (feedItem != null)
            extra.conversationId = feedItem.id;
        else
            extra.conversationId = feedItemActivity.feedItemRowid;


        // If JSON conversion throws, only the stack trace is printed; extra is not assigned and
        // the event is still saved below.
        try {
            dogadjaj.extra = SPJsonWriter.porukaDogadjajExtraDataToJSONObject(extra).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dogadjaj.putnikId = fic.mobileUserId;
        dogadjaj.putnikNaziv = fic.userName;

        db.saveDogadjajBezIzvjestaja(null, dogadjaj);

        return fic;
    }

    public String getUsername() {
        return userName;
    }

    public void setUsername(String username) {
        this.userName = username;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
