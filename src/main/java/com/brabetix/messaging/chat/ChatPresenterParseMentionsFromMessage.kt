package com.brabetix.messaging.chat

import com.brabetix.core.util.StringHelper
import com.brabetix.messaging.model.Mention
import com.brabetix.messaging.model.Message
import com.brabetix.messaging.model.Rep

/**
 * Yields one Mention per '@' in the text, in order; an '@' that names no member gives an invalid
 * Mention with null id and name.
 */
internal suspend fun ChatPresenter.parseMentionsFromMessage(message: Message): List<Mention> {
    val text: String? = message.text
    val chatMembers: MutableList<Rep>? = repository.getChatMembers(chatId);

    val mentions = ArrayList<Mention>()
    // Missing members, empty text or no '@' returns an empty list.
    if (chatMembers == null || text.isNullOrEmpty() || !text.contains("@")) {
        return mentions
    }

    // Longest names are tried first, so "@Anna" is not claimed by a member named "Ann". Null or
    // blank names compare as equal to each other and sort last.
    chatMembers.sortWith { rep, rep2 ->
        val name = rep.name;
        val name2 = rep2.name;
        if (name.isNullOrBlank() && name2.isNullOrBlank()) {
            0
        } else {
            // We want decreasing order of sorting, so reps with longer names are checked first
            val length = if (name.isNullOrBlank()) 0 else name.length
            val length2 = if (name2.isNullOrBlank()) 0 else name2.length
            length2.compareTo(length)
        }
    }

    var index = text.indexOf("@")
    while (index != -1) {
        // Only an '@' that passes emptySpaceBeforeIndex is matched against names; any other still
        // gets an invalid entry.
        if (StringHelper.emptySpaceBeforeIndex(text, index)) {
            var found = false
            for (rep: Rep in chatMembers) {
                val name: String? = rep.name
                if (name == null || name.isBlank()) {
                    continue
                }

                val remainingText = text.substring(index + 1)
                if (remainingText.startsWith(name) && StringHelper.checkValidCharacterAfterMention(remainingText, name.length)) {
                    mentions.add(Mention(rep.id, name, true))
                    found = true
                    break
                }
            }
            if (!found) {
                mentions.add(Mention(null, null, false))
            }
        } else {
            mentions.add(Mention(null, null, false))
        }
        // Searching resumes right after this '@', so "@@" yields two entries.
        index = text.indexOf("@", index + 1)
    }
    return mentions
}
