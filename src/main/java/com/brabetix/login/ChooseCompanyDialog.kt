/*
 * Bottom sheet that lists companies through ChooseCompanyAdapter and passes row taps to a
 * caller-supplied listener. setOnItemClickListener must be called before onCreate runs, which
 * happens when the dialog is first shown. If it is not, reading the lateinit listener throws
 * UninitializedPropertyAccessException.
 */
package com.brabetix.login

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brabetix.core.data.entity.ChooseCompanyItem
import com.brabetix.core.util.RecycleViewDivider
import com.brabetix.login.databinding.DialogChooseCompanyBinding

class ChooseCompanyDialog(
    context: Context,
    private val companies: List<ChooseCompanyItem>
) : BottomSheetDialog(context) {
    /**
     * The view is inflated when the dialog is constructed, and onCreate later sets it as the
     * content view.
     */
    private val binding = DialogChooseCompanyBinding.inflate(layoutInflater)
    private lateinit var listener: ChooseCompanyAdapter.Listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The sheet fills the window width, and its height follows the list's content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        binding.rvChooseCompany.layoutManager = LinearLayoutManager(context)
        binding.rvChooseCompany.addItemDecoration(RecycleViewDivider(context.resources))
        binding.rvChooseCompany.adapter = ChooseCompanyAdapter(listener, companies)
    }

    fun setOnItemClickListener(listener: ChooseCompanyAdapter.Listener) {
        this.listener = listener
    }
}
