/*
 * Keeps the device's encrypted SQLite database in step with the server: it downloads configuration
 * and entity data in generation-numbered packages, uploads pending records, photos and
 * breadcrumbs, and fetches feed items, notifications, history and price-list data on demand.
 * Almost all methods are static, and one static flag per operation stops a second concurrent read,
 * write, photo write or breadcrumb write; each flag is cleared through its stop…AndReturn helper.
 * Every read path ends in saveRead, which writes the lists of a parsed response into the database
 * inside a transaction its caller opens. serverRead loops over packages until the server reports
 * the last one, then stores the new generation and starts follow-up downloads and workers. The
 * write paths send a JSON array together with the parameters from getGenericParams and mark each
 * local row by the per-item status the server returns.
 */
package com.brabetix.core;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.PermissionChecker;
import androidx.core.util.Pair;
import androidx.work.WorkManager;

import com.brabetix.core.config.CommonConfig;
import com.brabetix.core.config.Config;
import com.brabetix.core.data.entity.Account;
import com.brabetix.core.data.entity.Anketa;
import com.brabetix.core.data.entity.AnketaTemplate;
import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.entity.Cjenik;
import com.brabetix.core.data.entity.DeletedRecord;
import com.brabetix.core.data.entity.DocumentType;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.Email;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.FeedNotification;
import com.brabetix.core.data.entity.FeedServerRequest;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.entity.JSONFeedNotificationObject;
import com.brabetix.core.data.entity.JsonFeedObject;
import com.brabetix.core.data.entity.JsonReadMoreObject;
import com.brabetix.core.data.entity.JsonReadObject;
import com.brabetix.core.data.entity.JsonServerError;
import com.brabetix.core.data.entity.LocationPricelist;
import com.brabetix.core.data.entity.LogData;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.NotificationsLastRead;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.entity.PriceScanTemplate;
import com.brabetix.core.data.entity.Product;
import com.brabetix.core.data.entity.ProductGroup;
import com.brabetix.core.data.entity.Referent;
import com.brabetix.core.data.entity.Representative;
import com.brabetix.core.data.entity.RestPeriod;
import com.brabetix.core.data.entity.RestPeriodHistory;
import com.brabetix.core.data.entity.ServerWriteResult;
import com.brabetix.core.data.entity.Tag;
import com.brabetix.core.data.entity.TagType;
import com.brabetix.core.data.entity.Tagovi;
import com.brabetix.core.data.entity.UnsentItem;
import com.brabetix.core.data.entity.extended.AnketaPredupis;
import com.brabetix.core.data.entity.extended.CjenikGrupaRabat;
import com.brabetix.core.data.entity.extended.DistributionItem;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DataForSync;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.APICalls;
import com.brabetix.core.data.remote.APIConstants;
import com.brabetix.core.data.remote.ISyncDownloadStatus;
import com.brabetix.core.data.remote.RestClient;
import com.brabetix.core.data.remote.ServerActionEnum;
import com.brabetix.core.data.remote.converter.RetrofitConverters;
import com.brabetix.core.data.remote.interceptor.CircuitBreakerInterceptor;
import com.brabetix.core.data.remote.response.AccountResponse;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.data.remote.response.TeamsResponse;
import com.brabetix.core.exception.CommFailedException;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.repository.WorkdayUseCase;
import com.brabetix.core.router.ISyncRouter;
import com.brabetix.core.service.breadcrumb.BreadcrumbService;
import com.brabetix.core.util.AmazonHelper;
import com.brabetix.core.util.ArrayUtil;
import com.brabetix.core.util.ClearFilterHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.DeviceHelper;
import com.brabetix.core.util.EnumUtil;
import com.brabetix.core.util.LocaleHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.SPJsonReader;
import com.brabetix.core.util.SPJsonWriter;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.worker.ProductImagesDownloadWorker;
import com.brabetix.core.worker.ProductOrderHistoryWorker;
import com.brabetix.core.worker.RestPeriodWriteWorker;
import com.brabetix.core.worker.SendDbToAmazonWorker;
import com.brabetix.core.worker.ServerSalesDataWorker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import static com.brabetix.core.data.remote.RestClient.RequestMethod.POST;

public class AppController {
	/**
	 * Codes for the type argument of serverReadHistory. Each code selects the historyType,
	 * itemCount and date parameters that are sent. readWorkdayHistory passes
	 * HISTORY_TYPE_OBILAZAK.
	 */
	public static final int HISTORY_TYPE_DATA = 2;
	public static final int HISTORY_TYPE_DANI_PERIOD = 5;
	public static final int HISTORY_TYPE_LOKACIJA_PERIOD = 4;
	public static final int HISTORY_TYPE_OBILAZAK = 8;
	private static final int HISTORY_TYPE_LOKACIJA = 1;
	private static final int HISTORY_TYPE_PORUKE = 3;
	/**
	 * One re-entrance flag per operation. While a flag is set, another call of the same method
	 * returns OK at once and does nothing. Each flag is cleared through its stop…AndReturn helper,
	 * so any new return path must clear it too, or later calls keep returning OK without doing
	 * work.
	 */
	private static boolean readCallInProgress = false;
	private static boolean writeCallInProgress = false;
	private static boolean writeBreadcrumbCallInProgress = false;
	private static boolean writePhotoCallInProgress = false;
	/**
	 * The client of the latest request made through this instance. It is set by
	 * serverReadMorePricescan, and by the static serverReadCjenik methods when they receive an
	 * instance.
	 */
	private RestClient restClient = null;

	/**
	 * Maps a RestClient status code to a ResponseType. A negative code means the request failed
	 * before an HTTP answer, and 200 is OK. A 403 is refined by the status field of the parsed
	 * JsonServerError: 1 to 5 map to the listed rep and credential states, and anything else to
	 * SERVER_ERROR. Every other code, including 533, becomes SERVER_ERROR here. On 403 the parsed
	 * response must be a JsonServerError, otherwise the cast throws.
	 */
	private static ResponseType checkResponse(int code, RestClient restClient) throws IllegalStateException {
		if (code < 0)
			return ResponseType.INTERNAL_ERROR;
		if (code == 403) {
			JsonServerError jsonServerError = (JsonServerError) restClient.getResponseParsed();
			switch (jsonServerError.status) {
				case 1:
					return ResponseType.REP_UNKNOWN;
				case 2:
					return ResponseType.WRONG_CREDENTIALS;
				case 3:
					return ResponseType.REP_DEACTIVATED;
				case 4:
					return ResponseType.TRIAL_EXPIRED;
				case 5:
					return ResponseType.WRONG_PASSWORD;
				default:
					return ResponseType.SERVER_ERROR;
			}
		} else if (code == 200) {
			return ResponseType.OK;
		} else {
			return ResponseType.SERVER_ERROR;
		}
	}

	/**
	 * The same mapping for Retrofit responses, reading the error body as text. It adds 533 as
	 * CIRCUIT_BREAKER and maps a 403 body that cannot be parsed to SERVER_ERROR.
	 * ResponseBody.string() consumes the body, so the caller cannot read it again afterwards.
	 */
	private static ResponseType checkResponse(int code, ResponseBody body) throws IllegalStateException, IOException {
		if (code < 0)
			return ResponseType.INTERNAL_ERROR;
		if (code == 403) {
			try {
				JsonServerError jsonServerError = SPJsonReader.parseServerError(body.string());
				switch (jsonServerError.status) {
					case 1:
						return ResponseType.REP_UNKNOWN;
					case 2:
						return ResponseType.WRONG_CREDENTIALS;
					case 3:
						return ResponseType.REP_DEACTIVATED;
					case 4:
						return ResponseType.TRIAL_EXPIRED;
					case 5:
						return ResponseType.WRONG_PASSWORD;
					default:
						return ResponseType.SERVER_ERROR;
				}
			} catch (JSONException e) {
				return ResponseType.SERVER_ERROR;
			}
		} else if (code == 200) {
			return ResponseType.OK;
		} else if (code == 533) {
			return ResponseType.CIRCUIT_BREAKER;
		} else {
			return ResponseType.SERVER_ERROR;
		}
	}

	/**
	 * Builds the parameters that every sync and feed request carries: SIM serial, database type,
	 * app and client type, a putnik timestamp, the stored generation and the timezone offset. A
	 * new HashMap is returned on each call, so callers can add request-specific keys without
	 * affecting other requests.
	 */
	private static Map<String, String> getGenericParams(CommonConfig pref, SpDbHelper dbHelper) {
		Map<String, String> data = new HashMap<>();
		data.put("ssn", ConfigHelper.getInstance().getSimSerial());
		String dbType = pref.getDbType();
		data.put("dbType", dbType);
		data.put("dbVersion", "1.0.1");
		String appVersion = pref.getAppVersion();
		data.put("appVersion", appVersion);
		String clientType = pref.getClientType();
		data.put("clientType", clientType);
		data.put("putnikDate", DateTimeUtil.toISODateTime(null));
		data.put("generation", String.valueOf(ConfigHelper.getInstance().getGeneration(dbHelper)));
		data.put("timezoneOffset", DateTimeUtil.getTimezoneOffset());
		return data;
	}

	/**
	 * Adds the feed filter to the generic parameters. DogadjajVrstaID is sent only for a list
	 * request, meaning filterValue is not -99 and neither a single item nor an item list is
	 * requested. A positive filter is sent as it is, -1 together with a location sends no type,
	 * and any other value sends 9. For example, filterValue 3 sends DogadjajVrstaID=3, and -2
	 * without a location sends 9. Null values are put into the map and removed later in
	 * serverReadFeed.
	 */
	private static Map<String, String> getParamsForFeed(Map<String, String> data, FeedServerRequest feedServerRequest, DogadjajTypeEnum dogadjajTypeEnum, int dogadjajTypeFilterVal) {
		data.put("TvrtkaID", feedServerRequest.companyId);
		data.put("PoslovnaJedinicaID", feedServerRequest.territoryId);

		if (feedServerRequest.filterValue != -99
				&& feedServerRequest.feedItemId == null
				&& feedServerRequest.feedItemsList == null) {
			if (feedServerRequest.filterValue > 0) {
				data.put("DogadjajVrstaID", String.valueOf(feedServerRequest.filterValue));
			} else if (feedServerRequest.filterValue == -1 && feedServerRequest.locationId != null) {
				//if filter is all and specific location is selected, just use locationRowID from optionals. ActivityType in that case shoud be empty.
			} else {
				data.put("DogadjajVrstaID", "9");
			}
		}

		data.put("locationRowID", feedServerRequest.locationId);
		data.put("DateFrom", feedServerRequest.dateFrom);
		data.put("DateTo", feedServerRequest.dateTo);
		data.put("LastFeedItemRowID", feedServerRequest.lastFeedItemRowId);

		// filterSecondary goes to AnketaRowID for the anketa event type and to RetailAuditRowID
		// for any other type. The explicit template ids below are applied afterwards and overwrite
		// it when they are set.
		if (feedServerRequest.filterSecondary != null) {
			if (dogadjajTypeEnum == DogadjajTypeEnum.anketa) {
				data.put("AnketaRowID", feedServerRequest.filterSecondary);
			} else {
				data.put("RetailAuditRowID", feedServerRequest.filterSecondary);
			}
		}
		if (feedServerRequest.retailAuditTemplateId != null) {
			data.put("RetailAuditRowID", feedServerRequest.retailAuditTemplateId);
		}
		if (feedServerRequest.formTemplateId != null) {
			data.put("AnketaRowID", feedServerRequest.formTemplateId);
		}
		if (feedServerRequest.salesDocumentId != null) {
			data.put("DocumentTypeID", feedServerRequest.salesDocumentId);
		}
		data.put("putnikRowId", feedServerRequest.representativeId);
		data.put("feedItemRowId", feedServerRequest.feedItemId);
		data.put("feedItems", feedServerRequest.feedItemsList);

		return data;
	}

