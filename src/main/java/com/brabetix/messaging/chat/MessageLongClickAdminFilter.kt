/*
 * Identity predicate on the admin flag: passes true and drops false.
 */
package com.brabetix.messaging.chat

internal object MessageLongClickAdminFilter: (Boolean) -> Boolean {

    override fun invoke(isAdmin: Boolean): Boolean = isAdmin
}
