/*
 * Gson body holding one comment id under the CommentId key.
 */
package com.brabetix.core.data.remote.request

import com.google.gson.annotations.SerializedName

class DeleteCommentRequest(
    @SerializedName("CommentId")
    private val commentId: String
)
