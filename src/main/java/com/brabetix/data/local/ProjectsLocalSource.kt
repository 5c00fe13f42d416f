/*
 * Stores synced brands, projects, project tasks and jobs in a SQLCipher database and reads them
 * back as models for project and place screens. Each save method first records the `modified`
 * value of the list's last element as the sync date in PreferenceManager. It then deletes rows
 * flagged deleted or inactive and inserts or replaces the rest. The read methods build raw SQL
 * joining Projects, Brands, Jobs, Lokacija and ScheduleEntry. The job queries share one nested
 * filter: keep jobs of projects that have not ended, collapse duplicate slots, and drop jobs whose
 * date and time already match a schedule entry of the same project. Tasks written by saveProjects
 * come back through getProjectTasks and getProjectDetailsWithTasks.
 */
package com.brabetix.data.local

import android.content.ContentValues
import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.core.data.entity.ProjectModel
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.data.entity.schedule.ScheduleEntry
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.PreferenceManager
import com.brabetix.core.data.local.SpDbHelper
import com.brabetix.core.data.remote.response.ProjectVisitTask
import com.brabetix.core.exception.NoProjectException
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.data.model.BrandModel
import com.brabetix.data.model.JobModel
import com.brabetix.data.model.LocationModel
import com.brabetix.data.model.ProjectTaskModel
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import net.sqlcipher.database.SQLiteDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Holds no state of its own besides the lazily injected dependencies, so every call reads or
 * writes the database at once. No method here opens a transaction, so a multi-row save is
 * committed row by row. The suppression only silences IDE resolution of the table and column names
 * inside the SQL strings.
 */
@Suppress("SqlResolve")
internal class ProjectsLocalSource : IProjectsLocalSource, KoinComponent {
    /**
     * Koin's `inject` delegate resolves the database on first access, not at construction, so the
     * class can be built before the database is registered.
     */
    private val database by inject<SQLiteDatabase>()
    private val configHelper by inject<ConfigHelper>()
    private val preferenceManager by inject<PreferenceManager>()
    /**
     * Used only to turn schedule rows into ScheduleEntry objects in getSchedulesFromDatabase.
     */
    private val dbHandler by inject<SpDbHelper>()

    /**
     * An empty list returns at once and leaves the brand sync date unchanged. The sync date is
     * taken from `brands.last()`, so its value depends on the order the caller passes the list in.
     */
    override fun saveBrands(brands: List<BrandModel>) {
        if (brands.isNotEmpty()) {
            preferenceManager.saveBrandSyncDate(brands.last().modified)
            // The destructuring is positional: it takes the first, second, third and fifth
            // components of BrandModel as id, name, active and deleted. Reordering BrandModel's
            // constructor properties would silently swap these values.
            for ((id, name, active, _, deleted) in brands) {
                if (deleted) {
                    // Deleting a brand that has no local row affects nothing and raises no error.
                    database.delete("Brands", "brandId=?", arrayOf(id))
                } else {
                    // `replace` is SQLite's INSERT OR REPLACE, so a row that conflicts on a unique
                    // key is removed and written again whole, not merged.
                    database.replace("Brands", null, ContentValues().also {
                        it.put("brandId", id)
                        it.put("active", active)
                        it.put("name", name)
                    })
                }
            }
        }
    }

