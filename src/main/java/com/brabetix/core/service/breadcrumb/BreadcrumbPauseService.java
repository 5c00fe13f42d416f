/*
 * A foreground service that keeps a location subscription alive and, for each fix reporting
 * accuracy of 50 m or better, hands it to LocationHelper as the current position and saves it to
 * preferences. onStartCommand posts the "paused" notification and subscribes once, guarded by the
 * static serviceWorking flag. It uses either the fused client or the GPS and network providers of
 * LocationManager, never both. All three callbacks feed the same checkLocation filter. onDestroy
 * removes every subscription and clears the flag so a later start subscribes again. No breadcrumbs
 * are recorded here.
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
import com.brabetix.core.implementation.LocationListenerImpl;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.NotificationHelper;
import com.brabetix.core.util.BrabetixAnalytics;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Bound to nothing; it is driven only through start and stop, and it owns no data beyond the
 * listener registrations.
 */
public class BreadcrumbPauseService extends Service {

    /**
     * Minimum GPS update interval in seconds, multiplied by 1000 when passed to LocationManager.
     */
    private static final long MIN_TIME_SEC = 10;
    private static final float MIN_DISTANCE_M = 50;
    /**
     * Network fixes may arrive twice as often as GPS fixes, every 5 s instead of 10 s, with the
     * same 50 m displacement.
     */
    private static final long MIN_TIME_SEC_NETWORK = 5;
    /**
     * Differs from BreadcrumbService's 12345, so the two services' foreground notifications do not
     * replace each other.
     */
    private static final int SERVICE_FOREGROUND_ID = 1234;

    /**
     * Static so the flag outlives a single instance; repeated start commands then do not register
     * a second set of listeners.
     */
    private static boolean serviceWorking;

    private LocationManager lManager;
    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * GPS and network each get their own listener object so onDestroy can remove them separately,
     * yet both end in checkLocation.
     */
    private final android.location.LocationListener mLocationListener = new LocationListenerImpl() {

        @Override
        public void onLocationChanged(Location location) {
            checkLocation(location);
        }
    };
    private final android.location.LocationListener netLocationListener = new LocationListenerImpl() {

        @Override
        public void onLocationChanged(Location location) {
            checkLocation(location);
        }

    };
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Guard kept so a null result never reaches checkLocation.
            if (locationResult == null) {
                return;
            }
            checkLocation(locationResult.getLastLocation());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Both location sources are obtained once here and reused by onStartCommand and onDestroy.
        lManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!serviceWorking) {
            try {
                // The overload that takes a foreground service type exists only from API 29; older
                // versions use the two-argument form.
                if (Build.VERSION.SDK_INT >= 29) {
                    startForeground(
                            SERVICE_FOREGROUND_ID,
                            getNotification(getString(R.string.notification_breadcrumbs_paused)),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                    );
                } else {
                    startForeground(
                            SERVICE_FOREGROUND_ID,
                            getNotification(getString(R.string.notification_breadcrumbs_paused))
                    );
                }
            } catch (Exception e) {
                // A failed foreground start is logged and a stop is requested, but execution
                // continues and the flag is still set below.
                BrabetixAnalytics.Companion.log(new Exception("Starting BreadcrumbPauseService failed: " + e));
                stopSelf();
            }
            serviceWorking = true;

            if (LocationHelper.isFusedProviderEnabled()) {
                startFusedLocationUpdates();
            } else {
                startLocationManagerUpdates();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // argument is not read, so a null intent on restart is harmless.
        return START_STICKY;
    }

    private void startLocationManagerUpdates() {
        // Each provider is registered only when it is enabled and fine location is granted;
        // otherwise it silently delivers nothing.
        if (lManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            lManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_SEC * 1000, MIN_DISTANCE_M, mLocationListener);

        if (lManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            lManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_SEC_NETWORK * 1000, MIN_DISTANCE_M, netLocationListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        // Listeners are removed only while the permission is still granted; the flag and
        // foreground state are reset either way.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (lManager != null) {
                lManager.removeUpdates(mLocationListener);
                lManager.removeUpdates(netLocationListener);
            }

            if (fusedLocationProviderClient != null) {
                fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
        }
        serviceWorking = false;
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    /**
     * Tapping the notification opens the router's main activity with CLEAR_TOP; request code 234
     * with FLAG_UPDATE_CURRENT means this and BreadcrumbService's notification resolve to the same
     * PendingIntent.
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
        // Creating a channel whose ID already exists does not reset the user's settings for it, so
        // calling this on every start is harmless.
        notificationManager.createNotificationChannel(channel);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NotificationHelper.getChannel(NotificationHelper.Channel.Breadcrumb)).setOngoing(true).setSmallIcon(NotificationHelper.getNotificationIconResource()).setTicker(notificationTicker).setContentTitle(notificationTitle).setContentText(notificationContent).setContentIntent(contentIntent);
        // From API 31 this shows the notification at once instead of letting the system defer it
        // for a short while.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        return NotificationHelper.build(notificationBuilder);
    }

    private void startFusedLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (fusedLocationProviderClient != null)
                fusedLocationProviderClient.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.getMainLooper());
        }
    }

    private LocationRequest createLocationRequest() {
        // Interval and fastest interval are both 10 s, so the fused client delivers at most one
        // fix every 10 s and only after 50 m of movement.
        long MIN_TIME_SEC_FUSED = 10;
        LocationRequest req = LocationRequest.create();
        req.setInterval(MIN_TIME_SEC_FUSED * 1000);
        req.setFastestInterval(MIN_TIME_SEC_FUSED * 1000);
        req.setSmallestDisplacement(MIN_DISTANCE_M);
        req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return req;
    }

    private void checkLocation(Location location) {
        int MIN_FILTER_PRECISION = 50;
        // Fixes without an accuracy value are dropped; for example, an accuracy of 30 m is stored,
        // while 80 m is ignored.
        if (location.hasAccuracy() && location.getAccuracy() <= MIN_FILTER_PRECISION) {
            LocationHelper.setGpsLokacija(location);
            LocationHelper.saveLastKnowLocationToPreferences(getApplicationContext(), location);
        }
    }

}
