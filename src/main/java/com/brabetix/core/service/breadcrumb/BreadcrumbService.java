/*
 * A foreground service that records breadcrumbs while the "breadcrumbs" preference is true, and
 * keeps a running mileage total in preferences. onStartCommand starts in the foreground, copies
 * BreadcrumbSettings into the static thresholds and subscribes either to the fused client or to
 * LocationManager. Every callback first re-reads the preference and tears down through
 * stopRequestingUpdates when it is off. Accepted fixes go through saveBreadcrumb, which stops
 * tracking at a day change and rejects readings that fail the validity check. It then updates
 * mileage, builds a Breadcrumb and flushes the pending list to DbHandler. stopRequestingUpdates is
 * the single teardown path, shared by callbacks, permission failures and onDestroy.
 */
package com.brabetix.core.service.breadcrumb;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.brabetix.core.R;
import com.brabetix.core.config.Config;
import com.brabetix.core.data.entity.Breadcrumb;
import com.brabetix.core.data.entity.BreadcrumbSettings;
import com.brabetix.core.data.entity.LastKnownLocation;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.implementation.LocationListenerImpl;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.BrabetixAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Only the start/stop lifecycle is used; onBind returns null.
 */
public class BreadcrumbService extends Service {

    /**
     * These thresholds are static and mutable; onStartCommand overwrites them from settings, and
     * the listeners and createLocationRequest read the current values.
     */
    private static long MIN_TIME_SEC = 10;
    private static float MIN_DISTANCE_M = 50;
    /**
     * A listener-side filter applied only on the LocationManager paths: a fix within 200 m of the
     * last saved one is dropped.
     */
    private static final float MIN_DISTANCE_M_LP = 200;
    private static long MIN_TIME_SEC_NETWORK = 5;
    private static int MIN_FILTER_PRECISION = 50;

    public static boolean serviceWorking;

    private static final int SERVICE_FOREGROUND_ID = 12345;

    private Location lastLocation;    // Užimamo prethodno zabilj. stanje, koje compare-amo sa novim stanjem.

    /**
     * Anchor point for mileage; it stays null until a precise fix arrives on the same day as the
     * last known location stored in preferences.
     */
    private Location mileageLocation;
    private static boolean mileageTrackingEnabled = true;
    private LocationManager lManager;
    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Day on which tracking started; saveBreadcrumb compares it with today to end tracking at
     * midnight.
     */
    private static Date startDate;

    /**
     * Breadcrumbs not yet written to the database; created in onStartCommand, so saveBreadcrumb
     * depends on a start having happened first.
     */
    private ArrayList<Breadcrumb> breadcrumbsForSending;
    private final LocationListener mLocationListener = new LocationListenerImpl() {
        @Override
        public void onLocationChanged(Location location) {
            // The preference is checked on every fix, so switching it off takes effect at the next
            // fix rather than immediately.
            if (getBreadcrumbActive()) {
                if (location == null) {
                    return;
                }
                // For example, a fix 150 m from the last saved one is dropped, while one 250 m
                // away is saved.
                if (lastLocation == null || !(location.distanceTo(lastLocation) <= MIN_DISTANCE_M_LP)) {
                    saveBreadcrumb(location);
                }
            } else {
                stopRequestingUpdates();
            }
        }
    };
    private final android.location.LocationListener netLocationListener = new LocationListenerImpl() {
        @Override
        public void onLocationChanged(Location location) {
            if (getBreadcrumbActive()) {
                if (location == null) {
                    return;
                }
                // A network fix is considered only if there is no previous fix, the previous fix
                // was not from GPS, or at least MIN_TIME_SEC has passed since it. With 10 s and a
                // GPS fix at t=0, a network fix at 6 s is skipped and one at 12 s passes on to the
                // 200 m check.
                if (lastLocation == null || !(LocationManager.GPS_PROVIDER.equals(lastLocation.getProvider()))
                        || ((location.getTime() - lastLocation.getTime() >= MIN_TIME_SEC * 1000))) {
                    if (lastLocation == null || !(location.distanceTo(lastLocation) <= MIN_DISTANCE_M_LP)) {
                        saveBreadcrumb(location);
                    }
                }
            } else {
                stopRequestingUpdates();
            }
        }
    };

