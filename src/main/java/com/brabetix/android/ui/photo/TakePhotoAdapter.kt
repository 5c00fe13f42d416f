/*
 * Shows photo previews followed by an add-photo tile in a RecyclerView, keeping both kinds in one
 * list of PhotoPreviewItem. getItemViewType turns each item's flag into a layout id, and
 * onCreateViewHolder reuses that id to pick the holder class. Clicks go out through Callback. The
 * list changes only through addPhoto and removePhoto, which send the matching notify calls so the
 * animator sees them.
 */
package com.brabetix.android.ui.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.brabetix.android.R
import com.brabetix.core.util.extensions.dpToPx
import com.brabetix.core.util.transformation.RoundRectTransform
import com.squareup.picasso.Picasso

import java.io.File

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TakePhotoAdapter(private val callback: Callback, private val photos: MutableList<PhotoPreviewItem> = mutableListOf(),
                       private val height: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), KoinComponent {

    private val roundRectTransform: RoundRectTransform

    init {
        // The Context comes from Koin, so one must be registered there before the adapter is
        // built; it is used only to turn 8 dp into pixels for the corner radius.
        val context: Context by inject()
        roundRectTransform = RoundRectTransform(context.dpToPx(8f))
    }

    // The last item is the "add photo" button, so new photos go right before it
    fun addPhoto(photo: PhotoPreviewItem) {
        // Requires at least one item, the tile. For example, with two photos and the tile,
        // itemCount is 3, so the new photo goes to index 2 and the tile shifts to 3.
        val index = itemCount - 1
        photos.add(index, photo)
        notifyItemInserted(index)
    }

    fun removePhoto(position: Int) {
        photos.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemViewType(position: Int): Int {
        return if (photos[position].isAddPhotoViewType) R.layout.item_take_photo_add else R.layout.item_take_photo
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The layout id doubles as the view type, so any type other than the photo layout gets the
        // add-photo holder.
        return if (viewType  == R.layout.item_take_photo) PhotoHolder(v) else AddPhotoHolder(v)
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PhotoHolder -> holder.bind(photos[position])
            is AddPhotoHolder -> holder.bind()
        }
    }

    inner class PhotoHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val ivPhotoPreview: ImageView = v.findViewById(R.id.ivPhotoPreview)
        private val btnRemovePhoto: ImageView = v.findViewById(R.id.btnRemovePhoto)

        fun bind(photo: PhotoPreviewItem) {
            // Items whose path is null get no click listener and no image load.
            photo.filePath?.let { path ->
                btnRemovePhoto.setOnClickListener {
                    // adapterPosition is read when the click happens, not at bind time, so the
                    // index stays right after earlier inserts or removals.
                    callback.removePhotoClicked(adapterPosition, path)
                }

                Picasso.get().load(File(path))
                    .transform(roundRectTransform)
                    .resize(0, height)
                    .centerInside()
                    .into(ivPhotoPreview)
            }
        }

    }

    inner class AddPhotoHolder(val v: View) : RecyclerView.ViewHolder(v) {
        fun bind() {
            v.setOnClickListener {
                callback.addPhotoClicked()
            }
        }
    }

    interface Callback {
        fun removePhotoClicked(position: Int, filePath: String?)
        fun addPhotoClicked()
    }

}
