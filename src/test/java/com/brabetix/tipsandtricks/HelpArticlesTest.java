package com.brabetix.tipsandtricks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.brabetix.app.MainActivity;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.start.Start;
import com.google.android.material.bottomnavigation.BottomNavigationView;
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
 * More → Tips and tricks against the help centre (the stand-in answers from its data): the sections are listed, the
 * toolbar's search icon opens the search, a search finds the articles whose title or text holds the words, each shown with its snippet and opened by a tap, and
 * one that matches nothing shows a count of 0. The
 * status page's unresolved incidents: only the app's own ([Mobile]) turn the More badge red, and System health opens
 * their page.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpArticlesTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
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
        Start.signedIn();
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) host.findViewById(com.brabetix.app.R.id.bottom_nav_view)).setSelectedItemId(com.brabetix.app.R.id.moreNavigationFragment_dest);
        ShadowLooper.idleMainLooper();
        View item = find(host.getWindow().getDecorView(), host.getString(com.brabetix.core.R.string.drawer_menu_tips_and_tricks));
        while (!item.isClickable()) item = (View) item.getParent();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // a row takes one tap a second
        item.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView sections = host.findViewById(R.id.rvTipsAndTricksItems);
        await(() -> sections.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, sections.getVisibility());

        // the screen's toolbar shows its title and the search icon, which opens the search
        Toolbar toolbar = host.findViewById(com.brabetix.core.R.id.toolbar);
        assertEquals(host.getString(com.brabetix.core.R.string.drawer_menu_tips_and_tricks), toolbar.getTitle().toString());
        View searchView = host.findViewById(com.brabetix.core.R.id.searchViewTipsAndTricks);
        assertFalse(searchView.isShown());
        toolbar.findViewById(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(searchView.isShown());
        EditText search = searchView.findViewById(com.brabetix.core.R.id.text_search);
        TextView found = host.findViewById(R.id.numberOfItemsFound);
        RecyclerView results = host.findViewById(R.id.rvSearchItems);

        search.setText("minutes");
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        await(() -> found.getVisibility() == View.VISIBLE);
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(found.getText().toString(), found.getText().toString().contains("\"minutes\""));
        // the result shows its title and the help centre's snippet of the matched text, and a tap opens the article
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        View row = results.getChildAt(0);
        assertEquals("When does the app sync?", ((TextView) row.findViewById(R.id.searchItemTitle)).getText().toString());
        assertEquals("On start, after each change and every 15 minutes.", ((TextView) row.findViewById(R.id.searchItemDescription)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // a row takes one tap a second
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://knowledge.vendor.example/hc/articles/302", shadowOf(host).getNextStartedActivity().getDataString());

        search.setText("invoice");
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        await(() -> found.getVisibility() == View.VISIBLE);
        assertTrue(found.getText().toString(), found.getText().toString().contains("0"));
    }

    @Test
    public void onlyUnresolvedMobileIncidentsTurnTheMoreBadgeRedAndSystemHealthOpensTheirPage() throws Exception {
        server.addIncident("Reports load slowly on the web");
        Start.signedIn();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        int turquoise = ContextCompat.getColor(first, com.brabetix.core.R.color.turqouise), red = ContextCompat.getColor(first, com.brabetix.core.R.color.red);
        BottomNavigationView nav = first.findViewById(com.brabetix.app.R.id.bottom_nav_view);
        // an incident that is not the app's ([Mobile]) counts as none: the badge stays turquoise
        await(() -> PreferenceManager.getInstance().getHealthStatusUrl() != null);
        assertEquals("", PreferenceManager.getInstance().getHealthStatusUrl());
        assertEquals(turquoise, nav.getBadge(com.brabetix.app.R.id.moreNavigationFragment_dest).getBackgroundColor());

        server.addIncident("[Mobile] Sync is delayed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView mainNav = main.findViewById(com.brabetix.app.R.id.bottom_nav_view);
        await(() -> mainNav.getBadge(com.brabetix.app.R.id.moreNavigationFragment_dest).getBackgroundColor() == red);
        assertTrue(mainNav.getBadge(com.brabetix.app.R.id.moreNavigationFragment_dest).isVisible());

        // More → System health opens the status page the incidents came with
        mainNav.setSelectedItemId(com.brabetix.app.R.id.moreNavigationFragment_dest);
        ShadowLooper.idleMainLooper();
        View row = find(main.getWindow().getDecorView(), main.getString(com.brabetix.core.R.string.system_health));
        assertTrue(Start.describe(main), row != null);
        while (!row.isClickable()) row = (View) row.getParent();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // a row takes one tap a second
        row.performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://status.vendor.example", opened.getDataString());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
