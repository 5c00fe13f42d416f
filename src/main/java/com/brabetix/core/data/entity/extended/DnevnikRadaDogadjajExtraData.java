package com.brabetix.core.data.entity.extended;

import java.util.Date;

/**
 * Plain holder for a time, a unit string and a long kilometri count.
 */
public class DnevnikRadaDogadjajExtraData {
	
	public Date vrijeme;
	public String jedinicaMjere;
	public long kilometri;

}
