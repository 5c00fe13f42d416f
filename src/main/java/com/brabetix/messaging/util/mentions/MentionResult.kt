package com.brabetix.messaging.util.mentions

import com.brabetix.messaging.model.Rep

/*MENTION RESULT*/
class MentionResult(
    var reps: MutableList<Rep> = mutableListOf(),
    var indexOfMention: Int = -1
)
