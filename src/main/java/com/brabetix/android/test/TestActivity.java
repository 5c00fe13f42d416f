/*
 * Shows a selectable, scrollable text view. It holds the app name, ConfigHelper's putnik name and
 * id, the representative email, the company name and id, and PreferenceManager's impersonation
 * flag. All are read once in onCreate, so the text does not change while the screen stays open.
 */
package com.brabetix.android.test;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.PreferenceManager;

/**
 * Developer screen: who is signed in and for which company, as the app holds it now.
 */
public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigHelper config = ConfigHelper.getInstance();
        TextView textView = new TextView(this);
        // Converts 16 dp to pixels: at density 2.0 the padding is 32 px, truncated to an int.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // Selectable so the shown values can be copied.
        textView.setTextIsSelectable(true);
        textView.setText("App: " + config.getAppName()
                + "\nRep: " + config.getPutnikNaziv() + " (" + config.getPutnikId() + ")"
                + "\nEmail: " + config.getRepresentativeEmail()
                + "\nCompany: " + config.getCompanyName() + " (" + config.getCompanyId() + ")"
                + "\nImpersonated: " + PreferenceManager.getInstance().isImpersonificated());
        // The ScrollView keeps long values reachable on small screens.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
        setTitle(getClass().getSimpleName());
    }
}
