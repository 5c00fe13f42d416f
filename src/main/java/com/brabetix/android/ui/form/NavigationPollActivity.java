package com.brabetix.android.ui.form;

import android.os.Bundle;
import android.view.MenuItem;

import com.brabetix.core.ui.SingleFragmentActivity;
import com.brabetix.core.util.StringHelper;

/**
 * Host of a legacy form (anketa): the extras ("AnketaId" or "LokacijaId" + "AnketaTemplateId",
 * "type", "ReadOnly", "edit_form", ...) go to PollFragment as its arguments. The title is "Title",
 * else the activity's display name. PollFragment saves the form itself when it is left.
 */
public class NavigationPollActivity extends SingleFragmentActivity {

    private static final String TAG_POLL = "poll";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        addFragmentToView(PollFragment.class, TAG_POLL, extras);

        String title = extras.getString("Title");
        if (StringHelper.isNullOrEmpty(title)) {
            title = extras.getString("activity_display_name");
        }
        if (!StringHelper.isNullOrEmpty(title)) {
            setTitle(title);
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
}
