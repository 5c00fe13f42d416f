/*
 * Base activity that tracks whether it is in the foreground, reports changes to one optional
 * listener, and holds dialog work until the resume point. Callers add bags to dialogsToShow. Each
 * onPostResume first dismisses whatever is queued in dialogsToHide, then shows and clears the
 * pending dialogs. onPause clears the flag and flushes the hide queue. Subclasses also get a
 * helper that swaps a ListFragment into the fragmentContainer view.
 */
package com.brabetix.core.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.brabetix.core.R;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.ui.interfaces.IVisibility;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.LocationHelper;

import java.util.ArrayList;

public abstract class ProtoActivity extends BaseActivity {
    private ArrayList<DialogFragment> dialogsToHide;
    /**
     * This public queue is read only in onPostResume, so a bag added while the activity is paused
     * waits until the next resume.
     */
    public ArrayList<DialogFragmentBag> dialogsToShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogsToHide = new ArrayList<>();
        dialogsToShow = new ArrayList<>();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, not only on creation, so returning to the activity repeats both
        // helper calls.
        LocaleHelper.INSTANCE.setLanguage();
        LocationHelper.findLocation();
    }

    /**
     * False until the first onPostResume, and false again after each onPause.
     */
    public boolean isActivityVisible;

    @Override
    protected void onPause() {
        super.onPause();

        isActivityVisible = false;
        if (mVisibilityListener != null) {
            mVisibilityListener.visibilityChange(false);
        }

        hideDialogs();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        isActivityVisible = true;
        if (mVisibilityListener != null) {
            mVisibilityListener.visibilityChange(true);
        }

        hideDialogs();
        showDialogs();
    }

    private void showDialogs() {
        for (DialogFragmentBag dialog : dialogsToShow) {
            if (dialog.dialog != null && dialog.tag != null) {
                // Entries with a null dialog or tag are skipped silently but are still cleared
                // below.
                dialog.dialog.show(getSupportFragmentManager(), dialog.tag);
            }
        }

        dialogsToShow.clear();
    }

    private void hideDialogs() {
        for (DialogFragment dialog : dialogsToHide) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        dialogsToHide.clear();
    }

    @SuppressLint("CommitTransaction")
    @SuppressWarnings("UnusedReturnValue")
    protected ListFragment addListFragmentToView(Class<?> fragment, String tag, Bundle args) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The fragment is built by class name, so a class that is not a ListFragment fails this
        // cast with ClassCastException.
        ListFragment listFragment =
                (ListFragment) Fragment.instantiate(this, fragment.getName());
        if (args != null) {
            listFragment.setArguments(args);
        }
        transaction.replace(R.id.fragmentContainer, listFragment, tag);
        // commit only schedules the replace, so the returned fragment is not yet attached when
        // this method returns.
        transaction.commit();

        return listFragment;
    }

    private IVisibility mVisibilityListener = null;

    public void setVisibilityListener(IVisibility listener) {
        mVisibilityListener = listener;
    }


}