    /**
     * Follows the same steps as saveBrands. Non-deleted projects are written whole, and each
     * project's task rows are rebuilt from its `visitTasks`.
     */
    override fun saveProjects(projects: List<ProjectModel>) {
        if (projects.isNotEmpty()) {
            preferenceManager.saveProjectSyncDate(projects.last().modified)

            projects.forEach { project ->
                if (project.isDeleted) {
                    // Only the Projects row is deleted here; any ProjectTasks rows stored under
                    // this projectId remain.
                    database.delete("Projects", "projectId=?", arrayOf(project.projectId))
                } else {
                    database.replace("Projects", null, ContentValues().also {
                        it.put("projectId", project.projectId)
                        it.put("name", project.name)
                        it.put("brandId", project.brandId)
                        it.put("startDateTime", project.startDateTime)
                        it.put("endDateTime", project.endDateTime)
                        it.put("managerId", project.managerId)
                        it.put("priority", project.priority)
                        it.put("budget", project.budget)
                        it.put("auditRate", project.auditRate)
                        it.put("note", project.note)
                        it.put("payrateType", project.payrateType)
                        it.put("payrate", project.payrate)
                        it.put("bonusType", project.bonusType)
                        it.put("bonusAmount", project.bonusAmount)
                        it.put("paidDuration", project.paidDuration)
                        it.put(
                            "payrateVisibleToRepresentatives",
                            project.payrateVisibleToRepresentatives
                        )
                        it.put("status", project.status)
                        it.put("visitEstimatedDuration", project.visitEstimatedDuration)
                        it.put("visitDescription", project.visitDescription)
                        it.put("visitMaterialsRequired", project.visitMaterialsRequired)
                        it.put("visitMaterials", project.visitMaterials)
                    })

                    // The old tasks are cleared before the new ones are inserted, so the stored
                    // tasks always match the latest `visitTasks`. If `visitTasks` is null, the
                    // project ends up with no tasks at all.
                    database.delete("ProjectTasks", "projectId=?", arrayOf(project.projectId))
                    project.visitTasks?.forEach { task ->
                        database.replace("ProjectTasks", null, ContentValues().also {
                            it.put("entityId", task.entityId)
                            it.put("taskType", task.taskType)
                            it.put("taskNote", task.taskNote)
                            it.put("projectId", project.projectId)
                        })
                    }

                }
            }
        }
    }

    /**
     * Jobs are keyed by visitId. An inactive job is removed rather than stored with `isActive`
     * false, so every stored row has `isActive` true. The sync date comes from the last job's
     * `modifiedUtc`.
     */
    override fun saveJobs(jobs: List<JobModel>) {
        if (jobs.isNotEmpty()) {
            preferenceManager.saveJobSyncDate(jobs.last().modifiedUtc)

            jobs.forEach { job ->
                if (!job.isActive) {
                    database.delete("Jobs", "visitId=?", arrayOf(job.visitId))
                } else {
                    database.replace("Jobs", null, ContentValues().also {
                        it.put("visitId", job.visitId)
                        it.put("placeId", job.placeId)
                        it.put("projectId", job.projectId)
                        it.put("modifiedUtc", job.modifiedUtc)
                        it.put("isActive", job.isActive)
                        it.put("date", job.date)
                        it.put("startTime", job.startTime)
                        it.put("isDueDate", job.isDueDate)
                    })
                }
            }
        }
    }

    /**
     * Reads one project by id, with the brand name from a LEFT JOIN. A project whose brand row is
     * missing is still returned, with a null brandName. If no row matches, NoProjectException is
     * thrown.
     */
    override fun getProjectDetails(projectId: String): ProjectModel {
        val query =
            "SELECT p.*, b.name as brandName FROM Projects p LEFT JOIN Brands b on p.brandId = b.brandId WHERE projectId = ?"
        database.rawQuery(query, arrayOf(projectId)).use { cursor ->
            when {
                cursor.moveToFirst() -> {
                    // Booleans are stored through ContentValues as 1/0 integers, so `== 1` turns
                    // them back into Boolean. `modified` and `isDeleted` are not read from the row
                    // and get fixed values. `visitTasks` is left unset here;
                    // getProjectDetailsWithTasks fills it.
                    return ProjectModel(
                        projectId = cursor.getString(cursor.getColumnIndex("projectId")),
                        name = cursor.getString(cursor.getColumnIndex("name")),
                        brandId = cursor.getString(cursor.getColumnIndex("brandId")),
                        startDateTime = cursor.getString(cursor.getColumnIndex("startDateTime")),
                        endDateTime = cursor.getString(cursor.getColumnIndex("endDateTime")),
                        managerId = cursor.getString(cursor.getColumnIndex("managerId")),
                        priority = cursor.getString(cursor.getColumnIndex("priority")),
                        budget = cursor.getDouble(cursor.getColumnIndex("budget")),
                        auditRate = cursor.getDouble(cursor.getColumnIndex("auditRate")),
                        note = cursor.getString(cursor.getColumnIndex("note")),
                        payrateType = cursor.getString(cursor.getColumnIndex("payrateType")),
                        payrate = cursor.getDouble(cursor.getColumnIndex("payrate")),
                        bonusType = cursor.getString(cursor.getColumnIndex("bonusType")),
                        bonusAmount = cursor.getDouble(cursor.getColumnIndex("bonusAmount")),
                        paidDuration = cursor.getInt(cursor.getColumnIndex("paidDuration")),
                        payrateVisibleToRepresentatives = cursor.getInt(cursor.getColumnIndex("payrateVisibleToRepresentatives")) == 1,
                        status = cursor.getString(cursor.getColumnIndex("status")),
                        visitEstimatedDuration = cursor.getInt(cursor.getColumnIndex("visitEstimatedDuration")),
                        visitDescription = cursor.getString(cursor.getColumnIndex("visitDescription")),
                        visitMaterialsRequired = cursor.getInt(cursor.getColumnIndex("visitMaterialsRequired")) == 1,
                        visitMaterials = cursor.getString(cursor.getColumnIndex("visitMaterials")),
                        modified = "",
                        isDeleted = false,
                        brandName = cursor.getString(cursor.getColumnIndex("brandName"))
                    )
                }
                else -> throw NoProjectException()
            }
        }
    }

