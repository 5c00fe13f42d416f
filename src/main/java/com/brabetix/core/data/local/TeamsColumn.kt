/*
 * Holds string constants for the Teams table and its teamId and name columns.
 */
package com.brabetix.core.data.local

class TeamsColumn {

    companion object {
        const val TEAM_ID = "teamId"
        const val TEAM_NAME = "name"

        const val TABLE_TEAMS = "Teams"
    }
}
