/*
 * Measures and lays out a FlowLayout with fixed-size children at a width of 100. It checks that a
 * row wraps when the width runs out, that a GONE child takes no space, and that the height is the
 * sum of the tallest child in each row.
 */
package com.brabetix.core.ui.view;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {

    /**
     * Fixed layout params let each child measure exactly at the given width and height.
     */
    private static View child(int width, int height) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    @Test
    public void childrenWrapToANewRowWhenTheWidthIsUsedUp() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());
        View a = child(60, 20);
        View b = child(30, 30);
        View gone = child(50, 50);
        // If the GONE child took space, its 50 would push the rows differently.
        gone.setVisibility(View.GONE);
        View c = child(20, 10);
        layout.addView(a);
        layout.addView(b);
        layout.addView(gone);
        layout.addView(c);

        // The width is fixed at exactly 100, and the height is left unspecified so the layout
        // reports its own.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        // 60 + 30 fit in 100; c would make 110, so it starts the second row under the taller b.
        assertEquals(0, a.getLeft());
        assertEquals(60, b.getLeft());
        assertEquals(0, b.getTop());
        assertEquals(0, c.getLeft());
        assertEquals(30, c.getTop());
        // 40 is the first row's height of 30 (the taller of a's 20 and b's 30) plus c's 10.
        assertEquals(40, layout.getMeasuredHeight());
    }
}
