/*
 * Holds the UserTeams table name and its single teamId column name as constants.
 */
package com.brabetix.core.data.local

class UserTeamsColumn {
    companion object {
        const val TABLE_USER_TEAMS = "UserTeams"

        const val TEAM_ID = "teamId"
    }
}
