/*
 * Packs the matching members and the request's mention index into a MentionResult.
 */
package com.brabetix.messaging.chat

import com.brabetix.messaging.model.Rep
import com.brabetix.messaging.util.mentions.MentionRequest
import com.brabetix.messaging.util.mentions.MentionResult

internal class MentionResultBuilder(val request: MentionRequest) : (List<Rep>) -> MentionResult {

    override fun invoke(reps: List<Rep>): MentionResult {
        val result = MentionResult()
        // An empty list sets indexOfMention to -1 and leaves reps at its default; otherwise reps
        // gets a mutable copy.
        if (reps.isEmpty()) {
            result.indexOfMention = -1
        } else {
            result.reps = reps.toMutableList()
            result.indexOfMention = request.indexOfMention
        }
        return result
    }
}
