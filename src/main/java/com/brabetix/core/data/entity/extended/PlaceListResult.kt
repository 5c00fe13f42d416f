/*
 * Pairs a location list with a found count that defaults to 0.
 */
package com.brabetix.core.data.entity.extended

data class PlaceListResult(
    var locationList: List<LokacijaListView>,
    var numberOfLocationsFound: Int = 0
)
