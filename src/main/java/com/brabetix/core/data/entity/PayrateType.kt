/*
 * Pay rate kinds, each paired with its string form, e.g. FLAT_DURATION is "FlatDuration".
 */
package com.brabetix.core.data.entity

enum class PayrateType(val value: String) {
    NONE("None"),
    HOURLY("Hourly"),
    FLAT("Flat"),
    HOURLY_REPRESENTATIVE_RATE("HourlyRepresentativeRate"),
    FLAT_DURATION("FlatDuration")
}
