/*
 * Runs Google Geocoding web service lookups on a background thread, either by coordinates or by
 * place ID, and reports the result as an Android Address to a listener. setUpUrl builds the
 * request, doInBackground reads the JSON reply, and parseJson fills the single Address field from
 * the first result. A network, JSON or status failure cancels the task, so the listener hears of
 * it through onCancelled instead of onPostExecute. A result counts as a success only when its
 * thoroughfare ends up non-empty.
 */
package com.brabetix.core.asynctask;

import android.location.Address;
import android.os.AsyncTask;

import androidx.core.util.Pair;

import com.brabetix.android.helpers.ndk.NdkHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.StringHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodingRequest extends AsyncTask<Void, Void, Address> {

    private static final String BASE_URL = "https://maps.googleapis.com/maps/api/geocode/json?";

    private static final String LATLNG_KEY_PREFIX = "latlng=%s,%s";
    private static final String PLACE_ID_KEY_PREFIX = "place_id=%s";

    private static final String API_KEY_PREFIX = "&key=%s";

    private static final String STRING_ADDRESS = "formatted_address";

    private static final String ARRAY_ADDRESS_COMPONENTS = "address_components";
    private static final String ARRAY_TYPES = "types";

    private static final String STRING_STREET_NUMBER = "street_number";
    private static final String STRING_ROUTE = "route";
    private static final String STRING_LOCALITY = "locality";
    private static final String STRING_ADMINISTRATIVE_AREA = "administrative_area_level_1";
    private static final String STRING_COUNTRY = "country";
    private static final String STRING_POSTAL_CODE = "postal_code";
    private static final String STRING_POSTAL_TOWN = "postal_town";

    private static final String STRING_LONG_NAME = "long_name";
    private static final String STRING_SHORT_NAME = "short_name";

    private static final String GEOMETRY = "geometry";
    private static final String LOCATION = "location";
    private static final String LAT = "lat";
    private static final String LNG = "lng";

    /**
     * Each instance uses one query mode. The coordinate constructor leaves placeId null, and the
     * place-ID constructor leaves both coordinates at 0.0.
     */
    private double latitude;
    private double longitude;
    private String placeId;

    private final Address address;
    private GeocodingRequestListener listener;

    /**
     * Longitude comes before latitude in the parameter list. Each value is stored in its matching
     * field, and the URL later writes latitude first.
     */
    public GeocodingRequest(double longitude, double latitude, GeocodingRequestListener listener) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = new Address(Locale.getDefault());
        this.listener = listener;
    }

    public GeocodingRequest(String placeId, GeocodingRequestListener listener) {
        this.placeId = placeId;
        this.address = new Address(Locale.getDefault());
        this.listener = listener;
    }

    private String setUpUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(BASE_URL);
        // A null or empty placeId selects the coordinate query. %s formats the boxed doubles with
        // Double.toString, so the decimal separator is a dot in any default locale. For example,
        // 52.1 and 4.3 give latlng=52.1,4.3.
        stringBuilder.append(StringHelper.isNullOrEmpty(placeId)
                ? String.format(LATLNG_KEY_PREFIX, latitude, longitude)
                : String.format(PLACE_ID_KEY_PREFIX, placeId));
        // The key comes from NdkHelper and is added after the query as the last parameter.
        stringBuilder.append(String.format(API_KEY_PREFIX, NdkHelper.getInstance().getPlacesGeocoding()));
        return stringBuilder.toString();
    }

    @Override
    protected Address doInBackground(Void... voids) {
        try {
            BrabetixAnalytics.Companion.log("GoogleApiCall", Pair.create("GoogleApiCallType", "Geocoding"));

            String api = setUpUrl();
            URL requestedUrl = new URL(api);
            HttpURLConnection urlCon = (HttpURLConnection) requestedUrl.openConnection();
            try {
                urlCon.setRequestMethod("GET");
                urlCon.setDoInput(true);
                urlCon.connect();

                InputStream inputStream = urlCon.getInputStream();
                // try-with-resources closes the reader and the finally block disconnects, on both
                // the success path and the exception path.
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {

                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }

                    return parseJson(stringBuilder.toString());
                }
            } finally {
                urlCon.disconnect();
            }

        } catch (IOException e) {
            // Cancelling makes AsyncTask call onCancelled instead of onPostExecute. That is how
            // I/O failures reach the listener as errors.
            cancel(true);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Address address) {
        super.onPostExecute(address);
        if (listener != null) {
            // A non-null address is not enough. An empty thoroughfare, for example when no route,
            // street number or formatted address was found, is reported as an error.
            if (address != null && !StringHelper.isNullOrEmpty(address.getThoroughfare())) {
                listener.onGeocodingSucces(address);
            } else {
                listener.onGeocodingError();
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.onGeocodingError();
        }
    }

    /**
     * Any status other than OK, and any exception while reading the reply, cancels the task. The
     * partly filled address is still returned, but a cancelled task never passes it to
     * onPostExecute.
     */
    private Address parseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            String status = jsonObject.getString("status");

            if (status.equalsIgnoreCase("OK")) {

                JSONArray jsonArray = jsonObject.getJSONArray("results");

                if (jsonObject.length() > 0) {

                    // Only the first result is used. Later entries in the results array are
                    // ignored.
                    JSONObject resultsJsonObj = jsonArray.getJSONObject(0);
                    JSONArray addressComponents = resultsJsonObj.getJSONArray(ARRAY_ADDRESS_COMPONENTS);
                    String formattedAddress = resultsJsonObj.optString(STRING_ADDRESS, "");

                    parseAddressComponents(addressComponents, formattedAddress);

                    // When neither a route nor a street number was found, the whole formatted
                    // address is used as the thoroughfare.
                    if (StringHelper.isNullOrEmpty(address.getThoroughfare())) {
                        address.setThoroughfare(resultsJsonObj.optString(STRING_ADDRESS,""));
                    }

                    // geometry.location with lat and lng is required. If any of these is missing,
                    // a JSONException is thrown and caught below, which cancels the task.
                    JSONObject geometrylJsonObj = resultsJsonObj.getJSONObject(GEOMETRY);
                    JSONObject locationJsonObj = geometrylJsonObj.getJSONObject(LOCATION);

                    address.setLatitude(locationJsonObj.getDouble(LAT));
                    address.setLongitude(locationJsonObj.getDouble(LNG));
                }
            } else {
                cancel(true);
            }

        } catch (Exception e) {
            cancel(true);
        }

        return address;
    }

    private void parseAddressComponents(JSONArray jsonArray, String formattedAddress) throws JSONException {

        String addressLane = null;
        String addressStreet = null;
        String postalTown = null;

        // A component can carry several types and is checked against each one. Components without
        // a types array are skipped.
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject temp = jsonArray.getJSONObject(i);

            JSONArray types = temp.optJSONArray(ARRAY_TYPES);

            if (types == null) continue;

            for (int m = 0; m < types.length(); m++) {

                switch (types.getString(m)) {
                    case STRING_STREET_NUMBER:
                        addressLane = temp.optString(STRING_LONG_NAME, null);
                        break;
                    case STRING_ROUTE:
                        addressStreet = temp.optString(STRING_LONG_NAME,null);
                        break;
                    // postal_town and locality share one slot, and the first non-empty value wins
                    // in component order. For example, a locality of Springfield followed by a
                    // postal_town of Shelbyville keeps Springfield.
                    case STRING_POSTAL_TOWN:
                    case STRING_LOCALITY:
                        if (StringHelper.isNullOrEmpty(postalTown)) {
                            postalTown = temp.optString(STRING_LONG_NAME,null);
                        }
                        break;
                    case STRING_ADMINISTRATIVE_AREA:
                        address.setAdminArea(temp.optString(STRING_LONG_NAME,null));
                        break;
                    case STRING_COUNTRY:
                        address.setCountryName(temp.optString(STRING_LONG_NAME,null));
                        address.setCountryCode(temp.optString(STRING_SHORT_NAME,null));
                        break;
                    case STRING_POSTAL_CODE:
                        address.setPostalCode(temp.optString(STRING_LONG_NAME,null));
                        break;
                }
            }
        }

        // Thoroughfare and locality are always overwritten here, even with an empty thoroughfare
        // or a null locality when no matching component exists.
        address.setThoroughfare(formatStreetNumber(addressLane, addressStreet, formattedAddress));
        address.setLocality(postalTown);
    }

    /**
     * Without a street this returns an empty string, even if a lane exists. With both, the
     * formatted address decides the order: for lane 12 and street Main St, text containing " 12,"
     * such as "Main St 12, Town" gives "Main St 12"; otherwise the result is "12 Main St".
     */
    private String formatStreetNumber(String lane, String street, String formattedAddress) {
        String streetAddress = "";
        if (!StringHelper.isNullOrEmpty(street))
            if (StringHelper.isNullOrEmpty(lane)) {
                streetAddress = street;
            } else {
                if (!StringHelper.isNullOrEmpty(formattedAddress) && formattedAddress.contains(" " + lane + ","))
                    streetAddress = street + " " + lane;
                else
                    streetAddress = lane + " " + street;
            }
        return streetAddress;
    }

    /**
     * A null listener suppresses both the success and the error callback.
     */
    public void setListener(GeocodingRequestListener listener) {
        this.listener = listener;
    }

    public interface GeocodingRequestListener {
        void onGeocodingSucces(Address address);

        void onGeocodingError();
    }
}
