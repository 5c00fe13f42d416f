/*
 * Passes every member whose id differs from the repository's current user id.
 */
package com.brabetix.messaging.chat

import com.brabetix.messaging.model.Rep

internal class MentionNotCurrentUser(val presenter: ChatPresenter) : (Rep) -> Boolean {

    override fun invoke(rep: Rep): Boolean {
        return rep.id != presenter.repository.currentUserId
    }
}
