/*
 * Shows DnevnikRada entries as rows, each with the full date, the working span, the pause and the
 * distance driven. addItems appends entries, removeItems empties the list, and updateItem replaces
 * an entry found by equality. A row tap is passed to the WorktimeHistoryView listener: the row's
 * date when it equals DateTimeUtil.getDate(null), otherwise 0.
 */
package com.brabetix.android.ui.worktime

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.databinding.WorktimeHistoryItemBinding
import com.brabetix.core.data.entity.DnevnikRada
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.LocaleHelper
import com.brabetix.core.util.NumberHelper

class WorktimeHistoryAdapter(private val listener: WorktimeHistoryView) : RecyclerView.Adapter<WorktimeHistoryAdapter.ViewHolder>() {
    private val items = ArrayList<DnevnikRada>()

    inner class ViewHolder(
        val binding: WorktimeHistoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        // Filled from the entry's datum on each bind, so a reused holder always reports the row it
        // currently shows.
        var date = 0

        init {
            binding.wholeHistoryItem.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Only a row whose date equals DateTimeUtil.getDate(null) sends its own date; every
            // other row sends 0.
            if (date == DateTimeUtil.getDate(null)) {
                listener.clickedEditWorkday(date)
            } else {
                listener.clickedEditWorkday(0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val binding =
            WorktimeHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var lineTime: String
        // There are three layouts: with both times, a bold duration plus the start–end times; with
        // only a start time, "- (start - )"; with neither, "- (-)".
        if (items[position].vrijemeKraja != null && items[position].vrijemePocetka != null) {
            val hours = DateTimeUtil.hoursBetween(items[position].vrijemePocetka, items[position].vrijemeKraja)
            // The total minutes taken modulo 60 give the part past the whole hours, e.g. 485 → 5,
            // padded by %02d to "05".
            val minutes = DateTimeUtil.minutesBetween(items[position].vrijemePocetka, items[position].vrijemeKraja, 0) % 60

            lineTime = (
                    "<b>" + hours + ":" + String.format("%02d", minutes).toString() + " " + "h" + "</b> " +
                    "(" + DateTimeUtil.getStringTimeFromStandardFormat(
                        java.text.DateFormat.SHORT,
                        items[position].vrijemePocetka
                    )
                    + " - " + DateTimeUtil.getStringTimeFromStandardFormat(
                        java.text.DateFormat.SHORT,
                        items[position].vrijemeKraja
                    ) + ")").toString()

            val date = DateTimeUtil.getDate(items[position].datum)
            holder.date = items[position].datum
            holder.binding.textWorktimeDate.text = DateTimeUtil.getStringDateFromStandardFormat(java.text.DateFormat.FULL, date)
            holder.binding.tvWorkingTime.text = HtmlCompat.fromHtml(lineTime, HtmlCompat.FROM_HTML_MODE_LEGACY)

        } else if (items[position].vrijemePocetka != null) {
            val date = DateTimeUtil.getDate(items[position].datum)
            holder.date = items[position].datum
            holder.binding.textWorktimeDate.text = DateTimeUtil.getStringDateFromStandardFormat(java.text.DateFormat.FULL, date)
            lineTime = "- (" + DateTimeUtil.getStringTimeFromStandardFormat(
                    java.text.DateFormat.SHORT,
                    items[position].vrijemePocetka
                ) + " - )"
            holder.binding.tvWorkingTime.text = lineTime
        } else {
            val date = DateTimeUtil.getDate(items[position].datum)
            holder.date = items[position].datum
            holder.binding.textWorktimeDate.text = DateTimeUtil.getStringDateFromStandardFormat(java.text.DateFormat.FULL, date)
            holder.binding.tvWorkingTime.text = "- (-)"
        }



        // pauseTotal is split as minutes, e.g. 95 → 1 and 35, shown as "1:35 h".
        val pauseHours: Int = items[position].pauseTotal / 60
        val pauseMinutes: Int = items[position].pauseTotal % 60

        holder.binding.tvWorkingPause.text = String.format(LocaleHelper.getLocale(), "%d:%02d h", pauseHours, pauseMinutes)


        var line: String
        val sb = StringBuilder()

        // A bold dash is shown when either reading is negative or the end reading is zero or less;
        // only other pairs produce a distance.
        if (items[position].kilometriPocetak < 0 && items[position].kilometriKraj < 0) {
            line = ("<b>" + "-" + "</b>")
            sb.append(line)
        } else if (items[position].kilometriPocetak < 0 || items[position].kilometriKraj <= 0) {
            line = ("<b>" + "-" + "</b>")
            sb.append(line)
        } else {
            // Stored values are in metres
            var kmStart = items[position].kilometriPocetak.toFloat() / 1000
            var kmStop = items[position].kilometriKraj.toFloat() / 1000
            val kmString: String

            var kmFinal: Float

            if (LocaleHelper.isImperial()) {
                kmString = "mi"
                // Both readings are converted to miles before subtracting, so the total and the
                // bracketed readings share one unit.
                kmStart = kmStart * 0.621371192f
                kmStop = kmStop * 0.621371192f
                kmFinal = kmStop - kmStart
            } else {
                kmString = "km"
                kmFinal = kmStop - kmStart
            }

            // Example: start 10000 m and end 25500 m give 10.0 and 25.5 km, so the bold total is
            // 15.5 km.
            val roundstart = NumberHelper.getInstance().roundFloat(kmStart, 1).toString()
            val roundstop = NumberHelper.getInstance().roundFloat(kmStop, 1).toString()
            val roundfinalString = NumberHelper.getInstance().roundFloat(kmFinal, 1).toString()

            sb.append("<b>").append(roundfinalString).append(" ").append(kmString).append("</b>")

            // With a start reading of 0 the row shows only the total, without the bracketed
            // readings.
            if (items[position].kilometriPocetak > 0) sb.append("(").append(roundstart)
                .append(" - ").append(roundstop).append(")")

        }

        holder.binding.tvWorkingMileage.text =
            HtmlCompat.fromHtml(sb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only the new range is announced, starting at the old size, so the rows already shown are not
     * rebound.
     */
    fun addItems(items: List<DnevnikRada>) {
        val startPosition = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(startPosition, items.size)
    }

    fun removeItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun updateItem(dnevnikRada: DnevnikRada) {
        // indexOf relies on DnevnikRada equality; when no entry matches, indexOf returns −1 and
        // the list is left unchanged.
        val currentPosition = items.indexOf(dnevnikRada)
        if (currentPosition >= 0) {
            items[currentPosition] = dnevnikRada
            notifyItemChanged(currentPosition)
        }
    }



}
