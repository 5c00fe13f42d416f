/*
 * Lists DocumentTag entries in a RecyclerView, one row per tag showing its name, and reports the
 * tag of a tapped row to a Listener. onCreateViewHolder inflates a row binding, and
 * onBindViewHolder gives the holder the tag at that position. The holder stores the tag and wires
 * throttled clicks on the whole row to the listener.
 */
package com.brabetix.android.ui.ordersnew.mainview.dialogs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.databinding.ChooseGroupItemBinding
import com.brabetix.core.data.entity.DocumentTag
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * RecyclerView Adapter for presenting product groups
 */
class ChooseGroupAdapter(private val listener: Listener, private val itemAttributesGroup: ArrayList<DocumentTag>) : RecyclerView.Adapter<ChooseGroupAdapter.ChooseGroupHolder>() {

    /**
     * Supplied through the constructor and receives the tag of the row the user tapped.
     */
    interface Listener {
        fun onItemAttributeClick(itemAttribute: DocumentTag)
    }

    inner class ChooseGroupHolder(val binding: ChooseGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This is overwritten on each bind, and the click subscription reads it only when a click
         * arrives, so a click reports the tag the holder was last bound to.
         */
        private lateinit var itemAttribute: DocumentTag

        fun bindItemAttribute(itemAttribute: DocumentTag) {
            this.itemAttribute = itemAttribute
            binding.productGroupName.text = itemAttribute.name
            addListeners()
        }

        private fun addListeners() {
            // throttleFirst lets the first click through and drops any further clicks for one
            // second, timed on the main thread, so a quick double tap gives one callback.
            RxView.clicks(binding.wholeItemAttributeLayout).throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe {
                listener.onItemAttributeClick(itemAttribute)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseGroupHolder {
        val view = ChooseGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChooseGroupHolder(view)
    }

    override fun getItemCount(): Int {
        return itemAttributesGroup.size
    }

    override fun onBindViewHolder(holder: ChooseGroupHolder, position: Int) {
        holder.bindItemAttribute(itemAttributesGroup[position])
    }
}
