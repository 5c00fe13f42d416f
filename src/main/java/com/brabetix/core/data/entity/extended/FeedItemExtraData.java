/*
 * Holds extra data for a feed item: a list of pauses, a current difference value, mileage, and
 * current and start GPS points. Both constructors create a fresh pause list. The second
 * constructor adds one pause to it and sets the current fields, leaving startGps null.
 */
package com.brabetix.core.data.entity.extended;

import java.util.ArrayList;

public class FeedItemExtraData {

	public FeedItemExtraData() {
		this.fiExtraData = new ArrayList<FeedItemExtraDataPause>();
	}

	public FeedItemExtraData(FeedItemExtraDataPause fiPause, float difToNext,
			int miliage, GPS currentLocation) {
		this.fiExtraData = new ArrayList<FeedItemExtraDataPause>();
		this.fiExtraData.add(fiPause);
		this.currentDif = difToNext;
		this.mileage = miliage;
		this.currentGps = currentLocation;
	}

	public ArrayList<FeedItemExtraDataPause> fiExtraData;

	public float currentDif;
	public int mileage;
	public GPS currentGps;

	public GPS startGps;

}
