/*
 * Bottom sheet that lists schedules in a vertical RecyclerView through ChooseScheduleAdapter,
 * under a check-in title, stretched to full width. setOnItemClickListener must be called before
 * the dialog is first shown. onCreate hands the lateinit listener to the adapter and would throw
 * UninitializedPropertyAccessException if the listener were still unset.
 */
package com.brabetix.android.ui.client.checkin

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brabetix.core.R
import com.brabetix.core.data.entity.schedule.ScheduleItem
import com.brabetix.core.databinding.DialogChooseOptionBinding

class ChooseScheduleDialog(
    context: Context,
    themeResId: Int,
    private val schedules: List<ScheduleItem>
) : BottomSheetDialog(context, themeResId) {

    private lateinit var binding: DialogChooseOptionBinding
    private lateinit var listener: ChooseScheduleAdapter.Listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogChooseOptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvChooseOptionTitle.text = context.getString(R.string.choose_a_visit_to_check_in)
        binding.rvChooseOption.layoutManager = LinearLayoutManager(context)
        binding.rvChooseOption.adapter = ChooseScheduleAdapter(listener, schedules)
        // Applied after setContentView so the sheet's window spans the screen width and its height
        // wraps the list.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnItemClickListener(listener: ChooseScheduleAdapter.Listener) {
        this.listener = listener
    }
}
