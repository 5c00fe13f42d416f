/*
 * Holds SQLite query text for the local database code in this package: a dictionary lookup by id,
 * a paged feed-notification query, and a builder for the query that lists the latest commenters on
 * a feed item. Callers bind values to the ? placeholders in the order they appear; only the
 * optional activity id filter is written into the text itself.
 */
package com.brabetix.core.data.local;

import com.brabetix.core.util.StringHelper;

class CommonDbQuerys {

    /**
     * Takes one parameter, the dictionary row id.
     */
    static final String GET_APP_DIC = "select value from AppDictionary where id=?";

    /**
     * The inner UNION keeps the newest generation of each feed item. Item type 1 is the exception:
     * for it the newest generation is kept per item and activity pair, so each of its activities
     * yields its own row. Author names join representative and referent names and fall back to the
     * stored names when both are empty. readFlag is non-empty when a notificationsgroupsnotread
     * row matches by item or by activity. Rows come newest generation first, 20 per page, and the
     * single ? is the offset.
     */
    static final String GROUP_FEED_NOTIFICATION = " SELECT DISTINCT b.*," +
            " CASE Ifnull(representatives.name, '') || Ifnull(referents.naziv, '') WHEN '' THEN b.authorname ELSE Ifnull(representatives.name, '') || Ifnull(referents.naziv, '') END AuthorName," +
            " lokacija.naziv LocationName," +
            " CASE Ifnull(p1.name, '') || Ifnull(r1.naziv, '')  WHEN '' THEN b.feeditemauthorname ELSE Ifnull(p1.name, '') || Ifnull(r1.naziv, '')  END FeedItemAuthor," +
            " feeditemactivity.activityTypeId," +
            " Ifnull(notificationsgroupsnotread.feeditemrowid, '') || Ifnull(n1.feeditemactivityrowid, '') readFlag," +
            "Ifnull(representatives.avatar, '') || Ifnull(referents.avatarUrl, '') avatarUrl," +
            " feeditem.textPost FROM" +
            "   (" +
            " SELECT feednotification.feeditemrowid," +
            "    feednotification.generation," +
            "    feednotification.feeditemtypeid," +
            "    feednotification.feeditemactivityrowid," +
            "    feednotification.authorputnikrowid," +
            "    feednotification.authorreferentrowid," +
            "    feednotification.feeditemclientrowid," +
            "    feednotification.datetimeutc," +
            "    feednotification.authorname," +
            "    feednotification.feeditemauthorname," +
            "    feednotification.DogadjajVrstaID," +
            "    feednotification.BillboardSubject," +
            "    feednotification.DocumentTypeName" +
            " FROM   feednotification" +
            "    JOIN (SELECT feednotification.feeditemrowid, Max(feednotification" +
            " .generation) max_generation" +
            "  FROM   feednotification" +
            "  WHERE  feednotification.feeditemtypeid <> 1" +
            "  GROUP  BY feednotification.feeditemrowid) a" +
            "  ON feednotification.feeditemrowid = a.feeditemrowid AND feednotification.generation = a.max_generation" +
            " UNION SELECT feednotification.feeditemrowid," +
            "    feednotification.generation," +
            "    feednotification.feeditemtypeid," +
            "    feednotification.feeditemactivityrowid," +
            "    feednotification.authorputnikrowid," +
            "    feednotification.authorreferentrowid," +
            "    feednotification.feeditemclientrowid," +
            "    feednotification.datetimeutc," +
            "    feednotification.authorname," +
            "    feednotification.feeditemauthorname," +
            "    feednotification.DogadjajVrstaID," +
            "    feednotification.BillboardSubject," +
            "    feednotification.DocumentTypeName" +
            " FROM   feednotification" +
            "    JOIN (SELECT feednotification.feeditemrowid, feednotification.feeditemactivityrowid, Max(feednotification.generation) max_generation" +
            "  FROM   feednotification" +
            "  WHERE  feednotification.feeditemtypeid = 1" +
            "  GROUP  BY feednotification.feeditemrowid," +
            "    feednotification.feeditemactivityrowid) a" +
            "  ON feednotification.feeditemrowid = a.feeditemrowid AND feednotification.generation = a.max_generation AND feednotification.feeditemactivityrowid = a.feeditemactivityrowid" +
            " ) b" +
            "        LEFT JOIN feeditem" +
            "          ON b.feeditemrowid = feeditem.id" +
            "        LEFT JOIN representatives p1" +
            "               ON feeditem.mobileUserId = p1.idrow" +
            "        LEFT JOIN referents r1" +
            "               ON feeditem.backOfficeUserid = r1.referentID" +
            "        LEFT JOIN representatives" +
            "               ON b.authorputnikrowid = representatives.idrow" +
            "        LEFT JOIN referents" +
            "               ON b.authorreferentrowid = referents.id" +
            "        LEFT JOIN feeditemactivity" +
            "               ON b.feeditemactivityrowid = feeditemactivity.id" +
            "        LEFT JOIN lokacija" +
            "               ON b.feeditemclientrowid = lokacija.id" +
            "        LEFT JOIN notificationsgroupsnotread" +
            "               ON b.feeditemrowid = notificationsgroupsnotread.feeditemrowid" +
            "        LEFT JOIN notificationsgroupsnotread n1" +
            "               ON b.feeditemactivityrowid = n1.feeditemactivityrowid" +
            "    ORDER  BY b.generation DESC" +
            "  LIMIT  20 offset ?";

