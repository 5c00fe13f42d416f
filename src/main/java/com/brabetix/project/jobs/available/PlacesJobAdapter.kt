/*
 * Lists locations, each row holding its own nested RecyclerView of that location's jobs. Rows
 * follow the key order of the LinkedHashMap, and binding a row creates a fresh PlaceJobsAdapter
 * from that location's job list and the shared result launcher, so each inner list shows a header
 * followed by its jobs.
 */
package com.brabetix.project.jobs.available

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.data.entity.AvailableJobModel
import com.brabetix.data.model.LocationModel
import com.brabetix.scheduling.schedule.R
import java.util.ArrayList
import java.util.LinkedHashMap

class PlacesJobAdapter(
    var context: Context,
    var jobs: LinkedHashMap<LocationModel, ArrayList<AvailableJobModel>>,
    var resultLauncher: ActivityResultLauncher<Intent>,
) :
    RecyclerView.Adapter<PlacesJobAdapter.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recyclerView: RecyclerView = view.findViewById(R.id.rvPlacesJob)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.places_job_recycler_view_item,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val models = jobs.keys
        // elementAt walks the key set from its start, so position n is the nth location in
        // insertion order; getValue cannot miss here because the key comes from the same map.
        val locationModel: LocationModel = models.elementAt(position)
        val availableJob: ArrayList<AvailableJobModel> = jobs.getValue(locationModel)
        // A new inner adapter and layout manager are built on every bind, replacing whatever the
        // recycled row showed before.
        val availableJobAdapter = PlaceJobsAdapter(
            locationModel,
            availableJob,
            resultLauncher
        )
        val layoutManager = LinearLayoutManager(context)

        holder.recyclerView.layoutManager = layoutManager
        holder.recyclerView.adapter = availableJobAdapter
        availableJobAdapter.notifyDataSetChanged()
    }

    override fun getItemCount() = jobs.keys.size
}
