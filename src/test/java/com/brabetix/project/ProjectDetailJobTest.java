package com.brabetix.project;

import android.app.Activity;
import android.content.Intent;

import com.brabetix.core.AppController;
import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.AuthType;
import com.brabetix.core.data.remote.NetworkService;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.util.LoginHelper;
import com.brabetix.data.ProjectsRepository;
import com.brabetix.project.placejobs.JobsOnPlaceActivity;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.standin.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Projects as the app runs them: a project opened from a plan shows its brand and time frame (the job board flag is
 * off), and a client's jobs list the job open to the rep there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ProjectDetailJobTest {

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
        DbHandler.closeAndSetDbHelperToNull();
        Start.endProcess();
    }

    @Test
    public void aProjectOpensWithItsBrandAndTheJobsOpenToTheRep() throws Exception {
        Start.startProviders();
        NetworkService network = new NetworkServiceImpl(PreferenceManager.getInstance(), ConfigHelper.getInstance());
        LoginHelper.saveToken(network.getAuthToken("ana@northwind.example", "Ana-pass-1", AuthType.standard, null).blockingGet());
        ConfigHelper.getInstance().getSimSerialWithGUID();   // the device serial the sign-in makes
        AppController.serverRead(RuntimeEnvironment.getApplication(), (CommonConfig) ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler(), true, null);
        ProjectsRepository projects = KoinJavaComponent.get(ProjectsRepository.class);
        projects.getBrands().andThen(projects.getProjects()).andThen(projects.getJobs()).blockingAwait();

        // as a plan's project row opens it; the job board flag answers its default (off), so no job tabs
        String project = screenOf(new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class)
                .putExtra("project_id_detail_screen", "PJ-1"), "Summer display");
        assertTrue(project, project.contains("Clearwater"));
        assertTrue(project, project.contains("12/1/26 - 2/28/27"));
        assertFalse(project, project.contains("Available jobs"));

        // as a visit's jobs tile opens the jobs at its client
        String jobs = screenOf(new Intent(RuntimeEnvironment.getApplication(), JobsOnPlaceActivity.class)
                .putExtra("LokacijaId", "L-PLAZA"), "Summer display");
        assertTrue(jobs, jobs.contains("(1)"));
    }

    private static String screenOf(Intent intent, String awaited) throws InterruptedException {
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup().get();
        String screen = "";
        long end = System.currentTimeMillis() + 20_000;
        while (!screen.contains(awaited) && System.currentTimeMillis() < end) {   // the data load off the main thread
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            screen = Start.describe(activity);
        }
        assertTrue(screen, screen.contains(awaited));
        return screen;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
