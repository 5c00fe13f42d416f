/*
 * Supplies sticky date headers for a chat message list. Each position's header id is the hash of
 * DateTimeUtil.toISODate for that message's timestamp, so messages that give the same date string
 * share one header. onCreateViewHolder inflates the date title layout, and onBindViewHolder binds
 * the message at the same position so the title shows that message's day.
 */
package com.brabetix.messaging.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.ui.stickyheader.StickyHeadersAdapter
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.StringHelper
import com.brabetix.messaging.databinding.TitleChatDateBinding
import com.brabetix.messaging.model.MessageItem
import java.util.Date

class ChatDateHeaderAdapter constructor(private val messages: List<MessageItem>) :
    StickyHeadersAdapter<ChatDateHeaderAdapter.ViewHolder> {
    class ViewHolder(private val binding: TitleChatDateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(message: MessageItem) {
            val stickyDateHeaderTitle = StringHelper.getStickyDateHeaderTitle(Date(message.timestamp))
            binding.tvDate.text = stickyDateHeaderTitle
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = TitleChatDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(messages[position])
    }

    /**
     * A position at or past the list size gets the id for the current date instead of indexing out
     * of range, so it groups with messages from today.
     */
    override fun getHeaderId(position: Int): Long {
        return if (messages.size > position) {
            returnId(position)
        } else {
            DateTimeUtil.toISODate(Date()).hashCode().toLong()
        }
    }

    private fun returnId(position: Int): Long {
        val timestamp = messages[position].timestamp
        return DateTimeUtil.toISODate(Date(timestamp)).hashCode().toLong()
    }

}
