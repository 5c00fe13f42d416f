/*
 * Declares the screen operations the presenter drives: choosing the start-only or full layout,
 * filling the mileage and time fields with their unit labels, attaching field listeners, showing
 * validation dialogs and a loader, and closing the screen.
 */
package com.brabetix.android.ui.worktime.edit

import java.util.Date

interface EditWorktimeView {
    fun setupScreenAll()
    fun setupScreenStart()
    fun setTextMileageMiles()
    fun setTextMileageKilometers()
    fun setTextMileageEndMiles()
    fun setTextMileageEndKilometers()
    fun setEtMileageText(mileageStart: String)
    fun setEtMileageEndText(mileageEnd: String)
    fun setEtTimeText(time: Date)
    fun setEtTimeEndText(time: Date)
    fun setEtTimeClickListener(vrijemePocetka: Date)
    fun setEtTimeEndClickListener(vrijemeKraja: Date?)
    fun setTextChangeListenerEtMileage()
    fun setTextChangeListenerEtMileageEnd()
    fun showLoaderDisableDoneButton()
    fun showDialogWorkTimeWarning()
    fun showDialogWorkMileageWarning()
    fun showDialogMileageMoreThanThousandKilometers()
    fun finish()
}
