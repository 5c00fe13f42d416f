package com.brabetix.core.data.entity.extended;

/**
 * Feed item kinds, each carrying a fixed int code. value returns that code, and fromValue finds
 * the constant by code with a linear scan, returning null for unknown codes such as 4, which no
 * constant uses.
 */
public enum FeedItemType {
	visit(1), workday(2), post(3), workday_end (5), billboard(6), implicit(7), end_reached(8), client_header(9), new_activity(10), activity_history(11), new_post_activity(12),new_location(13),constant_activity_bar(14),progress_bar(15),new_location_with_activities(16), date_header_item(17);

	private final int value;

	private FeedItemType(int value) {
		this.value = value;
	}

	public int value() {
		return this.value;
	}

	public static FeedItemType fromValue(int value) {
		for (FeedItemType v : values()) {
			if (v.value == value) {
				return v;
			}
		}
		return null;
	}

}
