/*
 * Row models for the rest-period adapter: one header with type -2 and a fixed id, and one row per
 * RestPeriodHistory with type -1.
 */
package com.brabetix.android.ui.worktime.restperiod.adapter

import com.brabetix.core.data.entity.RestPeriodHistory

sealed class RestPeriodItem private constructor(val type: Int, val itemId: String) {
    class RestPeriodTextType : RestPeriodItem(REST_PERIOD_TEXT_TYPE, REST_PERIOD_TEXT_ID) {
        companion object {
            const val REST_PERIOD_TEXT_TYPE = -2
            const val REST_PERIOD_TEXT_ID = "rest_period_text_id"
        }
    }

    data class RestPeriodType(val restPeriodHistory: RestPeriodHistory) :
        RestPeriodItem(REST_PERIOD_TYPE, restPeriodHistory.rowId) {
        companion object {
            const val REST_PERIOD_TYPE = -1
        }
    }
}
