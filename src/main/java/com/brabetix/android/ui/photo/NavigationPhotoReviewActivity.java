package com.brabetix.android.ui.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.brabetix.android.entity.FeedIdCommentEntity;
import com.brabetix.core.Constants;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.ui.SingleFragmentActivity;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.FileHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.messaging.gallery.ChatPhotoPreviewFragment;
import com.brabetix.messaging.model.MessageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Full-screen review of one photo. Opened with "PhotoId" (the photo's activity id) it hosts
 * NavigationPhotoReviewFragment; with "PhotoId" and "QuestionText" (a form question's photo, by
 * the photo's own id) it shows that photo titled with the question; opened from a chat with
 * "photo_url" it shows that picture, titled with the chat and sender.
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
        } else if (extras.containsKey("QuestionText")) {
            // A form question's photo: the photo's own id, with no feed activity behind it; its
            // picture is shown as a chat picture is (the local file, else its address)
            Foto foto = DbHandler.getDbHandler().getFoto(null, extras.getString("PhotoId"));
            if (foto == null) {
                Toast.makeText(this, com.brabetix.core.R.string.data_not_found, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            String url = FileHelper.getInstance().isFileAvailable(foto.filePath) ? Uri.fromFile(new File(foto.filePath)).toString()
                    : StringHelper.isStringUrl(foto.fileUrl) ? foto.fileUrl
                    : StringHelper.createPhotoUrl(Constants.getBrabetixPhotoBaseUrl(), foto.id + ".jpg");
            Bundle args = new Bundle();
            args.putSerializable("message", new MessageItem("", 0, "", null, false, null, url, null, null, false));
            addFragmentToView(ChatPhotoPreviewFragment.class, TAG_PHOTO, args);
            setTitle(extras.getString("QuestionText"));
        } else {
            Bundle args = new Bundle();
            args.putString(NavigationPhotoReviewFragment.KEY_FIA_ID, extras.getString("PhotoId"));
            addFragmentToView(NavigationPhotoReviewFragment.class, TAG_PHOTO, args);
            setTitle(com.brabetix.core.R.string.act_photo);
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
