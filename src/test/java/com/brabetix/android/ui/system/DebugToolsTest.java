package com.brabetix.android.ui.system;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;
import com.brabetix.android.test.PreferenceTester;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.standin.StandInServer;
import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The developer settings (nothing in the app opens them; the start hosts the fragment): the signed-in company and rep,
 * and the button that opens the preference tester, where a stored value is edited under its own type and a value that
 * does not read as that type is refused; the string test formats the app's strings in every locale.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The returned server is not kept; no test reads its outbox.
        StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @After
    public void tearDown() throws Exception {
        // Ends the process after each test, so the first test's sign-in and preferences do not
        // carry over into the next.
        Start.endProcess();
    }

    @Test
    public void theDebugSettingsOpenThePreferenceTesterWhichEditsValuesUnderTheirTypes() throws Exception {
        Start.signedIn();
        PreferenceManager preferences = PreferenceManager.getInstance();
        // Known starting values let the later checks show that a refused edit leaves the stored
        // value as it was.
        preferences.setShouldShowLocationPermissionDialog(false);
        preferences.setAppType(1);
        // The host activity is told by class name which fragment to show.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Start.FragmentHost.class).putExtra("fragment", SettingsFragment.class.getName());
        Activity settings = Robolectric.buildActivity(Start.FragmentHost.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        String screen = Start.describe(settings);
        // The description must contain the expected company name, the User Id label and a value
        // starting "XXXX-XXXX-"; the message shows the whole description if it does not.
        assertTrue(screen, screen.contains("Northwind") && screen.contains("User Id") && screen.contains("XXXX-XXXX-"));

        find(settings.getWindow().getDecorView(), "Preference tester").performClick();
        // Robolectric records the intent instead of starting the activity, so the tester is built
        // from it below.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(PreferenceTester.class.getName(), started.getComponent().getClassName());
        PreferenceTester tester = Robolectric.buildActivity(PreferenceTester.class, started).setup().get();
        RecyclerView rows = tester.findViewById(R.id.recycler);
        // A fixed 1080 by 40000 layout makes the RecyclerView bind enough rows as children for
        // row() to find any key.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 40000);

        // a true/false value takes only true or false
        edit(rows, "PersistentPreferences / location_permission_dialog", "maybe");
        // A refused value shows a toast naming it, and the check that follows confirms the stored
        // value is unchanged.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not true or false: maybe"));
        assertFalse(preferences.getShouldShowLocationPermissionDialog());
        edit(rows, "PersistentPreferences / location_permission_dialog", "true");
        assertTrue(preferences.getShouldShowLocationPermissionDialog());
        // The row shows the new value only after the relayout inside edit().
        assertEquals("true", value(rows, "PersistentPreferences / location_permission_dialog"));

        // a whole number takes only a number
        edit(rows, "filterdetails / appType", "two");
        // The whole-number row refuses text that is not a number in the same way.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not a number: two"));
        assertEquals(1, preferences.getAppType());
        edit(rows, "filterdetails / appType", "2");
        assertEquals(2, preferences.getAppType());
        assertEquals("2", value(rows, "filterdetails / appType"));
    }

    @Test
    public void theStringTestFormatsEveryStringOfTheAppInEveryLocaleWithoutAFormatError() {
        List<String> rejected = new ArrayList<>();
        // Records every log line at any priority, together with its tag, so any format error
        // reported while formatting is collected.
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                rejected.add(tag + " <- " + message);
            }
        };
        Timber.plant(tree);
        try {
            StringTestActivity test = Robolectric.buildActivity(StringTestActivity.class).setup().get();
            String shown = ((TextView) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
            // A leftover '%' would mean a placeholder was not filled.
            assertFalse(shown, shown.contains("%"));   // the last string formatted, its placeholders filled
        } finally {
            // Removed in finally so the tree cannot collect logs for later tests, even when the
            // assertion fails.
            Timber.uproot(tree);
        }
        // The failure message lists every log line that was collected.
        assertTrue(rejected.toString(), rejected.isEmpty());
    }

    private static void edit(RecyclerView rows, String key, String text) {
        row(rows, key).performClick();
        // The row's click opens an edit dialog, and the latest dialog is taken as that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The first EditText found depth-first in the dialog gets the new value.
        editText(dialog.getWindow().getDecorView()).setText(text);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Measured and laid out again, so the rows show the stored values after the edit.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 40000);
    }

    private static String value(RecyclerView rows, String key) {
        return ((TextView) row(rows, key).findViewById(R.id.textValue)).getText().toString();
    }

    private static View row(RecyclerView rows, String key) {
        // Only rows currently laid out are searched; a key outside them fails with an
        // AssertionError.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (key.equals(((TextView) row.findViewById(R.id.textKey)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + key);
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // The text must equal the label exactly, and, unlike the summary test's search, hidden
        // views are also searched.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
