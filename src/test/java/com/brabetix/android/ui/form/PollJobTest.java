/*
 * Tests the client-info form (anketa) opened from the contact screen of the L-CORNER place:
 * answering text and spinner questions, sending it, clearing it, checking mandatory answers and
 * syncing it. openPoll opens the form as a user taps through. answer, choose and confirm act on
 * question rows that row finds among the laid-out list items. waitFor polls a supplier until it
 * returns non-null. The server is started once for the class, so answers sent by one test stay
 * there for the next.
 */
package com.brabetix.android.ui.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;
import com.brabetix.android.ui.client.ClientInfoActivity;
import com.brabetix.core.data.entity.Anketa;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.start.Start;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.function.Supplier;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A legacy form (anketa) from the visit: the client's contact screen shows the company's client-info form of the
 * stand-in's seed ("Store details": the manager's name and the opening hours mandatory, the checkout counters not);
 * its edit opens the form, which is answered, cleared and sent from the toolbar. The stand-in keeps what one test
 * sent for the next, so a form may open with the place's latest answers.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PollJobTest {

    private static StandInServer server;
    /**
     * This is the signed-in app's database helper, from which saved forms are read back.
     */
    private SpDbHelper db;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        db = Start.signedIn();
        // The saved form's latitude, checked after sending, comes from this position.
        Start.standAt(43.5081, 16.4402, 10_000);
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void theClientInfoFormIsAnsweredSentAndComesBackFromTheServer() throws Exception {
        NavigationPollActivity poll = openPoll();
        answer(poll, "Store manager", "Mia Horvat");
        answer(poll, "Checkout counters", "3");
        choose(poll, "Opening hours", "Every day");

        // Menu item 1 sends the form once the dialog is confirmed.
        confirm(poll, 1);

        // Sending finishes the form screen with RESULT_OK and returns the saved form's id and its
        // template id.
        assertTrue(poll.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(poll).getResultCode());
        String id = shadowOf(poll).getResultIntent().getStringExtra("AnketaId");
        assertEquals("AT-STORE", shadowOf(poll).getResultIntent().getStringExtra("AnketaTemplateId"));
        Anketa saved = db.getAnketaById(id);
        assertEquals("L-CORNER", saved.lokacijaId);
        // Answers are looked up by question id in the form read back by the returned id.
        assertEquals("Mia Horvat", answerOf(saved, "AP-MANAGER"));
        assertEquals("Every day", answerOf(saved, "AP-HOURS"));
        // The form's GPS latitude equals the position set in setUp.
        assertEquals(43.5081, saved.gps.latitude, 1e-9);

        // the app's sync sends it; the contact screen then reads it back as the place's latest answers
        JsonObject sent = waitFor(() -> server.writtenRows("Anketa").get(id));
        assertTrue(sent.toString().contains("Mia Horvat"));
        Activity info = Robolectric.buildActivity(ClientInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClientInfoActivity.class).putExtra("LokacijaId", "L-CORNER")).setup().get();
        String warning = info.getString(com.brabetix.core.R.string.client_extra_server_warning);
        // The screen counts only when it shows the sent answer and no longer shows the server
        // warning.
        String screen = waitFor(() -> {
            String shown = Start.describe(info);
            return shown.contains("Mia Horvat") && !shown.contains(warning) ? shown : null;
        });
        assertTrue(screen.contains("Every day"));
    }

    @Test
    public void aClearedFormOrAnEmptyMandatoryAnswerIsNotSent() throws Exception {
        NavigationPollActivity poll = openPoll();
        answer(poll, "Store manager", "Mia Horvat");
        // Menu item 2 clears the form, which empties the manager answer typed just before.
        confirm(poll, 2);
        assertEquals("", ((EditText) row(poll, "Store manager").findViewById(R.id.answer)).getText().toString());
        confirm(poll, 1);
        // Sending a cleared, wholly empty form shows the empty-form warning.
        assertTrue(Start.describe(poll).contains(poll.getString(com.brabetix.core.R.string.poll_empty_warning)));

        answer(poll, "Checkout counters", "3");
        choose(poll, "Opening hours", "Weekdays");
        confirm(poll, 1);

        // With the mandatory manager answer empty, sending shows the required-answer warning and
        // the screen stays open.
        assertTrue(Start.describe(poll).contains(poll.getString(com.brabetix.core.R.string.poll_required_warning)));
        assertFalse(poll.isFinishing());
        // No form was saved for this template and place, so the lookup throws NoDataException.
        assertThrows(NoDataException.class, () -> db.getAnketaById("AT-STORE", "L-CORNER", 1));
    }

    /** The visit's contact screen, then the edit of its client-info form, as a user taps them. */
    private NavigationPollActivity openPoll() throws Exception {
        Intent contact = new Intent(RuntimeEnvironment.getApplication(), ClientInfoActivity.class).putExtra("LokacijaId", "L-CORNER");
        ClientInfoActivity info = Robolectric.buildActivity(ClientInfoActivity.class, contact).setup().get();
        View edit = waitFor(() -> info.findViewById(R.id.edit));
        edit.performClick();
        // The edit tap starts the form screen for a result, and that same intent builds it here.
        Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(NavigationPollActivity.class.getName(), next.getComponent().getClassName());
        NavigationPollActivity poll = Robolectric.buildActivity(NavigationPollActivity.class, next).setup().get();
        // Waiting for the Opening hours row means the question list has been laid out.
        waitFor(() -> row(poll, "Opening hours"));
        return poll;
    }

    /**
     * row returns null for a question not among the laid-out rows, so the question must be on
     * screen.
     */
    private static void answer(Activity poll, String question, String text) {
        ((EditText) row(poll, question).findViewById(R.id.answer)).setText(text);
    }

    private static void choose(Activity poll, String question, String option) {
        Spinner spinner = row(poll, question).findViewById(R.id.answer_spinner);
        // Selects the item whose string equals the option; if none matches, the selection stays as
        // it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (option.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        }
        // Idling delivers the spinner's selection callback before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The toolbar item, then yes in the dialog it asks. */
    private static void confirm(NavigationPollActivity poll, int menuItem) {
        shadowOf(poll).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's tag follows the item: send_poll for 1, clear_poll for any other.
        DialogFragment dialog = (DialogFragment) poll.getSupportFragmentManager().findFragmentByTag(menuItem == 1 ? "send_poll" : "clear_poll");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(com.brabetix.core.R.id.buttonOk).performClick();
        // Idling after the OK click lets the send or clear finish before the caller checks its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity poll, String question) {
        RecyclerView list = poll.findViewById(R.id.recycler_forms);
        // Only children currently laid out are searched, and a question matches if its text
        // contains the given words. The method returns null when the list is missing or nothing
        // matches.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.questionText);
            if (text != null && text.getText().toString().contains(question)) return list.getChildAt(i);
        }
        return null;
    }

    private static String answerOf(Anketa form, String questionId) {
        // This returns the stored answer of the question with that id, or null if the form has no
        // such question.
        for (AnketaQuestion q : form.pitanja) if (questionId.equals(q.id)) return q.odgovor;
        return null;
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Tries 200 times, 50 ms apart (about 10 s), and idles the main looper between tries.
        for (int i = 0; i < 200; i++) {
            T found = value.get();
            if (found != null) return found;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("not reached in 10 s");
    }
}
