/*
 * Hosts PollFragment under one tag and turns the toolbar's send and clear items into a yes/no
 * dialog. The dialog's tag carries which action was asked for. This activity receives the dialog's
 * buttons as its IDialogFragmentListener and runs clearPoll or sendPoll on the fragment found by
 * its tag. The intent extras are read again in each callback rather than kept in a field.
 */
package com.brabetix.android.ui.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;

import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.android.ui.feed.FeedFragment;
import com.brabetix.core.router.ISyncRouter;
import com.brabetix.core.ui.SingleFragmentActivity;
import com.brabetix.core.ui.dialogs.DialogFragmentStyled;
import com.brabetix.core.util.StringHelper;

import org.koin.java.KoinJavaComponent;

/**
 * Host of a legacy form (anketa): the extras ("AnketaId" or "LokacijaId" + "AnketaTemplateId",
 * "type", "ReadOnly", "edit_form", ...) go to PollFragment as its arguments. The title is "Title",
 * else the activity's display name. PollFragment saves the form itself when it is left; an editable
 * form is sent (PollFragment.sendPoll, after a yes) or cleared from the toolbar. A sent form goes up
 * with the next sync, and the caller gets RESULT_OK with "AnketaTemplateId" and "AnketaId".
 */
public class NavigationPollActivity extends SingleFragmentActivity implements IDialogFragmentListener {

    /**
     * onDialogPositiveClick looks PollFragment up by this tag, so it must match the tag used in
     * addFragmentToView.
     */
    private static final String TAG_POLL = "poll";
    /**
     * The two dialog tags are the only record of which item opened the dialog; a yes runs the
     * action that matches the tag.
     */
    private static final String TAG_SEND = "send_poll";
    private static final String TAG_CLEAR = "clear_poll";
    /**
     * Plain item ids for the items added in onCreateOptionsMenu, matched again in
     * onOptionsItemSelected.
     */
    private static final int MENU_SEND = 1;
    private static final int MENU_CLEAR = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras an empty bundle stands in, so the lookups below return null or false
        // instead of failing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        addFragmentToView(PollFragment.class, TAG_POLL, extras);

        String title = extras.getString("Title");
        if (StringHelper.isNullOrEmpty(title)) {
            title = extras.getString("activity_display_name");
        }
        // When both titles are null or empty, setTitle is skipped and the activity keeps the title
        // it already has.
        if (!StringHelper.isNullOrEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Both flags default to false, so a bare intent shows the items; ReadOnly true hides them
        // unless edit_form is also true.
        if (extras.getBoolean("edit_form", false) || !extras.getBoolean("ReadOnly", false)) {
            menu.add(0, MENU_CLEAR, 1, com.brabetix.core.R.string.clear).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(0, MENU_SEND, 2, com.brabetix.core.R.string.submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == MENU_SEND || item.getItemId() == MENU_CLEAR) {
            // One branch serves both items: send picks the dialog's message and its tag.
            boolean send = item.getItemId() == MENU_SEND;
            DialogFragmentStyled.newInstance(com.brabetix.core.R.style.Theme_Turqouise_Material)
                    .setTitleText(String.valueOf(getTitle()))
                    .setMessageText(getString(send ? com.brabetix.core.R.string.poll_send_message : com.brabetix.core.R.string.poll_clear_message))
                    .setOkButtonText(getString(com.brabetix.core.R.string.yes))
                    .setNoButtonText(getString(com.brabetix.core.R.string.no))
                    .show(getSupportFragmentManager(), send ? TAG_SEND : TAG_CLEAR);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        PollFragment poll = (PollFragment) getSupportFragmentManager().findFragmentByTag(TAG_POLL);
        // With no fragment under the tag, the yes does nothing.
        if (poll == null) {
            return;
        }
        if (TAG_CLEAR.equals(dialog.getTag())) {
            poll.clearPoll();
        } else if (TAG_SEND.equals(dialog.getTag())) {
            String anketaId = poll.sendPoll();
            // A null id from sendPoll leaves the activity open with no result set.
            if (anketaId != null) {
                KoinJavaComponent.<ISyncRouter>inject(ISyncRouter.class).getValue().callServerWriteRead();
                FeedFragment.setFlagsToRefreshFeed();
                setResult(RESULT_OK, new Intent()
                        .putExtra("AnketaTemplateId", getIntent().getStringExtra("AnketaTemplateId"))
                        .putExtra("AnketaId", anketaId));
                finish();
            }
        }
    }

    /**
     * Cancel and no leave the form as it is.
     */
    @Override
    public void onDialogCancel(DialogFragment dialog) {
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
    }
}
