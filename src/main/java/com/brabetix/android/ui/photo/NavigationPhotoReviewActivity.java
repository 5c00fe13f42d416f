package com.brabetix.android.ui.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.brabetix.android.entity.FeedIdCommentEntity;
import com.brabetix.core.ui.SingleFragmentActivity;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.messaging.gallery.ChatPhotoPreviewFragment;
import com.brabetix.messaging.model.MessageItem;

import java.util.ArrayList;
import java.util.Date;

/**
 * Full-screen review of one photo. Opened with "PhotoId" (the photo's activity id; "QuestionText"
 * titles it when it answers a form question) it hosts NavigationPhotoReviewFragment; opened from a
 * chat with "photo_url" it shows that picture, titled with the chat and sender.
 */
public class NavigationPhotoReviewActivity extends SingleFragmentActivity implements NavigationPhotoReviewFragment.VisitPhotoCallback {

    private static final String TAG_PHOTO = "photo_review";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        if (extras.containsKey("photo_url")) {
            long timestamp = extras.getLong("photo_date");
            String sender = extras.getString("photo_user", "");
            MessageItem message = new MessageItem("", timestamp, sender, null, false, null,
                    extras.getString("photo_url"), null, null, false);
            Bundle args = new Bundle();
            args.putSerializable("message", message);
            addFragmentToView(ChatPhotoPreviewFragment.class, TAG_PHOTO, args);
            setTitle(extras.getString("photo_chat_name"));
            if (getSupportActionBar() != null && timestamp > 0) {
                getSupportActionBar().setSubtitle(sender + " " + DateTimeUtil.getStringDateTimeFromStandardFormat(0, 3, new Date(timestamp)));
            }
        } else {
            Bundle args = new Bundle();
            args.putString(NavigationPhotoReviewFragment.KEY_FIA_ID, extras.getString("PhotoId"));
            addFragmentToView(NavigationPhotoReviewFragment.class, TAG_PHOTO, args);
            if (extras.containsKey("QuestionText")) {
                setTitle(extras.getString("QuestionText"));
            } else {
                setTitle(com.brabetix.core.R.string.act_photo);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The photo was deleted: the opener refreshes its feed (request UPDATE_FEED_NUMBERS_REQUEST).
     */
    @Override
    public void activityDeleted() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Hands the new comment count back the way the visit pager does, so the feed can update it.
     */
    @Override
    public void commentSend(String activityId, int commentsCount, String itemRowid) {
        ArrayList<FeedIdCommentEntity> updated = new ArrayList<>();
        updated.add(new FeedIdCommentEntity(commentsCount, activityId));
        setResult(RESULT_OK, new Intent()
                .putExtra("update_feed_feed_item_id", itemRowid)
                .putExtra("update_feed_is_feed_item", false)
                .putParcelableArrayListExtra("update_feed_feed_item_list_id", updated));
    }
}
