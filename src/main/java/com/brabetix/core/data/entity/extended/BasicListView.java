package com.brabetix.core.data.entity.extended;

import java.io.Serializable;

/**
 * Serializable base row holding an id and a naziv, which toString returns for display.
 */
public class BasicListView implements Serializable {

	public String id;
	public String naziv;
	
	@Override
	public String toString() {
		return naziv;
	}
	
}
