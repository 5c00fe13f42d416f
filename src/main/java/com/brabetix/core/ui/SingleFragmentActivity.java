/*
 * Adds a toolbar with an up arrow and title to ProtoActivity and fills its single
 * fragmentContainer with one fragment at a time. addFragmentToView reuses a fragment already
 * registered under the tag, while addListFragmentToView creates a new one on every call.
 */
package com.brabetix.core.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.brabetix.core.R;

public abstract class SingleFragmentActivity extends ProtoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_fragment_activity);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayShowHomeEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowTitleEnabled(true);
        }
    }

    @SuppressLint("CommitTransaction")
    @SuppressWarnings("UnusedReturnValue")
    protected Fragment addFragmentToView(Class<?> fragment, String tag, Bundle args) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // An existing fragment with this tag is reattached and keeps its original arguments; args
        // is used only when a new fragment is created.
        Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
        if (oldFragment == null) {
            oldFragment = Fragment.instantiate(this, fragment.getName());
            oldFragment.setArguments(args);
            // replace first removes whatever else sits in fragmentContainer.
            transaction.replace(R.id.fragmentContainer, oldFragment, tag);
        } else {
            transaction.attach(oldFragment);
        }

        // The commit is scheduled rather than run at once, so the returned fragment is not yet in
        // place when this method returns.
        transaction.commit();

        return oldFragment;
    }

    @Override
    @SuppressLint("CommitTransaction")
    @SuppressWarnings("UnusedReturnValue")
    protected ListFragment addListFragmentToView(Class<?> fragment, String tag, Bundle args) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        ListFragment listFragment =
                (ListFragment) Fragment.instantiate(this, fragment.getName());
        if (args != null) {
            listFragment.setArguments(args);
        }
        transaction.replace(R.id.fragmentContainer, listFragment, tag);
        transaction.commit();

        return listFragment;
    }

    /**
     * This field hides ProtoActivity's public field of the same name. Both overrides call super
     * first, so both fields end up with the same value.
     */
    protected boolean isActivityVisible;

    @Override
    protected void onPause() {
        super.onPause();

        isActivityVisible = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        isActivityVisible = true;
    }
}
