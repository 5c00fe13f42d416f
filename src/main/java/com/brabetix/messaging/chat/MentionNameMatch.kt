/*
 * Passes a member whose name, upper-cased in the default locale, starts with request.search; the
 * comparison is case-sensitive, so the search must be upper case, and nameless members fail.
 */
package com.brabetix.messaging.chat

import com.brabetix.messaging.model.Rep
import com.brabetix.messaging.util.mentions.MentionRequest
import java.util.Locale

internal class MentionNameMatch(val request: MentionRequest) : (Rep) -> Boolean {

    override fun invoke(rep: Rep): Boolean {
        val name = rep.name ?: return false;
        return name
            .uppercase(Locale.getDefault())
            .startsWith(request.search)
    }
}
