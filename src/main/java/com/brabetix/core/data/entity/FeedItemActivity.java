/*
 * Represents one activity inside a feed entry and keeps it in step with its parent entry when a
 * source record is created or edited. The generateFeedItemActivityFromBasic overloads unpack basic
 * data, action data or a document into generateFeedItemActivity. That method updates the stored
 * activity with the same id, or creates one when none is stored. Creation resolves the parent
 * entry id through FeedItem.getFeedItemVisitForNewActivity, logs an analytics event for some
 * activity types, and then saves. An update that changes the team set also recomputes the parent's
 * team ids and status, and writes them to the Obilazak and Dogadjaj stored under the parent id.
 */
package com.brabetix.core.data.entity;

import android.content.ContentValues;
import android.content.Context;

import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.AlarmHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.EnumUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class FeedItemActivity extends Entity {
	public String mobileUserId;
	public Date dateTimeLocal;
	public Date dateTimeUTC;
	public DogadjajTypeEnum activityTypeId;
	public String activityDisplayDetail;
	public String activityDisplayName;

	/**
	 * generateFeedItemActivity sets this to true for status 0 and to false for status 1.
	 */
	public boolean isDraft = false;
	/**
	 * Set to true only on activities created by generateFeedItemActivity.
	 */
	public boolean isLocal = false;
	public boolean thumbnailAvailable = false;

	public String S3URL;
	public String thumbS3URL;
	public String secondaryId;
	/**
	 * Id of the parent FeedItem. It is used both to reload that entry and to look up the Obilazak
	 * and Dogadjaj stored under the same id.
	 */
	public String feedItemRowid;
	public String locationId;
	public String territoryId;

	public int status;
	public String projectId;

	public int numberOfComments;

	public double latitude = 0.0d;
	public double longitude = 0.0d;

	public int starostOcitanja = 0;

	public boolean isNewLocationType;

	public List<String> tags;

	//Document
	public int documentTypeId;
	public String documentTypeName;
	public int documentStatusId;
	public String documentStatusName;

	public List<String> teamIds;

	/**
	 * Each new instance gets a fresh GUID. generateFeedItemActivity overwrites it with the source
	 * record's id so that later lookups by that id find this row.
	 */
	public FeedItemActivity() {
		this.id = GuidUtil.newId();
	}

	public static FeedItemActivity get(SpDbHelper sqlDbHelper, String activityId) {
		return sqlDbHelper.getFeedItemActivity(activityId);
	}

	public void save(SpDbHelper sqlDbHelper) {
		sqlDbHelper.saveFeedItemActivity(null, this);
	}

	/**
	 * Writes status 2 to the matching row inside a transaction; the in-memory status field is not
	 * changed.
	 */
	public void updateFeedItemActivityStatus(SpDbHelper sqlDbHelper) {
		SQLiteDatabase db = sqlDbHelper.getDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("status", 2);
			db.update("FeedItemActivity", values, "id=?", new String[]{id});

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Passes false as the last argument to deleteFeedItemActivity.
	 */
	private void delete(SpDbHelper sqlDbHelper) {
		SQLiteDatabase db = sqlDbHelper.getDatabase();
		sqlDbHelper.deleteFeedItemActivity(db, id, false);
	}

	/**
	 * Chooses one source in order: basicData when present, then action data cast to Foto for foto
	 * types, then any other action data; when neither source applies, nothing is written. Only
	 * basicData supplies tags, and this overload never passes a document type.
	 */
	public static void generateFeedItemActivityFromBasic(SpDbHelper sqlDbHelper, DogadjajTypeEnum dogadjajType, BasicData basicData, BasicActionData basicActionData, String secondaryId, String activityDisplayName, String activityDisplayDetail, Context context, String projectId,
														 List<String> teamIds) {
		if (basicData != null) {
			generateFeedItemActivity(sqlDbHelper, dogadjajType, basicData.id, basicData.status, basicData.datumVrijeme, basicData.lokacijaId, basicData.putnikId, secondaryId, activityDisplayName, activityDisplayDetail, basicData.gps, null, null, basicData.tags, context, -1, null, projectId, teamIds);
		} else if (dogadjajType == DogadjajTypeEnum.foto) {
			generateFeedItemActivity(sqlDbHelper, dogadjajType, basicActionData.id, basicActionData.status, basicActionData.datumVrijeme, basicActionData.lokacijaId, basicActionData.putnikId, secondaryId, activityDisplayName, activityDisplayDetail, basicActionData.gps, ((Foto) basicActionData).filePath, ((Foto) basicActionData).thumbFilePath, null, context, -1, null, projectId, teamIds);
		} else if (basicActionData != null) {
			generateFeedItemActivity(sqlDbHelper, dogadjajType, basicActionData.id, basicActionData.status, basicActionData.datumVrijeme, basicActionData.lokacijaId, basicActionData.putnikId, secondaryId, activityDisplayName, activityDisplayDetail, basicActionData.gps, null, null, null, context, -1, null, projectId, teamIds);
		}
	}

	/**
	 * Does nothing for a null document. Without a documentType, the id -1 and a null name are
	 * passed, so no document fields are set on a new activity. Team ids are always passed as null.
	 */
	public static void generateFeedItemActivityFromBasic(SpDbHelper sqlDbHelper, DogadjajTypeEnum dogadjajType, Dokument dokument, String secondaryId, String activityDisplayName, String activityDisplayDetail, Context context) {
		if (dokument != null) {
			int documentTypeId = -1;
			String documentTypeName = null;
			if (dokument.documentType != null) {
				documentTypeId = dokument.documentType.getDocumentTypeId();
				documentTypeName = dokument.documentType.getName();
				// When the document type hides item prices, the display detail is dropped. On an
				// existing activity, this keeps its stored detail unchanged.
				if (!dokument.documentType.getShowItemPrices()) {
					activityDisplayDetail = null;
				}
			}
			generateFeedItemActivity(sqlDbHelper, dogadjajType, dokument.id, dokument.status, dokument.datumVrijeme, dokument.lokacijaId, dokument.putnikId, secondaryId, activityDisplayName, activityDisplayDetail, dokument.gps, null, null, dokument.tags, context, documentTypeId, documentTypeName, dokument.projectId, null);
		}
	}

	/**
	 * Looks up an activity by the source id and either updates it in place or creates and saves a
	 * new one linked to a parent entry.
	 */
	public static void generateFeedItemActivity(
			SpDbHelper sqlDbHelper,
			DogadjajTypeEnum dogadjajType,
			String id,
			int status,
			Date datumVrijeme,
			String lokacijaId,
			String putnikId,
			String secondaryId,
			String activityDisplayName,
			String activityDisplayDetail,
			GPS gps,
			String s3URL,
			String thumbS3URL,
			List<String> tags, Context context, int documentTypeId, String documentTypeName, String projectId,
			List<String> teamIds
	) {
		FeedItemActivity feedItemActivity = FeedItemActivity.get(sqlDbHelper, id);
		if (feedItemActivity != null) {
			// A status other than 0 or 1 leaves isDraft as stored.
			if (status == 1) {
				feedItemActivity.isDraft = false;
			} else if (status == 0) {
				feedItemActivity.isDraft = true;
			}
			feedItemActivity.activityDisplayName = activityDisplayName;
			// A null detail keeps the stored detail, whereas the display name, tags, status and
			// project are always overwritten, even with null.
			if (activityDisplayDetail != null) {
				feedItemActivity.activityDisplayDetail = activityDisplayDetail;
			}
			if (gps != null) {
				feedItemActivity.latitude = gps.latitude;
				feedItemActivity.longitude = gps.longitude;
				feedItemActivity.starostOcitanja = gps.starostOcitanja;
			}

			feedItemActivity.dateTimeLocal = datumVrijeme;
			feedItemActivity.dateTimeUTC = DateTimeUtil.getUTCDateObjectForNow(datumVrijeme);
			feedItemActivity.tags = tags;
			feedItemActivity.status = status;
			feedItemActivity.projectId = projectId;

			// Only a change in the team set triggers recalculation of the parent. For example,
			// [A,B] against [B,A] counts as unchanged, while null against [] counts as changed.
			if (isTeamListDifferent(feedItemActivity.teamIds, teamIds)) {
				feedItemActivity.teamIds = teamIds;

				// The parent entry and the records sharing its id are all loaded through
				// DbHandler.getDbHandler().
				FeedItem rootFeedItem = FeedItem.get(DbHandler.getDbHandler(), feedItemActivity.feedItemRowid);
				Obilazak obilazak = DbHandler.getDbHandler().getObilazak(feedItemActivity.feedItemRowid);
				Dogadjaj dogadjaj = DbHandler.getDbHandler().getDogadjaj(feedItemActivity.feedItemRowid);

				if( rootFeedItem != null) {
					// The updated activity replaces its stale copy in the parent's list, so the
					// parent's save and collectUniqueTeamIds both see the new team ids.
					for (int i = 0; i < rootFeedItem.activities.size(); i++) {
						FeedItemActivity feedActivity = rootFeedItem.activities.get(i);
						if(feedActivity.id.equals(feedItemActivity.id)) {
							rootFeedItem.activities.set(i, feedItemActivity);
							break;
						}
					}

					rootFeedItem.status = status;
					// Passing an empty list means the parent's teams come only from its
					// activities. For example, activities [A] and [B] give {A,B}, and any activity
					// without teams falls back to the user's teams.
					rootFeedItem.collectUniqueTeamIds(new ArrayList<>());

					if( obilazak != null) {
						obilazak.status = status;
						obilazak.teamIds = rootFeedItem.teamIds;
						obilazak.save(DbHandler.getDbHandler());
					}

					if( dogadjaj != null) {
						dogadjaj.status = status;
						dogadjaj.teamIds = rootFeedItem.teamIds;
						DbHandler.getDbHandler().saveDogadjaj(null, dogadjaj);
					}

					rootFeedItem.save(DbHandler.getDbHandler());
					// Returns early because rootFeedItem.save also saves every activity in its
					// list, including this one.
					return;
				}

				// When the parent entry is missing, only the activity row is saved.
				feedItemActivity.save(sqlDbHelper);
			} else {
				feedItemActivity.save(sqlDbHelper);
			}
		} else {
			FeedItemActivity newFeedItemActivity = new FeedItemActivity();
			newFeedItemActivity.isLocal = true;
			newFeedItemActivity.activityDisplayName = activityDisplayName;
			newFeedItemActivity.activityDisplayDetail = activityDisplayDetail;
			newFeedItemActivity.activityTypeId = dogadjajType;
			if (dogadjajType == DogadjajTypeEnum.foto) {
				newFeedItemActivity.thumbnailAvailable = true;
				newFeedItemActivity.S3URL = s3URL;
				newFeedItemActivity.thumbS3URL = thumbS3URL;
			}
			newFeedItemActivity.dateTimeLocal = datumVrijeme;
			newFeedItemActivity.dateTimeUTC = DateTimeUtil.getUTCDateObjectForNow(datumVrijeme);
			newFeedItemActivity.id = id;
			// Any status other than 0 makes a new activity a non-draft.
			newFeedItemActivity.isDraft = status == 0;
			newFeedItemActivity.locationId = lokacijaId;
			newFeedItemActivity.projectId = projectId;
			newFeedItemActivity.mobileUserId = putnikId != null ? putnikId : ConfigHelper.getInstance().getPutnikId();
			newFeedItemActivity.secondaryId = secondaryId;

			// lokacija is dereferenced here, so Lokacija.get2 must return a non-null value for
			// lokacijaId.
			Lokacija lokacija = Lokacija.get2(sqlDbHelper, lokacijaId);
			if (!StringHelper.isNullOrEmpty(lokacija.territoryId)) {
				newFeedItemActivity.territoryId = lokacija.territoryId;
			}

			newFeedItemActivity.status = status;
			// The parent is resolved before this activity is saved. If the parent is created at
			// this point, it takes this activity's id.
			newFeedItemActivity.feedItemRowid = FeedItem.getFeedItemVisitForNewActivity(sqlDbHelper, lokacijaId, datumVrijeme, newFeedItemActivity, newFeedItemActivity.territoryId, lokacija, projectId, teamIds);
			newFeedItemActivity.numberOfComments = 0;
			if (gps != null) {
				newFeedItemActivity.latitude = gps.latitude;
				newFeedItemActivity.longitude = gps.longitude;
				newFeedItemActivity.starostOcitanja = gps.starostOcitanja;
			}

			// Only these five types are tracked. The event records whether an active Obilazak
			// exists at the location and whether projectId is non-empty, and it sets the check-in
			// alarm status when an Obilazak is active.
			if (dogadjajType == DogadjajTypeEnum.porukaKlijent || dogadjajType == DogadjajTypeEnum.anketa ||
					dogadjajType == DogadjajTypeEnum.priceScan || dogadjajType == DogadjajTypeEnum.dokument ||
					dogadjajType == DogadjajTypeEnum.foto) {
				HashMap activityTrack = new HashMap();
				Obilazak obilazak = Obilazak.getActiveByLokacijaId(sqlDbHelper, lokacijaId);
				if (obilazak != null) {
					AlarmHelper.setAlarmStatusForCheckIn(context, true);
					activityTrack.put("checkIn", true);
					activityTrack.put("CheckInType", obilazak.visitIsVirtual ? "Remote" : "On-site");
				} else {
					activityTrack.put("checkIn", false);
					activityTrack.put("CheckInType", "No check in");
				}
				activityTrack.put("type", EnumUtil.getDogadjajTypeSegment(dogadjajType));
				activityTrack.put("project", projectId != null && !projectId.equals("") ? true : false);

				BrabetixAnalytics.Companion.logTrack("Activity done", "Mobile", activityTrack);
			}

			newFeedItemActivity.tags = tags;
			// Document fields are copied only for a real type, meaning an id other than -1
			// together with a non-empty name.
			if (documentTypeId != -1 && !StringHelper.isNullOrEmpty(documentTypeName)) {
				newFeedItemActivity.documentTypeId = documentTypeId;
				newFeedItemActivity.documentTypeName = documentTypeName;
			}

			newFeedItemActivity.teamIds = teamIds;

			newFeedItemActivity.save(sqlDbHelper);
		}
	}

	/**
	 * Compares the two lists as sets, ignoring order and duplicates. Two nulls are equal, and
	 * exactly one null is a difference.
	 */
	private static boolean isTeamListDifferent(List<String> teamIdsOne, List<String> teamIdsTwo) {
		if (teamIdsOne == null && teamIdsTwo == null) {
			return false;
		}

		if (teamIdsOne == null || teamIdsTwo == null) {
			return true;
		}

		Set<String> setOne = new HashSet<>(teamIdsOne);
		Set<String> setTwo = new HashSet<>(teamIdsTwo);

		return !setOne.equals(setTwo);
	}

	/**
	 * Follows the id order returned by SpDbHelper and skips ids whose row cannot be loaded. A null
	 * id list yields an empty list, never null.
	 */
	static ArrayList<FeedItemActivity> getByFeedItemId(SpDbHelper sqlDbHelper, String feedItemId) {
		ArrayList<FeedItemActivity> activities = new ArrayList<>();
		ArrayList<String> feedItemActivityIds = sqlDbHelper.getFeedItemActivityIdByFeedItemId(feedItemId);
		if (feedItemActivityIds != null) {
			for (String feedItemActivityId : feedItemActivityIds) {
				FeedItemActivity feedItemActivity = get(sqlDbHelper, feedItemActivityId);
				if (feedItemActivity != null) {
					activities.add(feedItemActivity);
				}
			}
		}

		return activities;
	}

	/**
	 * Removes the activity from the loaded parent's in-memory list and then deletes its row. The
	 * parent entry for feedItemRowid must exist, and the parent itself is not saved here.
	 */
	public static void deleteFeedItemActivityFromFeedItem(SpDbHelper sqlDbHelper, String feedItemActivityId) {
		FeedItemActivity feedItemActivity = get(sqlDbHelper, feedItemActivityId);

		if (feedItemActivity != null) {
			FeedItem feedItem = FeedItem.get(sqlDbHelper, feedItemActivity.feedItemRowid);
			feedItem.activities.remove(feedItemActivity);
			feedItemActivity.delete(sqlDbHelper);
		}
	}


}