    private final LocationCallback locationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (getBreadcrumbActive()) {
                if (locationResult == null) {
                    return;
                }
                // The fused path saves every non-null fix without the 200 m filter and relies on
                // the request's smallest displacement instead.
                if (locationResult.getLastLocation() != null) {
                    saveBreadcrumb(locationResult.getLastLocation());
                }
            } else {
                stopRequestingUpdates();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        lManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Re-read on every creation, so a configuration change applies to the next service
        // instance.
        mileageTrackingEnabled = ConfigHelper.getInstance().mileageTrackingEnabled();
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!serviceWorking) {
            try {
                if (Build.VERSION.SDK_INT >= 29) {
                    startForeground(
                            SERVICE_FOREGROUND_ID,
                            getNotification(getString(R.string.notification_breadcrumbs)),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                    );
                } else {
                    startForeground(
                            SERVICE_FOREGROUND_ID,
                            getNotification(getString(R.string.notification_breadcrumbs))
                    );
                }
            } catch (Exception e) {
                // A failed foreground start is logged and a stop is requested, but setup below
                // still runs.
                BrabetixAnalytics.Companion.log(new Exception("Starting BreadcrumbService failed: " + e));
                stopSelf();
            }
            // A fresh list on each start discards anything left unsaved from an earlier start of
            // this instance.
            breadcrumbsForSending = new ArrayList<>();
            serviceWorking = true;
            startDate = new Date();

            // MIN_TIME_SEC_NETWORK is five seconds less than the settings value, with a floor of 5. For
            // example, minSeconds 30 gives 25. minSeconds 5 gives 5, because 5 - 5 = 0 is not
            // above zero.
            BreadcrumbSettings settings = ConfigHelper.getInstance().getBreadcrumbSettings();
            // Without settings, the static values keep their defaults or whatever an earlier start
            // loaded.
            if (settings != null) {
                MIN_DISTANCE_M = settings.minDistance;
                MIN_TIME_SEC = settings.minSeconds;
                MIN_TIME_SEC_NETWORK = (MIN_TIME_SEC - 5 > 0) ? MIN_TIME_SEC - 5 : 5;
                MIN_FILTER_PRECISION = settings.minFilterPrecision;
            }

            if (LocationHelper.isFusedProviderEnabled()) {
                startFusedLocationUpdates();
            } else {
                startLocationManagerUpdates();
            }
        }
        return START_STICKY;
    }

    private void startLocationManagerUpdates() {
        // Missing GPS or permission stops the whole service, and the network provider is
        // registered only when GPS was registered.
        if (lManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_SEC * 1000, MIN_DISTANCE_M, mLocationListener);

            if (lManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                lManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_SEC_NETWORK * 1000, MIN_DISTANCE_M, netLocationListener);
            }
        } else {
            stopRequestingUpdates();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void saveBreadcrumb(Location loc) {
        // A day change ends tracking and discards the fix; for example, a start at 23:50 and a fix
        // at 00:05 the next day lead to a stop.
        if (startDate != null && (!DateTimeUtil.isSameDay(startDate, new Date()))) {
            stopRequestingUpdates();
            return;
        }
        if (!LocationHelper.checkValidityGpsReading(loc)) {
            // The rejected reading is logged with its age in seconds; it is not saved and
            // lastLocation is not updated.
            int diff = (int) ((System.currentTimeMillis() - loc.getTime()) / 1000);
            BrabetixAnalytics.Companion.log(new Exception("Hyperjump. Lat: " + loc.getLatitude() + ", long: " + loc.getLongitude() + ", acc: " + loc.getAccuracy() + ", starost: " + diff + ",timestamp: " + Calendar.getInstance().getTime().getTime()));
        } else {
            boolean loc_precise = loc.hasAccuracy() && loc.getAccuracy() <= MIN_FILTER_PRECISION;
            if (mileageTrackingEnabled) {
                if (loc_precise) {
                    // The first precise fix adds the distance from the stored last-known location,
                    // if that is from today; otherwise the anchor stays null and the next precise
                    // fix tries again.
                    if (mileageLocation == null) {

                        LastKnownLocation lastKnowLocFromPreferences = LocationHelper.getLastKnowLocationFromPreferences(getApplicationContext());
                        if (lastKnowLocFromPreferences != null && DateTimeUtil.isSameDay(new Date(), new Date(lastKnowLocFromPreferences.getGpsTime()))) {
                            long meters = (long) LocationHelper.calculateDistanceBetweenLocations(lastKnowLocFromPreferences.getLocationObject(), loc);
                            PreferenceManager.getInstance().setMileage(PreferenceManager.getInstance().getMileage() + meters);
                            mileageLocation = loc;
                        }
                    } else {
                        long meters = (long) LocationHelper.calculateDistanceBetweenLocations(loc, mileageLocation);
                        // Moves shorter than 100 m do not advance the anchor, so they add up. For
                        // example, two 60 m steps in a straight line are added as 120 m on the
                        // second fix.
                        if (meters >= 100) {
                            PreferenceManager.getInstance().setMileage(PreferenceManager.getInstance().getMileage() + meters);
                            mileageLocation = loc;
                        }
                    }
                }
            }

            LocationHelper.checkMockLocation(loc);

            Breadcrumb breadcrumb = new Breadcrumb();
            // Both timestamps are the time of saving, not the fix time; the fix's own age goes
            // into starostOcitanja.
            breadcrumb.datumVrijeme = Calendar.getInstance().getTime();

            GPS gps = new GPS();
            gps.datumVrijeme = Calendar.getInstance().getTime();

            gps.latitude = loc.getLatitude();
            gps.longitude = loc.getLongitude();
            gps.preciznost = loc.getAccuracy();

            // Only precise fixes update the stored last-known location and get a real age;
            // imprecise ones are marked with 9999.
            if (loc_precise) {
                gps.starostOcitanja = (int) ((System.currentTimeMillis() - loc.getTime()) / 1000);

                LocationHelper.saveLastKnowLocationToPreferences(getApplicationContext(), loc);
                LocationHelper.setGpsLokacija(loc);
            } else {
                gps.starostOcitanja = 9999;
            }

            breadcrumb.gps = gps;

            breadcrumbsForSending.add(breadcrumb);

            // The new breadcrumb and any earlier failures are written in order. Each success is
            // removed through the iterator, which allows removal during the loop, and each failure
            // stays queued for the next fix.
            for (Iterator<Breadcrumb> iterator = breadcrumbsForSending.iterator(); iterator.hasNext(); ) {
                Breadcrumb bread = iterator.next();
                try {
                    DbHandler.getDbHandler().saveBreadcrumb(null, bread);
                    iterator.remove();
                } catch (Exception e) {
                    BrabetixAnalytics.Companion.log(new Exception("Breadcrumb failed to save. Saving it to array list of size: " + breadcrumbsForSending.size()));
                }
            }
            // Updated after every valid fix, precise or not, even if the database write failed.
            lastLocation = loc;
        }
    }

    /**
     * Also reached from onDestroy, so stopSelf and stopForeground run during destruction too. The
     * fused callback is removed only while the fused provider is reported as enabled.
     */
    private void stopRequestingUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (lManager != null) {
                lManager.removeUpdates(mLocationListener);
                lManager.removeUpdates(netLocationListener);
            }

            if (LocationHelper.isFusedProviderEnabled() && fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        }
        serviceWorking = false;
        stopForeground(true);
        stopSelf();
    }

    private boolean getBreadcrumbActive() {
        // Reads the boolean "breadcrumbs" from the preferences file named by Config.getPrefs();
        // when it is absent, the result is false and tracking stops at the next fix.
        SharedPreferences sharedPref = getSharedPreferences(Config.getPrefs(), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("breadcrumbs", false);
    }

    @Override
    public void onDestroy() {
        stopRequestingUpdates();
        super.onDestroy();
    }

    /**
     * Builds the same notification as BreadcrumbPauseService, differing only in the text passed
     * in.
     */
    private Notification getNotification(String content) {
        String notificationTicker = getString(R.string.app_name);
        String notificationContent = content;
        String notificationTitle = getString(R.string.app_name);
        Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);
        Context applicationContext = getApplicationContext();
        Intent i = new Intent(applicationContext, navigationRouter.getValue().provideMainActivity());
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, 234, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final String CHANNEL_ID = "breadcrumb";
        final String CHANNEL_NAME = "breadcrumb";

        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager notificationManager = NotificationHelper.getNotificationManager(applicationContext);
        notificationManager.createNotificationChannel(channel);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NotificationHelper.getChannel(NotificationHelper.Channel.Breadcrumb)).setOngoing(true).setSmallIcon(NotificationHelper.getNotificationIconResource()).setTicker(notificationTicker).setContentTitle(notificationTitle).setContentText(notificationContent).setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        return NotificationHelper.build(notificationBuilder);
    }

    private void startFusedLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (fusedLocationProviderClient != null)
                fusedLocationProviderClient.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.getMainLooper());
        } else {
            // Without fine location permission the service stops instead of running in the
            // foreground with no updates.
            stopRequestingUpdates();
        }
    }

    /**
     * Must be called after onStartCommand loads settings, since it reads the static values; for
     * example, minSeconds 30 gives an interval of 30000 ms.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest req = LocationRequest.create();
        req.setInterval(MIN_TIME_SEC * 1000);
        req.setFastestInterval(MIN_TIME_SEC * 1000);
        req.setSmallestDisplacement(MIN_DISTANCE_M);
        req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return req;
    }
}
