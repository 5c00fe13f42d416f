/*
 * List row for a location, extending BasicListView with an address, coordinates, a display
 * distance string alongside its numeric value, selection state, and the jobs available there with
 * their count.
 */
package com.brabetix.core.data.entity.extended;

import com.brabetix.core.data.entity.AvailableJobModel;

import java.util.ArrayList;
import java.util.List;

public class LokacijaListView extends BasicListView {

	public String adresa;
	public String napomena;
	public double latitude;
	public double longitude;

	public String distance = "";
	public double distanceNumber = 0;

	public boolean placeSelected = false;
	public String placeId;

	public int numberOfJobs = 0;
	public List<AvailableJobModel> jobs = new ArrayList<>();

	public String nazivKupac;
	public String accountName;
	public String accountThumbnailUrl;

}