	/**
	 * Downloads pending server changes into the local database. It returns CIRCUIT_BREAKER or
	 * NO_INTERNET_CONNECTION before the read flag is set, and OK at once if a read is already
	 * running. The first package's config can trigger a reset instead of saving. Otherwise each
	 * package is saved in its own transaction, and the next one is requested until isLast. It then
	 * stores the new generation, refreshes territories, teams and accounts, schedules workers and
	 * logs timing metrics. Progress goes to dataSyncStatus in the range 0 to 80, and any exception
	 * gives SERVER_ERROR.
	 */
	public static synchronized ResponseType serverRead(final Context context, final CommonConfig pref, final SpDbHelper dbHelper, boolean isInitialRead, final ISyncDownloadStatus dataSyncStatus) {
		if (readCallInProgress) {
			return ResponseType.OK;
		}

		if (CircuitBreakerInterceptor.isCircuitBreakerWriteReadActive()) {
			return ResponseType.CIRCUIT_BREAKER;
		}

		if (!NetworkHelper.getInstance().checkNetworkConnection()) {
			return ResponseType.NO_INTERNET_CONNECTION;
		}

		// The flag is set only after the cheap checks, so those early returns leave it clear.
		// Every return below has to reset it.
		readCallInProgress = true;

		try {
			Map<String, String> params = getGenericParams(pref, dbHelper);

			LogData networkTimer = new LogData().startCounting();
			LogData databaseTimer;

			retrofit2.Response<JsonReadObject> response = new APICalls.Builder()
					.setConverterFactory(new RetrofitConverters.ReadConverterFactory())
					.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
					.build()
					.serverRead(params)
					.execute();//okhttp3 call

			// For a non-2xx answer the flag is reset directly, and the status code is mapped with
			// the error-body overload of checkResponse.
			if (!response.isSuccessful()) {
				readCallInProgress = false;
				return checkResponse(response.code(), response.errorBody());
			}
			int networkPackage1DurationMs = networkTimer.getDiff();
			int networkAllPackagesDurationMs = networkPackage1DurationMs;
			long newGeneration, generationDiff;
			JsonReadObject jsonReadObject = response.body();
			int parsingDurationMs = 0;
			int databaseDurationMs = 0;
			LogData parsingTimer = new LogData().startCounting();
			int durationMs = 0;

			if (jsonReadObject == null) {
				return stopReadCallAndReturn(ResponseType.REP_UNKNOWN);
			}

			// When more packages follow, the generation stored at the end is maxGeneration from
			// the first package. For a single package it is that package's own generation. Later
			// packages do not change this value.
			if (!jsonReadObject.config.generation.isLast) {
				newGeneration = jsonReadObject.config.generation.maxGeneration;
			} else {
				newGeneration = jsonReadObject.config.generation.generation;
			}

			parsingDurationMs += jsonReadObject.duration;
			int packagesCount = 1;
			// These are the progress bounds: maxDataPackageItemID is the end and the first
			// package's dataPackageItemID is the start. calculateSyncStatus scales the position
			// between them to 0 to 80.
			long totalDataCountToSync = jsonReadObject.config.generation.maxDataPackageItemID;
			long startDataCountSynced = jsonReadObject.config.generation.dataPackageItemID;

			// A read can set these upload flags to true but never clears them here.
			if (jsonReadObject.config.defaults.uploadData == 1) {
				PreferenceManager.getInstance().setUploadData(true);
			}
			if (jsonReadObject.config.defaults.uploadPhotos == 1) {
				PreferenceManager.getInstance().setUploadPhotos(true);
			}

			//RESET_MASTER: Recreate database, Reset master
			if (jsonReadObject.config.defaults.resetMaster == 1) {
				BrabetixAnalytics.Companion.log("reset_master");
				BrabetixAnalytics.Companion.log(new Exception("DatabaseDeleted, reason: cc_site_reset_master"), ConfigHelper.getInstance().getSimSerial(), ConfigHelper.getInstance().getPutnikId());
				return stopReadCallAndReturn(ResponseType.RESET_MASTER);
			}

			//Force database upload
			if (jsonReadObject.config.defaults.forceUpload == 1 || PreferenceManager.getInstance().getForceUploadData()) {
				PreferenceManager.getInstance().setForceUploadData(true);
				int readContactsPermission = PermissionChecker.checkSelfPermission(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (readContactsPermission == PackageManager.PERMISSION_GRANTED) {
					SendDbToAmazonWorker.Companion.scheduleWork(context);
				} else {
					//Force database upload is enabled but the storage permission is missing
					BrabetixAnalytics.Companion.log("force_upload_permission_missing");
				}
			}

			// A hard reset is checked before a soft reset. Both go through resetData, which clears
			// the read flag and returns NEED_RESET_DATA. A soft reset is also forced once for
			// users with any AR shelf scan mode when the stored shelf-scan reset flag is set. That
			// flag is cleared in every branch, so it has effect only once.
			if (jsonReadObject.config.defaults.resetDataHard == 1) {
				BrabetixAnalytics.Companion.log("reset_data_hard");
				BrabetixAnalytics.Companion.log(new Exception("DatabaseDeleted, reason: cc_site_reset_hard"), ConfigHelper.getInstance().getSimSerial(), ConfigHelper.getInstance().getPutnikId());
				return resetData(context, dbHelper, jsonReadObject, false);
			} else {

				if (jsonReadObject.config.defaults.resetData == 1) {
					PreferenceManager.getInstance().setResetDataForShelfScanUsers(false);
					BrabetixAnalytics.Companion.log("reset_data");
					return resetData(context, dbHelper, jsonReadObject, true);
				} else {
					if (PreferenceManager.getInstance().getResetDataForShelfScanUsers()) {
						if (ConfigHelper.getInstance().isARShelfScanEnabled() || ConfigHelper.getInstance().isARShelfScanNonRealTimeEnabled() || ConfigHelper.getInstance().isARShelfScanTrainingEnabled()) {
							PreferenceManager.getInstance().setResetDataForShelfScanUsers(false);
							BrabetixAnalytics.Companion.log("reset_data");
							return resetData(context, dbHelper, jsonReadObject, true);
						} else {
							PreferenceManager.getInstance().setResetDataForShelfScanUsers(false);
						}
					}
				}
			}

			parsingDurationMs += parsingTimer.getDiff();
			SQLiteDatabase db = dbHelper.getDatabase();

			databaseTimer = new LogData().startCounting();
			// Each package is committed in its own transaction. If a later package fails, earlier
			// packages stay saved, but the generation update after the loop does not run.
			db.beginTransaction();
			try {
				saveRead(dbHelper, db, jsonReadObject, jsonReadObject.config.generation.isLast);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			databaseDurationMs += databaseTimer.getDiff();

			while (!jsonReadObject.config.generation.isLast) {
				packagesCount++;
				LogData packageTimer = new LogData().startCounting();
				//request the next data package
				params.put("dataPackageItemID", String.valueOf(jsonReadObject.config.generation.dataPackageItemID));
				params.put("dataTransferID", String.valueOf(jsonReadObject.config.generation.dataTransferID));

				//Sync status
				calculateSyncStatus(dataSyncStatus, totalDataCountToSync, jsonReadObject.config.generation.dataPackageItemID, startDataCountSynced);

				response = new APICalls.Builder()
						.setConverterFactory(new RetrofitConverters.ReadConverterFactory())
						.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
						.build()
						.serverRead(params)
						.execute();//okhttp3 call

				// A failed or empty package ends the read with the flag reset. Packages saved up
				// to that point stay committed, but no new generation is stored.
				if (!response.isSuccessful() || response.body() == null) {
					readCallInProgress = false;
					return checkResponse(response.code(), response.errorBody());
				}
				networkAllPackagesDurationMs += packageTimer.getDiff(); //for all packages

				jsonReadObject = response.body();
				parsingDurationMs += jsonReadObject.duration;
				databaseTimer = new LogData().startCounting();
				db.beginTransaction();
				try {
					saveRead(dbHelper, db, jsonReadObject, jsonReadObject.config.generation.isLast);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				databaseDurationMs += databaseTimer.getDiff();
			}

			//Generation update status
			setSyncStatusToReadMax(dataSyncStatus);

			// generationDiff is simply the new generation. It is written only after every package
			// has been saved, so an interrupted read leaves the stored generation unchanged.
			generationDiff = newGeneration;
			databaseTimer = new LogData().startCounting();
			ConfigHelper.getInstance().setGeneration(db, generationDiff);
			databaseDurationMs += databaseTimer.getDiff();

			// durationMs covers the whole read, because networkTimer was started before the first
			// request.
			durationMs = networkTimer.getDiff();

			//start sale data downloading if necessary
			if (ConfigHelper.getInstance().getSalesData()) {
				Date saleDate = DateTimeUtil.parseISODateTime(PreferenceManager.getInstance().getSalesDataDate());
				if ((saleDate != null && jsonReadObject.config.salesData != null && DateTimeUtil.milliSecondsBetween(jsonReadObject.config.salesData, saleDate) < 0) || PreferenceManager.getInstance().getDownloadSalesLocations() || PreferenceManager.getInstance().getDownloadSalesData() || saleDate == null) {
					ServerSalesDataWorker.Companion.scheduleWork(context);
				}
			}

			//start productCategory downloading if necessary
			if (ConfigHelper.getInstance().useImageRecognition() || ConfigHelper.getInstance().isARShelfScanEnabled() || ConfigHelper.getInstance().isARShelfScanNonRealTimeEnabled() || ConfigHelper.getInstance().isARShelfScanTrainingEnabled()) {
				Date productCategoryDate = DateTimeUtil.parseISODateTime(PreferenceManager.getInstance().getProductCategoryDate());
				if ((productCategoryDate != null && jsonReadObject.config.productCategory != null && DateTimeUtil.milliSecondsBetween(jsonReadObject.config.productCategory, productCategoryDate) < 0)
						|| PreferenceManager.getInstance().getProductCategorySync() || productCategoryDate == null) {
					PreferenceManager.getInstance().setProductCategorySync(true);
					startProductCategoryWorker();
				}
			}

			//Territories
			if (isInitialRead || jsonReadObject.config.territoriesHasChanges || PreferenceManager.getInstance().getTerritoriesServiceUnavailable()) {
				if (ConfigHelper.getInstance().isTerritoryHierarchyEnabled()) {
					getTerritories(db);
				}
			}

			//Teams: when user-team assignment has to be synced, teams are synced first and the user-team assignment after them
			if ((isInitialRead || jsonReadObject.config.userTeamsHasChanges || PreferenceManager.getInstance().getSyncUserTeams()) && ConfigHelper.getInstance().isUseTeamsEnabled()) {
				getTeams(db);
				getUserTeams(db);
			} else if ((isInitialRead || jsonReadObject.config.teamsHasChanges || PreferenceManager.getInstance().getSyncTeams()) && ConfigHelper.getInstance().isUseTeamsEnabled()) {
				getTeams(db);
			}

			//Accounts: refreshed when the configured period has passed since the last sync
			Date iosIsoDateOfLastSync = DateTimeUtil.fromServerISODateTimeWithNull(PreferenceManager.getInstance().getAccountLastSyncDate());
			int minutesDifferenceForSync = ConfigHelper.getInstance().refreshAccountsOnMobilePeriodMinutes();
			Date dateNow = new Date();
			if (iosIsoDateOfLastSync == null || DateTimeUtil.minutesBetween(iosIsoDateOfLastSync, dateNow) >= minutesDifferenceForSync || DateTimeUtil.minutesBetween(iosIsoDateOfLastSync, dateNow) < 0) {
				getAccounts(db);
			}

			if (PreferenceManager.getInstance().getDownloadProductPhotosFlag()) {
				ProductImagesDownloadWorker.Companion.scheduleWork(context);
			}

			// The flag is cleared only after getWorkdaysBlocking returns. If that call throws, the
			// flag stays set and the next read fetches workdays again.
			if (PreferenceManager.getInstance().getFetchWorkdayFromNewEndpoint()) {
				WorkdayUseCase workdayUseCase = KoinJavaComponent.<WorkdayUseCase>inject(WorkdayUseCase.class).getValue();
				workdayUseCase.getWorkdaysBlocking();
				PreferenceManager.getInstance().setFetchWorkdayFromNewEndpoint(false);
			}

			// Order history is scheduled only for companies with products, new orders and a
			// positive batch size. Within those, it is scheduled when a download flag is set, when
			// no date is stored, or when the stored date is 24 hours old or more.
			if (ConfigHelper.getInstance().isProductsAvailable()
					&& ConfigHelper.getInstance().productOrderHistoryPlacesSyncOneBatch() > 0
					&& ConfigHelper.getInstance().isCompanyUsingNewOrders()
					&& (PreferenceManager.getInstance().getDownloadProductOrderHistoryPlaces()
					|| PreferenceManager.getInstance().getDownloadProductOrderHistory()
					|| PreferenceManager.getInstance().getProductOrderHistoryDate() == null
					|| DateTimeUtil.hoursBetween(new Date(), DateTimeUtil.fromSyncDateFormat(PreferenceManager.getInstance().getProductOrderHistoryDate())) >= 24)) {
				ProductOrderHistoryWorker.Companion.scheduleWork(context);
			}

			startFilesMetaDataWorker();

			//log 'sync' metrics every sync update, so we can see where a possible slow-down is coming from (network, parsing or db)
			Bundle syncMetricsBundle = new Bundle();
			syncMetricsBundle.putString("putnik_id", ConfigHelper.getInstance().getPutnikId());
			syncMetricsBundle.putString("company_id", ConfigHelper.getInstance().getCompanyId());
			syncMetricsBundle.putInt("duration_ms", durationMs);
			syncMetricsBundle.putInt("duration_network_ms", networkAllPackagesDurationMs);
			syncMetricsBundle.putInt("duration_parsing_ms", parsingDurationMs);
			syncMetricsBundle.putInt("duration_database_ms", databaseDurationMs);
			syncMetricsBundle.putBoolean("is_initial_read", isInitialRead);
			syncMetricsBundle.putBoolean("is_debug", false);
			syncMetricsBundle.putInt("package_count", packagesCount);
			syncMetricsBundle.putInt("first_packet_duration_ms", networkPackage1DurationMs);
			BrabetixAnalytics.Companion.log("sync_metric", syncMetricsBundle);

		} catch (Exception ex) {
			BrabetixAnalytics.Companion.log(new Exception("ServerError (Read). Exception: " + ex));
			BrabetixAnalytics.Companion.log("ServerError");
			return stopReadCallAndReturn(ResponseType.SERVER_ERROR);
		}

		// Only a successful read reaches this point and clears the stored write/read
		// circuit-breaker state.
		PreferenceManager.getInstance().clearCircuitBreakerWriteRead();
		return stopReadCallAndReturn(ResponseType.OK);
	}

	/**
	 * Resolves the application Context and the sync router from Koin and starts the files metadata
	 * worker. It does this only for companies that use files.
	 */
	private static void startFilesMetaDataWorker() {
		if (ConfigHelper.getInstance().isCompanyUsingFiles()) {
			Context context = KoinJavaComponent.<Context>inject(Context.class).getValue();
			ISyncRouter syncRouter = KoinJavaComponent.<ISyncRouter>inject(ISyncRouter.class).getValue();
			syncRouter.startFilesMetaDataWorker(context);
		}
	}

	/**
	 * Like startFilesMetaDataWorker but without a condition. serverRead decides when it is needed.
	 */
	private static void startProductCategoryWorker() {
		Context context = KoinJavaComponent.<Context>inject(Context.class).getValue();
		ISyncRouter syncRouter = KoinJavaComponent.<ISyncRouter>inject(ISyncRouter.class).getValue();

		syncRouter.startProductCategoryWorker(context);
	}

	/**
	 * Fetches visit history for the last two months up to today. If a work diary entry exists for
	 * today, it then requests the feed using a FeedServerRequest built from -2 and today's ISO
	 * date. Neither result is checked.
	 */
	public static void readWorkdayHistory() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -2);
		// The two int dates come from DateTimeUtil.getDate. A non-zero fromDate makes
		// serverReadHistory send both date and dateTo for this visit type.
		serverReadHistory(DateTimeUtil.getDate(null), AppController.HISTORY_TYPE_OBILAZAK, null, ConfigHelper.getInstance().getAppConfig(), DbHandler.getDbHandler(), DateTimeUtil.getDate(calendar.getTime()));

		if (DbHandler.getDbHandler().getDnevnikRada(DateTimeUtil.getDate(new Date())) != null) { //for active day get active visit
			FeedServerRequest feedServerRequest = new FeedServerRequest(-2, DateTimeUtil.toISODate(new Date()));
			AppController.serverReadFeed(feedServerRequest);
		}
	}

	/**
	 * Fetches the representative's territories from the services base URL. On success, a non-empty
	 * list is saved and the "more than one territory" preference is set to true; an empty or null
	 * list sets it to false, and the service is marked available. A failed response is logged and
	 * marks the service unavailable, which makes the next serverRead call this again. Territory
	 * filters are cleared after any response, but not when execute throws.
	 */
	private static void getTerritories(SQLiteDatabase db) throws IOException {
		// Sync Territories
		retrofit2.Response territoryResponse = new APICalls.Builder()
				.setBaseUrl(APIConstants.INSTANCE.getServicesBaseUrl())
				.setConverterFactory(new RetrofitConverters.TerritoryConverterFactory())
				.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
				.build()
				.getTerritoriesForRepresentative()
				.execute();

		if (territoryResponse.isSuccessful()) {
			List territories = (List) territoryResponse.body();

			if (territories != null && !territories.isEmpty()) {
				DbHandler.getDbHandler().saveTerritories(db, territories);
				PreferenceManager.getInstance().setTerritoriesHasMoreThanOneTerritory(true);
			} else {
				PreferenceManager.getInstance().setTerritoriesHasMoreThanOneTerritory(false);
			}
			PreferenceManager.getInstance().setTerritoriesServiceUnavailable(false);
		} else {
			if (!StringHelper.isNullOrEmpty(territoryResponse.message())) {
				BrabetixAnalytics.Companion.log(new Exception("Territory response unsuccessful: " + territoryResponse.code() + " - " + territoryResponse.message()));
			} else {
				BrabetixAnalytics.Companion.log(new Exception("Territory response unsuccessful: " + territoryResponse.code()));
			}
			PreferenceManager.getInstance().setTerritoriesServiceUnavailable(true);
		}
		ClearFilterHelper.INSTANCE.clearTerritoryFilters();
	}

	/**
	 * The pending flag is set before the request and cleared only on success. A failed or thrown
	 * call leaves it set, so the next serverRead fetches user teams again.
	 */
	private static void getUserTeams(SQLiteDatabase db) throws IOException {
		PreferenceManager.getInstance().saveSyncUserTeams(true);
		retrofit2.Response<List<String>> userAbstractTeamsResponse = new APICalls.Builder()
				.setBaseUrl(APIConstants.INSTANCE.getServicesBaseUrl())
				.setConverterFactory(GsonConverterFactory.create())
				.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
				.build()
				.getUserTeams()
				.execute();

		if (userAbstractTeamsResponse.isSuccessful()){
			PreferenceManager.getInstance().saveSyncUserTeams(false);

			List<String> userTeams = userAbstractTeamsResponse.body();
			DbHandler.getDbHandler().saveUserTeams(db, userTeams);
		}
	}

	/**
	 * Uses the same pending-flag pattern as getUserTeams. serverRead reads this flag to retry the
	 * teams download.
	 */
	private static void getTeams(SQLiteDatabase db) throws IOException {
		PreferenceManager.getInstance().saveSyncTeams(true);
		retrofit2.Response<List<TeamsResponse>> teamsResponse = new APICalls.Builder()
				.setBaseUrl(APIConstants.INSTANCE.getServicesBaseUrl())
				.setConverterFactory(GsonConverterFactory.create())
				.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
				.build()
				.getTeams()
				.execute();

		if (teamsResponse.isSuccessful()) {
			PreferenceManager.getInstance().saveSyncTeams(false);
			List<TeamsResponse> teams = teamsResponse.body();
			DbHandler.getDbHandler().saveTeams(db, teams);
		}
	}

	/**
	 * Requests the accounts changed since the last sync date stored in the database, and skips
	 * entries without an id or a name. The last-sync preference is updated only when the response
	 * holds at least one account, so an empty successful answer leaves the refresh due on the next
	 * read. A failed response is only logged.
	 */
	private static void getAccounts(SQLiteDatabase db) throws IOException {
		String lastSyncDate = DbHandler.getDbHandler().getAccountLastSyncDate();

		retrofit2.Response accountResponse = new APICalls.Builder()
				.setBaseUrl(APIConstants.INSTANCE.getServicesBaseUrl())
				.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
				.build()
				.getAccounts(lastSyncDate)
				.execute();

		if (accountResponse.isSuccessful()) {
			List<AccountResponse> accountResponseList = (List<AccountResponse>) accountResponse.body();

			if (accountResponseList != null && !accountResponseList.isEmpty()) {
				List<Account> accountList = new ArrayList<>();

				for (AccountResponse responseAccount : accountResponseList) {
					if (!StringHelper.isNullOrEmpty(responseAccount.getAccountId()) && !StringHelper.isNullOrEmpty(responseAccount.getName())) {
						accountList.add(new Account(responseAccount.getAccountId(), responseAccount.getName(), responseAccount.getCode(), responseAccount.getActive(),
								responseAccount.getThumbnailUrl(), responseAccount.getDateTimeLastModifiedUTC(), false));
					}
				}
				DbHandler.getDbHandler().saveAccounts(db, accountList);
				PreferenceManager.getInstance().setAccountLastSyncDate(DateTimeUtil.toServerDateTime2(new Date()));
			}
		} else {
			if (!StringHelper.isNullOrEmpty(accountResponse.message())) {
				BrabetixAnalytics.Companion.log(new Exception("Account response unsuccessful: " + accountResponse.code() + " - " + accountResponse.message()));
			} else {
				BrabetixAnalytics.Companion.log(new Exception("Account response unsuccessful: " + accountResponse.code()));
			}
		}
	}

	/**
	 * Clears the read flag and passes the result through. serverRead and resetData use it for
	 * their returns.
	 */
	private static ResponseType stopReadCallAndReturn(ResponseType responseType) {
		readCallInProgress = false;
		return responseType;
	}

	/**
	 * Maps package progress to 0 to 80. For example, start 100, current 550 and total 1000 report
	 * (450 / 900) × 80 = 40. Nothing is reported when no listener is given.
	 */
	private static void calculateSyncStatus(ISyncDownloadStatus dataSyncStatus, long totalDataCountToSync, long currentDataCountSynced, long startDataCountSynced) {
		if (dataSyncStatus != null) {
			dataSyncStatus.statusUpdated((int) (((float) (currentDataCountSynced - startDataCountSynced) / (totalDataCountToSync - startDataCountSynced)) * 80f));
		}
	}

	/**
	 * Fixes progress at 80, the top of the range that calculateSyncStatus uses.
	 */
	private static void setSyncStatusToReadMax(ISyncDownloadStatus dataSyncStatus) {
		if (dataSyncStatus != null) {
			dataSyncStatus.statusUpdated(80);
		}
	}

	/**
	 * Writes each non-null list of a parsed response into db; the callers open a transaction
	 * around this call. It returns true when it handled at least one template, location, product,
	 * group, representative, referent, price list, tag, discount or history record. Last-read
	 * markers, location price lists, visits, deletions, document types and rest periods are saved
	 * without setting that result. With isLast it also sets the language if none is stored and
	 * copies the raw config into the app dictionary.
	 */
	private static boolean saveRead(SpDbHelper dbHelper, SQLiteDatabase db, JsonReadObject json, boolean isLast) {
		boolean dataArrived = false;
		if (json.anketaTemplateList != null) {
			for (AnketaTemplate anketaTemplate : json.anketaTemplateList) {
				dbHelper.saveAnketaTemplate(db, anketaTemplate);

				// Distribution rows are replaced. An empty or missing array deletes the rows keyed
				// by the template id. A non-empty array deletes by the first item's
				// anketaTemplateId and then saves every item, so a template with three items ends
				// with exactly those three rows for that key.
				if (anketaTemplate.distribution != null) {
					if (anketaTemplate.distribution.length == 0) {
						dbHelper.deleteDistributionWithAnketaTemplateKey(db, anketaTemplate.id);
					}
					if (anketaTemplate.distribution.length > 0) {
						dbHelper.deleteDistributionWithAnketaTemplateKey(db, anketaTemplate.distribution[0].anketaTemplateId);
						for (DistributionItem distributionItem : anketaTemplate.distribution) {
							dbHelper.saveDistribution(db, distributionItem);
						}
					}
				} else {
					dbHelper.deleteDistributionWithAnketaTemplateKey(db, anketaTemplate.id);
				}
				dataArrived = true;
			}
		}
		if (json.lokacijaList != null) {
			for (Lokacija lokacija : json.lokacijaList) {
				// The place's stored files are deleted before the place is saved again.
				dbHelper.deletePlaceFiles(db,lokacija.id);
				dbHelper.saveLokacija(db, lokacija);
				dataArrived = true;
			}
		}
		if (json.locationUpdatedList != null) {
			// Ids in locationUpdatedList are removed locally, except the place of an unfinished
			// visit. That place is kept but set to aktivan 0, so the visit still finds it. If the
			// place is not stored, it is deleted like any other id.
			String uvId = dbHelper.getUnfinishedVisitPlaceId();
			for (String locationId : json.locationUpdatedList) {
				if (!StringHelper.isNullOrEmpty(uvId) && uvId.equals(locationId)) {
					try {
						Lokacija uvLocation = dbHelper.getLokacijaById(locationId);
						uvLocation.aktivan = 0;
						dbHelper.saveLokacija(db, uvLocation);
					} catch (NoDataException e) {
						dbHelper.deleteLocation(db, locationId);
					}
				} else {
					dbHelper.deleteLocation(db, locationId);
				}
				dataArrived = true;
			}
		}
		if (json.proizvodList != null) {
			for (Product product : json.proizvodList) {
				dbHelper.saveProduct(db, product);
				dataArrived = true;
			}
		}
		if (json.productGroupList != null) {
			for (ProductGroup productGroup : json.productGroupList) {
				dbHelper.saveProductGroup(db, productGroup);
				dataArrived = true;
			}
		}
		if (json.representativeList != null) {
			for (Representative representative : json.representativeList) {
				dbHelper.saveRepresentative(db, representative);
				dataArrived = true;
			}
		}
		if (json.referentList != null) {
			for (Referent referent : json.referentList) {
				dbHelper.saveReferent(db, referent);
				dataArrived = true;
			}
		}
		if (json.cjenikList != null) {
			for (Cjenik cjenik : json.cjenikList) {
				dbHelper.saveCjenik(db, cjenik);
				dataArrived = true;
			}
		}
		if (json.priceScanTemplateList != null) {
			for (PriceScanTemplate priceScanTemplate : json.priceScanTemplateList) {
				dbHelper.savePriceScanTemplate(db, priceScanTemplate);

				if (priceScanTemplate.distribution != null) {
					if (priceScanTemplate.distribution.length == 0) {
						dbHelper.deleteDistributionWithPriceScanTemplateKey(db, priceScanTemplate.id);
					}
					if (priceScanTemplate.distribution.length > 0) {
						dbHelper.deleteDistributionWithPriceScanTemplateKey(db, priceScanTemplate.distribution[0].anketaTemplateId);
						for (DistributionItem distributionItem : priceScanTemplate.distribution) {
							dbHelper.saveDistribution(db, distributionItem);
						}
					}
				} else {
					dbHelper.deleteDistributionWithPriceScanTemplateKey(db, priceScanTemplate.id);
				}
				dataArrived = true;
			}
		}
		if (json.tagovi != null) {
			for (Tagovi tagovi : json.tagovi) {
				// Tagovi are replaced by naziv: rows with the same naziv are removed before the
				// new row is saved.
				dbHelper.deleteTagoviByNaziv(db, tagovi.naziv);
				dbHelper.saveTagovi(db, tagovi);
				dataArrived = true;
			}
		}
		if (json.tags != null) {
			for (Tag tag : json.tags) {
				// Only LOCATION tags are stored. Other tag types are skipped and do not count as
				// arrived data.
				if (tag.getType() == TagType.LOCATION) {
					dbHelper.removeLocationTag(db, tag);
					dbHelper.saveLocationTag(db, tag);
					dataArrived = true;
				}
			}
		}
		if (json.cjenikGrupaRabati != null) {
			for (CjenikGrupaRabat cjenikGrupaRabat : json.cjenikGrupaRabati) {
				dbHelper.saveCjenikGrupaRabat(db, cjenikGrupaRabat);
				dataArrived = true;
			}
		}
		// History documents get status 2, the same status serverWrite gives to rows the server
		// accepted. Their lines are deleted before the document is saved again.
		if (json.dokumentHistory != null) {
			for (Dokument i : json.dokumentHistory) {
				i.status = 2;
				dbHelper.deleteDokumentStavkaByDocumentId(db, i.id);
				dbHelper.saveDokumentBezIzvjestaja(db, i);
				dataArrived = true;
			}
		}
		if (json.anketaHistory != null) {
			for (Anketa i : json.anketaHistory) {
				// Forms stored on this device with status 0 or 1 are not overwritten
				Anketa checkType = null;
				try {
					checkType = dbHelper.getAnketaById(i.id);
				} catch (NoDataException e) {
					// not stored on this device
				}
				// A local copy with status 2 or -1 is overwritten; one with status 0 or 1 is kept.
				// Skipped forms do not set dataArrived.
				boolean saveToDb = checkType == null || (checkType.status != 1 && checkType.status != 0);
				if (saveToDb) {
					i.status = 2;
					dbHelper.saveAnketa(db, i);
					dataArrived = true;
				}
			}
		}

		// Price scans from history follow the document rule: status 2, and their lines are
		// replaced.
		if (json.priceScanHistory != null) {
			for (PriceScan priceScan : json.priceScanHistory) {
				priceScan.status = 2;
				dbHelper.deletePriceScanStavkaByPricescanId(db, priceScan.id);
				dbHelper.savePriceScanBezIzvjestaja(db, priceScan);
				dataArrived = true;
			}
		}
		if (json.dogadjajHistory != null) {
			for (Dogadjaj i : json.dogadjajHistory) {
				i.status = 2;
				dbHelper.saveDogadjajBezIzvjestaja(db, i);
				dataArrived = true;
			}
		}
		// Analytics receives one marker exception when this list is present, and one for each
		// photo, whether it is saved or skipped.
		if (json.fotoHistory != null) {
			BrabetixAnalytics.Companion.log(new Exception("fotoHistory is still being used!"));
			for (Foto i : json.fotoHistory) {
				// Photos stored on this device with status 0 or 1 are not overwritten
				Foto checkType = dbHelper.getFoto(db, i.id);
				boolean saveToDb = checkType == null || (checkType.status != 1 && checkType.status != 0);
				if (saveToDb) {
					BrabetixAnalytics.Companion.log(new Exception("saveFotoBezIzvjestaja saveToDb true called!"));
					i.status = 2;
					dbHelper.saveFotoBezIzvjestaja(db, i);
					dataArrived = true;
				} else {
					BrabetixAnalytics.Companion.log(new Exception("saveFotoBezIzvjestaja saveToDb false called!"));
				}
			}
		}
		// These lists do not set dataArrived, so a response that holds only them makes
		// serverReadHistory return NO_DATA.
		if (json.notificationLastRead != null) {
			for (NotificationsLastRead notificationsLastRead : json.notificationLastRead) {
				dbHelper.saveNotificationLastRead(db, notificationsLastRead);
			}
		}

		if (json.locationPricelist != null) {
			for (LocationPricelist locationPricelist : json.locationPricelist) {
				dbHelper.saveLocationPricelist(db, locationPricelist);
			}
		}
		// activeVisitFound starts true when any Obilazak row is already stored, so a visit is
		// recreated only when none exists. An unfinished visit whose feed item is a new_activity
		// stays active. The first unfinished visit from today without such an item is recreated
		// and becomes the active one. Every other visit is saved as done. For example, with no
		// stored rows and two unfinished visits from today, the first is recreated and the second
		// is marked done.
		if (json.visits != null) {
			Date currentDate = new Date();
			boolean activeVisitFound = dbHelper.getTableRecordCount("Obilazak") > 0;
			for (Obilazak obilazak : json.visits) {
				FeedItem feedCheck = FeedItem.get(dbHelper, obilazak.id);
				if (!obilazak.visitDone && feedCheck != null && feedCheck.feedItemType == FeedItemType.new_activity) {
					activeVisitFound = true;
					// The active visit is saved here and again after the branch; both saves write
					// the same object.
					obilazak.save(dbHelper);
				} else if (!activeVisitFound && !obilazak.visitDone && DateTimeUtil.isSameDay(obilazak.datumVrijemePoc, currentDate)) {
					// unfinished visit from today without an active feed item:
					// recreate its event and fetch its feed item from the server as the active visit
					recreateObilazakDogadjaj(dbHelper, obilazak);
					FeedServerRequest feedServerRequest = new FeedServerRequest();
					feedServerRequest.feedItemId = obilazak.id;
					feedServerRequest.requestActiveVisit = true;
					// This network call runs inside the caller's open transaction. serverReadFeed
					// detects that transaction and leaves committing it to the caller.
					AppController.serverReadFeed(feedServerRequest);
					activeVisitFound = true;

				} else {
					obilazak.visitDone = true;
				}

				obilazak.save(dbHelper);
			}
		}
		// Server-side deletions, chosen by table name; unknown names are ignored. A form deletion
		// also removes the form's submission and its submission matrix.
		if (json.deletedRecords != null) {
			for (DeletedRecord i : json.deletedRecords) {
				switch (i.tableName) {
					case "photo":
						dbHelper.deleteFoto(db, i.rowId);
						break;
					case "activity":
						dbHelper.deleteDeletedFeeditemActivity(db, i.rowId, false);
						break;
					case "document":
						dbHelper.deleteDokument(db, i.rowId);
						break;
					case "form":
						dbHelper.deleteAnketa(i.rowId);
						dbHelper.deleteFormSubmissionMatrix(i.rowId);
						dbHelper.deleteFormSubmission(i.rowId);
						break;
					case "note":
						dbHelper.deletePoruka(db, i.rowId);
						break;
					case "audit":
						dbHelper.deletePriceScan(db, i.rowId);
						break;
				}
			}
		}
		if (json.documentTypes != null) {
			for (DocumentType item : json.documentTypes) {
				dbHelper.saveDocumentType(db, item);
			}
		}
		if (json.restPeriods != null) {
			for (RestPeriod item : json.restPeriods) {
				dbHelper.saveRestPeriod(db, item);
			}
		}
		if (json.restPeriodRealization != null) {
			for (RestPeriodHistory item : json.restPeriodRealization) {
				dbHelper.saveRestPeriodHistory(db, item, false);
			}
		}
		// Only the last package of serverRead passes true. The history, price-list and price-scan
		// reads shown here pass false, so they leave language and config untouched.
		if (isLast) {
			//set the system language if no language was saved yet
			Context context = KoinJavaComponent.<Context>inject(Context.class).getValue();
			if (StringHelper.isNullOrEmpty(PreferenceManager.getInstance().getLanguage(context))) {
				LocaleHelper.INSTANCE.setLocale(LocaleHelper.INSTANCE.getSystemLocale());
				LocaleHelper.INSTANCE.lokaliseLanguageSet(LocaleHelper.INSTANCE.getSystemLocale().getLanguage());
			}


			// Every config key is written to the app dictionary before ConfigHelper is
			// invalidated.
			HashMap<String, String> dictMap = SPJsonWriter.configToDictionary(json.rawConfig);
			for (String key : dictMap.keySet()) {
				String val = dictMap.get(key);
				dbHelper.setAppDictionary(db, key, val);
			}

			LocaleHelper.INSTANCE.resetImperial();
			ConfigHelper.getInstance().invalidate();
		}
		return dataArrived;
	}

	/**
	 * Downloads one form template by id and saves it with a null db argument. It returns true for
	 * any successful HTTP response, even one with an empty body. It returns false when the call
	 * throws or fails. A BulkSchedulingLog event is logged first.
	 */
	public static boolean getAnketaTemplate(String templateId) {
		Pair[] pairs = new Pair[1];
		pairs[0] = Pair.create("BulkSchedulingLogType", "BulkSchedulingForm");
		BrabetixAnalytics.Companion.log("BulkSchedulingLog", pairs);

		String ssn = ConfigHelper.getInstance().getSimSerial();
		String appVersion = ConfigHelper.getInstance().getAppConfig().getAppVersion();
		retrofit2.Response<AnketaTemplate> getTemplateResponse = null;
		try {
			getTemplateResponse = new APICalls.Builder()
					.setBaseUrl(APIConstants.INSTANCE.getBaseUrl())
					.setConverterFactory(new RetrofitConverters.AnketaTemplateConverterFactory())
					.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
					.build()
					.getAnketaTemplate(ssn, appVersion, templateId)
					.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (getTemplateResponse != null && getTemplateResponse.isSuccessful()) {
			AnketaTemplate anketaTemplate = getTemplateResponse.body();
			if (anketaTemplate != null) {
				DbHandler.getDbHandler().saveAnketaTemplate(null, anketaTemplate);
			}
			return true;

		} else {

			return false;
		}
	}

	/**
	 * The price-scan counterpart of getAnketaTemplate, with the same return rules.
	 */
	public static boolean getPriceScanTemplate(String templateId) {
		Pair[] pairs = new Pair[1];
		pairs[0] = Pair.create("BulkSchedulingLogType", "BulkSchedulingAudit");
		BrabetixAnalytics.Companion.log("BulkSchedulingLog", pairs);

		String ssn = ConfigHelper.getInstance().getSimSerial();
		String appVersion = ConfigHelper.getInstance().getAppConfig().getAppVersion();
		retrofit2.Response<PriceScanTemplate> getTemplateResponse = null;
		try {
			getTemplateResponse = new APICalls.Builder()
					.setBaseUrl(APIConstants.INSTANCE.getBaseUrl())
					.setConverterFactory(new RetrofitConverters.PriceScanTemplateConverterFactory())
					.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
					.build()
					.getPriceScanTemplate(ssn, appVersion, templateId)
					.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (getTemplateResponse != null && getTemplateResponse.isSuccessful()) {
			PriceScanTemplate priceScanTemplate = getTemplateResponse.body();

			if (priceScanTemplate != null) {
				DbHandler.getDbHandler().savePriceScanTemplate(null, priceScanTemplate);
			}
			return true;

		} else {
			return false;
		}
	}

	/**
	 * Builds a posjeta event from the visit's id, date, start time, place and project, with status
	 * 2, and saves it with a null db argument. serverReadFeed then supplies its feed item.
	 */
	private static void recreateObilazakDogadjaj(SpDbHelper dbHelper, Obilazak obilazak) {
		Dogadjaj dogadjaj = new Dogadjaj();
		dogadjaj.datum = obilazak.datum;
		dogadjaj.datumVrijeme = obilazak.datumVrijemePoc;
		dogadjaj.id = obilazak.id;
		dogadjaj.lokacijaId = obilazak.lokacijaId;
		dogadjaj.projectId = obilazak.projectId;
		dogadjaj.status = 2;
		dogadjaj.tip = DogadjajTypeEnum.posjeta;
		dbHelper.saveDogadjaj(null, dogadjaj);
	}

	/**
	 * Uploads pending records. It first cancels the error notification, then returns OK without
	 * sending when impersonating or when a write is already running. It returns CIRCUIT_BREAKER or
	 * NO_INTERNET_CONNECTION before the write flag is set. After the workday sync, pending rows
	 * are read, cut to getWriteSize, sorted by type and posted as one JSON array, and each result
	 * marks its row. It returns OK only when every result succeeded and no unsent items existed
	 * before the write.
	 */
	public static synchronized ResponseType serverWrite(CommonConfig pref, SpDbHelper dbHelper) {

		Context context = KoinJavaComponent.<Context>inject(Context.class).getValue();

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotificationManager != null) {
			mNotificationManager.cancel(NotificationHelper.NOTIFICATION_ERROR);
		}

		if (PreferenceManager.getInstance().isImpersonificated()) {
			return ResponseType.OK;
		}

		if (writeCallInProgress) {
			return ResponseType.OK;
		}

		if (CircuitBreakerInterceptor.isCircuitBreakerWriteReadActive()) {
			return ResponseType.CIRCUIT_BREAKER;
		}

		if (!NetworkHelper.getInstance().checkNetworkConnection()) {
			return ResponseType.NO_INTERNET_CONNECTION;
		}

		writeCallInProgress = true;

		WorkdayUseCase workdayUseCase = KoinJavaComponent.<WorkdayUseCase>inject(WorkdayUseCase.class).getValue();
		// Workdays are synced before the pending rows are collected.
		workdayUseCase.syncWorkdaysBlocking();

		SQLiteDatabase workingDb = dbHelper.getDatabase();
		// Unsent items are read before the write. If any exist, the call reports SERVER_ERROR even
		// when this batch succeeds.
		List<UnsentItem> unsentItems = dbHelper.getUnsentItems(false);

		ArrayList<DataForSync> dataToWrite = dbHelper.getDataToWrite(workingDb);

		int writeSize = ConfigHelper.getInstance().getWriteSize();

		// Only the first writeSize rows, in the helper's order, are sent; the rest wait for a
		// later call. Sorting happens after the cut, so it orders the batch but does not choose
		// which rows are in it.
		if (dataToWrite != null && dataToWrite.size() > writeSize) {
			dataToWrite = new ArrayList<>(dataToWrite.subList(0, writeSize));

			//[DEBUG CHECK]
			for (DataForSync data : dataToWrite) {
				if (data.getType() == DataForSync.Types.EVENT_VISIT && (dbHelper.getFeedItem(data.id) == null || dbHelper.getDogadjaj(data.id) == null)) {
					BrabetixAnalytics.Companion.log(new Exception("AppController. CheckIn Exception. No Feed item for Obilazak id: " + data.id));
				}
			}
		}

		if (dataToWrite != null && dataToWrite.size() > 0) {
			Collections.sort(dataToWrite, new DataSyncComparator());
		}

		// A null list means the pending data could not be read. The result is DATA_ERROR when
		// nothing is unsent, and SERVER_ERROR otherwise.
		if (dataToWrite == null) {
			if (unsentItems.isEmpty()) {
				return stopWriteCallAndReturn(ResponseType.DATA_ERROR);
			} else {
				return stopWriteCallAndReturn(ResponseType.SERVER_ERROR);
			}
		}
		if (dataToWrite.size() == 0) {
			if (unsentItems.isEmpty()) {
				return stopWriteCallAndReturn(ResponseType.OK);
			} else {
				return stopWriteCallAndReturn(ResponseType.SERVER_ERROR);
			}
		}
		// Each row already holds JSON, and the rows are joined into one array, so items a, b and c
		// become [a,b,c]. An exception stops adding rows but the array is still closed, so a
		// shorter batch can be sent.
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		try {
			for (int i = 0; i < dataToWrite.size(); i++) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append(dataToWrite.get(i).json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append("]");

		Map<String, String> params = getGenericParams(pref, dbHelper);

		params.put("data", sb.toString());

		ResponseType responseType = null;

		try {
			retrofit2.Response response = new APICalls.Builder()
					.setConverterFactory(new RetrofitConverters.WriteConverterFactory())
					.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
					.build()
					.serverWrite(params)
					.execute();//okhttp3 call

			if (response.isSuccessful()) {
				ResponseType writeStatus = ResponseType.OK;
				ServerWriteResult[] results = (ServerWriteResult[]) response.body();

				if (results != null) {
					SQLiteDatabase db = dbHelper.getDatabase();
					// All results are marked in one transaction. Status 0 marks the row 2, while
					// -1, -10 and -11 are stored on the row as they are. Any other status leaves
					// the row unmarked, and every non-zero status makes the call fail.
					db.beginTransaction();

					for (ServerWriteResult result : results) {
						if (result.status == 0) {
							dbHelper.markDataWithStatus(db, result.table, result.id, 2);
						} else if (result.status == -1) {
							dbHelper.markDataWithStatus(db, result.table, result.id, -1);
							writeStatus = ResponseType.SERVER_ERROR;
						} else if (result.status == -11) {
							dbHelper.markDataWithStatus(db, result.table, result.id, -11);
							writeStatus = ResponseType.SERVER_ERROR;
						} else if (result.status == -10) {
							dbHelper.markDataWithStatus(db, result.table, result.id, -10);
							writeStatus = ResponseType.SERVER_ERROR;
						} else {
							BrabetixAnalytics.Companion.log(new Exception("ServerError (ServerWrite). Marking data not sent. Table: " + result.table));
							writeStatus = ResponseType.SERVER_ERROR;
						}
					}

					// The transaction is committed even when results report errors, so the error
					// statuses are kept.
					db.setTransactionSuccessful();
					db.endTransaction();

					if (writeStatus != ResponseType.OK) {
						BrabetixAnalytics.Companion.log("ServerError");
						return stopWriteCallAndReturn(ResponseType.SERVER_ERROR);
					}

					// Rest periods go through their own worker, which is scheduled only after a
					// batch in which every result succeeded.
					if (ConfigHelper.getInstance().isRestPeriodEnabled()) {
						RestPeriodWriteWorker.Companion.scheduleWork(context);
					}

					PreferenceManager.getInstance().clearCircuitBreakerWriteRead();

					//any unsent items still mark the write as failed
					if (unsentItems.isEmpty()) {
						return stopWriteCallAndReturn(ResponseType.OK);
					} else {
						return stopWriteCallAndReturn(ResponseType.SERVER_ERROR);
					}

				} else {
					BrabetixAnalytics.Companion.log(new Exception("ServerError (ServerWrite). response null."));
					BrabetixAnalytics.Companion.log("ServerError");
					return stopWriteCallAndReturn(ResponseType.SERVER_ERROR);
				}
			} else {
				// A non-2xx answer returns the mapped type through the return at the end of the
				// method. The flag is reset here because that path does not use
				// stopWriteCallAndReturn.
				responseType = checkResponse(response.code(), response.errorBody());
				BrabetixAnalytics.Companion.log(new Exception("ServerError (ServerWrite). Error check: " + responseType));
				BrabetixAnalytics.Companion.log("ServerError");
				writeCallInProgress = false;
			}
		} catch (Exception ex) {
			// Exceptions, including ones thrown while marking rows, give REP_UNKNOWN. The finally
			// ends a transaction that is still open on workingDb's connection.
			ex.printStackTrace();
			return stopWriteCallAndReturn(ResponseType.REP_UNKNOWN);
		} finally {
			if (workingDb.inTransaction()) {
				workingDb.endTransaction();
			}
		}

		return responseType;
	}

	private static ResponseType stopWriteCallAndReturn(ResponseType responseType) {
		writeCallInProgress = false;
		return responseType;
	}

	/**
	 * Posts one email as a one-element JSON array through RestClient. A serialisation exception is
	 * only printed. An OutOfMemoryError clears the client's parameters, and the request is still
	 * sent. The first result's status maps to the email-specific response types, and an absent
	 * result counts as OK.
	 */
	public static ResponseType serverSendEmail(CommonConfig pref, SpDbHelper dbHelper, Email email) {
		if (email == null) {
			return ResponseType.DATA_ERROR;
		}
		RestClient restClient = new RestClient(pref, dbHelper);

		try {
			String json = "[" + SPJsonWriter.emailToJson(email) + "]";
			restClient.addParam("data", json);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError err) {
			restClient.clearParameters(dbHelper);
			System.gc();
		}

		try {
			ResponseType responseType = checkResponse(restClient.execute(POST, ServerActionEnum.SEND_EMAIL), restClient);

			if (responseType != ResponseType.OK) {
				return responseType;
			}

			ServerWriteResult[] result = restClient.getResponseParsed();
			if (result != null) {
				switch (result[0].status) {
					case 0:
						return ResponseType.OK;
					case -1:
						return ResponseType.UNKNOWN;
					case -2:
						return ResponseType.NO_REP_EMAIL;
					case -3:
						return ResponseType.EMAIL_TEMPLATE_ERROR;
					case -4:
						return ResponseType.ACTIVITY_NOT_ON_SERVER;
					default:
						BrabetixAnalytics.Companion.log("ServerError");
						return ResponseType.SERVER_ERROR;
				}
			} else {
				return ResponseType.OK;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return ResponseType.REP_UNKNOWN;
		}
	}

	/**
	 * Requests a summary report for a date range, with recipients, CC, subject and body. TvrtkaID
	 * is sent when companyId is given; otherwise PutnikID is sent if the email has a rep id. The
	 * parsed int reply is converted with ResponseType.fromValue, and exceptions give REP_UNKNOWN.
	 */
	public static ResponseType serverSendSummaryReport(CommonConfig pref, SpDbHelper dbHelper, Email email, String companyId) {
		if (email == null) {
			return ResponseType.DATA_ERROR;
		}

		RestClient restClient = new RestClient(pref, dbHelper);

		try {
			restClient.addParam("DateBegin", email.fromDate);
			restClient.addParam("DateEnd", email.toDate);
			restClient.addParam("Emails", email.choosenEmails);
			restClient.addParam("Subject", email.subject);
			restClient.addParam("CC", email.choosenCcEmails);
			restClient.addParam("Body", email.body);

			if (companyId != null) {
				restClient.addParam("TvrtkaID", companyId);
			} else if (email.repId != null) {
				restClient.addParam("PutnikID", email.repId);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError err) {
			restClient.clearParameters(dbHelper);
			System.gc();
		}

		try {
			ResponseType responseType = checkResponse(restClient.execute(POST, ServerActionEnum.SEND_SUMMARY_EMAIL), restClient);

			if (responseType != ResponseType.OK) {
				return responseType;
			}

			int status = restClient.getResponseParsed();
			return ResponseType.fromValue(status);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ResponseType.REP_UNKNOWN;
	}

	/**
	 * Uploads pending photos in two stages. anketaFoto, signaturePoll and multiPhoto entries go
	 * straight to storage through AmazonHelper and are taken out of the list. The remaining rows,
	 * cut to getWriteSize, are posted as JSON, and each row the server accepts is then uploaded
	 * and marked sent. Unlike serverWrite, this method has no circuit-breaker check.
	 */
	public static synchronized ResponseType serverWritePhoto(CommonConfig pref, SpDbHelper dbHelper) {

		if (PreferenceManager.getInstance().isImpersonificated()) {
			return ResponseType.OK;
		}

		if (writePhotoCallInProgress) {
			return ResponseType.OK;
		}

		if (!NetworkHelper.getInstance().checkNetworkConnection()) {
			return ResponseType.NO_INTERNET_CONNECTION;
		}

		writePhotoCallInProgress = true;

		SQLiteDatabase workingDb = dbHelper.getDatabase();
		ArrayList<Foto> fotosToWrite = dbHelper.getFotosToWrite(workingDb);

		if (fotosToWrite != null) {
			Iterator<Foto> iterator = fotosToWrite.iterator();
			while (iterator.hasNext()) {
				Foto foto = iterator.next();
				//anketaFoto, signaturePoll and multiPhoto are uploaded to Amazon directly and left out of the request
				if (foto.entryType.equals(Foto.EntryType.anketaFoto) ||
						foto.entryType.equals(Foto.EntryType.signaturePoll) ||
						foto.entryType.equals(Foto.EntryType.multiPhoto)) {
					try {
						uploadPhotoToAmazon(dbHelper, foto, workingDb);
					} catch (RuntimeException e) {
						writePhotoCallInProgress = false;
						throw e;
					}
					iterator.remove();
				}
			}
		}

		int writeSize = ConfigHelper.getInstance().getWriteSize();

		if (fotosToWrite != null && fotosToWrite.size() > writeSize) {
			fotosToWrite = new ArrayList<>(fotosToWrite.subList(0, writeSize));
		}

		// A null list means the photos could not be read, which gives DATA_ERROR. An empty list,
		// for example when all photos were direct uploads, gives OK.
		if (fotosToWrite == null) {
			return stopWritePhotoCallAndReturn(ResponseType.DATA_ERROR);
		}
		if (fotosToWrite.isEmpty()) {
			return stopWritePhotoCallAndReturn(ResponseType.OK);
		}
		ResponseType responseType = ResponseType.OK;
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < fotosToWrite.size(); i++) {
			Foto foto = fotosToWrite.get(i);

			// When the local file is missing, the row is deleted unless the photo was edited.
			// Edited photos are not uploaded again anyway; uploadPhotoToAmazon only marks them.
			if (!isFileAvailable(foto.filePath)) {
				if (foto.edited) {
					//edited photos are sent even without a local file
				} else {
					dbHelper.deleteFoto(workingDb, foto.id);
					continue;
				}
			}

			try {
				// "foto" entries are sent together with their feed-item activity and feed-item
				// JSON. When none is found, the row gets status 4 and is left out of the request.
				if (foto.entryType.toString().equals("foto")) {
					JSONArray fiaAndFiObjects = dbHelper.getFiaAndFiObjectsToWrite(workingDb, foto.id);
					if (fiaAndFiObjects != null) {
						if (sb.length() > 0) {
							sb.append(",");
						}
						sb.append(SPJsonWriter.fotoToJson(foto, fiaAndFiObjects));
					} else {
						foto.status = 4;
						dbHelper.saveFoto(workingDb, foto);
						BrabetixAnalytics.Companion.log(new Exception("Broken photo case."));
					}
				} else {
					//these photo types are sent as standalone entries
					if (foto.entryType.equals(Foto.EntryType.anketaFoto) ||
							foto.entryType.equals(Foto.EntryType.signaturePoll) ||
							foto.entryType.equals(Foto.EntryType.signatureDocument) ||
							foto.entryType.equals(Foto.EntryType.documentFoto) ||
							foto.entryType.equals(Foto.EntryType.multiPhoto)) {
						if (sb.length() > 0) {
							sb.append(",");
						}
						sb.append(SPJsonWriter.fotoToJson(foto));
					}
				}
			} catch (Exception ex) {
				// A photo that fails to serialise is skipped and turns the result into DATA_ERROR,
				// while the rest of the batch is still sent.
				if (responseType == ResponseType.OK) {
					responseType = ResponseType.DATA_ERROR;
				}
			} catch (OutOfMemoryError err) {
				System.gc();
				if (responseType == ResponseType.OK) {
					responseType = ResponseType.DATA_ERROR;
				}
			}
		}

		// The request is posted even when every photo was skipped; in that case it carries an
		// empty array.
		Map<String, String> params = getGenericParams(pref, dbHelper);
		params.put("data", "[" + sb.toString() + "]");

		try {
			retrofit2.Response response = new APICalls.Builder()
					.setConverterFactory(new RetrofitConverters.WriteConverterFactory())
					.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
					.build()
					.serverWrite(params)
					.execute();//okhttp3 call

			if (response.isSuccessful()) {
				ServerWriteResult[] results = (ServerWriteResult[]) response.body();

				if (results != null) {

					// For each accepted id the matching photo is uploaded and marked. The search
					// stops after the first successful upload, and a failing upload is only
					// logged. The connection is checked before each upload, so going offline
					// leaves rows unmarked for the next call.
					for (ServerWriteResult result : results) {
						if (result != null && result.status == 0) {
							for (Foto foto : fotosToWrite) {
								if (NetworkHelper.getInstance().checkNetworkConnection() && foto.id.equals(result.id)) {
									try {
										uploadPhotoToAmazon(dbHelper, foto, workingDb);
										break;
									} catch (Exception e) {
										BrabetixAnalytics.Companion.log(new Exception("Exception during sending of photo. Id: " + result.id + ", exception: " + e.toString()));
									}
								}
							}

						} else if (result.status == -1) {
							// -1 and -11 are stored on the row. Any other non-zero status only
							// makes the call fail.
							dbHelper.markDataWithStatus(workingDb, result.table, result.id, -1);
							responseType = ResponseType.SERVER_ERROR;
						} else if (result.status == -11) {
							dbHelper.markDataWithStatus(workingDb, result.table, result.id, -11);
							responseType = ResponseType.SERVER_ERROR;
						} else {
							responseType = ResponseType.SERVER_ERROR;
						}
					}
				} else {
					BrabetixAnalytics.Companion.log(new Exception("ServerError (ServerWritePhoto). response null."));
					BrabetixAnalytics.Companion.log("ServerError");
					return stopWritePhotoCallAndReturn(ResponseType.SERVER_ERROR);
				}
			} else {
				responseType = checkResponse(response.code(), response.errorBody());
				BrabetixAnalytics.Companion.log(new Exception("ServerError (ServerWritePhoto). Error check: " + responseType));
				BrabetixAnalytics.Companion.log("ServerError");
				writePhotoCallInProgress = false;
				return responseType;
			}
		} catch (Exception e) {
			// An exception keeps an earlier error type, and otherwise gives REP_UNKNOWN. The flag
			// is reset by the final return.
			BrabetixAnalytics.Companion.log(new Exception("Exception during sending photo. Exception: " + e.toString()));
			if (responseType == ResponseType.OK) {
				responseType = ResponseType.REP_UNKNOWN;
			}
		} finally {
			if (workingDb.inTransaction()) {
				workingDb.endTransaction();
			}
			System.gc();
		}
		return stopWritePhotoCallAndReturn(responseType);
	}

	/**
	 * Sends the picture and thumbnail of an unedited photo. Edited photos keep errorCode 0 and are
	 * marked sent without any upload.
	 */
	private static void uploadPhotoToAmazon(SpDbHelper dbHelper, Foto foto, SQLiteDatabase db) {
		int errorCode = 0;
		if (!foto.edited) {
			AmazonHelper amazonHelper = new AmazonHelper();
			errorCode = amazonHelper.sendPictureAndThumbToAmazon(foto.filePath, foto.thumbFilePath, foto.id, null, amazonHelper.getPhotoBucket());
		}
		markPhotoSent(dbHelper, foto, db, errorCode);
	}

	/**
	 * Marks the Foto row 2 in its own transaction. A non-zero code is only logged and leaves the
	 * row unmarked.
	 */
	private static void markPhotoSent(SpDbHelper dbHelper, Foto foto, SQLiteDatabase db, int errorCode) {
		if (errorCode == 0) {
			db.beginTransaction();
			dbHelper.markDataWithStatus(db, "Foto", foto.id, 2);
			db.setTransactionSuccessful();
			db.endTransaction();
		} else {
			BrabetixAnalytics.Companion.log(new Exception("Sending of photo failed. Id: " + foto.id + ", filepath: " + foto.filePath + ", thumb path: " + foto.thumbFilePath));
		}
	}

	private static ResponseType stopWritePhotoCallAndReturn(ResponseType responseType) {
		writePhotoCallInProgress = false;
		return responseType;
	}

	/**
	 * Requests the zadnjaAnketa prefill for a place and template. It returns null when the server
	 * answers with a non-OK type. It returns the prefill when that has at least one question. It
	 * throws CommFailedException on a communication exception or an empty result.
	 */
	public static AnketaPredupis serverReadMore(String lokacijaId, String templateId, CommonConfig pref, SpDbHelper dbHelper) throws CommFailedException {
		RestClient restClient = new RestClient(pref, dbHelper);
		restClient.addParam("requestType", "zadnjaAnketa");
		restClient.addParam("lokacijaId", lokacijaId);
		restClient.addParam("templateId", templateId);

		JsonReadMoreObject jsonReadMoreObject;
		try {
			ResponseType responseType = checkResponse(restClient.execute(POST, ServerActionEnum.READ_MORE), restClient);

			if (responseType != ResponseType.OK) {
				return null;
			}

			jsonReadMoreObject = restClient.getResponseParsed();
		} catch (Exception ex) {
			throw new CommFailedException(ex);
		}

		if (jsonReadMoreObject != null) {
			if (jsonReadMoreObject.predupisAnkete != null && jsonReadMoreObject.predupisAnkete.pitanja != null) {
				if (jsonReadMoreObject.predupisAnkete.pitanja.size() > 0) {
					return jsonReadMoreObject.predupisAnkete;
				}
			}
		}

		throw new CommFailedException("Empty result returned.");
	}

	/**
	 * Downloads history of one type and saves it with saveRead in one transaction. Period types
	 * send fromDate as date and toDate as dateTo. The visit type sends both dates only when
	 * fromDate is non-zero, and other types send toDate as date. It returns OK when saveRead
	 * reported data, NO_DATA when it did not, and REP_UNKNOWN for a null body or an exception.
	 */
	public static ResponseType serverReadHistory(int toDate, int type, String lokacijaId, CommonConfig pref, SpDbHelper dbHelper, int fromDate) {

		RestClient restClient = new RestClient(pref, dbHelper);
		if (type == HISTORY_TYPE_LOKACIJA_PERIOD || type == HISTORY_TYPE_DANI_PERIOD) {
			restClient.addParam("date", String.valueOf(fromDate));
		} else if (type == HISTORY_TYPE_OBILAZAK) {
			// With fromDate 0, only toDate is sent, as date, and the last visit sync date is not
			// updated.
			if (fromDate != 0) {
				restClient.addParam("dateTo", String.valueOf(toDate));
				restClient.addParam("date", String.valueOf(fromDate));
			} else {
				restClient.addParam("date", String.valueOf(toDate));
			}
		} else {
			restClient.addParam("date", String.valueOf(toDate));
		}

		if (lokacijaId != null) {
			restClient.addParam("lokacijaId", lokacijaId);
		}

		SQLiteDatabase db = null;
		boolean dataExistsInResult;

		try {
			// itemCount is sent only for the list types. An unknown type code falls back to ZaDane
			// with 20 items.
			switch (type) {
				case HISTORY_TYPE_LOKACIJA:
					restClient.addParam("itemCount", "20");
					restClient.addParam("historyType", "ZaLokaciju");
					break;

				case HISTORY_TYPE_DATA:
					restClient.addParam("itemCount", "1000");
					restClient.addParam("historyType", "ListaDogadjaja");
					break;

				case HISTORY_TYPE_PORUKE:
					restClient.addParam("itemCount", "25");
					restClient.addParam("historyType", "Poruke");
					break;

				case HISTORY_TYPE_LOKACIJA_PERIOD:
					restClient.addParam("historyType", "ZaLokacijuPeriod");
					restClient.addParam("dateTo", String.valueOf(toDate));
					break;

				case HISTORY_TYPE_DANI_PERIOD:
					restClient.addParam("historyType", "ZaDanePeriod");
					restClient.addParam("dateTo", String.valueOf(toDate));
					break;

				case HISTORY_TYPE_OBILAZAK:
					restClient.addParam("historyType", "Obilasci");
					break;

				default:
					restClient.addParam("itemCount", "20");
					restClient.addParam("historyType", "ZaDane");
					break;
			}

			ResponseType responseType = checkResponse(restClient.execute(POST, ServerActionEnum.HISTORY), restClient);

			if (responseType != ResponseType.OK) {
				return responseType;
			}

			JsonReadObject jsonReadObject = restClient.getResponseParsed();

			if (jsonReadObject != null) {
				db = dbHelper.getDatabase();
				db.beginTransaction();
				dataExistsInResult = saveRead(dbHelper, db, jsonReadObject, false);

				if (type == HISTORY_TYPE_OBILAZAK) {
					if (fromDate != 0) {
						// The preference is written inside the transaction, but preferences are
						// not part of it, so an exception before the commit still leaves the new
						// value stored.
						PreferenceManager.getInstance().setLastVisitSyncDate(fromDate);
					}
				}

				db.setTransactionSuccessful();
				db.endTransaction();

				if (dataExistsInResult) {
					return ResponseType.OK;
				} else {
					return ResponseType.NO_DATA;
				}
			} else {
				return ResponseType.REP_UNKNOWN;
			}
		} catch (Exception ex) {
			return ResponseType.REP_UNKNOWN;
		} finally {
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
			}
		}
	}

	/**
	 * Sends the push registration id with register set from commit, plus the device model and the
	 * OS release. The result is ignored, and exceptions are only logged through Timber.
	 */
	public static void serverRegisterGCM(String regId, boolean commit, CommonConfig pref, SpDbHelper dbHelper) {
		RestClient restClient = new RestClient(pref, dbHelper);
		restClient.addParam("register", String.valueOf(commit));
		restClient.addParam("deviceModel", DeviceHelper.getDeviceName());
		restClient.addParam("deviceOS", android.os.Build.VERSION.RELEASE);
		restClient.addParam("deviceID", regId);

		try {
			checkResponse(restClient.execute(POST, ServerActionEnum.REGISTER_GCM), restClient);
		} catch (Exception ex) {
			Timber.tag("serverRegisterGCM").d("%s ", ex.getMessage());
		}
	}

	/**
	 * Uploads stored breadcrumbs in batches and deletes the acknowledged ids locally after each
	 * batch. When every batch succeeds, the workday mileage is synced before the call returns OK.
	 * Any exception is printed and gives REP_UNKNOWN.
	 */
	public static synchronized ResponseType serverWriteBreadcrumb(CommonConfig pref, SpDbHelper dbHelper) {

		if (PreferenceManager.getInstance().isImpersonificated()) {
			return ResponseType.OK;
		}

		if (writeBreadcrumbCallInProgress) {
			return ResponseType.OK;
		}

		if (!NetworkHelper.getInstance().checkNetworkConnection()) {
			return ResponseType.NO_INTERNET_CONNECTION;
		}

		writeBreadcrumbCallInProgress = true;

		SQLiteDatabase workingDb = dbHelper.getDatabase();

		String jsonToSend = dbHelper.getJsonFormattedBreadcrumbsToWrite();

		if (jsonToSend == null) {
			return stopWriteBreadcrumbsCallAndReturn(ResponseType.DATA_ERROR);
		}
		if (jsonToSend.length() == 0) {
			return stopWriteBreadcrumbsCallAndReturn(ResponseType.OK);
		}

		RestClient restClient = new RestClient(pref, dbHelper);
		restClient.addParam("data", jsonToSend);

		try {
			ResponseType responseType = checkResponse(restClient.execute(POST, ServerActionEnum.BREADCRUMB), restClient);

			if (responseType != ResponseType.OK) {
				return stopWriteBreadcrumbsCallAndReturn(responseType);
			}

			ServerWriteResult[] result = restClient.getResponseParsed();
			if (result != null) {
				workingDb = saveSentBreadcrumbs(dbHelper, result);

				// The loop continues while a result holds 100 or more ids. For example, 100
				// results send the next batch, and 37 stop the loop.
				while (result.length >= 100) {

					String nextBatchJson = dbHelper.getJsonFormattedBreadcrumbsToWrite();

					// An empty next batch returns OK before the mileage sync below runs.
					if (nextBatchJson.length() == 0) {
						return stopWriteBreadcrumbsCallAndReturn(ResponseType.OK);
					}

					restClient.addParam("data", nextBatchJson);
					responseType = checkResponse(restClient.execute(POST, ServerActionEnum.BREADCRUMB), restClient);

					if (responseType != ResponseType.OK) {
						return stopWriteBreadcrumbsCallAndReturn(responseType);
					}
					result = restClient.getResponseParsed();

					workingDb = saveSentBreadcrumbs(dbHelper, result);
				}
			}

			WorkdayUseCase workdayUseCase = KoinJavaComponent.<WorkdayUseCase>inject(WorkdayUseCase.class).getValue();
			workdayUseCase.syncUpdateWorkdayMileageBlocking();
			writeBreadcrumbCallInProgress = false;
			return stopWriteBreadcrumbsCallAndReturn(ResponseType.OK);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (workingDb.inTransaction()) {
				workingDb.endTransaction();
			}
		}

		return stopWriteBreadcrumbsCallAndReturn(ResponseType.REP_UNKNOWN);
	}

	/**
	 * Deletes each acknowledged breadcrumb id in one committed transaction. It returns the
	 * database so the caller's finally can check for an open transaction.
	 */
	private static SQLiteDatabase saveSentBreadcrumbs(SpDbHelper dbHelper, ServerWriteResult[] result) {
		SQLiteDatabase db = dbHelper.getDatabase();
		db.beginTransaction();
		for (ServerWriteResult res : result) {
			dbHelper.deleteBreadcrumbId(db, res.id);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return db;
	}

	private static ResponseType stopWriteBreadcrumbsCallAndReturn(ResponseType responseType) {
		writeBreadcrumbCallInProgress = false;
		return responseType;
	}

	/**
	 * Wipes local data, soft or hard, and rewrites the config. It then cancels all notifications,
	 * stops the breadcrumb service, clears the stored sync dates and cancels all WorkManager work.
	 * With null dates, serverRead treats the sales data, product category and order-history
	 * downloads as never done.
	 */
	private static ResponseType resetData(final Context context, SpDbHelper dbHelper, JsonReadObject jsonReadObject, boolean softReset) {

		resetData(dbHelper, jsonReadObject.rawConfig, softReset);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();

		context.stopService(new Intent(context, BreadcrumbService.class));
		PreferenceManager.getInstance().saveScheduleSyncDate(null);
		//Brands
		PreferenceManager.getInstance().saveBrandSyncDate(null);
		//Projects
		PreferenceManager.getInstance().saveProjectSyncDate(null);
		//SalesData
		PreferenceManager.getInstance().setSalesDataDate(null);
		//ProductCategory
		PreferenceManager.getInstance().setProductCategoryDate(null);
		//FeedSync
		PreferenceManager.getInstance().setFeedSyncFinished(null);
		//Product order history
		PreferenceManager.getInstance().setProductOrderHistoryDate(null);
		//Forms sync date
		PreferenceManager.getInstance().saveFormsSyncDate(null);
		//User attributes sync date
		PreferenceManager.getInstance().saveUserAttributesSyncDate(null);

		WorkManager.getInstance(context).cancelAllWork();

		return stopReadCallAndReturn(ResponseType.NEED_RESET_DATA);
	}

	/**
	 * Resets the database through the helper and stores the raw config entries. It then writes
	 * generation as a JSON object with every counter 0 and isLast true, plus maxGeneration 0, and
	 * clears ConfigHelper's cached generation.
	 */
	private static void resetData(SpDbHelper dbHelper, String rawConfig, boolean softReset) {
		dbHelper.resetData(true, softReset);
		HashMap<String, String> dictMap = SPJsonWriter.configToDictionary(rawConfig);
		for (String key : dictMap.keySet()) {
			String val = dictMap.get(key);
			dbHelper.setAppDictionary(dbHelper.getDatabase(), key, val);
		}

		//reset generation to zero and generation isLast to true
		JSONObject jsonGeneration = new JSONObject();
		try {
			jsonGeneration.put("dataPackageItemID", 0);
			jsonGeneration.put("dataTransferID", 0);
			jsonGeneration.put("generation", 0);
			jsonGeneration.put("isLast", true);
			jsonGeneration.put("maxGeneration", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The old rows are deleted first, so each of the two ids exists exactly once after the
		// inserts.
		dbHelper.getDatabase().execSQL("delete from AppDictionary where id = 'generation' or id = 'maxGeneration'");
		dbHelper.getDatabase().execSQL("insert into AppDictionary select 'generation' id, '" + jsonGeneration.toString() + "' value");
		dbHelper.getDatabase().execSQL("insert into AppDictionary select 'maxGeneration' id, 0 value");
		ConfigHelper.getInstance().clearGeneration();
	}

	/**
	 * Downloads customer price-list data for cjenikId, using a RestClient bound to
	 * contextThreadId, and saves it with saveRead in a transaction. When an instance is passed, it
	 * keeps the client in its restClient field. It returns OK, the mapped server error, or
	 * REP_UNKNOWN for a null body or an exception.
	 */
	public static ResponseType serverReadCjenik(CommonConfig pref, SpDbHelper dbHelper, String cjenikId, long contextThreadId, AppController appController) {
		RestClient restClient = new RestClient(pref, contextThreadId);
		if (appController != null) {
			appController.restClient = restClient;
		}
		restClient.addParam("cjenikID", cjenikId);

		try {
			ResponseType responseType = checkResponse(restClient.execute(POST, ServerActionEnum.READ_CJENIK_KUPAC), restClient);

			if (responseType != ResponseType.OK) {
				return responseType;
			}

			JsonReadObject jsonReadObject = restClient.getResponseParsed();

			if (jsonReadObject != null) {
				SQLiteDatabase db = dbHelper.getDatabase();
				db.beginTransaction();
				try {
					saveRead(dbHelper, db, jsonReadObject, false);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} else {
				return ResponseType.REP_UNKNOWN;
			}
		} catch (Exception ex) {
			return ResponseType.REP_UNKNOWN;
		}

		return ResponseType.OK;
	}

	/**
	 * Follows the same flow as serverReadCjenik, for the READ_CJENIK_GRUPA_RABAT action.
	 */
	public static ResponseType serverReadCjenikGrupaRabat(CommonConfig pref, SpDbHelper dbHelper, String cjenikId, long contextThreadId, AppController appController) {
		RestClient restClient = new RestClient(pref, contextThreadId);
		if (appController != null) {
			appController.restClient = restClient;
		}
		restClient.addParam("cjenikID", cjenikId);

		try {
			ResponseType responseType = checkResponse(restClient.execute(POST, ServerActionEnum.READ_CJENIK_GRUPA_RABAT), restClient);

			if (responseType != ResponseType.OK) {
				return responseType;
			}

			JsonReadObject jsonReadObject = restClient.getResponseParsed();

			if (jsonReadObject != null) {
				SQLiteDatabase db = dbHelper.getDatabase();
				db.beginTransaction();
				try {
					saveRead(dbHelper, db, jsonReadObject, false);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} else {
				return ResponseType.REP_UNKNOWN;
			}
		} catch (Exception ex) {
			return ResponseType.REP_UNKNOWN;
		}

		return ResponseType.OK;
	}

	/**
	 * Returns false for a null or empty path or when creating the File throws, and otherwise
	 * whether the file exists.
	 */
	private static boolean isFileAvailable(String file) {
		File fileToWrite;
		if (StringHelper.isNullOrEmpty(file)) {
			return false;
		}
		try {
			fileToWrite = new File(file);
		} catch (Exception e) {
			return false;
		}
		return fileToWrite.exists();
	}

	/**
	 * Requests the zadnjiPricescan data for a place and template and saves it with saveRead. A
	 * non-OK type, a null body or an exception returns silently.
	 */
	public void serverReadMorePricescan(String lokacijaId, String templateId, CommonConfig pref, SpDbHelper dbHelper) {
		restClient = new RestClient(pref, dbHelper);
		restClient.addParam("requestType", "zadnjiPricescan");
		restClient.addParam("lokacijaId", lokacijaId);
		restClient.addParam("templateId", templateId);

		SQLiteDatabase db = null;
		try {
			ResponseType responseType = checkResponse(restClient.execute(POST, ServerActionEnum.READ_MORE_PRICESCAN), restClient);

			if (responseType != ResponseType.OK) {
				return;
			}

			JsonReadObject jsonReadObject = restClient.getResponseParsed();
			if (jsonReadObject != null) {
				db = dbHelper.getDatabase();
				db.beginTransaction();
				saveRead(dbHelper, db, jsonReadObject, false);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Exception ex) {
			// failures are ignored, an open transaction is closed below
		} finally {
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
			}
		}
	}

	/**
	 * Fetches feed items for a request and merges them into the local feed. It clears newItems and
	 * updatedItems, then returns early with errorCode set when the feed circuit breaker is active
	 * or there is no network. A new item, or any item when requestActiveVisit is set, is saved
	 * whole. For an item already stored, changed activities, comments, times and check-in flags
	 * are merged into the stored copy, which is saved unless its status is 1. Exceptions are
	 * swallowed and the request is returned.
	 */
	public static synchronized FeedServerRequest serverReadFeed(FeedServerRequest feedServerRequest) {

		feedServerRequest.newItems = new ArrayList<>();
		feedServerRequest.updatedItems = new ArrayList<>();

		if (CircuitBreakerInterceptor.isCircuitBreakerFeedActive()) {
			feedServerRequest.errorCode = ResponseType.CIRCUIT_BREAKER;
			return feedServerRequest;
		}

		if (!NetworkHelper.getInstance().checkNetworkConnection()) {
			feedServerRequest.errorCode = ResponseType.NO_INTERNET_CONNECTION;
			return feedServerRequest;
		}

		Config appConfig = ConfigHelper.getInstance().getAppConfig();
		SpDbHelper dbHelper = DbHandler.getDbHandler();

		SQLiteDatabase db = dbHelper.getDatabase();
		// This is recorded before any work, so the finally closes only a transaction this call did
		// not inherit. saveRead calls this method while its caller's transaction is open.
		boolean callerTransactionOpen = db != null && db.inTransaction();

		DogadjajTypeEnum dogadjajType = DogadjajTypeEnum.undefined;
		int dogadjajTypeFilterVal;

		// For example, filter -1 is sent as -1, and dogadjajType stays undefined.
		if (feedServerRequest.filterValue < 0) { // negative filter values are local ones and are sent as they are
			dogadjajTypeFilterVal = feedServerRequest.filterValue;
		} else { // client-side conversion of DogadjajTypeFilter to DogadjajType
			dogadjajType = EnumUtil.getDogadjajTypeForFilter(feedServerRequest.filterValue);
			dogadjajTypeFilterVal = EnumUtil.getServerDogadjajTypeForFilter(dogadjajType);
		}

		try {
			Map<String, String> params = getGenericParams(appConfig, dbHelper);
			params = getParamsForFeed(params, feedServerRequest, dogadjajType, dogadjajTypeFilterVal);

			if (feedServerRequest.territoryPath != null) {
				params.put("TerritoryPath", feedServerRequest.territoryPath);
			} else if (feedServerRequest.territoryPathAll != null) {
				// An empty territoryPathAll ends the call before any request, and errorCode is
				// left unchanged.
				if (feedServerRequest.territoryPathAll.equalsIgnoreCase("")) {
					return feedServerRequest; // no territory paths, nothing to request
				} else {
					params.put("TerritoryPathsAny", feedServerRequest.territoryPathAll);
				}
			}

			// Null values from optional request fields are removed here, so unset filters are not
			// sent.
			params.values().removeAll(Collections.singleton(null));

			retrofit2.Response<JsonFeedObject> response = new APICalls.Builder()
					.setConverterFactory(new RetrofitConverters.ReadFeedConverterFactory())
					.setBaseHttpClient(NetworkHelper.getInstance().getAuthClient())
					.build()
					.readFeed(params)
					.execute();//okhttp3 call

			if (response.isSuccessful()) {
				PreferenceManager.getInstance().clearCircuitBreakerFeed();

				JsonFeedObject jsonFeedObject = response.body();
				if (jsonFeedObject != null) {
					if (jsonFeedObject.feedItemList != null && jsonFeedObject.feedItemList.size() > 0) {
						// The id of the last received item and the number of items are recorded on
						// the request for the caller.
						feedServerRequest.lastFeedItemReceived = jsonFeedObject.feedItemList.get(jsonFeedObject.feedItemList.size() - 1).id;
						feedServerRequest.numFeedItemsReceived = jsonFeedObject.feedItemList.size();

						for (FeedItem feedItem : jsonFeedObject.feedItemList) {
							if (feedServerRequest.requestActiveVisit) {
								feedItem.feedItemType = FeedItemType.new_activity;
							} // we manually convert type to 'active' for reacreated obilazak
							// The stored item is read without its local comments for the
							// comparison.
							FeedItem feedCheck = FeedItem.getWithoutLocalComments(dbHelper, feedItem.id);

							if (feedCheck == null || feedServerRequest.requestActiveVisit) { //force save of active visit
								dbHelper.saveFeedItem(feedItem, true);
							} else {
								boolean updateFeedItem = false;
								if (feedItem.activities != null) {
									for (FeedItemActivity activity : feedItem.activities) {
										boolean activityFound = false;

										if (feedCheck.activities != null) {
											for (FeedItemActivity checkActivity : feedCheck.activities) {
												// Activities are matched by id. For a match, a
												// changed detail or changed tags also delete the
												// stored photo keyed by the activity id. A changed
												// document status or type copies both the id and the
												// name.
												if (checkActivity.id.equals(activity.id)) {
													activityFound = true;

													if (checkActivity.activityDisplayDetail != null && activity.activityDisplayDetail != null && !checkActivity.activityDisplayDetail.equals(activity.activityDisplayDetail)) {
														checkActivity.activityDisplayDetail = activity.activityDisplayDetail;
														dbHelper.deleteFoto(db, checkActivity.id); //clear the stored photo of the changed activity
														updateFeedItem = true;
													}

													//tags changed
													if (ArrayUtil.areStringListsNotSame(checkActivity.tags, activity.tags)) {
														checkActivity.tags = activity.tags;
														dbHelper.deleteFoto(db, checkActivity.id); //clear the stored photo of the changed activity
														updateFeedItem = true;
													}

													// document status changed
													if (checkActivity.documentStatusId != activity.documentStatusId) {
														checkActivity.documentStatusId = activity.documentStatusId;
														checkActivity.documentStatusName = activity.documentStatusName;
														updateFeedItem = true;
													}
													if (checkActivity.documentTypeId != activity.documentTypeId) {
														checkActivity.documentTypeId = activity.documentTypeId;
														checkActivity.documentTypeName = activity.documentTypeName;
														updateFeedItem = true;
													}

													// document details changed on the server
													if (checkActivity.activityTypeId == DogadjajTypeEnum.dokument
															&& activity.activityTypeId == DogadjajTypeEnum.dokument
															&& !Objects.equals(checkActivity.activityDisplayDetail, activity.activityDisplayDetail)) {
														checkActivity.activityDisplayDetail = activity.activityDisplayDetail;
														updateFeedItem = true;
													}


													break;
												}
											}
										}

										// An unknown activity is appended. If the stored item has
										// no activity list, the activity is not added, but an
										// update is still flagged.
										if (!activityFound) {
											if (feedCheck.activities != null)
												feedCheck.activities.add(activity);
											updateFeedItem = true;
										}
									}
								}

								// Comments are compared by count only, so a changed comment with
								// the same count is not taken over.
								if (feedItem.numComments() != feedCheck.numComments()) {
									feedCheck.comments = feedItem.comments;
									updateFeedItem = true;
								}

								//event times
								if (feedItem.dateTimeEndLocal != null && !feedItem.dateTimeEndLocal.equals(feedCheck.dateTimeEndLocal)) {
									feedCheck.dateTimeEndLocal = feedItem.dateTimeEndLocal;
									updateFeedItem = true;
								}
								// The local start time is copied only when a non-null UTC time
								// comes with it.
								if (feedItem.dateTimeLocal != null && !feedItem.dateTimeLocal.equals(feedCheck.dateTimeLocal) && feedItem.dateTimeUTC != null) {
									feedCheck.dateTimeLocal = feedItem.dateTimeLocal;
									feedCheck.dateTimeUTC = feedItem.dateTimeUTC;
									updateFeedItem = true;
								}

								//visit check-in flags
								if (feedCheck.explicitCheckIn != feedItem.explicitCheckIn) {
									feedCheck.explicitCheckIn = feedItem.explicitCheckIn;
									updateFeedItem = true;
								}
								if (feedCheck.visitIsVirtual != feedItem.visitIsVirtual) {
									feedCheck.visitIsVirtual = feedItem.visitIsVirtual;
									updateFeedItem = true;
								}

								// Merged changes to an item with status 1 are dropped here, not
								// kept for later.
								if (feedCheck.status != 1) { //not being edited by the user
									if (updateFeedItem) {
										dbHelper.saveFeedItem(feedCheck, true);
									}
								}
							}
						}
					}
				}
			} else {
				feedServerRequest.errorCode = checkResponse(response.code(), response.errorBody());
			}
		} catch (Exception e) {
			// the request is returned as it is
		} finally {
			// Commits and ends a transaction left open on the connection when the method
			// finishes. A transaction already open when it started, such as one opened by a
			// caller of saveRead, is left to that caller.
			if (db != null && !callerTransactionOpen) {
				if (db.inTransaction()) {
					db.setTransactionSuccessful();
					db.endTransaction();
				}
			}
		}

		return feedServerRequest;
	}

	/**
	 * Fetches feed notifications. It returns null without network, on a non-OK answer, for a null
	 * body or on an exception, and an empty list when no logged-in user is known. loadLatest sends
	 * MaxGeneration 0 and creates no unread marks when the stored last-read generation is above 0.
	 * Otherwise the stored generation is sent. New notifications get an unread mark on their
	 * activity, or on the feed item when no activity id is set.
	 */
	public static ArrayList<FeedNotification> serverNotifications(CommonConfig pref, SpDbHelper dbHelper, boolean loadLatest) {

		if (!NetworkHelper.getInstance().checkNetworkConnection()) {
			return null;
		}
		RestClient restClient = new RestClient(pref, dbHelper);
		SQLiteDatabase db = dbHelper.getDatabase();

		CPutnik putnik = ConfigHelper.getInstance().getLoggedInUserInfo();

		if (putnik == null) {
			return new ArrayList<>();
		}

		restClient.addParam("TvrtkaId", putnik.tvrtkaRowId);
		boolean hasRead = false;

		if (loadLatest) {
			restClient.addParam("MaxGeneration", String.valueOf(0));
			String lastGeneration = dbHelper.getLastNotificationRead(db);
			long generationRead = Long.parseLong(lastGeneration);
			hasRead = generationRead > 0;
		} else {
			String generation = dbHelper.getLastNotificationRead(db);
			restClient.addParam("MaxGeneration", generation);
		}

		try {
			ResponseType responseType = checkResponse(restClient.execute(POST, ServerActionEnum.NOTIFICATIONS), restClient);

			if (responseType != ResponseType.OK) {
				return null;
			}

			JSONFeedNotificationObject feedNotificationObject = restClient.getResponseParsed();
			if (feedNotificationObject != null) {
				ArrayList<FeedNotification> feedNotifications = feedNotificationObject.feedNotificationList;
				db.beginTransaction();
				for (FeedNotification feedNotification : feedNotifications) {
					// The lookup runs before the save, so it shows whether this generation was
					// already stored.
					FeedNotification feedNotificationLookup = FeedNotification.get(dbHelper, String.valueOf(feedNotification.generation));
					feedNotification.save(dbHelper);
					if (feedNotificationLookup == null && !hasRead) {
						if (StringHelper.checkIfValueEmptyOrNullValue(feedNotification.feedItemActivityRowID)) {
							dbHelper.saveNotificationNotRead(db, feedNotification.feedItemRowID, null);
						} else {
							dbHelper.saveNotificationNotRead(db, null, feedNotification.feedItemActivityRowID);
						}
					}
				}

				if (feedNotifications.size() > 0) {
					String putnikId = ConfigHelper.getInstance().getPutnikId();
					// The first notification is taken as the newest, so the server's list order
					// decides the stored last-read generation.
					dbHelper.updateNotificationLastRead(db, feedNotifications.get(0).generation, putnikId);
				}
				db.setTransactionSuccessful();
				db.endTransaction();

				return feedNotifications;

			} else {
				return null;
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
			}
		}
	}

	/**
	 * Orders rows by the compareTo order of their types, so serverWrite sends all rows of one type
	 * next to each other.
	 */
	private static class DataSyncComparator implements Comparator<DataForSync> {

		@Override
		public int compare(DataForSync o1, DataForSync o2) {
			return o1.getType().compareTo(o2.getType());
		}
	}
}
