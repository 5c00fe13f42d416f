package com.brabetix.core.data.entity.extended;

public class BasicListView {

	public String id;
	public String naziv;
	
	/**
	 * Returns naziv, which is null until it is set.
	 */
	@Override
	public String toString() {
		return naziv;
	}
	
}
