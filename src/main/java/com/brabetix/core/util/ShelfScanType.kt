/*
 * Maps shelf-scan type strings to constants, and any unknown or null string becomes REAL_TIME.
 */
package com.brabetix.core.util

enum class ShelfScanType(val typeValue: String) {
	REAL_TIME("RealTime"),
	NON_REAL_TIME("NonRealTime"),
	TRAINING("Training");

	companion object {
		fun from(value: String?): ShelfScanType = entries.find { it.typeValue == value } ?: REAL_TIME
	}
}
