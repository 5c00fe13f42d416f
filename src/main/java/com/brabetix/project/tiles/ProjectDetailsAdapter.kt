/*
 * Binds a list of Tile objects into project_details_item rows. Each row shows the tile's value and
 * a label built from its string resource.
 */
package com.brabetix.project.tiles

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.scheduling.schedule.R

class ProjectDetailsAdapter(var activity : Activity, private val tiles : ArrayList<Tile>) : RecyclerView.Adapter<ProjectDetailsAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.project_details_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tile = tiles[position]
        // When notSpecified is set, the label is a fixed "not specified" string and
        // additionalTileTextInfo is ignored. The value is still shown.
        if (tile.notSpecified){
            holder.tvTileValue.text = tile.tileValue
            holder.tvTileText.text = activity.getString(com.brabetix.core.R.string.project_hourly_rate_not_specified)
        }
        else{
            holder.tvTileValue.text = tile.tileValue
            // The label is the resolved string, a space, then the extra text, e.g. extra "2" gives
            // "<label> 2". The default empty extra leaves a trailing space. A null tileText throws
            // here.
            holder.tvTileText.text = activity.getString(tile.tileText?.stringId!!) + " " + tile.additionalTileTextInfo
        }
    }

    override fun getItemCount(): Int {
        return tiles.size
    }

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        var tvTileValue : TextView = view.findViewById(R.id.tvTileValue) as TextView
        var tvTileText : TextView = view.findViewById(R.id.tvTileText) as TextView
    }
}
