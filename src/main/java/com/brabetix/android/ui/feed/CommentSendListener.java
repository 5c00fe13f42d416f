/*
 * Callback that receives the updated comment count.
 */
package com.brabetix.android.ui.feed;

public interface CommentSendListener {
    void onCommentsUpdate(int commentsCount);
}
