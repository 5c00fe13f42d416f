package com.brabetix.core.data.entity.extended;

import java.util.Date;

/**
 * Location reading whose latitude and longitude default to 0, with a timestamp set when the object
 * is created.
 */
public class GPS {

	public Double latitude = 0d;
	public Double longitude = 0d;
	public int starostOcitanja = 0;
	public double preciznost = 0;
	public Date datumVrijeme = new Date(System.currentTimeMillis());
	
}
