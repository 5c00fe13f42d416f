/*
 * Lists the bonus kinds, each paired with its string value.
 */
package com.brabetix.core.data.entity

enum class BonusType(val value: String) {
    NONE("None"),
    HOURLY("Hourly"),
    FLAT_AMOUNT("FlatAmount"),
}
