package com.brabetix.messaging.util.mentions

/*MENTION REQUEST FOR SEARCHING*/
class MentionRequest(
    var search: String = "",
    var indexOfMention: Int = -1
)
