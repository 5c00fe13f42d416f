/*
 * Computes a driving route for a list of route items through the Google Directions web service on
 * a background thread, and writes each leg's distance, duration and the visit order back into that
 * list. Callers go through start(). For an optimized route it first reverse-geocodes the current
 * GPS position into the start slot and only then runs the task; otherwise the task runs at once.
 * In the background the list is copied into filteredList, trimmed to routable points, optionally
 * reordered, and sent as origin, destination and waypoints; the JSON reply is parsed into
 * RouteType objects on the shared list items. The result, a polyline or an error message, reaches
 * the Listener from onPostExecute, or from onCancelled whenever a step calls cancel.
 */
package com.brabetix.scheduling.routing;

import android.location.Address;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.brabetix.android.helpers.ndk.NdkHelper;
import com.brabetix.core.R;
import com.brabetix.core.asynctask.GeocodingRequest;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.data.entity.RouteType;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.entity.extended.LokacijaListView;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.util.ClientHelper;
import com.brabetix.core.util.LocationHelper;
import com.brabetix.core.util.LokaliseHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.data.SchedulingRepository;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Holds two views of the route: list, the caller's items, which are changed in place and handed
 * back to the listener, and filteredList, the subset actually sent as origin, waypoints and
 * destination.
 */
class RouteTask extends AsyncTask<String, Void, ResponseObject> {

	private static final String MODE = "driving";
	private static final String TRAFFIC_MODEL = "best_guess";

	private static final String ENDPOINT = "https://maps.googleapis.com/maps/api/directions";
	private static final String ROUTES_KEY = "routes";
	private static final String LEGS_KEY = "legs";
	private static final String DISTANCE_KEY = "distance";
	private static final String DURATION_KEY = "duration";
	private static final String VALUE_KEY = "value";
	private static final String END_LOCATION_KEY = "end_location";
	private static final String LATITUTE_KEY = "lat";
	private static final String LONGITUDE_KEY = "lng";
	private static final String OVERVIEW_POLYLINE_KEY = "overview_polyline";
	private static final String POINTS_KEY = "points";
	private static final String WAYPOINT_ORDER_KEY = "waypoint_order";

	private final boolean optimize;
	private final List<RouteListItem> list;
	private final Listener listener;
	private final Date selectedDate;

	private List<RouteListItem> filteredList;
	/**
	 * Either the name of the start type, meaning the route should end back at the start point, or
	 * the id of a place that should become the last stop; null leaves the order as given.
	 */
	private String destinationId = null;
	private Lazy<SchedulingRepository> repository = KoinJavaComponent.inject(SchedulingRepository.class);
	/**
	 * Set by start(); checkForVisitInProgress and the geocoding callback read it, so an optimized
	 * run must be launched through start().
	 */
	private GPS myLocation;

	public RouteTask(Listener listener, List<RouteListItem> list, boolean optimize, String destinationId, Date selectedDate) {
		this.list = list;
		this.listener = listener;
		this.optimize = optimize;
		this.destinationId = destinationId;
		this.selectedDate = selectedDate;
	}

	public RouteTask(Listener listener, List<RouteListItem> list, boolean optimize, Date selectedDate) {
		this.list = list;
		this.listener = listener;
		this.optimize = optimize;
		this.selectedDate = selectedDate;
	}

	/**
	 * Builds filteredList as a shallow copy of list, so route and type changes made here also land
	 * on the caller's items. Once a gps_title item, or a separator when not optimizing, is met, it
	 * and every later item are dropped. Items without a place, or with a zero latitude or
	 * longitude, are dropped too. Each removal decrements i so that the item sliding into that
	 * index is still checked.
	 */
	private void filterList() {
		this.filteredList = new ArrayList<>(this.list);
		boolean serveryActive = false;
		for (int i = 0; i < filteredList.size(); i++) {
			this.filteredList.get(i).setRoute(null);

			if (this.filteredList.get(i).getType() == RouteListItem.Type.gps_title || (!this.optimize && this.filteredList.get(i).getType() == RouteListItem.Type.separator)) {
				serveryActive = true;
			}
			// everything from this point on is left out of the route
			if (serveryActive) {
				this.filteredList.remove(i--);
				continue;
			}

			// map place_optimized back to place in copy
			if (this.filteredList.get(i).getType() == RouteListItem.Type.place_optimized) {
				this.filteredList.get(i).setType(RouteListItem.Type.place);
			}

			if (this.filteredList.get(i).getPlace() == null || (this.filteredList.get(i).getPlace().latitude == 0 || this.filteredList.get(i).getPlace().longitude == 0)) {
				this.filteredList.remove(i--);
			}
		}
	}

