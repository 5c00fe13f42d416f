/*
 * Reads team rows from the Koin-injected SQLCipher database with raw queries. Each method walks
 * its cursor from the first row to the last and builds a plain list. Rows with a null or empty key
 * field are skipped. Any exception ends the read early and returns whatever was collected so far.
 */
package com.brabetix.core.repository.teams

import com.brabetix.core.repository.teams.model.TeamModel

import net.sqlcipher.database.SQLiteDatabase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class TeamsLocalSource(
) : ITeamsLocalSource, KoinComponent {
    /**
     * Injected lazily, so it is first resolved inside the try blocks below.
     */
    private val database: SQLiteDatabase by inject()

    override fun getUserTeams() : List<String> {
        val userTeams = arrayListOf<String>()
        try {
            // use closes the cursor even when the loop throws.
            database.rawQuery("SELECT * FROM UserTeams", null).use { cursor ->
                var hasRow = cursor.moveToFirst()
                while (hasRow) {
                    // Throws if the table has no teamId column; the catch then returns an empty
                    // list.
                    val columnIndex: Int = cursor.getColumnIndexOrThrow("teamId")
                    val teamId = if (cursor.isNull(columnIndex)) null else cursor.getString(columnIndex)
                    if (!teamId.isNullOrEmpty()) {
                        userTeams.add(teamId)
                    }
                    hasRow = cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            return userTeams
        }
        return userTeams
    }

    override fun getUserTeamsData() : List<TeamModel> {
        val teamModels = arrayListOf<TeamModel>()
        try {
            database.rawQuery("SELECT * FROM Teams", null).use { cursor ->
                var hasRow = cursor.moveToFirst()
                while (hasRow) {
                    val teamIdColumn: Int = cursor.getColumnIndexOrThrow("teamId")
                    val teamId =
                        if (cursor.isNull(teamIdColumn)) null else cursor.getString(teamIdColumn)
                    val nameColumn: Int = cursor.getColumnIndexOrThrow("name")
                    val name =
                        if (cursor.isNull(nameColumn)) null else cursor.getString(nameColumn)
                    // A row needs both a non-empty id and a non-empty name; e.g. id "7" with a
                    // null name is dropped.
                    if (!teamId.isNullOrEmpty() && !name.isNullOrEmpty()) {
                        teamModels.add(TeamModel(teamId, name))
                    }
                    hasRow = cursor.moveToNext()
                }
            }
        } catch (e: Exception) {
            return teamModels
        }
        return teamModels
    }
}
