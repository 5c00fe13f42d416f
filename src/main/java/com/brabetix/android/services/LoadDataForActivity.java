/*
 * Fetches server history for one feed item on a background thread while an indeterminate,
 * cancelable progress dialog covers the calling activity. It then either hands the item to a
 * listener or opens it directly. onPreExecute shows the dialog, or marks the task canceled if the
 * activity is already finishing. doInBackground checks connectivity, keeps the item in fia and
 * requests history for its date and location. onPostExecute dismisses the dialog and turns the
 * response into a toast or the open step. The activity is held only weakly, and the canceled flag
 * is shared by the dialog's cancel callback and the post-execute checks.
 */
package com.brabetix.android.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brabetix.android.entity.DataLink;
import com.brabetix.android.helpers.DogadjajOpenerHelper;
import com.brabetix.android.interfaces.IFiaLoadingListener;
import com.brabetix.core.AppController;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.NetworkHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LoadDataForActivity extends AsyncTask<FeedItemActivity, Void, ResponseType> implements DialogInterface.OnCancelListener {
    private final WeakReference<Activity> activityWeakReference;

    private ProgressDialog dialog;
    /**
     * Set when the dialog is canceled, or when the activity was already finishing before the task
     * started. onPostExecute bails out on it only if the activity is also finishing at that point.
     */
    private boolean canceled = false;
    private FeedItemActivity fia;
    private IFiaLoadingListener listener;

    public LoadDataForActivity(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Returns this so the call can be chained between the constructor and execute. With no
     * callback set, a successful load opens the item through DogadjajOpenerHelper instead.
     */
    public LoadDataForActivity setCallback(IFiaLoadingListener pCallback) {
        listener = pCallback;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Show progress dialog
        if (!activityWeakReference.get().isFinishing()) {
            dialog = new ProgressDialog(activityWeakReference.get());
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.setMessage(activityWeakReference.get().getString(R.string.feed_downloading_data));
            dialog.setOnCancelListener(this);
            dialog.show();
        } else {
            // No dialog is created on this path, so dialog stays null and the later dismiss step
            // is skipped.
            canceled = true;
        }
    }

    @Override
    protected ResponseType doInBackground(FeedItemActivity... params) {
        if (!NetworkHelper.getInstance().checkNetworkConnection()) {
            return ResponseType.NO_INTERNET_CONNECTION;
        }

        // Only the first argument is used. It is kept in a field so onPostExecute can pass it on.
        fia = params[0];
        if (fia == null) {
            return ResponseType.UNKNOWN;
        }

        // The item's local date becomes one int made of a four-digit year, two-digit month and
        // two-digit day, so a later day always compares larger. Locale.US keeps the digits ASCII
        // whatever the device locale is.
        int dateTimeLocalInt = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US)
                .format(fia.dateTimeLocal));
        return AppController.serverReadHistory(dateTimeLocalInt, 2, fia.locationId, ConfigHelper
                        .getInstance().getAppConfig(),
                DbHandler.getDbHandler(), 0);
    }

    @Override
    protected void onPostExecute(ResponseType respType) {
        super.onPostExecute(respType);

        // On a destroyed activity nothing runs, no dismiss and no toast, so this check has to come
        // before everything else.
        if (activityWeakReference.get().isDestroyed()) {
            return;
        }
        // If user canceled activity should not be started or shown
        if (canceled && activityWeakReference.get().isFinishing()) {
            return;
        }

        // dismiss the progress dialog
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Any response other than no connection, server error or unknown counts as success and
        // leads to the open step.
        switch (respType) {
            case NO_INTERNET_CONNECTION:
                Toast.makeText(activityWeakReference.get(), activityWeakReference.get().getString(R.string.visit_no_internet_connection), Toast.LENGTH_SHORT)
                        .show();
                break;
            case SERVER_ERROR:
            case UNKNOWN:
                Toast.makeText(activityWeakReference.get(), activityWeakReference.get().getString(R.string.email_server_response_unknown), Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                if (listener != null) {
                    listener.onDataLoaded(fia);
                } else {
                    // The link carries the item's id and type together with the current activity's
                    // intent serialized as a URI string.
                    DataLink dl = new DataLink(fia.id, fia.activityTypeId, activityWeakReference.get().getIntent().toUri(0));
                    dl.displayFeedName = fia.activityDisplayName;
                    DogadjajOpenerHelper.openDogadjaj(dl, activityWeakReference.get(), fia.locationId);
                }
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // cancel(true) interrupts the background work. If the cancel lands before the result is
        // delivered, AsyncTask calls onCancelled instead of onPostExecute.
        canceled = true;
        this.cancel(true);
    }

}
