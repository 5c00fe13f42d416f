/*
 * Supplies Google Maps with one custom info window for place markers, reused for every marker.
 * Both adapter callbacks refill the same inflated view from the marker's title, snippet and
 * integer tag before returning it. Empty texts hide their view. The job row appears only for one
 * or more jobs, with singular or plural wording.
 */
package com.brabetix.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.brabetix.android.R
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show

class PlaceInfoWindowAdapter(val context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once with no parent, and each call overwrites its contents instead of building a
     * new view.
     */
    var mWindow: View = LayoutInflater.from(context).inflate(R.layout.place_info_window, null)

    private fun setInfoWindowText(marker: Marker) {
        val tvPlaceName = (mWindow.findViewById<TextView>(R.id.tvPlaceName))
        val tvPlaceAddress = (mWindow.findViewById<TextView>(R.id.tvPlaceAddress))
        val tvNumberOfJobs = (mWindow.findViewById<TextView>(R.id.tvNumberOfJobs))
        val llJobs = (mWindow.findViewById<LinearLayout>(R.id.llJobs))

        setText(tvPlaceName, marker.title)
        setText(tvPlaceAddress, marker.snippet)
        // Every marker's tag must be an Int; a missing or differently typed tag makes this cast
        // throw.
        setNumberOfJobs(marker.tag as Int, llJobs, tvNumberOfJobs)

    }

    private fun setNumberOfJobs(numberOfJobs: Int, llJobs: LinearLayout, tvNumberOfJobs: TextView) {
        when {
            numberOfJobs == 1 -> {
                llJobs.show()
                tvNumberOfJobs.text = "$numberOfJobs " + context.getString(com.brabetix.core.R.string.project_job)
            }

            // For a tag of 3 the text becomes "3 " plus the plural string; a tag of 0 or below
            // hides the row.
            numberOfJobs > 1 -> {
                llJobs.show()
                tvNumberOfJobs.text = "$numberOfJobs " + context.getString(com.brabetix.core.R.string.project_jobs_number)
            }

            else -> llJobs.hide()
        }
    }


    private fun setText(textView: TextView, text: String?) {
        if (text.isNullOrEmpty()) {
            textView.hide()
        } else {
            textView.show()
            textView.text = text
        }
    }


    /**
     * Because this returns a view, it replaces the whole default window frame, and the map does
     * not call getInfoContents.
     */
    override fun getInfoWindow(marker: Marker): View {
        setInfoWindowText(marker)
        return mWindow
    }

    override fun getInfoContents(marker: Marker): View {
        setInfoWindowText(marker)
        return mWindow
    }

}
