package com.brabetix.android.helpers.async;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AsyncTask bound to the activity that started it and known by a tag. The activity is the one the
 * task reports to (dialogs, strings); the tag names the task for the screen that runs it.
 */
public abstract class ManagedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final AppCompatActivity activity;
    private final String tag;

    protected ManagedAsyncTask(AppCompatActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getTag() {
        return tag;
    }
}
