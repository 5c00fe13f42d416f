package com.brabetix.project;

import com.brabetix.core.data.entity.AvailableJobModel;
import com.brabetix.core.data.entity.ProjectModel;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.response.ClaimJobResponseException;
import com.brabetix.core.exception.NoScheduleException;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.data.ProjectsRepository;
import com.brabetix.data.local.ISchedulingLocalSource;
import com.brabetix.data.model.LocationModel;
import com.brabetix.scheduling.schedule.GetSchedulesTask;
import com.brabetix.start.Start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * Projects and the job board against the backend stand-in: projects, brands and the jobs qualified for the rep come
 * down (one job per slot, none withdrawn or of a project that is over), a job is claimed once (a second claim is
 * refused) and the claimed job comes back as the rep's plan and leaves the jobs open to the rep.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {

    private static StandInServer server;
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
    }

    @After
    public void tearDown() throws Exception {
        Start.endProcess();
    }

    @Test
    public void aQualifiedJobIsClaimedOnceAndComesBackAsThePlanOfTheRep() throws Exception {
        ProjectsRepository projects = KoinJavaComponent.get(ProjectsRepository.class);
        projects.getBrands().andThen(projects.getProjects()).andThen(projects.getJobs()).blockingAwait();

        ProjectModel project = projects.getProjectDetails("PJ-1");
        assertEquals("Summer display", project.getName());
        assertEquals("Clearwater", project.getBrandName());

        // open to the rep at Plaza Foods: the due job and one of the two jobs in the same slot; not the job the server
        // withdrew, and no job of a project that is over
        assertEquals(Arrays.asList("V-JOB-1", "V-JOB-3|4"), jobsOf("PJ-1", "L-PLAZA"));
        assertEquals(Collections.emptyList(), jobsOf("PJ-0", "L-PLAZA"));

        ISchedulingLocalSource plans = KoinJavaComponent.get(ISchedulingLocalSource.class);
        // not claimed yet: no plan of the rep stands for the job
        plans.getScheduleEntryByJobVisitId("V-JOB-1").test().assertError(NoScheduleException.class);

        projects.claimJob("V-JOB-1", false, "2026-12-18", "10:00").blockingAwait();
        Throwable again = projects.claimJob("V-JOB-1", false, "2026-12-18", "10:00").blockingGet();
        assertEquals(ClaimJobResponseException.ClaimJobResponse.JOB_ALREADY_TAKEN, ((ClaimJobResponseException) again).getClaimJobResponse());

        assertEquals(ResponseType.OK, GetSchedulesTask.getSchedules());
        ScheduleEntry plan = plans.getScheduleEntryByJobVisitId("V-JOB-1").blockingGet();
        assertEquals("L-PLAZA", plan.getLocationId());
        assertEquals("PJ-1", plan.getProjectId());
        assertEquals(20261218, plan.getIntDateBegin());
        // the claimed job's slot is the rep's plan now: it is no longer open to the rep
        assertEquals(Collections.singletonList("V-JOB-3|4"), jobsOf("PJ-1", "L-PLAZA"));
        // it is the project's one scheduled job (the job board's second tab)
        ArrayList<ScheduleEntry> scheduled = projects.getScheduleItemsForProject("PJ-1").blockingGet();
        assertEquals(1, scheduled.size());
        assertEquals(plan.id, scheduled.get(0).id);
    }

    /** The jobs of the project open to the rep at the place, sorted; either of two jobs in one slot as "V-JOB-3|4". */
    private static List<String> jobsOf(String projectId, String placeId) {
        List<String> ids = new ArrayList<>();
        LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>> jobs = KoinJavaComponent.<ProjectsRepository>get(ProjectsRepository.class)
                .getJobsForProject(projectId, null, null).blockingGet();
        for (Map.Entry<LocationModel, ArrayList<AvailableJobModel>> at : jobs.entrySet()) {
            assertEquals(placeId, at.getKey().getRowid());
            for (AvailableJobModel job : at.getValue()) ids.add(job.getVisitId().replaceAll("V-JOB-[34]", "V-JOB-3|4"));
        }
        Collections.sort(ids);
        return ids;
    }
}
