/*
 * Shows places as rows with name, address and distance, and hides the jobs and icon sections of
 * the shared row layout. Tapping a row passes that place's id and name to the owning
 * PlacePickerActivity. addPlaces and clearPlaces change the backing list and then send range
 * notifications based on the row count read before the change.
 */
package com.brabetix.android.ui.client.nearby

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.databinding.ItemPlaceListBinding
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.util.extensions.hide

class PlacePickerAdapter(private val activity: PlacePickerActivity, var places: MutableList<LokacijaListView> = ArrayList()) : RecyclerView.Adapter<PlacePickerAdapter.ViewHolder>() {

    fun addPlaces(data: ArrayList<LokacijaListView>) {
        // The count is read before addAll so the insert starts at the old end. For example, 5 rows
        // plus 3 new ones gives notifyItemRangeInserted(5, 3).
        val itemCount = itemCount
        places.addAll(data)
        notifyItemRangeInserted(itemCount, data.size)
    }

    fun clearPlaces() {
        // The count must be read before clear. Otherwise the notification would report that zero
        // rows were removed.
        val itemCount = itemCount
        places.clear()
        notifyItemRangeRemoved(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val b = ItemPlaceListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(b)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val place = places[position]
        holder.view.textClientName.text = place.naziv
        holder.view.textClientAddress.text = place.adresa
        holder.view.textDistance.text = place.distance
        holder.view.llJobs.hide()
        holder.view.iconLayout.hide()
    }

    override fun getItemCount(): Int {
        return places.size
    }

    inner class ViewHolder(val view: ItemPlaceListBinding) : RecyclerView.ViewHolder(view.root) {
        init {
            view.root.setOnClickListener {
                // adapterPosition is NO_POSITION (-1) while a row is being removed or has not been
                // laid out yet. This check stops places from being indexed with -1.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    activity.requestPlaceDetails(places[adapterPosition].placeId, places[adapterPosition].naziv)
                }
            }
        }
    }

}
