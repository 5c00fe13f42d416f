/*
 * List row for a form or other data item, extending BasicListView with a DataType, question lists,
 * save state and price list ids. Rows sort by DataType declaration order and, within one type,
 * available rows come before unavailable ones; toString shows naziv.
 */
package com.brabetix.core.data.entity.extended;

import java.util.ArrayList;
import java.util.List;

public class AnketaTransakcijaListView extends BasicListView  implements Comparable<AnketaTransakcijaListView> {

	public AnketaTransakcijaListView() {

	}

	public enum DataType {
		ANKETA, TRANSAKCIJA, PRICE_SCAN, NOTE, PHOTO, BUILD_FORMS, DESCRIPTION_HEADER, IMAGE_AI, IMAGE_AI_NON_REAL_TIME, IMAGE_AI_TRAINING
	};

	public String anketaId;

	public DataType type;

	public List<AnketaQuestion> pitanja;
	public List<AnketaQuestion> pitanja2;

	public String spremljenoId;
	public boolean isSubmitted;
	public boolean isAvailable = true;
	public int hasDraft;
	
	public List<String> priceListGUIDs = new ArrayList<>();
	

	@Override
	public String toString() {
		return naziv;
	}

	@Override
	public int compareTo(AnketaTransakcijaListView o) {

		if (this.type == o.type && this.isAvailable && !o.isAvailable) {
			return -1;
		}
		if (this.type == o.type && !this.isAvailable && o.isAvailable) {
			return 1;
		}

		// Rows of the same type with equal availability fall through to here and compare as 0.
		return this.type.compareTo(o.type);
	}
}