	/**
	 * Returns true when the two points are closer than the configured check-in radius. A radius of
	 * -1 falls back to 300, so a distance of 250 counts as near and 350 does not.
	 */
	private boolean checkForDistance(double destLatitude, double destLongitutde, double myLatitude, double myLongitude) {
		double distance = LocationHelper.calculateDistanceBetweenLocations(destLatitude, destLongitutde, myLatitude, myLongitude);
		int range = repository.getValue().getCheckInRadius();
		return distance < (range == -1 ? 300 : range);
	}

	/**
	 * When a visit is in progress and its place lies within the check-in radius of myLocation,
	 * that place replaces the start point at list index 1 and filteredList index 0 and is typed
	 * start_place. A failed lookup of the place is only logged, and the existing start is kept.
	 */
	private void checkForVisitInProgress() {
		String id = ClientHelper.checkForVisitInProgress();
		if (id == null)
			return;
		try {
			Lokacija loc = repository.getValue().getLokacijaById(id);
			if (checkForDistance(loc.latitude, loc.longitude, myLocation.latitude, myLocation.longitude)) {
				LokacijaListView place = new LokacijaListView();
				place.id = loc.id;
				place.adresa = loc.adresa1;
				place.latitude = loc.latitude;
				place.longitude = loc.longitude;
				place.naziv = loc.naziv;
				list.get(1).setPlace(place);
				list.get(1).setType(RouteListItem.Type.start_place);
				filteredList.get(0).setPlace(place);
				filteredList.get(0).setType(RouteListItem.Type.start_place);
			}
		} catch (NoDataException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected ResponseObject doInBackground(String... params) {
		//sort list to get order right
		if (optimize && this.destinationId != null && !this.destinationId.equals(RouteListItem.Type.start.name())) {
			resortlist();
			filterList();
		} else if (optimize) {
			filterList();
			resortFilterlist();
		} else {
			filterList();
		}
		if (optimize) {
			// Runs after filtering, because the start slot it may overwrite is filteredList index
			// 0.
			checkForVisitInProgress();
		} // check if any places is in position at optimize

		//missing locations and if there is no destination
		if (this.filteredList.size() < 2) {
			repository.getValue().resetRoutingListAndPolyline(this.selectedDate);
			//if we finished newly created route and we have only start
			if (!optimize && (this.filteredList.size() == 1 || this.list.size() > 0)) {
				return new ResponseObject();
			}
			return null;
		}

		URL url;

		RouteListItem startPoint = this.filteredList.get(0);
		RouteListItem destinationPoint = this.filteredList.get(this.filteredList.size() - 1);
		String origin = null, destination = null;

		// More than 27 points, that is more than 25 stops between origin and destination, is
		// refused for optimization with a localized message and no request is sent.
		if (optimize && this.filteredList.size() > 27) {
			ResponseObject errorResponse = new ResponseObject();
			errorResponse.msg = LokaliseHelper.getInstance().getStringFromLokalise(R.string.routing_error_msg_visits_max);
			return errorResponse;
		}

		if (startPoint != null && destinationPoint != null) {
			origin = String.format(Locale.getDefault(), "origin=%s,%s", startPoint.getPlace().latitude, startPoint.getPlace().longitude);
			destination = String.format(Locale.getDefault(), "destination=%s,%s", destinationPoint.getPlace().latitude, destinationPoint.getPlace().longitude);
		} else
			return null;

		try {
			// Two points need no waypoints parameter. With more, the middle points follow
			// optimize:true or optimize:false, so the service reorders them only when optimizing.
			if (this.filteredList.size() <= 2) {
				url = new URL(buildUrl(origin + String.format("&mode=%s&traffic_model:%s&%s&key=%s", MODE, TRAFFIC_MODEL, destination, NdkHelper.getInstance().getPlacesGeocoding())));
			} else {
				url = new URL(buildUrl(origin + String.format("&mode=%s&traffic_model:%s&%s&waypoints=optimize:%s|%s&key=%s", MODE, TRAFFIC_MODEL, destination, this.optimize, getLocationsParams(destinationPoint),
						NdkHelper.getInstance().getPlacesGeocoding())));
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			// cancel(true) makes AsyncTask call onCancelled, which reports a plain error, instead
			// of onPostExecute.
			cancel(true);
			return null;
		}

		return makeRequest(url);
	}

	/**
	 * Joins every point after the origin as lat,lng separated by pipes. It skips a
	 * destination-type item whose id matches the destination and any item whose coordinates are
	 * both zero. The trailing pipe is cut, so points B and C give "latB,lngB|latC,lngC".
	 */
	private String getLocationsParams(RouteListItem destination) {
		StringBuilder sb = new StringBuilder();

		if (this.filteredList.size() > 0) {
			int count = this.filteredList.size();
			for (int i = 1/*we don't need start location*/; i < count; i++) {
				if (this.filteredList.get(i).getPlace() == null)
					continue;

				if (this.filteredList.get(i).getPlace().id.equals(destination.getPlace().id) && this.filteredList.get(i).getType() == RouteListItem.Type.destination) {
					continue;
				}
				if (this.filteredList.get(i).getPlace().latitude != 0 || this.filteredList.get(i).getPlace().longitude != 0)
					sb.append(String.format("%s,%s|", this.filteredList.get(i).getPlace().latitude, this.filteredList.get(i).getPlace().longitude));
			}

			return sb.toString().substring(0, sb.toString().length() - 1);
		}
		return null;
	}

	/**
	 * Sends a blocking GET and concatenates the body line by line without newlines, which
	 * JSONObject parses the same way. An IOException cancels the task and falls through to return
	 * null; once opened, the connection is closed in the finally block.
	 */
	private ResponseObject makeRequest(URL url) {
		if (url != null) {
			HttpURLConnection urlConnection = null;

			try {
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				urlConnection.connect();

				InputStream inputStream = urlConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				StringBuilder builder = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}

				return parseResponse(builder.toString());
			}
			catch (IOException e) {
				cancel(true);
			}
			finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}

		return null;
	}

	//returns the polyline once the legs are parsed, otherwise an error message
	private ResponseObject parseResponse(String data) {
		// Leg parsing also reorders list, so it must succeed before the polyline is read. A reply
		// without routes, legs or waypoint_order fails it and yields the generic routing error
		// message.
		if (parseLocations(data)) {
			return parsePolyline(data);
		}
		ResponseObject errorResponse = new ResponseObject();
		errorResponse.msg = LokaliseHelper.getInstance().getStringFromLokalise(R.string.routing_error_msg);
		return errorResponse;
	}

	/**
	 * In the place branch the chosen item is moved to just before the first gps_title, or to the
	 * end, by inserting it before removing its old slot. With [X, start, A, B, gps_title],
	 * choosing A inserts at 4 and removes 2, giving [X, start, B, A, gps_title], so A becomes the
	 * last routed point.
	 */
	private void resortlist() {
		if (this.destinationId != null) {
			//if we start from start position
			if (this.destinationId.equals(RouteListItem.Type.start.name())) {
				// Puts the filtered start item before the last filtered item, and inserts the same
				// item into list before the first gps_title, or before the final item when there
				// is none.
				this.filteredList.add(filteredList.size() - 1, this.filteredList.get(0));
				for (int i = 1; i < this.list.size(); i++) {
					if (this.list.get(i).getType().equals(RouteListItem.Type.gps_title)) {
						this.list.add(i, this.filteredList.get(0));
						return;
					}
				}
				this.list.add(list.size() - 1, this.filteredList.get(0));
			} else { //we start from selected position by click
				int selectedPosition = -1;
				for (int i = 1; i < this.list.size(); i++) {
					if (this.list.get(i).getPlace() != null && this.list.get(i).getPlace().id.equals(this.destinationId)) {
						selectedPosition = i;
						break;
					}
				}

				for (int i = 1; i < this.list.size(); i++) {
					// get bottom of servery list
					if (this.list.get(i).getType().equals(RouteListItem.Type.gps_title)) {
						this.list.add(i, this.list.get(selectedPosition));
						this.list.remove(selectedPosition);
						return;
					}
				}
				this.list.add(list.size(), this.list.get(selectedPosition));
				this.list.remove(selectedPosition);
			}
		}
	}

	/**
	 * Acts only for the start name. It appends a destination-type item at the start point's
	 * coordinates, with the destination name as its id, so the route loops back to the start. The
	 * same item is inserted into list just before the first gps_title, or at the end when there is
	 * none.
	 */
	private void resortFilterlist() {
		RouteListItem destinationPoint = new RouteListItem(RouteListItem.Type.destination);
		LokacijaListView loc = new LokacijaListView();

		if (RouteListItem.Type.start.name().equals(destinationId)) {// optimize from the start point use gps position as destination point
			//filteredlist part
			loc.longitude = this.filteredList.get(0).getPlace().longitude;
			loc.latitude = this.filteredList.get(0).getPlace().latitude;
			loc.adresa = this.filteredList.get(0).getPlace().adresa;
			loc.id = RouteListItem.Type.destination.name();

			destinationPoint.setPlace(loc);
			//gps point is aded to destination
			this.filteredList.add(filteredList.size(), destinationPoint);

			//list part
			for (int i = 1; i < this.list.size(); i++) {
				// get bottom of servery list
				if (this.list.get(i).getType().equals(RouteListItem.Type.gps_title)) {
					this.list.add(i, destinationPoint);
					return;
				}
			}
			this.list.add(list.size(), destinationPoint);
		}
	}

	/**
	 * Takes the encoded overview polyline of the first route. A JSON error cancels the task, so
	 * onCancelled reports the failure.
	 */
	private ResponseObject parsePolyline(String result) {
		ResponseObject res = null;
		try {
			JSONObject reader = new JSONObject(result);
			res = new ResponseObject();
			res.polyline = reader.getJSONArray(ROUTES_KEY).getJSONObject(0)
					.getJSONObject(OVERVIEW_POLYLINE_KEY).getString(POINTS_KEY);

		} catch (JSONException e) {
			cancel(true);
			res = null;
		}
		return res;
	}

	/**
	 * Reorders the lists first when optimizing, so that filteredList index i is the origin of leg
	 * i. Each leg's distance in meters and duration in seconds are added to the totals stored on
	 * list index 0. They are also stored as a RouteType on the item that follows the leg's origin
	 * in list, which must be the leg's end point.
	 */
	private boolean parseLocations(String result) {
		try {
			JSONObject reader = new JSONObject(result);
			int distanceSum = 0, durationSum = 0;
			JSONObject route = reader.getJSONArray(ROUTES_KEY).getJSONObject(0);
			JSONArray legs = route.getJSONArray(LEGS_KEY);
			JSONArray order = route.getJSONArray(WAYPOINT_ORDER_KEY);
			RouteType sumRoute = new RouteType();

			if (optimize) {
				this.resortList(order);
			}

			for (int i = 0; i < legs.length(); i++) {
				JSONObject leg = legs.getJSONObject(i);
				JSONObject distance = leg.getJSONObject(DISTANCE_KEY);
				JSONObject duration = leg.getJSONObject(DURATION_KEY);
				JSONObject endLocation = leg.getJSONObject(END_LOCATION_KEY);

				distanceSum += distance.getInt(VALUE_KEY);
				durationSum += duration.getInt(VALUE_KEY);

				RouteType route1 = new RouteType();
				route1.setDistance(distance.getInt(VALUE_KEY));
				route1.setDistanceText(RoutingUtils.formatDistance(route1.getDistance()));
				route1.setDuration(duration.getInt(VALUE_KEY));
				route1.setDurationText(RoutingUtils.formatDuration(route1.getDuration()));

				double latitude = endLocation.getDouble(LATITUTE_KEY);
				double longitude = endLocation.getDouble(LONGITUDE_KEY);

				route1.setEndLocation(new LatLng(latitude, longitude));

				// The leg's origin is matched in list by place id and scheduled time, searching
				// indexes 1 to size-2 so that j + 1 stays in range. The following item gets the
				// route only if it has non-zero coordinates, and a plain place is marked
				// place_optimized, which filterList undoes on the next run.
				for (int j = 1; j < list.size() - 1; j++) {
					if (this.list.get(j).getPlace() != null && filteredList.get(i).getPlace().id.equals(this.list.get(j).getPlace().id)
							&& filteredList.get(i).getScheduledTime() == this.list.get(j).getScheduledTime()) {
						if (this.list.get(j + 1).getPlace() != null
								&& (this.list.get(j + 1).getPlace().latitude != 0 && this.list.get(j + 1).getPlace().longitude != 0)) {
							this.list.get(j + 1).setRoute(route1);
							if (this.list.get(j + 1).getType() == RouteListItem.Type.place)
								this.list.get(j + 1).setType(RouteListItem.Type.place_optimized);
						}
					}
				}
			}

			sumRoute.setDistance(distanceSum);
			sumRoute.setDuration(durationSum);

			list.get(0).setRoute(sumRoute);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * waypoint_order[i] is the original waypoint index that the service put in position i. Both
	 * indexes get + 1 because filteredList index 0 is the origin. The snapshots keep lookups on
	 * the old order while filteredList and list are rewritten. With [S, A, B, D] and order [1, 0],
	 * step 0 puts B at 1 and into A's slot in list, and step 1 puts A at 2 and into B's slot,
	 * giving [S, B, A, D].
	 */
	private void resortList(JSONArray order) {
		List<RouteListItem> localFilteredList = new ArrayList<>(filteredList);
		List<RouteListItem> localList = new ArrayList<>(list);

		try {
			int newPosition, oldPosition;
			RouteListItem previous, current;

			for (int i = 0; i < order.length(); i++) {
				newPosition = i + 1;
				oldPosition = order.getInt(i) + 1;
				previous = localFilteredList.get(oldPosition);
				current = localFilteredList.get(newPosition);
				filteredList.set(newPosition, localFilteredList.get(oldPosition));
				int indexPrevious = 0;
				int indexCurrent = 0;

				for (int j = 1; j < localList.size() - 1; j++) {
					if (localList.get(j).getPlace() != null && localList.get(j).getPlace().id.equals(previous.getPlace().id)
							&& localList.get(j).getScheduledTime() == previous.getScheduledTime()) {
						indexPrevious = j;
					} else if (localList.get(j).getPlace() != null && localList.get(j).getPlace().id.equals(current.getPlace().id)
							&& localList.get(j).getScheduledTime() == current.getScheduledTime()) {
						indexCurrent = j;
					}
				}
				// A slot is written only when both items are found. When a waypoint keeps its
				// position, previous and current are the same item, so only indexPrevious is set
				// and nothing changes.
				if (indexPrevious != 0 && indexCurrent != 0) {
					this.list.set(indexCurrent, localList.get(indexPrevious));
				}
			}
		} catch (Exception e) {
			// Any failure while reordering, such as an index outside the lists, cancels the task,
			// so the listener gets a plain error through onCancelled even though parsing goes on.
			cancel(true);
		}
	}

	@Override
	protected void onPostExecute(ResponseObject result) {
		super.onPostExecute(result);
		// A result without a message is a success and passes the changed list and the polyline,
		// with hasMissingLocations false. A message means a handled error, and null means a plain
		// one.
		if (result != null && StringHelper.isNullOrEmpty(result.msg)) {
			listener.onRequestSuccess(list, result.polyline, optimize, false);
		} else if (result != null) {
			listener.onRequestError(result.msg);
		} else {
			listener.onRequestError();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		listener.onRequestError();
	}

	private String buildUrl(String params) {
		// Places params after the endpoint's json path and turns spaces into '+'.
		return String.format(Locale.ENGLISH, "%s/json?%s", ENDPOINT, params).replace(' ', '+');
	}

	/**
	 * Entry point to use instead of execute. Without optimization the task runs at once. With it,
	 * the GPS position is reverse-geocoded first and geoListener runs the task; a missing position
	 * or an exception reports an error and the task does not run.
	 */
	public void start() {
		myLocation = LocationHelper.getLocation();
		if (this.optimize) {

			try {
				if (myLocation != null) {
					GeocodingRequest geoReq = new GeocodingRequest(this.myLocation.longitude, this.myLocation.latitude, this.geoListener);
					geoReq.execute();
				} else {
					this.listener.onRequestError(LokaliseHelper.getInstance().getStringFromLokalise(R.string.location_no_gps));
				}
			} catch (Exception e) {
				this.listener.onRequestError();
			}

		} else {
			this.execute();
		}
	}

	private final GeocodingRequest.GeocodingRequestListener geoListener = new GeocodingRequest.GeocodingRequestListener() {

		@Override
		public void onGeocodingSucces(Address address) {
			if (address != null) {
				LokacijaListView loc = new LokacijaListView();
				if (address.getThoroughfare() != null) {
					loc.adresa = address.getThoroughfare();
				} else if (address.getAddressLine(0) != null) {
					loc.adresa = address.getAddressLine(0);
				} else {
					loc.adresa = "";
				}
				loc.latitude = RouteTask.this.myLocation.latitude;
				loc.longitude = RouteTask.this.myLocation.longitude;
				loc.id = RouteListItem.Type.start.name();
				loc.naziv = LokaliseHelper.getInstance().getStringFromLokalise(R.string.route_starting_point);
				list.get(1).setPlace(loc);
			}
			RouteTask.this.execute();
		}

		@Override
		public void onGeocodingError() {
			RouteTask.this.listener.onRequestError();
		}
	};

	/**
	 * Receives the outcome on the main thread, from onPostExecute or onCancelled.
	 */
	public interface Listener {
		void onRequestSuccess(List<RouteListItem> routeList, String polyline, boolean optimized, boolean hasMissingLocations);

		void onRequestError(String msg);

		void onRequestError();
	}


}
