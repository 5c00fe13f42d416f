/*
 * Handles marker taps by showing the info window of titled markers without moving the camera. On
 * the clients map it also logs an analytics event with the jobs count from the marker tag.
 * Returning true consumes the click.
 */
package com.brabetix.core.util;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

public class MarkerClickWithoutMoving implements GoogleMap.OnMarkerClickListener {

	boolean isFromClientsMap;
	public MarkerClickWithoutMoving(boolean isFromClientsMap) {
		this.isFromClientsMap = isFromClientsMap;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		if (!StringHelper.isNullOrEmpty(marker.getTitle())){

			if (isFromClientsMap) {
				Map<String, Object> eventValue = new HashMap<>();
				// The tag must be an Integer when present, or the cast throws; a missing tag
				// counts as 0 jobs.
				eventValue.put("countOfJobs", marker.getTag() != null ? (Integer) marker.getTag() : 0);

				BrabetixAnalytics.Companion.logTrack("Clicked place on map", "Jobs", eventValue);
			}

			marker.showInfoWindow();
		}

		return true;
	}
}
