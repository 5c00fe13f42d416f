/*
 * Binds each `LanguageItem` to a row showing its title and subtitle, with a check mark on the
 * selected one. Only unselected rows pass taps to the `Listener`. The adapter never changes
 * selection itself and leaves that to the listener.
 */
package com.brabetix.account.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.account.databinding.ItemLanguageBinding

/**
 * Keeps the given list by reference and reads the `selected` flags at bind time.
 */
class LanguagesAdapter(private val listener: Listener, private val languages: List<LanguageItem>) :
    RecyclerView.Adapter<LanguagesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguagesAdapter.ViewHolder {
        val binding = ItemLanguageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val language = languages[position]
        holder.binding.tvLanguageTitle.text = language.title
        holder.binding.tvLanguageSubtitle.text = language.subtitle

        if (language.selected) {
            holder.binding.ivCheckMark.visibility = View.VISIBLE
            // Cleared explicitly because holders are recycled, and a holder that last showed an
            // unselected row would otherwise keep its old click handler.
            holder.binding.rlLanguageContainer.setOnClickListener(null)
        } else {
            holder.binding.ivCheckMark.visibility = View.GONE
            // Captures this position's item, so the callback receives the language bound here.
            holder.binding.rlLanguageContainer.setOnClickListener {
                listener.languageSelected(language)
            }
        }
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    interface Listener {
        fun languageSelected(language: LanguageItem)
    }

    inner class ViewHolder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.root)
}
