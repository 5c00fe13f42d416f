/*
 * Tracks the device's position and provides distance and route helpers built on it. A static
 * current fix (gpsLokacija, with its own timestamp) is filled in one of two ways: by a
 * FusedProvider when configuration enables it, or by a short-lived instance that listens to the
 * platform GPS and network providers. That instance stops at the first accurate fix, or after a 40
 * s timer falls back to last-known fixes. getLocation reads the fix, checks it against configured
 * movement limits, copies it into a GPS record and stores it in SharedPreferences.
 * checkForGoogleApi must run first, because the fused flag it sets decides which branch each
 * locating method takes.
 */
package com.brabetix.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.brabetix.core.config.Config;
import com.brabetix.core.data.entity.LastKnownLocation;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.ValidGpsMovementSettings;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.implementation.LocationListenerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Caller-shared state is static. An instance exists only while one platform-provider locating run
 * is active, and it is held in locationUtils.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class LocationHelper {

    /**
     * Callback for one locating run. GetLastLocation can pass null when it finds no usable fix, so
     * implementations must check for null.
     */
    public abstract static class LocationResult {
        public abstract void gotLocation(Location location);
    }

    /**
     * Holds the instance whose listeners and timer are active in the non-fused path.
     * stopFindingLocation stops and clears it before a new run starts, so at most one run is
     * tracked at a time.
     */
    private static LocationHelper locationUtils;
    private static GeofenceHelper geofenceHelper;
    /**
     * Current fix read by every static locating method; it is null until a fix is set.
     */
    private static Location gpsLokacija;
    /**
     * Kept apart from gpsLokacija.getTime(). This lets restartGpsLocationTime zero the fix's time
     * to force a refresh, while movement validation still measures against the real time.
     */
    private static long gpsLokacijaTime;
    /**
     * A network fix must be more than this many seconds newer than a GPS fix to beat it in
     * GetLastLocation.
     */
    private static final int PREFER_GPS_OVER_NET_SEC = 40;
    /**
     * Delay in seconds before GetLastLocation gives up on live updates and falls back to
     * last-known fixes.
     */
    private static final int WAIT_FOR_LOCATION_SEC = 40;

    /**
     * Set only by checkForGoogleApi. While false, every fused branch is skipped.
     */
    private static boolean fusedProviderEnabled;
    private static FusedProvider fusedProvider;

    /**
     * Created per run in getLocation and cancelled by stopLocating.
     */
    private Timer timer;
    private LocationManager lm;
    private LocationResult locationResult;
    /**
     * Read at the start of getLocation and reused by GetLastLocation to decide which last-known
     * fixes to query.
     */
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;

    /**
     * When false, an accurate fix still reaches the callback but does not replace the shared
     * gpsLokacija.
     */
    public boolean shouldSaveGpsToApplication = true;

    public static GeofenceHelper getGeofenceHelper() {

        if (geofenceHelper == null) {
            geofenceHelper = GeofenceAwarenessHelper.getInstance();
        }

        return geofenceHelper;
    }

    /**
     * Values are stored as strings and parsed back by getLastKnowLocationFromPreferences. The
     * location must not be null.
     */
    public static void saveLastKnowLocationToPreferences(Context mContext, Location lokacija) {
        SharedPreferences settings = mContext.getSharedPreferences(Config.getPrefs(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        editor.putString("latitude", String.valueOf(lokacija.getLatitude()));
        editor.putString("longitude", String.valueOf(lokacija.getLongitude()));
        editor.putString("gpsTime", String.valueOf(lokacija.getTime()));

        //apply can be called on background thread, commit must be called from UI
        editor.apply();
    }

    /**
     * The blank latitude makes getLastKnowLocationFromPreferences return null until a new fix is
     * saved.
     */
    public static void resetLastKnowLocationPreferences(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(Config.getPrefs(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        editor.putString("latitude", "");
        editor.putString("longitude", "");
        editor.putString("gpsTime", "0");

        //apply can be called on background thread, commit must be called from UI
        editor.apply();
    }

    public static LastKnownLocation getLastKnowLocationFromPreferences(Context mContext) {

        LastKnownLocation lastKnownLokacija = null;

        SharedPreferences settings = mContext.getSharedPreferences(Config.getPrefs(), Context.MODE_PRIVATE);

        String latitude = settings.getString("latitude", "");
        String longitude = settings.getString("longitude", "");
        String gpsTime = settings.getString("gpsTime", "");

        // Only latitude is checked. The other two values are parsed as stored, and parseDouble or
        // parseLong throw NumberFormatException on text that is not a number.
        if (!StringHelper.isNullOrEmpty(latitude)) {
            lastKnownLokacija = new LastKnownLocation(Double.parseDouble(latitude),
                    Double.parseDouble((longitude != null) ? longitude : ""),
                    (Long.parseLong((gpsTime != null) ? gpsTime : "")));
        }

        return lastKnownLokacija;
    }

    /**
     * Only logs to analytics; callers still use the location.
     */
    public static void checkMockLocation(Location lokacija) {
        if (lokacija.isFromMockProvider()) {
            BrabetixAnalytics.Companion.log(new Exception("This user " + ConfigHelper.getInstance().getPutnikId() + " (18 and above) is using mock locations!"));
        }
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        try {
            // If the setting is missing, the mode stays 0, which equals LOCATION_MODE_OFF, so the
            // result is false.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * True when a new fix should be requested: location must be on (fused) or GPS/network enabled,
     * and the stored fix missing or over 5 minutes (300 000 ms) old. For example, a fix from 6
     * minutes ago gives 360 000 > 300 000, so true.
     */
    public static boolean isFetchingOfLocationNeeded(Context context) {

        Location lokacija = getGpsLokacija();
        boolean result = false;

        if (isFusedProviderEnabled()) {
            if (lokacija == null && isLocationEnabled(context)) {
                result = true;
            } else if (lokacija != null && isLocationEnabled(context) && (System.currentTimeMillis() - lokacija.getTime()) > 5 * 60 * 1000) {
                result = true;
            }
        } else {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            boolean gpsProviderEnabled = false;
            boolean networkProviderEnabled = false;

            gpsProviderEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkProviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (lokacija == null && (gpsProviderEnabled || networkProviderEnabled)) {
                result = true;
            } else if (lokacija != null && (gpsProviderEnabled || networkProviderEnabled) && (System.currentTimeMillis() - lokacija.getTime()) > 5 * 60 * 1000) { //5 min
                result = true;
            }
        }

        return result;
    }

    public static void restartGpsLocation() {
        // With no fix, the next findLocation starts a run and the next getLocation falls back to
        // the last-known fix.
        gpsLokacija = null;
    }

    /**
     * A time of 0 makes the stored fix count as stale, so the next check requests a new one.
     * gpsLokacijaTime is left unchanged.
     */
    public static void restartGpsLocationTime() {
        if (gpsLokacija != null) {
            gpsLokacija.setTime(0);
        }
    }

    public static Location getGpsLokacija() {
        return gpsLokacija;
    }

    /**
     * The argument must not be null; gpsLokacijaTime is read from it straight away.
     */
    public static void setGpsLokacija(Location lokacija) {
        LocationHelper.gpsLokacija = lokacija;
        gpsLokacijaTime = gpsLokacija.getTime();
    }

    /**
     * A reading is rejected when, within any configured window, it is more than distanceKm away
     * from the stored fix. For example, with a 1 km / 2 min rule, 1500 m over 90 000 ms fails. No
     * settings, enabled not "yes", a null argument, no stored fix, or gpsLokacijaTime == 0 all give
     * true.
     */
    public static boolean checkValidityGpsReading(Location lastLocation) {

        boolean result = true;

        ValidGpsMovementSettings validGpsMovementSettings = DbHandler.getDbHandler().getValidGpsMovementSettings();

        //if validGpsMovementSettings is null don't do any validation
        if (validGpsMovementSettings != null && validGpsMovementSettings.enabled.toLowerCase().equals("yes") && lastLocation != null) {

            if (gpsLokacija != null && gpsLokacijaTime != 0) {
                Location newLocation = new Location("newLocation");

                newLocation.setLatitude(gpsLokacija.getLatitude());
                newLocation.setLongitude(gpsLokacija.getLongitude());

                Location oldLocation = new Location("lastLocation");
                oldLocation.setLatitude(lastLocation.getLatitude());
                oldLocation.setLongitude(lastLocation.getLongitude());

                float lineDistanceInMeters = newLocation.distanceTo(oldLocation);

                //timeDiff in milliseconds
                long timeDiff = lastLocation.getTime() - gpsLokacijaTime;

                for (int i = 0; i < validGpsMovementSettings.settings.size(); i++) {

                    double distanceKilometers = validGpsMovementSettings.settings.get(i).distanceKm;
                    // Minutes are converted to milliseconds, e.g. 2 → 120 000.0.
                    double timeFrameMilliSeconds = ((validGpsMovementSettings.settings.get(i).timeMinutes) * 60.0) * 1000.0;

                    if (timeDiff < timeFrameMilliSeconds && lineDistanceInMeters > (distanceKilometers * 1000)) {
                        //we assume this location is faulty
                        result = false;
                        break;
                    }
                }

            }
        }

        //report result
        return result;
    }

    public static void stopFindingLocation() {

        // With the fused provider this is a no-op, so the fused connection stays open.
        if (isFusedProviderEnabled()) {
            //do nothing when we use fused provider
            return;
        }

        //try to turn off GPS
        if (locationUtils != null) {
            locationUtils.stopLocating();
            locationUtils = null;
        }
    }

    /**
     * Makes sure a fix exists without blocking, and does nothing without fine-location permission.
     * With fused, it takes whatever FusedProvider returns now. Otherwise it replaces any running
     * run with a new one, but only when the stored fix is missing or over 5 minutes old.
     */
    public static void findLocation() {

        // The application Context is supplied by Koin.
        Lazy<Context> mContext = KoinJavaComponent.inject(Context.class);

        if (ContextCompat.checkSelfPermission(mContext.getValue(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            if (isFusedProviderEnabled()) {
                //when we use fused provider always make sure it is connected, then perform lazy location fetch
                if (fusedProvider == null) {
                    connectFusedProvider(mContext.getValue());
                }

                // A null result leaves the previous fix in place.
                Location location = fusedProvider.getLocation(mContext.getValue());

                if (location != null) {
                    gpsLokacija = location;
                    gpsLokacijaTime = location.getTime();
                }

            } else {

                //check if old one is not older than 5 minutes
                if (gpsLokacija == null ||
                        System.currentTimeMillis() - gpsLokacija.getTime() > 5 * 60 * 1000) {
                    //stop prev locating
                    stopFindingLocation();

                    // The callback only broadcasts. An accurate fix reaches gpsLokacija in
                    // checkLocationAccuracy, while fallback fixes from GetLastLocation are
                    // broadcast without being stored.
                    LocationResult locationResult = new LocationResult() {

                        @Override
                        public void gotLocation(Location lokacija) {

                            // Got the location!
                            if (lokacija != null) {
                                // Use LocalBroadcastManager to send the intent locally to app internals only
                                LocalBroadcastManager.getInstance(mContext.getValue()).sendBroadcast(new Intent("com.brabetix.android.UPDATEGPS")
                                        .putExtra("Result", 0));
                            }


                        }
                    };
                    locationUtils = new LocationHelper();
                    locationUtils.getLocation(mContext.getValue(), locationResult);
                }
            }
        }

    }

    /**
     * Unlike findLocation, this starts a fresh request however recent the stored fix is.
     */
    public static void findCurrentLocation() {

        Lazy<Context> mContext = KoinJavaComponent.inject(Context.class);

        if (ContextCompat.checkSelfPermission(mContext.getValue(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            if (isFusedProviderEnabled()) {
                //when we use fused provider always make sure it is connected, then perform lazy location fetch
                if (fusedProvider == null) {
                    // A newly created provider is only connected here; startGettingOfLocation runs
                    // only on a provider that already existed.
                    connectFusedProvider(mContext.getValue());
                } else {
                    fusedProvider.startGettingOfLocation(mContext.getValue());
                }

            } else {

                //stop prev locating
                stopFindingLocation();

                LocationResult locationResult = new LocationResult() {

                    @Override
                    public void gotLocation(Location lokacija) {

                        // Got the location!
                        if (lokacija != null) {

                            // Use LocalBroadcastManager to send the intent locally to app internals only
                            LocalBroadcastManager.getInstance(mContext.getValue()).sendBroadcast(new Intent("com.brabetix.android.UPDATEGPS")
                                    .putExtra("Result", 0));
                        }


                    }
                };
                locationUtils = new LocationHelper();
                locationUtils.getLocation(mContext.getValue(), locationResult);
            }
        }
    }

    /**
     * Returns the current fix as a GPS record, or null when permission is missing or no fix can be
     * found.
     */
    public static GPS getLocation() {

        Lazy<Context> mContext = KoinJavaComponent.inject(Context.class);

        if ((ContextCompat.checkSelfPermission(mContext.getValue(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            boolean validReading = true;

            if (isFusedProviderEnabled()) {
                //when we use fused provider always make sure it is connected, then perform lazy location fetch
                if (fusedProvider == null) {
                    connectFusedProvider(mContext.getValue());
                }

                Location location = fusedProvider.getLocation(mContext.getValue());

                if (location != null) {
                    // Validation must run before gpsLokacija is overwritten, because it compares
                    // the new reading with the stored one.
                    validReading = checkValidityGpsReading(location);
                    gpsLokacija = location;
                    gpsLokacijaTime = location.getTime();
                    GPS gps = new GPS();
                    // This branch stamps the record with the current time, while the platform
                    // branch uses the fix time.
                    gps.datumVrijeme = new Date();
                    gps.latitude = gpsLokacija.getLatitude();
                    gps.longitude = gpsLokacija.getLongitude();
                    gps.preciznost = gpsLokacija.getAccuracy();
                    if (validReading) {
                        // starostOcitanja is the fix age in seconds. 9999 is written instead when
                        // the reading fails validation, and such readings are not saved to
                        // preferences.
                        gps.starostOcitanja = (int) ((System.currentTimeMillis() - gpsLokacijaTime) / 1000);
                        saveLastKnowLocationToPreferences(mContext.getValue(), gpsLokacija);
                    } else {
                        gps.starostOcitanja = 9999;
                    }

                    checkMockLocation(location);

                    return gps;
                }

            } else {
                // fetch a new location if the current one is older than 5 minutes
                LocationHelper.findLocation();

                // check for newer location from last known location
                Location lastKnownLocation = getLastKnownLocation(mContext.getValue());

                // if current location is not set, use last known
                if (gpsLokacija == null) {
                    // May still be null when no provider has a last-known fix, which makes the
                    // method return null.
                    gpsLokacija = lastKnownLocation;
                    if (gpsLokacija != null) {
                        gpsLokacijaTime = gpsLokacija.getTime();
                    }
                } else if (lastKnownLocation != null && ((lastKnownLocation.getTime() > gpsLokacija.getTime() && lastKnownLocation.getProvider().equals("gps")) || (lastKnownLocation.getTime() > gpsLokacija.getTime() + 1 * 60 * 1000))) { // if location is newer, use it
                    validReading = checkValidityGpsReading(lastKnownLocation);

                    gpsLokacija = getLastKnownLocation(mContext.getValue());
                    if (gpsLokacija != null) {
                        gpsLokacijaTime = gpsLokacija.getTime();
                    }
                }

                if (gpsLokacija != null) {
                    GPS gps = new GPS();
                    gps.datumVrijeme = new Date(gpsLokacija.getTime());
                    gps.latitude = gpsLokacija.getLatitude();
                    gps.longitude = gpsLokacija.getLongitude();
                    gps.preciznost = gpsLokacija.getAccuracy();

                    if (validReading) {
                        gps.starostOcitanja = (int) ((System.currentTimeMillis() - gpsLokacijaTime) / 1000);
                        saveLastKnowLocationToPreferences(mContext.getValue(), gpsLokacija);
                    } else {
                        gps.starostOcitanja = 9999;
                    }

                    checkMockLocation(gpsLokacija);

                    return gps;
                }
            }
        }
        return null;
    }

    /**
     * Starts one run by registering both listeners on the main looper with no minimum time or
     * distance, then scheduling GetLastLocation after 40 s. If neither provider is enabled, it
     * returns without starting the timer or ever calling the callback.
     */
    public void getLocation(Context context, LocationResult result) {
        // LocationResult callback passes the location value to the caller.
        locationResult = result;
        if (lm == null) {
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        // exceptions will be thrown if provider is not permitted
        try {
            // isProviderEnabled may throw. The flag then keeps its value, which is false on a new
            // instance.
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) { }

        try {
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) { }

        if (!gpsEnabled && !networkEnabled) {
            return;
        }

        if (gpsEnabled) {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps, Looper.getMainLooper());
        }

        if (networkEnabled) {
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork, Looper.getMainLooper());
        }

        timer = new Timer();
        timer.schedule(new GetLastLocation(), WAIT_FOR_LOCATION_SEC * 1000);
    }

    /**
     * Both listeners share checkLocationAccuracy, so the first accurate fix from either provider
     * ends the run.
     */
    private final LocationListenerImpl locationListenerGps = new LocationListenerImpl() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                checkLocationAccuracy(location);
            }
        }
    };

    private final LocationListenerImpl locationListenerNetwork = new LocationListenerImpl() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                checkLocationAccuracy(location);
            }
        }
    };

    /**
     * Accepts fixes accurate to 50 m or better: 35 m ends the run, while 80 m is ignored and the
     * run waits for another update or the timer. The fix time is replaced with the current clock,
     * so freshness checks measure from arrival.
     */
    private void checkLocationAccuracy(Location location) {
        if (location.getAccuracy() <= 50) {
            location.setTime(System.currentTimeMillis());
            if (shouldSaveGpsToApplication) {
                setGpsLokacija(location);
            }
            // Stopping before the callback cancels the timer, so GetLastLocation cannot deliver a
            // second result.
            stopLocating();
            locationResult.gotLocation(location);
        }
    }

    private void stopLocating() {
        if (timer != null) {
            timer.cancel();
        }
        // lm is null when stop is called on an instance that never ran getLocation.
        if (lm == null) {
            Lazy<Context> context = KoinJavaComponent.inject(Context.class);
            lm = (LocationManager) context.getValue().getSystemService(Context.LOCATION_SERVICE);
        }

        lm.removeUpdates(locationListenerNetwork);
        lm.removeUpdates(locationListenerGps);
    }

    /**
     * Runs on the Timer's own thread rather than the main looper, so gotLocation is called on that
     * thread.
     */
    private class GetLastLocation extends TimerTask {
        @Override
        public void run() {

            if (lm == null) {
                Lazy<Context> mContext = KoinJavaComponent.inject(Context.class);
                lm = (LocationManager) mContext.getValue().getSystemService(Context.LOCATION_SERVICE);
            }

            // Listeners are removed first so a late live update cannot also deliver after this
            // fallback.
            lm.removeUpdates(locationListenerGps);
            lm.removeUpdates(locationListenerNetwork);

            Location net_loc = null, gps_loc = null;
            if (gpsEnabled) {
                gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (networkEnabled) {
                net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            //if there are both values use the latest one
            if (gps_loc != null && net_loc != null) {
                // GPS wins unless network is more than 40 s newer than it. For example, GPS at
                // 100 s and network at 70 s gives 140 > 70, which is true, so GPS is used.
                if (gps_loc.getTime() + PREFER_GPS_OVER_NET_SEC * 1000 > net_loc.getTime()) {
                    locationResult.gotLocation(gps_loc);
                } else {
                    locationResult.gotLocation(net_loc);
                }
                return;
            }

            if (gps_loc != null) {
                locationResult.gotLocation(gps_loc);
                return;
            }
            if (net_loc != null) {
                // With no stored fix, any network fix is delivered.
                if (getGpsLokacija() == null) {
                    locationResult.gotLocation(net_loc);
                    return;
                }
                // A network fix is used when the stored fix is not from "gps", or is not more than
                // 40 s older than it. For example, a stored GPS fix at 100 s and a network fix at
                // 130 s give 140 > 130, so network is delivered; a network fix at 200 s falls
                // through to null.
                if (!getGpsLokacija().getProvider().equals("gps") ||
                        getGpsLokacija().getTime() + PREFER_GPS_OVER_NET_SEC * 1000 > net_loc.getTime()) {
                    locationResult.gotLocation(net_loc);
                    return;
                }
            }
            // Reached when neither provider has a fix, or a network fix loses to the stored GPS
            // fix.
            locationResult.gotLocation(null);
        }
    }

    /**
     * Picks the best enabled provider with no accuracy, altitude or bearing needs and with cost
     * allowed. Returns null when there is none.
     */
    private static Location getLastKnownLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Criteria cr = new Criteria();
        cr.setAccuracy(Criteria.NO_REQUIREMENT);
        cr.setAltitudeRequired(false);
        cr.setBearingRequired(false);
        cr.setCostAllowed(true);

        Location loc = null;
        if (lm != null && lm.getBestProvider(cr, true) != null) {
            String provider = lm.getBestProvider(cr, true);
            loc = lm.getLastKnownLocation(provider);
        }
        return loc;
    }

    /**
     * Computes great-circle distance by the spherical law of cosines and turns it into a label.
     * Under 1 km it gives meters, up to 10 km two decimals, and beyond that ">10km"; imperial
     * locales use miles. Longitude comes first in each pair. Any exception returns an empty string
     * and leaves llv untouched.
     */
    public static String calculateDistance(double lng1, double lat1, double lng2, double lat2, LokacijaListView llv) {

        String distance = "";
        double acos = 0;

        try {

            acos = (Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(lng1 - lng2)));
            acos = Math.acos(acos);
            // Degrees of arc × 60 × 1.1515 gives miles. For example, 0.01° gives 0.6909 mi, which
            // is 1.1119 km after conversion.
            double distnace = rad2deg(acos) * 60 * 1.1515; //in miles

            if (!LocaleHelper.INSTANCE.isImperial())
                distnace *= 1.609344; //to kilometers

            if (!LocaleHelper.INSTANCE.isImperial()) {
                //metric
                if (distnace < 1) {   //less than 1km
                    // The cast truncates, so 0.4567 km becomes "456m".
                    distance = (int) (distnace * 1000) + "m";      //round to meters
                } else {
                    if (distnace > 10) //more than 10km
                    {
                        distance = ">10km";
                    } else {
                        distance = MathUtil.round(distnace, 2) + "km"; //round to 2 decimal places
                    }
                }
            } else {
                //imperial
                if (distnace > 10) {
                    distance = ">10mi";
                } else {
                    //round to 2 decimal places
                    distance = MathUtil.round(distnace, 2) + "mi";
                }
            }


            if (llv != null) {
                // Keeps the unrounded value in km or miles, matching the label's unit;
                // recalculateDistances sorts by it.
                llv.distanceNumber = distnace;
            }

        } catch (Exception e) {
            distance = "";
        }

        return distance;
    }

    private static double deg2rad(double deg) {
        return deg * Math.PI / 180.0;
    }

    private static double rad2deg(double rad) {
        return rad * 180 / Math.PI;
    }

    /**
     * Returns a new empty GPS record instead of null when no fix is available.
     */
    public static GPS getUserLocation() {
        GPS gps = LocationHelper.getLocation();

        if (gps == null) {
            gps = new GPS();
        }

        return gps;
    }

    /**
     * Recalculate Distance for already created GPS and LokacijaListView
     * this method recalculates and sorts new distances
     *
     * @param putnikLocation GPS location
     */
    public static void recalculateDistances(GPS putnikLocation, List<LokacijaListView> objectList) {

        for (int i = 0; i < objectList.size(); i++) {
            objectList.get(i).distance = calculateDistance(
                    putnikLocation.longitude, putnikLocation.latitude,
                    objectList.get(i).longitude, objectList.get(i).latitude, objectList.get(i));
        }

        // Sorts ascending, nearest first. Entries for which calculateDistance threw keep their
        // previous distanceNumber.
        Collections.sort(objectList, (lhs, rhs) -> Double.compare(lhs.distanceNumber, rhs.distanceNumber));

    }

    /**
     * Shows a check-out notification, if the user enabled them, when an unfinished visit exists
     * and the position is over 500 m from that visit's check-in point. It also shows one when the
     * visit or its check-in point cannot be found.
     */
    public static void checkDistanceBetweenLocations(Context context, Location lokacija) {

        SpDbHelper spDbHelper = DbHandler.getDbHandler();

        String unfinishedVisitPlaceId = spDbHelper.getUnfinishedVisitPlaceId();

        if (!StringHelper.isNullOrEmpty(unfinishedVisitPlaceId)) {
            //we have location which doesn't have check-out
            Lokacija location = Lokacija.get(spDbHelper, unfinishedVisitPlaceId);
            Obilazak visit = spDbHelper.getObilazak(spDbHelper.getObilazakIdByLokacijaActive(unfinishedVisitPlaceId));

            if (visit != null && visit.gpsPoc != null) {
                Location visitGpsStartLoc = new Location("obilazakLocationBrabetix");
                visitGpsStartLoc.setLatitude(visit.gpsPoc.latitude);
                visitGpsStartLoc.setLongitude(visit.gpsPoc.longitude);

                //if current position is far away from visit check-in position
                if (lokacija.distanceTo(visitGpsStartLoc) > 500) {

                    ScheduleEntry scheduleEntry = null;

                    if (!StringHelper.isNullOrEmpty(visit.scheduleId)) {
                        scheduleEntry = ScheduleEntry.get(spDbHelper, visit.scheduleId);
                    }

                    if (PreferenceManager.getInstance().getCheckOutNotification()) {
                        // The flag is true when the visit has no schedule entry or the entry has
                        // no tasks.
                        NotificationHelper.showCheckOutNotification(context, location, scheduleEntry == null || scheduleEntry.getTasks().isEmpty());
                    }
                }

            } else if (PreferenceManager.getInstance().getCheckOutNotification()) {
                NotificationHelper.showCheckOutNotification(context, location, false);
            }
        }

    }

    /**
     * Returns the straight-line distance in meters from Location.distanceTo, widened from float.
     */
    public static double calculateDistanceBetweenLocations(double lat1, double lng1, double lat2, double lng2) {
        Location locationA = new Location("");
        locationA.setLatitude(lat1);
        locationA.setLongitude(lng1);

        Location locationB = new Location("");
        locationB.setLongitude(lng2);
        locationB.setLatitude(lat2);

        return locationA.distanceTo(locationB);
    }

    public static double calculateDistanceBetweenLocations(Location locationA, Location locationB) {
        return calculateDistanceBetweenLocations(locationA.getLatitude(), locationA.getLongitude(),
                locationB.getLatitude(), locationB.getLongitude());
    }

    /**
     * Reads characters in 5-bit groups, after subtracting 64 from each character. A group below
     * 0x1f ends a value, and the low bit of the sum selects a negated value. A string that ends
     * mid-value throws StringIndexOutOfBoundsException.
     */
    public static List<LatLng> decodePolyline(String encoded) {
        int len = encoded.length();
        int index = 0;
        int lat = 0, lng = 0;
        List<LatLng> poly = new ArrayList<>();

        while (index < len) {
            int shift = 0, result = 1;

            //loop to handle latitude negative number
            while (true) {
                int b = encoded.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
                if (b < 0x1f) break;
            }
            // Values are running totals, so each decoded number is added to the previous point's
            // coordinate before scaling by 1E-5.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            shift = 0;
            result = 1;
            //loop to handle longitude negative number
            while (true) {
                int b = encoded.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
                if (b < 0x1f) break;
            }
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            //now add to list
            LatLng latLng = new LatLng((double) lat * 1E-5, (double) lng * 1E-5);
            poly.add(latLng);
        }

        return poly;
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean isFusedProviderEnabled() {
        return fusedProviderEnabled;
    }

    /**
     * Must run before the locating methods. It replaces fusedProvider with a new instance without
     * calling connect on it.
     */
    public static void checkForGoogleApi() {
        fusedProviderEnabled = ConfigHelper.getInstance().isGpsFusedProviderEnabled();

        if (fusedProviderEnabled) {
            fusedProvider = new FusedProvider();
        }

    }

    /**
     * Creates and connects a provider only when the fused flag is set and none exists yet.
     */
    public static void connectFusedProvider(Context context) {
        if (isFusedProviderEnabled() && fusedProvider == null) {
            fusedProvider = new FusedProvider();
            fusedProvider.connect(context);
        }
    }

    public static void disconnectFusedProvider() {
        // Clearing the field lets the next connectFusedProvider create and connect a new provider.
        if (isFusedProviderEnabled() && fusedProvider != null) {
            fusedProvider.disconnect();
            fusedProvider = null;
        }
    }

}
