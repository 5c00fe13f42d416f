/*
 * A bottom sheet dialog that shows a title over a vertical list of options. The click listener
 * must be supplied through setOnItemClickListener before the dialog is shown. onCreate hands that
 * listener to the adapter, and an unset lateinit throws there.
 */
package com.brabetix.core.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brabetix.core.databinding.DialogChooseOptionBinding
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption

class ChooseOptionsBottomSheetDialog(
    context: Context,
    theme: Int,
    private val options: List<BottomSheetOption>,
    private val title: String
) : BottomSheetDialog(context, theme) {

    private lateinit var binding: DialogChooseOptionBinding
    private lateinit var listener: ChooseOptionsAdapter.Listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogChooseOptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvChooseOptionTitle.text = title
        binding.rvChooseOption.layoutManager = LinearLayoutManager(context)
        binding.rvChooseOption.adapter = ChooseOptionsAdapter(listener, options)
        // Stretches the window to full width while letting its height follow the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Has to run before show, because the listener is read only once in onCreate.
     */
    fun setOnItemClickListener(listener: ChooseOptionsAdapter.Listener) {
        this.listener = listener
    }
}