    override fun isCompanyUsingProjects(): Boolean {
        return configHelper.hasProjects()
    }

    /**
     * Each of these getters returns the value the matching save method last stored from the final
     * element of its list.
     */
    override fun getProjectsLastSyncDate(): String {
        return preferenceManager.getProjectSyncDate()
    }

    override fun getBrandsLastSyncDate(): String {
        return preferenceManager.getBrandSyncDate()
    }

    override fun getJobsLastSyncDate(): String {
        return preferenceManager.getJobSyncDate()
    }

    /**
     * Returns the project's open jobs grouped by location in a LinkedHashMap. Locations keep the
     * order in which the SQL first returns them, so the ORDER BY built below also orders the
     * groups. Grouping relies on LocationModel equality.
     */
    override fun getJobsForProject(
        projectId: String,
        gps: GPS?,
        sortByPlaceId: String?
    ): LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>> {
        val jobs = LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>>()
        var disctance = ""
        // `locationId = ? desc` sorts as a boolean: rows at the given place (1) come before all
        // others (0), and each part is then ordered by date.
        var order = if (sortByPlaceId != null) "order by locationId = ? desc, j.date" else ""
        // The distance is the sum of absolute coordinate differences in degrees, not a real
        // distance. For example, a location at (45.0, 19.0) with GPS (44.9, 19.2) gives 0.1 + 0.2
        // = 0.3. With a place id, distance only breaks ties after the date. Without one, rows sort
        // by distance, then dated jobs before undated ones, then date, then project end.
        if (gps != null) {
            disctance =
                ", abs(l.latitude - (${gps.latitude})) + abs( l.longitude - (${gps.longitude})) as distance "
            order += if (order.isEmpty()) "order by distance, j.date is null, j.date, p.endDateTime" else " , distance"
        }
        // Both values hold today's ISO date. They are compared as text with endDateTime, so the
        // stored dates must use the same ISO layout for the comparison to order correctly.
        val nowDate = DateTimeUtil.toISODate(Date())
        val currentDate = DateTimeUtil.toISODate(Date())
        // The middle subquery keeps jobs whose project ends after today. The grouped branch keeps
        // one arbitrary visitId per place, date, start time and due flag, so duplicate slots
        // collapse. In the union branch AND binds before OR, so due or blank-start jobs of any
        // project pass, and the outer `j.projectId = ?` removes the other projects. The NOT IN
        // drops jobs whose project has a schedule entry on the same date at the same time, or on
        // the same date for untimed, non-due jobs. That match ignores the place.
        val query = """SELECT j.visitId, j.projectId, l.id as 'locationId', l.naziv, 
            l.adresa1 as 'address', l.latitude, 
            l.longitude, p.endDateTime, j.date, 
            j.isDueDate, j.startTime $disctance  
            FROM Jobs j 
            INNER JOIN Projects p ON p.projectId = j.projectId 
            INNER JOIN Lokacija l ON l.id = j.placeId 
            WHERE j.projectId = ? 
            AND j.visitId in (
                select visitId from Jobs j 
                INNER JOIN Projects p ON p.projectId = j.projectId 
                WHERE j.projectId = ? and p.endDateTime > '$nowDate'
                AND j.visitId in (
                    select visitId from Jobs j 
                    INNER JOIN Projects p ON p.projectId = j.projectId 
                    where j.projectId = ? group by placeId, date, startTime, j.projectId, isDueDate
                    UNION 
                    select visitId from Jobs j 
                    INNER JOIN Projects p ON p.projectId = j.projectId 
                    where j.projectId = ? AND date is null OR isDueDate = 1 OR startTime = ''
                ) 
                AND j.visitId not in (
                    select j.visitId from Jobs j 
                    INNER JOIN ScheduleEntry se on se.projectId = j.projectId 
                    WHERE (time(j.startTime) = time(se.startTime) AND date(j.date) = date(se.EndDate))
                        OR (date(j.date) = date(se.EndDate) and j.isDueDate = 0 and j.startTime is null)
                )                 
            ) AND p.endDateTime >= '$currentDate' $order"""

        // The place id used for sorting is bound after the four project id arguments
        val args = if (sortByPlaceId != null) {
            // The placeholders appear in this order: the outer filter, the end-date subquery, the
            // grouped branch, the union branch, and finally the ORDER BY place test. This array
            // must follow that order.
            arrayOf(projectId, projectId, projectId, projectId, sortByPlaceId)
        } else {
            arrayOf(projectId, projectId, projectId, projectId)
        }

        database.rawQuery(query, args).use { cursor ->
            var hasAny = cursor.moveToFirst()
            while (hasAny) {
                // A null `isDueDate` counts as due, the same as a stored 1.
                val isDueDate = cursor.isNull(cursor.getColumnIndex("isDueDate")) ||
                        cursor.getInt(cursor.getColumnIndex("isDueDate")) == 1
                val availableJob = AvailableJobModel(
                    cursor.getString(cursor.getColumnIndex("visitId")),
                    DateTimeUtil.parseISODateTime(cursor.getString(cursor.getColumnIndex("date"))),
                    DateTimeUtil.parseISODateTime(cursor.getString(cursor.getColumnIndex("endDateTime"))),
                    cursor.getString(cursor.getColumnIndex("projectId")),
                    isDueDate,
                    cursor.getString(cursor.getColumnIndex("startTime"))
                )

                val location = LocationModel(
                    cursor.getString(cursor.getColumnIndex("locationId")),
                    cursor.getString(cursor.getColumnIndex("naziv")),
                    cursor.getString(cursor.getColumnIndex("address")),
                    cursor.getDouble(cursor.getColumnIndex("latitude")),
                    cursor.getDouble(cursor.getColumnIndex("longitude"))
                )

                // getColumnIndex returns -1 for a missing column. The distance column exists only
                // when GPS was given, and it comes after eleven other columns at index 11, so the
                // `> 0` test is true only then.
                if (cursor.getColumnIndex("distance") > 0) {
                    val distance = cursor.getString(cursor.getColumnIndex("distance"))
                    location.distance = distance
                }

                // The first row for a location creates its list. Later rows for an equal location
                // are appended in cursor order.
                if (jobs.containsKey(location)) {
                    val availableJobModels = jobs[location]
                    availableJobModels?.add(availableJob)
                } else {
                    jobs[location] = arrayListOf(availableJob)
                }
                hasAny = cursor.moveToNext()
            }
        }
        return jobs
    }

