/*
 * Hosts ClientFormFragment in a single-fragment activity and guards leaving it with confirmation
 * dialogs. The navigation Bundle comes from the saved state or the launching intent and is passed
 * to the fragment. It is written back on save, so a recreated activity gets the same arguments.
 * Submit and back/up each open a dialog under its own tag. onDialogPositiveClick reads that tag
 * and either finishes or collects the fragment's data and returns it to the caller as the results
 * extra.
 */
package com.brabetix.android.ui.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.ui.SingleFragmentActivity;
import com.brabetix.core.ui.dialogs.DialogFragmentStyled;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;

public class NavigationClientFormActivity extends SingleFragmentActivity implements IDialogFragmentListener {

    private static final String TAG_SAVE_CLIENT = "tag_save_client";
    private static final String TAG_CANCEL = "tag_cancel";
    private static final String TAG_CLIENT = "client";
    /**
     * Set in onCreate; cancelDialog and the save handler cast it to ClientFormFragment.
     */
    private Fragment mFragment = null;
    private String lokacijaName;

    private Bundle navigationData;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved Bundle is copied, because onSaveInstanceState put the navigation
        // data into it.
        if (savedInstanceState != null) {
            navigationData = (Bundle) savedInstanceState.clone();
        } else {
            navigationData = getIntent().getExtras();
        }
        // Guarantees a non-null Bundle for the fragment and for the containsKey check below.
        if (navigationData == null) {
            navigationData = new Bundle();
        }

        Fragment f = addFragmentToView(ClientFormFragment.class, TAG_CLIENT, navigationData);
        mFragment = f;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The title falls back to the add-client string when there is no LokacijaId or no matching
        // Lokacija in the database.
        if (navigationData.containsKey("LokacijaId")) {
            Lokacija lokacija = Lokacija.get(DbHandler.getDbHandler(), navigationData.getString("LokacijaId"));
            if (lokacija != null) {
                lokacijaName = lokacija.naziv;
            } else {
                lokacijaName = getString(R.string.clients_add);
            }
        } else {
            lokacijaName = getString(R.string.clients_add);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(lokacijaName);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // The navigation keys are merged into the outgoing state so onCreate can copy them back on
        // recreation.
        outState.putAll(navigationData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                cancelDialog();
                return true;

            // Item id 0 is the submit action added in onCreateOptionsMenu.
            case 0:
                saveDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Group 0, id 0, order 1; the id must match the case in onOptionsItemSelected.
        menu.add(0, 0, 1, getString(R.string.submit))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed here so it goes through the same unsaved-changes check as the up
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelDialog() {
        if (mFragment != null) {
            // Confirmation is asked only when the fragment reports changes; otherwise the activity
            // finishes straight away.
            if (((ClientFormFragment) mFragment).isChanged()) {
                DialogFragmentStyled f = DialogFragmentStyled.newInstance(R.style.Theme_Turqouise_Material);
                f.setTitleText(lokacijaName)
                        .setMessageText(getString(R.string.client_form_cancel_msg))
                        .setOkButtonText(getString(R.string.yes))
                        .setNoButtonText(getString(R.string.no));
                f.show(getSupportFragmentManager(), TAG_CANCEL);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void saveDialog() {
        DialogFragmentStyled f = DialogFragmentStyled.newInstance(R.style.Theme_Turqouise_Material)
                .setTitleText(lokacijaName)
                .setOkButtonText(getString(R.string.yes))
                .setNoButtonText(getString(R.string.no));
        f.setMessageText(getString(R.string.client_form_save_msg));
        f.show(getSupportFragmentManager(), TAG_SAVE_CLIENT);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded explicitly to the form fragment, found by its tag.
        Fragment frag = getSupportFragmentManager().findFragmentByTag(TAG_CLIENT);
        if (frag != null) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    /************************************** DIALOG HANDLERS **********************************************************************/


    @Override
    public void onDialogPositiveClick(final DialogFragment dialog) {
        if (TAG_CANCEL.equals(dialog.getTag())) {
            finish();
        } else if (TAG_SAVE_CLIENT.equals(dialog.getTag())) {
            ArrayList<String> resultData = ((ClientFormFragment) mFragment).sendData();
            // A non-empty first element counts as a successful save, and the whole list is
            // returned with RESULT_OK. Otherwise a toast is shown and the activity finishes
            // without setting a result, so the caller gets the default RESULT_CANCELED.
            if (resultData != null && !StringHelper.isNullOrEmpty(resultData.get(0))) {
                BrabetixAnalytics.Companion.logTrack("Place Details Edited", "Mobile", null);

                Intent i = new Intent();
                i.putExtra("results", resultData);
                setResult(Activity.RESULT_OK, i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong with saving place!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Declining either dialog only dismisses it, leaving the user on the form.
     */
    @Override
    public void onDialogNegativeClick(final DialogFragment dialog) {
    }

    @Override
    public void onDialogCancel(final DialogFragment dialog) {
    }
}
