/*
 * Runs the handler's deleteOldDbRecords for a cutoff date on a background thread, then calls the
 * optional listener on the main thread.
 */
package com.brabetix.core.data.local;

import android.os.AsyncTask;

import java.util.Date;

public class DeleteOldDbRecords extends AsyncTask<Date, Void, Void> {
    private OnActionFinishedListener listener;

    public DeleteOldDbRecords setListener(OnActionFinishedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected Void doInBackground(Date... parms) {
        // Only the first date is used, so execute needs at least one.
        DbHandler.getDbHandler().deleteOldDbRecords(parms[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (listener != null)
            listener.onFinish();
        super.onPostExecute(aVoid);
    }

}