    /**
     * The query runs only when the Single is subscribed to, on the subscriber's scheduler.
     * RxJava's `Single.create` sends an exception thrown inside the lambda to onError.
     */
    override fun getScheduleItemsForProject(projectId: String): Single<ArrayList<ScheduleEntry>> =
        Single.create { emitter ->
            emitter.onSuccess(getSchedulesFromDatabase(projectId))
        }

    /**
     * Returns unrealized, non-deleted schedule entries at active locations for the project, ending
     * today or later. The LEFT JOIN to Obilazak with `Obilazak.id is null` keeps only entries with
     * no linked visit. Because only the one null-extended Obilazak row survives, COUNT of
     * ScheduleTask rows per entry is not multiplied. The WHERE on `p.projectId` makes the Projects
     * join act as an inner join.
     */
    private fun getSchedulesFromDatabase(projectId: String): java.util.ArrayList<ScheduleEntry> {
        val sqlQuery =
            "SELECT scheduleentry.*, lokacija.naziv as PlaceName, lokacija.adresa1 as PlaceAddress, " +
                    "lokacija.napomena as PlaceComment, " +
                    "lokacija.latitude as latitude, lokacija.longitude as longitude, COUNT(ScheduleTask.ScheduleId) as TasksCount, " +
                    "p.priority, p.visitMaterialsRequired, b.name as brandName, p.name as projectName, " +
                    "p.startDateTime as projectStartDate, p.endDateTime as projectEndDate " +
                    "FROM scheduleentry " +
                    " inner join lokacija on scheduleentry.PlaceId = lokacija.id AND lokacija.aktivan = 1 " +
                    "left join ScheduleTask on scheduleentry.id = ScheduleTask.ScheduleId " +
                    "left join Obilazak on scheduleentry.id = Obilazak.visitScheduleRowId " +
                    "left join Projects p on scheduleentry.projectId = p.projectId " +
                    "left join Brands b on p.brandId = b.brandId " +
                    "WHERE scheduleentry.IsDeleted = 0 AND ScheduleEntry.isRealized == 0 AND intDateEnd >= ${
                        DateTimeUtil.getDate(Date())
                    } AND " +
                    "p.projectId = ? and Obilazak.id is null " +
                    "GROUP BY ScheduleEntry.id ORDER BY EndDate, StartTime desc"
        // The full SQL and the project id are logged at info level on every call.
        Timber.i("Project sql: %s", sqlQuery)
        Timber.i("Project sql projectid: $projectId")

