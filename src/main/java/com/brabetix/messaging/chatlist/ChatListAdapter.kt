package com.brabetix.messaging.chatlist

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.messaging.R
import com.brabetix.messaging.databinding.ChatRoomItemBinding
import com.brabetix.messaging.model.Chat
import com.squareup.picasso.Picasso

/**
 * Active chats, newest last message first. A chat reported again replaces its row and moves to
 * its new place; a tap hands the chat to the listener.
 */
open class ChatListAdapter(protected val listener: Listener) : RecyclerView.Adapter<ChatListAdapter.ChatViewHolder>() {

    interface Listener {
        fun openChat(chat: Chat)
    }

    val items: MutableList<Chat> = mutableListOf()

    /**
     * Adds the chat or replaces the row of the same id, keeping the list ordered by the time of
     * the last message, newest first.
     */
    fun updateItem(chat: Chat) {
        val oldPosition = items.indexOfFirst { it.id == chat.id }
        if (oldPosition != -1) {
            items.removeAt(oldPosition)
            notifyItemRemoved(oldPosition)
        }
        val time = chat.lastMessage?.timestamp ?: 0L
        var newPosition = items.indexOfFirst { (it.lastMessage?.timestamp ?: 0L) < time }
        if (newPosition == -1) newPosition = items.size
        items.add(newPosition, chat)
        notifyItemInserted(newPosition)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder =
        ChatViewHolder(ChatRoomItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        holder.fillData(items[position])
    }

    open fun openChat(position: Int) {
        listener.openChat(items[position])
    }

    inner class ChatViewHolder(private val binding: ChatRoomItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.card.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) openChat(position)
            }
        }

        /**
         * Name, last message and its time, the mute mark, the photo; unread chats get a bold name.
         */
        fun fillData(chat: Chat) {
            binding.tvChatName.text = chat.title
            binding.tvChatName.setTypeface(null, if (chat.hasUnreadMessages()) Typeface.BOLD else Typeface.NORMAL)
            binding.tvChatLastMessage.text = HtmlCompat.fromHtml(chat.lastMessage?.text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)   // mentions come in <b>, as in the chat
            val time = chat.lastMessage?.timestamp ?: 0L
            binding.tvLastMessageTime.text = if (time > 0) {
                DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
            } else {
                ""
            }
            binding.ivMute.visibleIf(chat.isMuted)
            val placeholder = if (chat.isGroupChat) R.drawable.ic_group_chat_icon else R.drawable.chat_placeholder
            if (chat.chatPhotoUrl.isNullOrEmpty()) {
                Picasso.get().cancelRequest(binding.ivAvatar)
                binding.ivAvatar.setImageResource(placeholder)
            } else {
                Picasso.get().load(chat.chatPhotoUrl).placeholder(placeholder).fit().centerCrop().into(binding.ivAvatar)
            }
        }

        /**
         * Leaves only the chat's name, photo and last message.
         */
        fun hideDetails() {
            binding.layoutTimeMute.hide()
        }
    }
}
