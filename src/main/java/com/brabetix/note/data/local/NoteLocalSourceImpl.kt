/*
 * Serves note data from injected database and configuration helpers, and persists customer notes.
 * saveNote writes the note row to the Dogadjaj table first, then builds a feed item activity from
 * the same note text and team ids. When a task position is given, it finally records that task as
 * done in preferences. Every dependency is resolved lazily through Koin, so the Koin graph must
 * provide each one before the first call that uses it.
 */
package com.brabetix.note.data.local

import android.content.ContentValues
import android.content.Context
import com.brabetix.core.R
import com.brabetix.core.data.entity.BasicActionData
import com.brabetix.core.data.entity.CPutnik
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.Representative
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.repository.teams.model.TeamModel
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.SPJsonWriter
import java.text.SimpleDateFormat
import java.util.Locale
import net.sqlcipher.database.SQLiteDatabase
import org.json.JSONArray
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NoteLocalSourceImpl : NoteLocalSource, KoinComponent {

    /**
     * Resolved lazily on first access, so a missing Koin definition fails only when a method needs
     * it, not at construction.
     */
    private val database: SQLiteDatabase by inject()
    private val dbHandler: SpDbHelper by inject()
    private val preferenceManager: PreferenceManager by inject()
    private val configHelper: ConfigHelper by inject()

    override suspend fun getRepresentative(): CPutnik? {
        return dbHandler.getAppDictionary("putnik") as CPutnik?
    }

    override suspend fun getRepresentativeById(mobileUserId: String): Representative {
        return dbHandler.getRepresentativeById(mobileUserId)
    }

    override suspend fun getLoggedInUserId(): String {
        return configHelper.putnikId
    }

    override suspend fun hasTeams(): Boolean {
        return configHelper.isUseTeamsEnabledWithLDCheck
    }

    override suspend fun getFiaNote(noteId: String): FeedItemActivity? {
        return dbHandler.getFeedItemActivity(noteId)
    }

    override suspend fun saveNote(note: BasicActionData, taskPositionId: Int, noteText: String, team: TeamModel?) {
        // Locale.US keeps digits and separators independent of device locale, and the Z pattern
        // appends a numeric offset such as +0100.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        val values = ContentValues()
        values.put("id", note.id)
        values.put("lokacijaId", note.lokacijaId)
        values.put("datumVrijeme", DateTimeUtil.toISODateTime(note.datumVrijeme, format))
        values.put("datum", note.datum)
        values.put("status", note.status)
        values.put(
            "tip",
            DogadjajTypeEnum.biljeskaKupac.toString()
        )
        values.put("opis", noteText)

        if (note.gps != null) {
            values.put("gps", SPJsonWriter.gpsToJson(note.gps))
        }
        if (note.putnikId != null) {
            values.put("putnikId", note.putnikId)
        }
        if (note.putnikNaziv != null) {
            values.put("putnikNaziv", note.putnikNaziv)
        }

        // When team is null this list stays empty, the teamIds column is left out of the row, and
        // the empty list is still passed to the feed activity.
        val teamIds: MutableList<String> = mutableListOf()
        if (team != null) {
            teamIds.add(team.id)
            values.put("teamIds", JSONArray(teamIds).toString())
        }

        // SQLite REPLACE inserts the row, or deletes any existing row that conflicts on a unique
        // constraint and inserts this one, so a repeated save overwrites instead of duplicating
        // when id is unique.
        database.replace("Dogadjaj", null, values)

        // Context is injected here only to resolve the activity label string.
        val context: Context by inject()
        FeedItemActivity.generateFeedItemActivityFromBasic(
            dbHandler,
            DogadjajTypeEnum.porukaKlijent,
            null,
            note,
            null,
            context.getString(R.string.act_note),
            noteText,
            context,
            null,
            teamIds
        )

        // A value of -1 means the note is not tied to a task, so no task is marked done.
        if (taskPositionId != -1) {
            preferenceManager.addDonePhotoOrNoteTask(taskPositionId, note.id)
        }
    }
}