        val scheduleItems = ArrayList<ScheduleEntry>()

        database.rawQuery(sqlQuery, arrayOf(projectId)).use { cursor ->
            var hasAny = cursor.moveToFirst()
            // One formatter serves the whole cursor loop because SimpleDateFormat is not
            // thread-safe and should not be shared across calls. Each row gets a fresh Calendar.
            val isoFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            while (hasAny) {

                scheduleItems.add(
                    dbHandler.mapScheduleEntryFromCursor(
                        Calendar.getInstance(),
                        cursor,
                        isoFormatter,
                        true
                    )
                )
                hasAny = cursor.moveToNext()
            }
        }
        return scheduleItems
    }

    /**
     * Applies the same job filter as getJobsForProject, but keyed by place, so the grouped branch
     * omits placeId. All four placeholders take the place id. Each row carries its full
     * ProjectModel, built from `p.*`.
     */
    override fun getJobsForPlace(
        placeId: String,
        onlyAvailableJobs: Boolean
    ): ArrayList<AvailableJobModel> {
        val jobs = ArrayList<AvailableJobModel>()
        val query =
            "SELECT p.*, j.visitId, j.date, j.isDueDate, j.startTime, b.name as brandName FROM Projects p " +
                    "INNER JOIN Jobs j ON p.projectId = j.projectId " +
                    "LEFT JOIN Brands b on p.brandId = b.brandId " +
                    "WHERE j.placeId = ? AND j.visitId in (" +
                    "select visitId from Jobs j " +
                    "INNER JOIN Projects p ON p.projectId = j.projectId " +
                    "WHERE j.placeId = ? and p.endDateTime > '${DateTimeUtil.toISODate(Date())}' " +
                    "AND j.visitId in (" +
                    "select visitId from Jobs j " +
                    "INNER JOIN Projects p ON p.projectId = j.projectId " +
                    "where j.placeId = ? group by date, startTime, j.projectId, isDueDate " +
                    "UNION " +
                    "select visitId from Jobs j " +
                    "INNER JOIN Projects p ON p.projectId = j.projectId " +
                    "where j.placeId = ? AND date is null OR isDueDate = 1 OR startTime = ''" +
                    ") AND j.visitId not in ( " +
                    "select j.visitId from Jobs j " +
                    "INNER JOIN ScheduleEntry se on se.projectId = j.projectId " +
                    "WHERE (time(j.startTime) = time(se.startTime) AND date(j.date) = date(se.EndDate)) " +
                    "OR (date(j.date) = date(se.EndDate) and j.isDueDate = 0 and j.startTime is null) " +
                    ") " +
                    ") AND p.endDateTime >= '${DateTimeUtil.toISODate(Date())}'"

        // With `onlyAvailableJobs`, projects that have not started yet are also excluded. The
        // condition has to be appended before the ORDER BY, which is why the ordering is added
        // only at the rawQuery call.
        val queryToExecute = if (onlyAvailableJobs) {
            "$query AND p.startDateTime <='${DateTimeUtil.toISODate(Date())}'"
        } else {
            query
        }

        // Rows are ordered by project end, then dated jobs before undated ones, then by job date.
        database.rawQuery(
            "$queryToExecute order by p.endDateTime, j.date is null, j.date",
            arrayOf(placeId, placeId, placeId, placeId)
        ).use { cursor ->
            var hasAny = cursor.moveToFirst()
            while (hasAny) {
                val isDueDate = cursor.isNull(cursor.getColumnIndex("isDueDate")) ||
                        cursor.getInt(cursor.getColumnIndex("isDueDate")) == 1

                val project = ProjectModel(
                    projectId = cursor.getString(cursor.getColumnIndex("projectId")),
                    name = cursor.getString(cursor.getColumnIndex("name")),
                    brandId = cursor.getString(cursor.getColumnIndex("brandId")),
                    startDateTime = cursor.getString(cursor.getColumnIndex("startDateTime")),
                    endDateTime = cursor.getString(cursor.getColumnIndex("endDateTime")),
                    managerId = cursor.getString(cursor.getColumnIndex("managerId")),
                    priority = cursor.getString(cursor.getColumnIndex("priority")),
                    budget = cursor.getDouble(cursor.getColumnIndex("budget")),
                    auditRate = cursor.getDouble(cursor.getColumnIndex("auditRate")),
                    note = cursor.getString(cursor.getColumnIndex("note")),
                    payrateType = cursor.getString(cursor.getColumnIndex("payrateType")),
                    payrate = cursor.getDouble(cursor.getColumnIndex("payrate")),
                    bonusType = cursor.getString(cursor.getColumnIndex("bonusType")),
                    bonusAmount = cursor.getDouble(cursor.getColumnIndex("bonusAmount")),
                    paidDuration = cursor.getInt(cursor.getColumnIndex("paidDuration")),
                    payrateVisibleToRepresentatives = cursor.getInt(cursor.getColumnIndex("payrateVisibleToRepresentatives")) == 1,
                    status = cursor.getString(cursor.getColumnIndex("status")),
                    visitEstimatedDuration = cursor.getInt(cursor.getColumnIndex("visitEstimatedDuration")),
                    visitDescription = cursor.getString(cursor.getColumnIndex("visitDescription")),
                    visitMaterialsRequired = cursor.getInt(cursor.getColumnIndex("visitMaterialsRequired")) == 1,
                    visitMaterials = cursor.getString(cursor.getColumnIndex("visitMaterials")),
                    modified = "",
                    isDeleted = false,
                    brandName = cursor.getString(cursor.getColumnIndex("brandName"))
                )

                val availableJob = AvailableJobModel(
                    cursor.getString(cursor.getColumnIndex("visitId")),
                    DateTimeUtil.parseISODateTime(cursor.getString(cursor.getColumnIndex("date"))),
                    DateTimeUtil.parseISODateTime(cursor.getString(cursor.getColumnIndex("endDateTime"))),
                    cursor.getString(cursor.getColumnIndex("projectId")),
                    isDueDate,
                    cursor.getString(cursor.getColumnIndex("startTime")),
                    project
                )
                jobs.add(availableJob)
                hasAny = cursor.moveToNext()
            }
        }
        return jobs
    }

    /**
     * Counts the jobs at a place with the same slot and schedule filters, using three place-id
     * placeholders. Unlike getJobsForPlace, it also requires a matching Lokacija row, has no
     * strict end-date subquery, and has no start-date option.
     */
    override fun getNumberOfJobsForPlace(placeId: String): Int {
        val query =
            "SELECT count(*) as numberOfJobs from Jobs j " +
                    "INNER JOIN Projects p ON p.projectId = j.projectId " +
                    "INNER JOIN Lokacija l ON l.id = j.placeId " +
                    "where j.placeId = ? " +
                    "AND p.endDateTime >= '${DateTimeUtil.toISODate(Date())}' " +
                    "AND j.visitId in ( " +
                    "select visitId from Jobs j " +
                    "INNER JOIN Projects p ON p.projectId = j.projectId " +
                    "where j.placeId = ? group by date, startTime, j.projectId, isDueDate " +
                    "UNION " +
                    "select visitId from Jobs j " +
                    "INNER JOIN Projects p ON p.projectId = j.projectId " +
                    "where j.placeId = ? AND date is null OR isDueDate = 1 OR startTime = '') " +
                    "AND j.visitId not in (" +
                    "select j.visitId from Jobs j " +
                    "INNER JOIN ScheduleEntry se on se.projectId = j.projectId " +
                    "WHERE (time(j.startTime) = time(se.startTime) AND date(j.date) = date(se.EndDate)) " +
                    "OR (date(j.date) = date(se.EndDate) and j.isDueDate = 0 and j.startTime is null) " +
                    ") "

        // COUNT without GROUP BY always yields exactly one row, so the 0 branch is reached only if
        // the cursor is empty.
        this.database.rawQuery(query, arrayOf(placeId, placeId, placeId)).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getInt(cursor.getColumnIndex("numberOfJobs"))
            } else {
                0
            }
        }
    }

    /**
     * Returns the project's tasks with no ORDER BY, so their order is whatever SQLite returns. An
     * unknown project id gives an empty list.
     */
    override fun getProjectTasks(projectId: String): List<ProjectTaskModel> {
        val query = "SELECT * from ProjectTasks  where projectId = ?"
        val tasks = mutableListOf<ProjectTaskModel>()
        database.rawQuery(query, arrayOf(projectId)).use { cursor ->
            var hasAny = cursor.moveToFirst()
            while (hasAny) {
                val task = ProjectTaskModel(
                    entityId = cursor.getString(cursor.getColumnIndex("entityId")),
                    taskType = cursor.getString(cursor.getColumnIndex("taskType")),
                    taskNote = cursor.getString(cursor.getColumnIndex("taskNote"))
                )
                tasks.add(task)
                hasAny = cursor.moveToNext()
            }
        }
        return tasks
    }

    /**
     * Same lookup and NoProjectException as getProjectDetails, but it also attaches the stored
     * tasks.
     */
    override fun getProjectDetailsWithTasks(projectId: String): ProjectModel {
        val query =
            "SELECT p.*, b.name as brandName FROM Projects p LEFT JOIN Brands b on p.brandId = b.brandId WHERE projectId = ?"
        database.rawQuery(query, arrayOf(projectId)).use { cursor ->
            when {
                cursor.moveToFirst() -> {
                    val project = ProjectModel(
                        projectId = cursor.getString(cursor.getColumnIndex("projectId")),
                        name = cursor.getString(cursor.getColumnIndex("name")),
                        brandId = cursor.getString(cursor.getColumnIndex("brandId")),
                        startDateTime = cursor.getString(cursor.getColumnIndex("startDateTime")),
                        endDateTime = cursor.getString(cursor.getColumnIndex("endDateTime")),
                        managerId = cursor.getString(cursor.getColumnIndex("managerId")),
                        priority = cursor.getString(cursor.getColumnIndex("priority")),
                        budget = cursor.getDouble(cursor.getColumnIndex("budget")),
                        auditRate = cursor.getDouble(cursor.getColumnIndex("auditRate")),
                        note = cursor.getString(cursor.getColumnIndex("note")),
                        payrateType = cursor.getString(cursor.getColumnIndex("payrateType")),
                        payrate = cursor.getDouble(cursor.getColumnIndex("payrate")),
                        bonusType = cursor.getString(cursor.getColumnIndex("bonusType")),
                        bonusAmount = cursor.getDouble(cursor.getColumnIndex("bonusAmount")),
                        paidDuration = cursor.getInt(cursor.getColumnIndex("paidDuration")),
                        payrateVisibleToRepresentatives = cursor.getInt(cursor.getColumnIndex("payrateVisibleToRepresentatives")) == 1,
                        status = cursor.getString(cursor.getColumnIndex("status")),
                        visitEstimatedDuration = cursor.getInt(cursor.getColumnIndex("visitEstimatedDuration")),
                        visitDescription = cursor.getString(cursor.getColumnIndex("visitDescription")),
                        visitMaterialsRequired = cursor.getInt(cursor.getColumnIndex("visitMaterialsRequired")) == 1,
                        visitMaterials = cursor.getString(cursor.getColumnIndex("visitMaterials")),
                        modified = "",
                        isDeleted = false,
                        brandName = cursor.getString(cursor.getColumnIndex("brandName"))
                    )
                    // The task query runs while the project cursor is still open. Mapping to
                    // ProjectVisitTask gives the same shape saveProjects reads from `visitTasks`,
                    // so a saved project's tasks come back through this method.
                    project.visitTasks = getProjectTasks(projectId).map {
                        ProjectVisitTask(it.entityId, it.taskType, it.taskNote)
                    }
                    return project
                }
                else -> throw NoProjectException()
            }
        }
    }
}
