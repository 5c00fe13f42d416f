/*
 * Lists every PlacePickerType as a radio button and keeps the chosen index in selectedItem, where
 * -1 means nothing is chosen. Each bound button gets its position as its view id and is added to
 * radioButtons. A click or resetSelection can then check or uncheck those buttons directly instead
 * of rebinding rows.
 */
package com.brabetix.android.ui.client.nearby

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.R

class PlacePickerFilterAdapter(var selectedItem: Int, var radioButtons: MutableList<RadioButton> = ArrayList()) : RecyclerView.Adapter<PlacePickerFilterAdapter.ViewHolder>() {
    private val types: List<PlacePickerType> = PlacePickerType.values().toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.place_picker_filter_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.radioButton.text = holder.radioButton.context.getString(types[position].stringId)
        // The id is the adapter position so that the click handler can match a button to its row
        // by comparing the id with adapterPosition.
        holder.radioButton.id = position
        // When selectedItem is -1, no row is checked. When it is 2, only the third type's button
        // is checked.
        holder.radioButton.isChecked = position == selectedItem
        radioButtons.add(holder.radioButton)
    }

    override fun getItemCount(): Int {
        return types.size
    }

    fun resetSelection() {
        // -1 is the no-selection value that PlacePickerFilterFragment checks before it applies a
        // filter.
        selectedItem = -1
        for (radioButton in radioButtons) {
            radioButton.isChecked = false
        }
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val radioButton: RadioButton = v.findViewById(R.id.radioButtonFilter)

        init {
            radioButton.setOnClickListener {
                for (radioButton in radioButtons) {
                    if (radioButton.id != adapterPosition) {
                        radioButton.isChecked = false
                    } else {
                        radioButton.isChecked = true
                        selectedItem = adapterPosition
                    }
                }
            }
        }
    }

}
