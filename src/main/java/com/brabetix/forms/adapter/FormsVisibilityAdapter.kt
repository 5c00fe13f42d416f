/*
 * Shows a list of form templates, each row with its name and a draft marker, and reports taps on a
 * row to a function the caller supplies. Rows are diffed by template id, so a newly submitted list
 * rebinds only the rows that changed. The holder reads the listener only when a tap happens, so it
 * must be assigned before the first tap.
 */
package com.brabetix.forms.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.forms.data.model.FormVisibilityItem
import com.brabetix.forms.databinding.FormTemplateVisibilityItemBinding

class FormsVisibilityAdapter : ListAdapter<FormVisibilityItem, RecyclerView.ViewHolder>(DiffUtilCallback()) {

    /**
     * Must be assigned before any row is tapped, or the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var formTemplateListener: (FormVisibilityItem) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = FormTemplateVisibilityItemBinding.inflate(inflater, parent, false)
        return FormTemplateVisibilityItemHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).run {
            (holder as FormTemplateVisibilityItemHolder).setItem(this)
        }
    }

    inner class FormTemplateVisibilityItemHolder(private val binding: FormTemplateVisibilityItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setItem(formVisibilityItem: FormVisibilityItem) = with(binding) {
            tvFormTemplateName.text = formVisibilityItem.formTemplateName

            // Only a true isDraft shows the draft marker. Holders are recycled, so the other
            // branch must hide it, or a marker from an earlier row would stay visible.
            when (formVisibilityItem.isDraft) {
                true -> draft.show()
                else -> draft.hide()
            }

            root.setOnClickListener {
                formTemplateListener(formVisibilityItem)
            }
        }
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<FormVisibilityItem>() {

        override fun areItemsTheSame(oldItem: FormVisibilityItem, newItem: FormVisibilityItem): Boolean {
            return oldItem.formTemplateId == newItem.formTemplateId
        }

        override fun areContentsTheSame(oldItem: FormVisibilityItem, newItem: FormVisibilityItem): Boolean {
            return oldItem == newItem
        }
    }
}
