/*
 * Binds photo messages to grid cells, while the base adapter applies the Firebase child events to
 * its list. The add and change hooks copy each child key into the item's id. Each cell loads a
 * thumbnail with Picasso and reports taps by position. A failed load asks the listener for a fresh
 * URL.
 */
package com.brabetix.messaging.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.R
import com.brabetix.core.util.rx.RxFirebaseRecyclerAdapter
import com.brabetix.messaging.databinding.ItemChatGalleryBinding
import com.brabetix.messaging.model.MessageItem
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ChatGalleryAdapter(private val listener: Listener) :
    RxFirebaseRecyclerAdapter<ChatGalleryAdapter.GalleryViewHolder, MessageItem>() {

    /**
     * The child key is stored on the item, so every added item carries its id.
     */
    override fun itemAdded(item: MessageItem, key: String, position: Int) {
        item.id = key
    }

    override fun itemChanged(oldItem: MessageItem, newItem: MessageItem, key: String, position: Int) {
        // The new item replaces the old one, so it needs the key written again.
        newItem.id = key
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder =
        GalleryViewHolder(ItemChatGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        // If getItem returns null, the holder is left unbound.
        getItem(position)?.let { holder.bind(it) }
    }

    inner class GalleryViewHolder(private val binding: ItemChatGalleryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(photo: MessageItem) {
            // adapterPosition is read when the cell is clicked, not when it is bound, so it stays
            // right after items move.
            binding.ivGalleryPhoto.setOnClickListener { listener.photoClicked(adapterPosition) }
            // The thumbnail is preferred, and a null thumbnailUrl falls back to the full
            // attachment.
            Picasso.get().load(photo.thumbnailUrl ?: photo.attachmentUrl)
                .fit()
                .centerCrop()
                .placeholder(R.color.gray74)
                .into(binding.ivGalleryPhoto, object : Callback {
                    override fun onSuccess() {}

                    // A failed load usually means an expired pre-signed URL
                    override fun onError(e: Exception) {
                        // A holder that has lost its item (removed or recycled) reports
                        // NO_POSITION and requests no refresh.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            listener.refreshPhotoUrl(photo)
                        }
                    }
                })
        }
    }

    interface Listener {
        fun photoClicked(position: Int)
        fun refreshPhotoUrl(message: MessageItem)
    }
}
