/*
 * Boots the app through Start.launch, as a fresh install would, and checks that the first screen
 * is SplashActivity with its tour pager and Get started button. StandInServer is started once
 * before the class's tests and stopped after them all. Start.endProcess runs after each test.
 */
package com.brabetix.start;

import android.app.Activity;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.brabetix.login.R;
import com.brabetix.login.splash.SplashActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start as a launcher does it: the application's whole onCreate, then the MAIN/LAUNCHER activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class StartTest {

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
    public void aFreshInstallBootsToTheSplashTourAndItsGetStartedButton() throws Exception {
        Activity activity = Start.launch("", "");
        // Advances the main looper three seconds of fake time and runs the tasks that come due, so
        // delayed work has run before any view is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(activity instanceof SplashActivity);
        ViewPager tour = activity.findViewById(R.id.vp_tour);
        assertEquals(7, tour.getAdapter().getCount());
        Button getStarted = activity.findViewById(R.id.btn_get_started);
        // isShown is true only when the button and every one of its ancestors are visible.
        assertTrue(getStarted.isShown());
        assertEquals("Get started", getStarted.getText().toString());
    }
}
