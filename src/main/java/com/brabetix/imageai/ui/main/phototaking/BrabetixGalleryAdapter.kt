/*
 * Binds a list of local photo file paths into grid cells and loads each image from disk with
 * Picasso. Taps are reported to a Listener by adapter position. There is only one view type, so
 * every cell is a PhotoHolder built from the same layout.
 */
package com.brabetix.imageai.ui.main.phototaking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.data.entity.extended.MultiPhotoData
import com.brabetix.imageai.R
import com.squareup.picasso.Picasso
import java.io.File

class BrabetixGalleryAdapter(
    var photoList: List<MultiPhotoData>,
    val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val photoView = LayoutInflater.from(parent.context)
            .inflate(R.layout.brabetix_gallery_recycler_view, parent, false)

        return PhotoHolder(photoView, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PhotoHolder -> {
                // Any holder that is not a PhotoHolder is left unbound.
                holder.bind(photoList[position].localImagePath, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return photoList.size
    }

    class PhotoHolder(
        private val view: View,
        val listener: Listener)
        : RecyclerView.ViewHolder(view) {

        /**
         * The click handler captures the position given at bind time, so a tap reports the index
         * from the most recent bind of this holder.
         */
        fun bind(photoUrl: String, position: Int) {
            //Load photo
            Picasso
                .get()
                .load(File(photoUrl))
                .fit()
                .centerCrop()
                .placeholder(com.brabetix.core.R.color.gray74)
                .into(view.findViewById(R.id.ivPhoto) as ImageView)

            //Set on click listener
            view.setOnClickListener {
                this.listener.photoClicked(position)
            }
        }
    }

    interface Listener {
        fun photoClicked(position: Int)
    }
}
