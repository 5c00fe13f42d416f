package com.brabetix.tipsandtricks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.brabetix.start.Start;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import server.standin.StandInServer;

/**
 * More → Tips and tricks against the help centre (the stand-in answers from its data): the sections are listed, a
 * search finds the articles whose title or text holds the words, and one that matches nothing shows a count of 0.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpArticlesTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void sectionsAreListedAndSearchFindsArticlesByTheirText() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TipsAndTricksFragment()).commitNow();
        RecyclerView sections = host.findViewById(R.id.rvTipsAndTricksItems);
        await(() -> sections.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, sections.getVisibility());

        EditText search = host.findViewById(com.brabetix.core.R.id.searchViewTipsAndTricks).findViewById(com.brabetix.core.R.id.text_search);
        TextView found = host.findViewById(R.id.numberOfItemsFound);
        RecyclerView results = host.findViewById(R.id.rvSearchItems);

        search.setText("every 15 minutes");
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        await(() -> found.getVisibility() == View.VISIBLE);
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(found.getText().toString(), found.getText().toString().contains("every 15 minutes"));

        search.setText("invoice");
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        await(() -> found.getVisibility() == View.VISIBLE);
        assertTrue(found.getText().toString(), found.getText().toString().contains("0"));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
