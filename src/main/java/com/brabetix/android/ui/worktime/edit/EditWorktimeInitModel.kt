/*
 * Holds the date, mode, workday record and imperial flag used to initialize editing.
 */
package com.brabetix.android.ui.worktime.edit

import com.brabetix.core.data.entity.DnevnikRada

data class EditWorktimeInitModel(
    var date: Int,
    var mode: Int,
    var dnevnik: DnevnikRada,
    var isImperial: Boolean
)
