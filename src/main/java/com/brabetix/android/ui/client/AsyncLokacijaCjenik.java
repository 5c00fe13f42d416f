/*
 * Downloads a location's Cjenik and its group discount data on a background thread, then reports
 * the outcome in a styled dialog. onPreExecute shows a progress dialog under a fixed tag.
 * doInBackground runs the two server reads in order and returns null on success or a localized
 * error message. onPostExecute dismisses the progress dialog by that tag and adds whether the
 * Cjenik with the constructor's id now exists locally. It then either shows the dialog or queues
 * it on the ProtoActivity when that activity is not visible.
 */
package com.brabetix.android.ui.client;

import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.brabetix.android.helpers.async.ManagedAsyncTask;
import com.brabetix.core.AppController;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.Cjenik;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.ui.DialogFragmentBag;
import com.brabetix.core.ui.ProtoActivity;
import com.brabetix.core.ui.dialogs.DialogFragmentStyled;
import com.brabetix.core.ui.dialogs.ProgressDialogFragment;
import com.brabetix.core.util.NetworkHelper;

public class AsyncLokacijaCjenik extends ManagedAsyncTask<String, Void, String> {

    /**
     * Fragment tag of the result dialog, used both when it is shown directly and when it is
     * queued.
     */
    public static final String TAG_CJENIK_DOWNLOADED = "cjenikDownloaded";
    private static final String TAG_PROGRESS = "progress";
    /**
     * One instance is passed to both server reads in doInBackground.
     */
    private final AppController controller = new AppController();
    private final String mCjenikId;

    public AsyncLokacijaCjenik(final AppCompatActivity act, final String cjenikId) {
        super(act, "download_cjenik");
        mCjenikId = cjenikId;
    }

    /**
     * Expects three arguments: index 0 is passed as the location id, and indexes 1 and 2 are
     * parsed as longs for the first and second read; a non-numeric value there makes
     * Long.parseLong throw.
     */
    @Override
    protected String doInBackground(final String... lokacijaId) {
        // Without a connection it returns the no-internet message at once, so neither read is
        // attempted.
        if (!NetworkHelper.getInstance().checkNetworkConnection()) {
            return getActivity().getString(R.string.visit_no_internet_connection);
        }

        // Cancellation is checked before each read, so a cancel between them skips the second one;
        // a failed first read returns early and also skips it.
        if (!isCancelled()) {
            ResponseType result = AppController.serverReadCjenik(
                    ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler(), lokacijaId[0],
                    Long.parseLong(lokacijaId[1]), controller
            );

            if (result != ResponseType.OK) {
                return getActivity().getString(R.string.visit_download_error);
            }
        }
        if (!isCancelled()) {
            ResponseType result = AppController.serverReadCjenikGrupaRabat(ConfigHelper.getInstance().getAppConfig(),
                    DbHandler.getDbHandler(), lokacijaId[0], Long.parseLong(lokacijaId[2]), controller
            );

            if (result != ResponseType.OK) {
                return getActivity().getString(R.string.visit_download_error);
            }
        }
        // Null signals success; onPostExecute replaces it with the completion message.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogFragment progress = ProgressDialogFragment.getInstance(R.string.visit_pricelist_title,
                R.string.visit_downloading_prices, true
        );
        // Shown under TAG_PROGRESS so onPostExecute can find and dismiss it later; the activity
        // must be an AppCompatActivity for the cast.
        progress.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), TAG_PROGRESS);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation goes through onPostExecute with the cancelled message, so the progress
        // dialog is still dismissed and the result dialog still reports the local Cjenik status.
        onPostExecute(getActivity().getString(R.string.visit_download_cancelled));
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);

        DialogFragment progress = (DialogFragment) ((AppCompatActivity) getActivity()).getSupportFragmentManager()
                .findFragmentByTag(TAG_PROGRESS);
        if (progress != null) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
            // activity state is saved, which can happen when the task finishes while the activity
            // is in the background.
            progress.dismissAllowingStateLoss();
        }

        String finalResult = result;
        if (finalResult == null) {
            finalResult = getActivity().getString(R.string.visit_download_complete);
        }

        // Looked up even after an error or cancel, so the dialog reports whatever Cjenik is stored
        // locally, for example an older synced copy after a failed download.
        Cjenik cjenik = DbHandler.getDbHandler().getCjenikByCjenikId(mCjenikId);

        if (cjenik == null) {
            finalResult += "\n" + getActivity().getString(R.string.visit_prices_not_available);
        } else {
            finalResult += "\n" + getActivity().getString(R.string.visit_prices_available);
            // The sync time uses the device's own date and time formats and goes on its own line
            // after the availability text.
            if (cjenik.vrijemeSinkronizacije != null) {
                String lastPriceDownloadTime = getActivity().getString(R.string.visit_pricelist_last_update) +
                        DateFormat.getDateFormat(getActivity()).format(cjenik.vrijemeSinkronizacije) +
                        " " + DateFormat.getTimeFormat(getActivity()).format(cjenik.vrijemeSinkronizacije);

                finalResult += " \n" + lastPriceDownloadTime;
            }
        }

        DialogFragmentStyled f = DialogFragmentStyled.newInstance(R.style.Theme_Turqouise_Material);
        f.setMessageText(finalResult)
                .setTitleText(getActivity().getString(R.string.visit_pricelist_title))
                .setOkButtonText(getActivity().getString(R.string.ok));

        // When the activity is not visible, the dialog is not shown now; it is wrapped with its
        // tag and added to the activity's dialogsToShow list instead.
        if (((ProtoActivity) getActivity()).isActivityVisible) {
            f.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), TAG_CJENIK_DOWNLOADED);
        } else {
            DialogFragmentBag fragBag = new DialogFragmentBag(f, TAG_CJENIK_DOWNLOADED);
            ((ProtoActivity) getActivity()).dialogsToShow.add(fragBag);
        }
    }
}
