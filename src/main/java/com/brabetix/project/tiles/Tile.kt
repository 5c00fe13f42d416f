/*
 * Holds one project-details tile: a value, a label kind, extra label text and a notSpecified flag,
 * all read by ProjectDetailsAdapter.
 */
package com.brabetix.project.tiles

import com.brabetix.core.R

class Tile(tileText: TileText, tileValue: String = "") {
    /**
     * Each constant carries the string resource id the adapter resolves as the tile's label.
     */
    enum class TileText(val stringId:Int){
        JOBS(R.string.project_jobs_number),
        HOURLY_RATE(R.string.project_hourly),
        DURATION(R.string.new_schedule_duration),
        MAXIMUM_PAID_DURATION(R.string.project_maximum_paid_duration),
        FLAT_RATE(R.string.project_flat),
        PAYS(R.string.pays),
        HOURLY_BONUS(R.string.hourly_bonus),
        BONUS(R.string.bonus)
    }
    var notSpecified = false
    var tileValue : String = ""
    var tileText: TileText? = null
    var additionalTileTextInfo : String = ""

    /**
     * Constructor arguments are copied into mutable vars, so tileText starts non-null but can
     * later be set to null.
     */
    init {
        this.tileText = tileText
        this.tileValue = tileValue
    }
}
