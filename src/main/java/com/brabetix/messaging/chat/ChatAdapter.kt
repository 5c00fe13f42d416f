/*
 * Displays chat messages in a RecyclerView, with the list data kept by an Rx Firebase base
 * adapter. Each item picks one of three layouts: a join/leave system row, an outgoing bubble or an
 * incoming bubble. The incoming holder extends the outgoing one and adds the author label and
 * avatar. Stable ids come from message timestamps, so an update delivered as a payload can be
 * applied partially: a deletion or a new attachment URL is drawn without a full rebind. Holders
 * report long presses, photo taps and failed photo loads through Listener.
 */
package com.brabetix.messaging.chat

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.EditTextHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.rx.RxFirebaseRecyclerAdapter
import com.brabetix.core.util.transformation.CircleTransform
import com.brabetix.core.util.transformation.RoundRectTransform
import com.brabetix.messaging.R
import com.brabetix.messaging.model.MessageFlag
import com.brabetix.messaging.model.MessageItem
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.Date

/**
 * isGroupChat decides whether incoming bubbles show the author's name.
 */
class ChatAdapter(
        private val listener: Listener,
        private val isGroupChat: Boolean
) : RxFirebaseRecyclerAdapter<RecyclerView.ViewHolder, MessageItem>() {
    /**
     * A single transform instance is reused for every photo load in the adapter.
     */
    private val roundRectTransform = RoundRectTransform()

    init {
        // Stable ids rely on getItemId below, so they are the message timestamps.
        setHasStableIds(true)
    }

    /**
     * The layout resource id doubles as the view type. The system flag is checked first, so a
     * join/leave entry by the current user still renders as a system row.
     */
    override fun getItemViewType(position: Int): Int = when {
        getItem(position).messageFlag != null -> R.layout.item_chat_message_system
        getItem(position).isCurrentUserMessage -> R.layout.item_chat_message_outgoing
        else -> R.layout.item_chat_message_incoming
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.item_chat_message_system) {
            SystemMessageViewHolder(v)
        } else if (viewType == R.layout.item_chat_message_outgoing) {
            MessageViewHolder(v)
        } else {
            IncomingMessageHolder(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind; otherwise the first payload must be the updated
        // MessageItem.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Partial rebind: only apply what changed between the bound item and the payload
            val itemModel = getItem(position)
            val payloadModel = payloads[0] as MessageItem

            @Suppress("IMPLICIT_CAST_TO_ANY")
            val changesToApply = if (!itemModel.isDeleted && payloadModel.isDeleted) {
                ItemChanges.DELETED
            } else if (itemModel.attachmentUrl != null && itemModel.attachmentUrl != payloadModel.attachmentUrl) {
                ItemChanges.NEW_IMAGE_URL
            } else {
                null
            }

            // setup new model
            items[position] = payloadModel
            changesToApply?.let {
                when (it) {
                    // IncomingMessageHolder is a subclass of MessageViewHolder, so this cast
                    // covers both incoming and outgoing rows.
                    ItemChanges.DELETED -> (holder as MessageViewHolder).showDeletedMessage()
                    ItemChanges.NEW_IMAGE_URL -> (holder as MessageViewHolder).showPhotoMessage(payloadModel)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageViewHolder) {
            val messageItem = getItem(position)
            holder.bind(messageItem)
        } else if (holder is IncomingMessageHolder) {
            getItem(position).let { holder.bind(it) }
        } else if (holder is SystemMessageViewHolder) {
            getItem(position).let { holder.bind(it) }
        }
    }

    /**
     * The database key is copied into the item id whenever an item is added or changed.
     */
    override fun itemAdded(item: MessageItem, key: String, position: Int) {
        item.id = key
    }

    override fun itemChanged(oldItem: MessageItem, newItem: MessageItem, key: String, position: Int) {
        newItem.id = key
    }

    /**
     * The id is the message timestamp, so stable ids assume no two listed messages share the same
     * millisecond.
     */
    override fun getItemId(position: Int): Long = getItem(position).timestamp

    inner class IncomingMessageHolder(private val view: View) : MessageViewHolder(view) {
        override fun bind(message: MessageItem) {
            super.bind(message)

            // The author label is only made visible for group chats.
            if (isGroupChat) {
                val tvMessageAuthor = view.findViewById<TextView>(R.id.tvMessageAuthor)
                tvMessageAuthor.show()
                tvMessageAuthor.text = message.name
            }

            val avatarUrl = message.avatarUrl
            if (!StringHelper.isNullOrEmpty(avatarUrl)) {
                Picasso.get().load(avatarUrl)
                        .transform(CircleTransform())
                        .placeholder(com.brabetix.core.R.drawable.no_avatar)
                        .into(view.findViewById<ImageView>(R.id.ivAvatar), null)
            } else {
                // With no avatar, any pending load on this recycled view is cancelled first, so an
                // earlier user's avatar cannot arrive after the placeholder is set.
                val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
                Picasso.get().cancelRequest(ivAvatar)
                ivAvatar.setImageResource(com.brabetix.core.R.drawable.no_avatar)
            }
        }
    }

    private enum class ItemChanges {
        DELETED,
        NEW_IMAGE_URL
    }

    interface Listener {
        fun messageLongClick(message: MessageItem)
        fun openPhoto(message: MessageItem, repName: String?)
        fun refreshPhotoUrl(message: MessageItem)
    }

    /**
     * Holders are recycled, so each show* method resets visibility, style and listeners on both
     * the text and the photo views rather than assuming a fresh layout.
     */
    open inner class MessageViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(message: MessageItem) {
            view.findViewById<TextView>(R.id.tvTimestamp).text = DateTimeUtil.getStringTimeFromStandardFormat(3, Date(message.timestamp))
            // Precedence when binding is deleted, then attachment, then plain text.
            if (message.isDeleted) {
                showDeletedMessage()
            } else if (!StringHelper.isNullOrEmpty(message.attachmentUrl)) {
                showPhotoMessage(message)
            } else {
                showTextMessage(message)
            }
        }

        /**
         * All click and long-click listeners are removed, so a deleted message can neither be
         * opened nor long-pressed.
         */
        fun showDeletedMessage() {
            val chatMessage = view.findViewById<TextView>(R.id.tvChatMessage)
            val chatPhoto = view.findViewById<ImageView>(R.id.ivPhoto)
            chatMessage.setText(com.brabetix.core.R.string.messaging_message_deleted)
            chatMessage.setTypeface(null, Typeface.BOLD)
            chatMessage.setTextSize(11f)
            chatMessage.show()
            chatPhoto.hide()
            chatPhoto.setOnClickListener(null)

            view.findViewById<LinearLayout>(R.id.llContainer).setOnLongClickListener(null)
            chatMessage.setOnLongClickListener(null)
            chatPhoto.setOnLongClickListener(null)
        }

        private fun showTextMessage(message: MessageItem) {
            val chatMessage = view.findViewById<TextView>(R.id.tvChatMessage)
            val chatPhoto = view.findViewById<ImageView>(R.id.ivPhoto)

            // Links in the text become clickable; typeface and size are then reset because a row
            // that last showed a deleted message was left bold at 11sp.
            EditTextHelper.setTextViewLinks(chatMessage, message.text, false, true)

            chatMessage.setTypeface(null, Typeface.NORMAL)
            chatMessage.setTextSize(14f)
            chatMessage.show()
            chatPhoto.hide()
            chatPhoto.setOnClickListener(null)

            chatMessage.setOnLongClickListener {
                listener.messageLongClick(message)
                true
            }

            view.findViewById<LinearLayout>(R.id.llContainer).setOnLongClickListener {
                listener.messageLongClick(message)
                true
            }
        }

        fun showPhotoMessage(message: MessageItem) {
            val tvMessage = view.findViewById<TextView>(R.id.tvChatMessage)
            val chatPhoto = view.findViewById<ImageView>(R.id.ivPhoto)

            chatPhoto.show()
            tvMessage.hide()
            // The text is cleared as well as hidden, so a recycled text bubble keeps no stale
            // content.
            tvMessage.text = ""

            chatPhoto.setOnClickListener {
                listener.openPhoto(message, message.name)
            }

            // The thumbnail is preferred and the full attachment URL is the fallback. On a load
            // error the listener is asked to refresh the URL; a refreshed URL arriving later as a
            // payload is drawn by the NEW_IMAGE_URL branch of the partial rebind.
            Picasso.get()
                    .load(message.thumbnailUrl ?: message.attachmentUrl)
                    .placeholder(R.drawable.chat_placeholder)
                    .transform(roundRectTransform)
                    .resizeDimen(com.brabetix.core.R.dimen.messaging_photo_bubble_size,
                            com.brabetix.core.R.dimen.messaging_photo_bubble_size)
                    .centerCrop()
                    .into(chatPhoto, object : Callback {
                        override fun onError(e: Exception) {
                            listener.refreshPhotoUrl(message)
                        }

                        override fun onSuccess() {}
                    })

            chatPhoto.setOnLongClickListener {
                listener.messageLongClick(message)
                true
            }

            view.findViewById<LinearLayout>(R.id.llContainer).setOnLongClickListener {
                listener.messageLongClick(message)
                true
            }
        }
    }

    inner class SystemMessageViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(message: MessageItem) {
            view.findViewById<TextView>(R.id.tvParticipantName).text = message.name
            val tvSystemMessage = view.findViewById<TextView>(R.id.tvSystemMessage)

            // Only join and leave flags have text; getItemViewType sends every flagged item here,
            // so any other flag value throws during binding.
            when (message.messageFlag) {
                MessageFlag.JOINED_CHAT -> tvSystemMessage.setText(com.brabetix.core.R.string.chat_user_joined_conversation)
                MessageFlag.LEFT_CHAT -> tvSystemMessage.setText(com.brabetix.core.R.string.chat_user_left_conversation)
                else -> throw IllegalArgumentException("Message flag is not supported!")
            }
        }
    }
}
