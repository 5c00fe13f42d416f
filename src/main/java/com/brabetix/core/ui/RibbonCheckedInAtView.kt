/*
 * Ribbon view showing the place the user is checked in at, plus a clock of time elapsed since a
 * start date, refreshed once a minute by an Rx interval. A single disposable field holds the
 * running timer. Starting a new timer disposes the old one first, and detaching from the window
 * disposes it too, so the subscription does not outlive the view. A click handler that opens a
 * place by id can be attached and later removed.
 */
package com.brabetix.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brabetix.core.R
import com.brabetix.core.util.ClientHelper
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.concurrent.TimeUnit

class RibbonCheckedInAtView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.ribbon_checked_in_at_view, this, true)
    }

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet) {
        LayoutInflater.from(context).inflate(R.layout.ribbon_checked_in_at_view, this, true)
    }

    constructor(context: Context, attrSet: AttributeSet, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ribbon_checked_in_at_view, this, true)
    }

    /**
     * Holds the running timer subscription. It is set by startRibbonCheckInTimer and cleared by
     * disposeRibbonCheckInTimer.
     */
    private var ribbonCheckInDisposable: Disposable? = null

    fun startRibbonCheckInTimer(dateStart: Date) {
        disposeRibbonCheckInTimer()
        // The first tick waits for DateTimeUtil.nextTickInSeconds(dateStart, 60), then ticks
        // repeat every 60 seconds. Ticks are delivered on the main thread so setClockTime can
        // update views. The interval emits nothing when subscribed, so the clock text stays as it
        // is until the first tick unless setClockTime is called separately.
        ribbonCheckInDisposable = Observable.interval(DateTimeUtil.nextTickInSeconds(dateStart, 60), 60L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { setClockTime(dateStart) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposeRibbonCheckInTimer()
    }

    fun disposeRibbonCheckInTimer() {
        // Disposes and clears the field only when a live subscription exists. An already disposed
        // one stays in the field until the next start replaces it.
        if (ribbonCheckInDisposable?.isDisposed == false) {
            ribbonCheckInDisposable?.dispose()
            ribbonCheckInDisposable = null
        }
    }

    fun showRibbonLayout() {
        show()
    }

    fun hideRibbonLayout() {
        hide()
    }

    fun setCheckedInPlaceName(placeName: String) {
        val labelTv = findViewById<TextView>(R.id.tvCheckInLabel)
        // The label is the localized prefix, a space, then the place name.
        labelTv.text = String.format("%s %s", context.getString(R.string.place_checked_in_at), placeName)
    }


    fun setClockTime(dateStart: Date) {
        val clockTime: TextView = findViewById(R.id.tvCheckInClock)
        // The elapsed time is now minus dateStart in milliseconds. For example, a start 90 minutes
        // ago gives 5,400,000 ms, which msToHoursAndMinutes turns into display text.
        clockTime.text = DateTimeUtil.msToHoursAndMinutes(context, (Date().time - dateStart.time))
    }

    fun setOnRibbonClickListener(placeId: String) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.checkedInAtLayout)
        // The listener captures placeId, so calling this again replaces the previous target place.
        constraintLayout.setOnClickListener { ClientHelper.openPlaceWithId(context, placeId) }
    }

    fun removeOnRibbonClicklistener() {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.checkedInAtLayout)
        constraintLayout.setOnClickListener(null)
    }
}
