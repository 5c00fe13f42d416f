/*
 * Pulls schedule changes from the plan-tool service since the last stored sync point, saves them
 * locally and fetches the form and price-scan templates their tasks refer to. getSchedules posts
 * the stored sync date built by getLastSyncDate, stores each returned entry through the injected
 * repository and then records the server's new sync date. The next call therefore asks only for
 * later changes. Network, HTTP and JSON failures map to a ResponseType instead of throwing.
 */
package com.brabetix.scheduling.schedule;

import com.brabetix.core.AppController;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleTask;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.remote.APIConstants;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.SPJsonReader;
import com.brabetix.data.SchedulingRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class GetSchedulesTask {

	/**
	 * Koin lazy handle; the repository is resolved on the first getValue call, not at class load.
	 */
	private static Lazy<SchedulingRepository> repository = KoinJavaComponent.inject(SchedulingRepository.class);

	/**
	 * Built once when the class loads, so a base URL changed later is not picked up.
	 */
	private static final String URL = APIConstants.INSTANCE.getServicesBaseUrl() + "PlanToolService/Schedule/GetRawSchedulesAndTasks";

	public static ResponseType getSchedules() {
		// Template download results do not change the outcome; a completed sync reports OK
		ResponseType responseType = ResponseType.OK;
		if (NetworkHelper.getInstance().checkNetworkConnection()) {
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getLastSyncDate());
			Request request = new Request.Builder().url(URL).post(body).build();
			Response response;
			String responseBody;
			try {
				response = NetworkHelper.getInstance().getAuthClient().newCall(request).execute();
				// The body is read before the status check; a failure while reading falls into the
				// IOException branch below.
				responseBody = response.body().string();
				if (!response.isSuccessful()) {
					return ResponseType.UNKNOWN;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return ResponseType.UNKNOWN;
			}

			ArrayList<ScheduleEntry> schedules = null;
			String lastSyncDate = null;

			try {
				JSONObject json = new JSONObject(responseBody);
				// A null sync date ends the call before "Schedules" is read, so nothing is saved
				// and the stored date stays unchanged.
				if (json.isNull("LastSyncDateUTC")) {
					return ResponseType.NO_MORE_DATA;
				} else {
					lastSyncDate = json.getString("LastSyncDateUTC");
				}
				JSONArray array = json.getJSONArray("Schedules");
				schedules = SPJsonReader.parseVisitScheduleArray(array);
			} catch (JSONException e) {
				e.printStackTrace();
				return ResponseType.UNKNOWN;
			}
			// If schedules is null, the save and template steps are skipped.
			if (schedules != null) {
				for (ScheduleEntry schedule : schedules) {
					repository.getValue().saveScheduleEntry(schedule);
				}
				// Saved only after every entry is stored, so the next request resumes from the
				// server's new point.
				PreferenceManager.getInstance().saveScheduleSyncDate(lastSyncDate);
			}
			if (schedules != null) {

				boolean allAnketaTemplatesGet = true;
				boolean allSPAuditTemplatesGet = true;

				List<String> anketaTemplateIds = new ArrayList<>();
				List<String> SPAuditTemplateIds = new ArrayList<>();

				// Collects distinct template ids with a linear scan: "form" tasks go to one list,
				// "audit" tasks to the other, and blank or null ids are ignored.
				for (ScheduleEntry schedule : schedules) {
					for (ScheduleTask task : schedule.getTasks()) {
						if (task.type.equals("form") && task.entityId != null && !task.entityId.isEmpty()) {
							boolean idExist = false;
							for (String id : anketaTemplateIds) {
								if (id.equals(task.entityId)) {
									idExist = true;
									break;
								}
							}
							if (!idExist) {
								anketaTemplateIds.add(task.entityId);
							}
						} else if (task.type.equals("audit") && task.entityId != null && !task.entityId.isEmpty()) {
							boolean idExist = false;
							for (String id : SPAuditTemplateIds) {
								if (id.equals(task.entityId)) {
									idExist = true;
									break;
								}
							}
							if (!idExist) {
								// An audit id is queued only when both access checks return false.
								if (!repository.getValue().userCanAccessDocument(task.entityId, repository.getValue().getPutnikId()) &&
										!repository.getValue().userCanAccessDocumentBulk(task.entityId, "PriceScanTemplate", true)) {
									SPAuditTemplateIds.add(task.entityId);

								}
							}
						}
					}
				}
				if (!anketaTemplateIds.isEmpty()) {
					// The repository returns the subset still to download; an empty result skips
					// downloading.
					List<String> anketaIdsFromInit = repository.getValue().getAnketaTemplateBulkSchedule(anketaTemplateIds);
					if (!anketaIdsFromInit.isEmpty()) {
						BrabetixAnalytics.Companion.log(new Exception("Forms template download - Bulk Scheduling"));
						int templateDownloaded = 0;
						for (String downloadId : anketaIdsFromInit) {
							if (AppController.getAnketaTemplate(downloadId)) {
								templateDownloaded++;
							}
						}
						// For example, with 3 ids and 2 successful downloads, 2 != 3, so the flag
						// becomes false.
						allAnketaTemplatesGet = templateDownloaded == anketaIdsFromInit.size();
					}

				}
				if (!SPAuditTemplateIds.isEmpty()) {
					int templateDownloaded = 0;
					for (String downloadId : SPAuditTemplateIds) {
						if (AppController.getPriceScanTemplate(downloadId)) {
							templateDownloaded++;
						}
					}
					allSPAuditTemplatesGet = templateDownloaded == SPAuditTemplateIds.size();
				}
				if (allAnketaTemplatesGet && allSPAuditTemplatesGet) {
					responseType = ResponseType.OK;
				}
			}

		} else {
			responseType = ResponseType.NO_INTERNET_CONNECTION;
		}
		return responseType;
	}

	/**
	 * Builds {"lastSyncDateUTC": storedDate}; if put throws, the empty object "{}" is sent
	 * instead.
	 */
	private static String getLastSyncDate() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("lastSyncDateUTC", PreferenceManager.getInstance().getScheduleSyncDate());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
