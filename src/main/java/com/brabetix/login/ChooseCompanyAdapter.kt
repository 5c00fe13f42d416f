/*
 * Shows a fixed list of companies in a RecyclerView, with one row per item that displays the
 * company name. A tap on a row goes to the Listener given at construction. Each view holder looks
 * up its views once, and every bind sets the text and click handler for the item now shown.
 */
package com.brabetix.login

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.data.entity.ChooseCompanyItem
import com.brabetix.login.databinding.ItemChooseCompanyBinding

class ChooseCompanyAdapter(
    private val listener: Listener,
    private val companies: List<ChooseCompanyItem>
) : RecyclerView.Adapter<ChooseCompanyAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = ItemChooseCompanyBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = companies.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(companies[position])

    interface Listener {
        fun onItemClick(company: ChooseCompanyItem)
    }

    inner class ViewHolder(binding: ItemChooseCompanyBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val tvCompanyName: TextView = binding.tvCompanyName
        private val containerCompanyItem: LinearLayout = binding.containerCompanyItem

        fun bind(company: ChooseCompanyItem){
            tvCompanyName.text = company.name

            // The handler is set again on every bind, so a recycled holder reports its current
            // company and not the one it showed before.
            containerCompanyItem.setOnClickListener {
                listener.onItemClick(company)
            }
        }
    }
}