    /**
     * The optional activity filter is inlined with single quotes doubled and repeats in all three
     * SELECTs. Placeholders, in order: feed item id; mobile user id excluded from the mobile
     * count; feed item id; feed item id; mobile user id for IS NOT. nrMore is 2 minus the distinct
     * back-office commenters plus the distinct mobile commenters, so 3 and 2 give -3. The outer
     * query groups by poster name and returns at most two rows, most recent comment first.
     */
    static String getGroupFeedNotificationForPosters(String feedItemActivityId) {
        // A null or empty id gives an empty clause, and the surrounding fragments still join
        // through their own trailing spaces.
        String activityIdClause = StringHelper.isNullOrEmpty(feedItemActivityId)
                ? ""
                : "and FeedItemComment.FeedItemActivityId = '" + feedItemActivityId.replace("'", "''") + "' ";
            return  "  SELECT Ifnull(representatives.name, '') || Ifnull(referents.naziv, '') PosterName,                 2 -(SELECT Sum(cnt)                      FROM   (SELECT Count(DISTINCT feeditemcomment.backofficeUserId) cnt" +
                    " FROM   feeditemcomment" +
                    " WHERE  Ifnull(feeditemcomment.backofficeUserId, 0) <> 0" +
                    " AND feeditemcomment.feeditemid = ? " +
                    activityIdClause +
                    "UNION ALL" +
                    " SELECT Count(DISTINCT feeditemcomment.mobileUserId) cnt" +
                    " FROM   feeditemcomment" +
                    " WHERE feeditemcomment.mobileUserId <> ''" +
                    " AND feeditemcomment.mobileUserId IS NOT NULL AND feeditemcomment.mobileUserId <> 'null' AND feeditemcomment.mobileUserId <> ?" +
                    " AND feeditemcomment.feeditemid = ? " +
                    activityIdClause +
                    ") ) nrMore," +
                    " max(feeditemcomment.datetimeutc)" +
                    " FROM   feeditemcomment" +
                " LEFT JOIN representatives ON feeditemcomment.mobileUserId = representatives.idRow" +
                " LEFT JOIN referents ON feeditemcomment.backofficeUserId = referents.referentId" +
                    " WHERE  feeditemcomment.feeditemid = ? AND feeditemcomment.mobileUserId IS NOT ? " +
                    activityIdClause +
                    "GROUP BY PosterName" +
                    "  ORDER  BY max(feeditemcomment.datetimeutc) DESC" +
                    " LIMIT  2  ";
    }
}
