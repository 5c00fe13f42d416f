/*
 * Checks a three-answer toggle from tap to stored string: taps on its yes and no children set and
 * clear the answer, a disabled toggle ignores taps, the value listener hears each accepted change,
 * and stored strings map back to states.
 */
package com.brabetix.android.ui.util.view;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreeStateToggleButtonTest {

    @Test
    public void tapsCycleThroughYesNoAndUnansweredAsStoredAnswers() {
        // Built from the application context alone, so the test needs no activity or layout.
        ThreeStateToggleButton button = new ThreeStateToggleButton(RuntimeEnvironment.getApplication());
        List<Integer> reported = new ArrayList<>();
        // Every value the listener receives is collected here, so the assertion at the end can
        // check both how many changes were reported and in what order.
        button.setOnValueChangedListener(reported::add);

        // YES and NO also serve as child indexes: the child at that position is the tap target for
        // that answer.
        button.getChildAt(ThreeStateToggleButton.YES).performClick();
        assertEquals("yes", button.getStringValue());
        // Tapping the chosen answer again clears it.
        button.getChildAt(ThreeStateToggleButton.YES).performClick();
        assertEquals(ThreeStateToggleButton.UNANSWERED, button.getValue());
        assertEquals("", button.getStringValue());
        button.getChildAt(ThreeStateToggleButton.NO).performClick();
        assertEquals("no", button.getStringValue());

        // A disabled toggle (read-only form) ignores taps.
        button.setEnabled(false);
        button.getChildAt(ThreeStateToggleButton.YES).performClick();
        assertEquals(ThreeStateToggleButton.NO, button.getValue());
        // Three entries for four taps: the tap made while disabled reported nothing.
        assertEquals(List.of(0, 2, 1), reported);

        // Stored answers map back to the same states; anything else is unanswered.
        button.setValue("yes");
        assertEquals(ThreeStateToggleButton.YES, button.getValue());
        // The cast sends the null to the String form of setValue, the one used for stored answers.
        button.setValue((String) null);
        assertEquals(ThreeStateToggleButton.UNANSWERED, button.getValue());
    }
}
