/*
 * Renders one group's menu items as rows with title, icon, an optional status dot and an optional
 * external-link mark, running each item's own action on tap. The item list is fixed at
 * construction, and context is captured in onCreateViewHolder for the inner holder to resolve
 * resources.
 */
package com.brabetix.core.ui.more_navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.core.databinding.MoreMenuListItemBinding

class MoreNavigationListAdapter(private val items: List<MoreNavigationMenuItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        context = parent.context
        return MoreMenuListViewHolder(MoreMenuListItemBinding.inflate(layoutInflater, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MoreMenuListViewHolder -> holder.bind(items[position])
        }
    }

    inner class MoreMenuListViewHolder(private val binding: MoreMenuListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: MoreNavigationMenuItem) {
            binding.tvMoreMenuListName.text = context.getString(model.item.titleResource)
            binding.ivMoreMenuListIcon.setImageDrawable(
                ContextCompat.getDrawable(context, model.item.iconResource)
            )
            // With no status indicator or icon resource the drawable is set to null, clearing
            // whatever a recycled row showed before.
            binding.ivStatusDot.setImageDrawable(model.statusIndicator?.iconResource?.let {
                ContextCompat.getDrawable(
                    context,
                    it
                )
            })
            // Same null handling for the external-link mark, whose resource id comes from
            // isExternalDrawable.
            binding.ivMoreMenuExternalLink.setImageDrawable(model.isExternalDrawable?.let {
                ContextCompat.getDrawable(
                    context,
                    it
                )
            })

            // The listener is replaced on every bind, so a recycled row runs only its current
            // item's action.
            binding.root.setOnClickListener {
                model.onClickAction.invoke()
            }
        }
    }
}
