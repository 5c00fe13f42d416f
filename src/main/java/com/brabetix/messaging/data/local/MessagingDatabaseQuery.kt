/*
 * Holds the SQL that lists chat participants from two local tables.
 */
package com.brabetix.messaging.data.local

/**
 *
 * DB queries for company users objects.
 *
 * Users are read from both the representatives and the referents tables.
 *
 */
object MessagingDatabaseQuery {

    /**
     * Rows with a null email are skipped; the constant BOU column marks the source table (0
     * representatives, 1 referents), UNION drops duplicate rows, and sorting BOU descending lists
     * referents first.
     */
    val QUERY_CHAT_PARTICIPANTS =
        "SELECT idrow AS id, \n" +
                "       email, \n" +
                "       avatar, \n" +
                "       NAME, \n" +
                "       active, \n" +
                "       0     AS BOU \n" +
                "FROM   representatives \n" +
                "WHERE  email IS NOT NULL \n" +
                "UNION \n" +
                "SELECT id, \n" +
                "       email, \n" +
                "       avatarurl AS avatar, \n" +
                "       naziv     AS NAME, \n" +
                "       active, \n" +
                "       1         AS BOU \n" +
                "FROM   referents \n" +
                "WHERE  email IS NOT NULL \n" +
                "ORDER  BY bou DESC "

}
