package com.brabetix.core.data.entity.extended;

/**
 * One pause with start and end kept as strings, a float difference and GPS points for each end;
 * the no-argument constructor leaves all of them unset.
 */
public class FeedItemExtraDataPause {
	
	public FeedItemExtraDataPause(){}
	
	public FeedItemExtraDataPause(String start, String end, float pauseDiff) {

		this.pauseStart = start;
		this.pauseEnd = end;
		this.pauseDiff = pauseDiff;
	}

	public String pauseStart;
	public String pauseEnd;
	public float pauseDiff;

	public GPS gpsStart;
	public GPS gpsEnd;
}
