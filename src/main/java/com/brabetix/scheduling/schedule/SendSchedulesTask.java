/*
 * Uploads locally stored schedule entries and schedule exceptions to two server endpoints and
 * records the outcome on each uploaded object. sendSchedulesToServer checks connectivity, then
 * sends unsent entries one POST per entry through sendScheduleEntries and createSchedulesJSON.
 * Only when that returns OK does it send all unsent exceptions in a single bulk POST built by
 * createExceptionJSON. Both requests use the authenticated client from NetworkHelper, and failures
 * are reported as ResponseType values rather than thrown.
 */
package com.brabetix.scheduling.schedule;

import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleException;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.APIConstants;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;
import com.brabetix.data.SchedulingRepository;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.Lazy;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class SendSchedulesTask
{
    private static Lazy<SchedulingRepository> repository = KoinJavaComponent.inject(SchedulingRepository.class);

    /**
     * Both URLs are built once, when the class initializes, from the services base URL at that
     * moment.
     */
    private static final String SCHEDULE_URL = APIConstants.INSTANCE.getServicesBaseUrl() + "PlanToolService/Schedule/SaveMobileSchedule";
    private static final String EXCEPTION_URL = APIConstants.INSTANCE.getServicesBaseUrl() + "PlanToolService/Schedule/SaveScheduleExceptionBulk";

    /**
     * Returns NO_INTERNET_CONNECTION without touching the repository when offline, the first
     * non-OK result of the two phases, or OK when both succeed or have nothing to send.
     */
    public static ResponseType sendSchedulesToServer()
    {
        if (NetworkHelper.getInstance().checkNetworkConnection())
        {
            // send schedules
            ArrayList<ScheduleEntry> scheduleEntries = repository.getValue().getUnsentScheduleEntries();
            ResponseType scheduleEntriesResponse = sendScheduleEntries(scheduleEntries);
            // If any entry failed, the exceptions are not sent at all and wait for a later call.
            if (scheduleEntriesResponse != ResponseType.OK)
            {
                return scheduleEntriesResponse;
            }

            // send exceptions
            ArrayList<ScheduleException> scheduleExceptions = repository.getValue().getUnsentScheduleExceptions();
            ResponseType exceptionResponse = sendScheduleExceptions(scheduleExceptions);
            if (exceptionResponse != ResponseType.OK)
            {
                return exceptionResponse;
            }

            return ResponseType.OK;
        }
        else
        {
            return ResponseType.NO_INTERNET_CONNECTION;
        }
    }

    // SCHEDULE ENTRY  ---------------------------------------------------------------------------------------------------------------------

    private static ResponseType sendScheduleEntries(ArrayList<ScheduleEntry> scheduleEntries)
    {
        // Starts as OK and becomes SERVER_ERROR on the first rejected response, while the loop
        // keeps sending the remaining entries.
        ResponseType responseStatus = ResponseType.OK;
        if (scheduleEntries.size() == 0)
        {
            return responseStatus;
        }

        for (ScheduleEntry scheduleEntry : scheduleEntries)
        {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), createSchedulesJSON(scheduleEntry));
            Request request = new Request.Builder().url(SCHEDULE_URL).post(body).build();

            try
            {
                // Each entry is posted synchronously and its status written back at once, so
                // entries already handled keep their saved status even if a later one fails.
                Response response = NetworkHelper.getInstance().getAuthClient().newCall(request).execute();
                SpDbHelper dbHelper = DbHandler.getDbHandler();
                if (response.isSuccessful())
                {
                    // Status 0 is stored for an accepted entry and -1 for a rejected one, both
                    // through updateScheduleStatusAfterSync.
                    scheduleEntry.setStatus(0);
                    dbHelper.updateScheduleStatusAfterSync(dbHelper.getDatabase(), scheduleEntry);
                    response.close();
                }
                else
                {
                    scheduleEntry.setStatus(-1);
                    dbHelper.updateScheduleStatusAfterSync(dbHelper.getDatabase(), scheduleEntry);
                    responseStatus = ResponseType.SERVER_ERROR;
                    // string() reads the whole error body and closes it, and the text goes into
                    // the logged exception.
                    String responseString = response.body().string();
                    BrabetixAnalytics.Companion.log(new Exception("SendSchedulesTask server error message. Error: " + responseString));
                    BrabetixAnalytics.Companion.log("ServerError");
                }
            } catch (IOException e)
            {
                e.printStackTrace();
                // A network failure ends the loop at once with SERVER_ERROR, leaving the entries
                // after this one unsent with their stored status unchanged.
                return ResponseType.SERVER_ERROR;
            }
        }

        return responseStatus;
    }

    /**
     * Builds the JSON for one entry, omitting optional fields instead of sending them empty:
     * EndDate when the integer end date is 0, EventDuration when duration is not positive, Note
     * when blank, the recurrence fields when not recurring, and ProjectId or ProjectVisitId when
     * blank. A JSONException is only printed, and the keys added before it are still returned.
     */
    private static String createSchedulesJSON(ScheduleEntry scheduleEntry)
    {
        JSONObject scheduleJson = new JSONObject();
        try
        {
            scheduleJson.put("ScheduleId", scheduleEntry.id);
            scheduleJson.put("PlaceId", scheduleEntry.getLocationId());
            scheduleJson.put("CreatedDateTimeUTC", DateTimeUtil.toServerDateTime2(scheduleEntry.getCreatedDateTimeUTC()));
            scheduleJson.put("StartDate", DateTimeUtil.toISODate(scheduleEntry.getDateBegin()));
            if (scheduleEntry.getIntDateEnd() != 0)
            {
                scheduleJson.put("EndDate", DateTimeUtil.toISODate(scheduleEntry.getDateEnd()));
            }
            scheduleJson.put("HasDueDate", scheduleEntry.isDueDate());
            scheduleJson.put("StartTime", DateTimeUtil.toServerTime(scheduleEntry.getTime()));
            scheduleJson.put("HasDueDate", scheduleEntry.isDueDate());
            if (scheduleEntry.getDuration() > 0)
            {
                scheduleJson.put("EventDuration", scheduleEntry.getDuration());
            }
            if (!StringHelper.isNullOrEmpty(scheduleEntry.getNote()))
            {
                scheduleJson.put("Note", scheduleEntry.getNote());
            }
            // repeats
            scheduleJson.put("IsRecurring", scheduleEntry.isRecurring());
            if (scheduleEntry.isRecurring())
            {
                scheduleJson.put("RecurringType", scheduleEntry.getRecurringPeriod().name());
                scheduleJson.put("RecurringInterval", scheduleEntry.getRecurringInterval());
                // The multi-week data is wrapped in a JSONArray so it is sent as a nested array
                // rather than as a string.
                JSONArray array = new JSONArray(scheduleEntry.getRecurringMultiWeekData());
                scheduleJson.put("RecurringMultiWeekData", array);
            }
            // IsDeleted is always present, so deletions go through the same endpoint and payload
            // shape as new and edited entries.
            scheduleJson.put("IsDeleted", scheduleEntry.isDeleted());
            // updates also
            scheduleJson.put("EditedScheduleId", scheduleEntry.getEditedScheduleId());
            if (!StringHelper.isNullOrEmpty(scheduleEntry.getProjectId()))
            {
                scheduleJson.put("ProjectId", scheduleEntry.getProjectId());
            }
            if (!StringHelper.isNullOrEmpty(scheduleEntry.getProjectVisitId()))
            {
                scheduleJson.put("ProjectVisitId", scheduleEntry.getProjectVisitId());
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return scheduleJson.toString();
    }


    // EXCEPTIONS ------------------------------------------------------------------------------


    private static ResponseType sendScheduleExceptions(ArrayList<ScheduleException> scheduleExceptions)
    {
        // An empty list sends no request and reports OK.
        if (scheduleExceptions.size() == 0)
        {
            return ResponseType.OK;
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), createExceptionJSON(scheduleExceptions));
        Request request = new Request.Builder().url(EXCEPTION_URL).post(body).build();
        try
        {
            Response response = NetworkHelper.getInstance().getAuthClient().newCall(request).execute();
            // The response is closed before its status is checked; isSuccessful only reads the
            // status code, which stays available after close.
            response.close();
            if (response.isSuccessful())
            {
                // On success every exception in the batch gets status 0 and is saved; on a
                // rejected response none are changed, so the whole batch keeps its previous state.
                for (ScheduleException exception : scheduleExceptions)
                {
                    exception.setStatus(0);
                    exception.save(null);
                }
                Timber.tag("Saving exceptions").d(response.message());
            }
            else
            {
                BrabetixAnalytics.Companion.log(new Exception("SendScheduleExceptions server error message."));
                BrabetixAnalytics.Companion.log("ServerError");
                return ResponseType.SERVER_ERROR;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return ResponseType.SERVER_ERROR;
        }

        return ResponseType.OK;
    }

    /**
     * Produces a JSON array with one object per exception holding its schedule id and ISO date; an
     * object whose fields fail to serialize is left out, while the rest are still sent.
     */
    private static String createExceptionJSON(ArrayList<ScheduleException> exceptions)
    {
        JSONArray fullScheduleExceptionJsonArray = new JSONArray();
        for (ScheduleException exception : exceptions)
        {
            JSONObject scheduleExceptionJson = new JSONObject();
            try
            {
                scheduleExceptionJson.put("ScheduleId", exception.getScheduleEntryId());
                scheduleExceptionJson.put("ExceptionDate", DateTimeUtil.toISODate(exception.getDate()));

                fullScheduleExceptionJsonArray.put(scheduleExceptionJson);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return fullScheduleExceptionJsonArray.toString();
    }
}
