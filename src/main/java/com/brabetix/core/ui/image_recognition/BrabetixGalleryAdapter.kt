/*
 * Feeds a list of photo records into grid cells, loading each image with Picasso either from a
 * content URI string or from a file path, and reports taps back through the Listener by position.
 */
package com.brabetix.core.ui.image_recognition

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.core.data.entity.extended.MultiPhotoData
import com.squareup.picasso.Picasso
import java.io.File

class BrabetixGalleryAdapter(
    private var photoList: List<MultiPhotoData>,
    val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.brabetix_gallery_recycler_view,
            parent, false
        )
        return PhotoHolder(v, listener)
    }

    /**
     * Only PhotoHolder instances are bound; the record's path, its position and its content-URI
     * flag go straight to bind.
     */
    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoHolder) {
            holder.bind(
                photoList[position].localImagePath,
                position,
                photoList[position].isContentURI
            )
        }
    }

    interface Listener {
        fun photoClicked(position: Int)
    }

    override fun getItemCount(): Int {
        return photoList.size
    }

    class PhotoHolder(private val view: View, val listener: Listener) :
        RecyclerView.ViewHolder(view) {
        fun bind(photoUrl: String, position: Int, isContentURI: Boolean) {
            // The flag picks the loader: a content URI is loaded as a string for Picasso to parse,
            // while a plain path is wrapped in File.
            if (isContentURI) {

                // fit waits until the ImageView is measured and centerCrop fills the cell, with
                // the gray color shown until the image arrives.
                Picasso.get()
                    .load(photoUrl)
                    .fit()
                    .centerCrop()
                    .placeholder(R.color.gray74)
                    .into(view.findViewById<ImageView>(R.id.ivPhoto))
            } else {

                Picasso.get()
                    .load(File(photoUrl))
                    .fit()
                    .centerCrop()
                    .placeholder(R.color.gray74)
                    .into(view.findViewById<ImageView>(R.id.ivPhoto))
            }

            // The position is captured at bind time, so a tap reports the index the cell held when
            // last bound.
            view.setOnClickListener {
                listener.photoClicked(position)
            }
        }
    }
}
