/*
 * Loads a work-log entry for one date, fills the edit screen from it, validates the times and
 * mileages the user enters, then saves the entry and starts a full server sync. start must run
 * first: it loads initModel once asynchronously, and every other method reads that model and the
 * attached view. Mileage is stored as the entered kilometre figure times 1000, and converted from
 * and to miles when isImperial is set. The initial start and end values captured while the screen
 * is filled are later compared by checkConsistency to detect whether anything changed.
 */
package com.brabetix.android.ui.worktime.edit

import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.DnevnikRada
import com.brabetix.core.repository.ServerSyncModel
import com.brabetix.core.util.NetworkHelper
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.dispatcher.BaseDispatcherProvider
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EditWorktimePresenter(
    private val worktimeModel: EditWorktimeModel,
    schedulerProvider: BaseSchedulerProvider,
    private val serverSync: ServerSyncModel,
    dispatcherProvider: BaseDispatcherProvider,
    private val numberHelper: NumberHelper
) : BaseDisposable(schedulerProvider, dispatcherProvider), KoinComponent {

    private val networkHelper: NetworkHelper by inject()

    lateinit var view: EditWorktimeView
    lateinit var initModel: EditWorktimeInitModel
    var initialStartTime: Date? = null
    var initialEndTime: Date? = null
    private var initialMileageStart: Long = 0L
    private var initialMileageEnd: Long = 0L
    private var editWorkdayStart = false
    private var editWorkdayEnd = false


    fun attachView(view: EditWorktimeView) {
        this.view = view
    }

    /**
     * Loads the init model only on the first call; later calls, such as after the view is
     * re-attached, reuse the loaded model and only refill the screen.
     */
    fun start(date: Int) {
        if (!this::initModel.isInitialized) {
            launch { initModel = worktimeModel.getInitModelData(date); setupScreen() }
        }
        else setupScreen()
    }

    private fun setupScreen() {
        val mode = initModel.mode

        // Modes 0, 1 and 3 show only the start fields; mode 2 also shows and fills the end fields;
        // any other mode leaves the screen unfilled.
        when (mode) {
            0, 1, 3 -> {
                view.setupScreenStart()
                setStartData()
            }
            2 -> {
                view.setupScreenAll()
                setStartData()
                setEndData()
            }
        }

    }

    /**
     * Writes the entered values into the entry, validates it, and saves and syncs it unless
     * validation fails or the distance exceeds the limit, in which case a dialog is shown and
     * nothing is saved.
     */
    fun sendData(mileageText: String, mileageEndText: String) {
        val startKm: Float
        var endKm = 0F

        initModel.dnevnik.status = 1
        initModel.dnevnik.editStatus = 1
        initModel.dnevnik.gps = worktimeModel.getLocation()

        when (initModel.mode) {
            0 -> {
                startKm = numberHelper.parseFloat(mileageText)
                initModel.dnevnik.pocetak = 1
            }
            1, 3 -> {
                startKm = numberHelper.parseFloat(mileageText)
                initModel.dnevnik.pocetak = 1
                editWorkdayStart = true
            }
            else -> {
                startKm = numberHelper.parseFloat(mileageText)
                endKm = numberHelper.parseFloat(mileageEndText)
                initModel.dnevnik.pocetak = if (initModel.dnevnik.vrijemeKraja != null) 0 else 1
            }
        }

        // Example: 12.5 km gives 12500; 12.5 miles gives 12.5 × 1.609344 × 1000 ≈ 20116.
        if (initModel.isImperial) {
            initModel.dnevnik.kilometriPocetak = (startKm * 1.609344f * 1000).toLong() // Miles to km
            initModel.dnevnik.kilometriKraj = (endKm * 1.609344f * 1000).toLong()
        } else {
            initModel.dnevnik.kilometriPocetak = (startKm * 1000).toLong()
            initModel.dnevnik.kilometriKraj = (endKm * 1000).toLong()
        }

        if (!checkConsistency(initModel.dnevnik))
            return

        // 1000000 in these units is 1000 km, since each entered unit is multiplied by 1000.
        if (initModel.dnevnik.kilometriKraj - initModel.dnevnik.kilometriPocetak > 1000000L)
            view.showDialogMileageMoreThanThousandKilometers()
        else {
            launch { worktimeModel.saveWorkday(initModel.dnevnik); startSync() }
        }

    }

    /**
     * Returns false when the entry must not be saved; only the time and mileage ordering failures
     * show a dialog, the others fail silently.
     */
    fun checkConsistency(d: DnevnikRada): Boolean {
        val startTime = d.vrijemePocetka
        val endTime = d.vrijemeKraja

        if (startTime != null && endTime != null && endTime.before(startTime)) {
            view.showDialogWorkTimeWarning()
            return false
        }

        // In mode 2 an end mileage of 0 also counts as below the start (0 lies in 0..start-1 when
        // start > 0); outside mode 2 an end of 0 is allowed.
        if (d.kilometriKraj in 0..(d.kilometriPocetak - 1) && initModel.mode == 2) {
            view.showDialogWorkMileageWarning()
            return false
        }

        if (d.kilometriKraj > 0 && d.kilometriKraj < d.kilometriPocetak && initModel.mode != 2 ) {
            view.showDialogWorkMileageWarning()
            return false
        }

        if (d.kilometriPocetak > 0 && d.vrijemePocetka == null) {
            return false
        }

        if (d.kilometriKraj > 0 && d.vrijemeKraja == null) {
            return false
        }

        // In mode 2 an entry whose times and mileages all equal the values captured by
        // setStartData and setEndData is rejected, so an unchanged entry is not saved.
        if (initModel.mode == 2) {
            if (d.vrijemePocetka != null && (d.vrijemePocetka != initialStartTime || d.kilometriPocetak != initialMileageStart)) {
                editWorkdayStart = true
            }
            if (d.vrijemeKraja != null && (d.vrijemeKraja != initialEndTime || d.kilometriKraj != initialMileageEnd)) {
                editWorkdayEnd = true
            }
            if (!editWorkdayStart && !editWorkdayEnd) return false
        }

        return true
    }

    /**
     * Closes the screen whether the sync succeeds or fails, and immediately when there is no
     * network connection.
     */
    private fun startSync() {
        if (networkHelper.checkNetworkConnection()) {
            view.showLoaderDisableDoneButton()
            val disposable = serverSync.fullSync()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ view.finish() }, { view.finish() })
            addDisposable(disposable)
        } else {
            view.finish()
        }
    }

    /**
     * Builds the new time on the date of the existing stored time, or on initModel.date when none
     * is stored, replacing only hour and minute and zeroing seconds.
     */
    fun onTimeSelected(tag: String?, hour: Int, minute: Int) {
        if ("start_time" == tag) {
            val calendar = worktimeModel.setCalendarToDate(initModel.date)
            if (initModel.dnevnik.vrijemePocetka != null) {
                calendar.time = initModel.dnevnik.vrijemePocetka!!
            }
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = 0
            initModel.dnevnik.vrijemePocetka = calendar.time
            view.setEtTimeText(calendar.time)

        } else if ("end_time" == tag) {
            val calendar = worktimeModel.setCalendarToDate(initModel.date)
            if (initModel.dnevnik.vrijemeKraja != null) {
                calendar.time = initModel.dnevnik.vrijemeKraja!!
            }
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.SECOND] = 0
            initModel.dnevnik.vrijemeKraja = calendar.time
            view.setEtTimeEndText(calendar.time)
        }
    }

    private fun setStartData() {
        // Example: 12500 becomes 12.5 km, or 12.5 × 0.6213712 ≈ 7.8 miles after rounding to one
        // decimal.
        var s = NumberHelper.getInstance().roundFloat(initModel.dnevnik.kilometriPocetak.toFloat() / 1000, 1)
        if (initModel.isImperial) {
            s = numberHelper.roundFloat(s * 0.6213712f, 1)
            view.setTextMileageMiles()
        } else {
            view.setTextMileageKilometers()
        }
        view.setEtMileageText(s.toString())
        view.setTextChangeListenerEtMileage()

        // With no stored start time the field shows the current time, and initialStartTime stays
        // null.
        val c = Calendar.getInstance()
        if (initModel.dnevnik.vrijemePocetka != null) {
            c.time = initModel.dnevnik.vrijemePocetka!!
            initialStartTime = initModel.dnevnik.vrijemePocetka
        }
        view.setEtTimeText(c.time)
        // Captured here for the change detection in checkConsistency.
        initialMileageStart = initModel.dnevnik.kilometriPocetak

        view.setEtTimeClickListener(initModel.dnevnik.vrijemePocetka)
    }

    private fun setEndData() {
        var s = NumberHelper.getInstance().roundFloat(initModel.dnevnik.kilometriKraj.toFloat() / 1000, 1)
        if (initModel.isImperial) {
            s = numberHelper.roundFloat(s * 0.6213712f, 1)
            view.setTextMileageEndMiles()
        } else {
            view.setTextMileageEndKilometers()
        }
        view.setEtMileageEndText(s.toString())
        view.setTextChangeListenerEtMileageEnd()

        // With no stored end time the field shows the start time, while initialEndTime stays null.
        val c = Calendar.getInstance()
        if (initModel.dnevnik.vrijemeKraja != null) {
            c.time = initModel.dnevnik.vrijemeKraja!!
            initialEndTime = initModel.dnevnik.vrijemeKraja
        } else {
            c.time = initModel.dnevnik.vrijemePocetka!!
        }
        view.setEtTimeEndText(c.time)
        initialMileageEnd = initModel.dnevnik.kilometriKraj

        view.setEtTimeEndClickListener(initModel.dnevnik.vrijemeKraja)
    }

    /**
     * Saves and syncs without the consistency check or the distance limit that sendData applies.
     */
    fun saveWorkdayAndSendData() = launch { worktimeModel.saveWorkday(initModel.dnevnik); startSync() }


}
