/*
 * Shows a list of SelectionItem rows for the SingleSelectConfirmType and items passed in the
 * intent, and returns one chosen item to the caller. The view model loads the items and exposes
 * them through selectionItemsObservable, which the activity observes and submits to the adapter.
 * Row taps come back through SelectionListener. For PRODUCT_CATEGORY a tap updates the view
 * model's selection and reveals the apply button, which returns the stored selection. For TEAMS
 * and ACCOUNTS a tap returns the item at once, and ACCOUNTS also gets a search box that filters
 * through the view model.
 */
package com.brabetix.core.ui.single_select_confirm

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.Constants
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.databinding.ActivitySingleSelectConfirmBinding
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.ui.single_select_confirm.adapter.SingleSelectConfirmAdapter
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.extensions.visibleIf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SingleSelectConfirmActivity : BaseActivity(), SingleSelectConfirmAdapter.SelectionListener {
    private lateinit var binding: ActivitySingleSelectConfirmBinding

    private val viewModel: SingleSelectConfirmViewModel by viewModel {
        parametersOf(this)
    }

    private val selectionAdapter = SingleSelectConfirmAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySingleSelectConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The type is set before setUpToolbar, setupUI and setListeners, because each reads it
        // through the view model. A missing extra makes this cast throw.
        viewModel.singleSelectConfirmType = intent.getSerializableExtra("single_select_confirm_type") as SingleSelectConfirmType
        // A missing list becomes empty, so the view model always gets a non-null list.
        val multiSelectionItemList = intent.getParcelableArrayListExtra<SelectionItem>("selection_items_intent")
            ?: emptyList()

        setUpToolbar()
        setupUI()
        initAdapter()
        setListeners()
        observeViewModel()
        viewModel.getSelectionItemsForType(multiSelectionItemList)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the screen without calling setResult, so the caller gets no
        // SINGLE_SELECT_RESULT_CODE.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.includeToolbar.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.title = viewModel.getTitleText()
    }

    private fun initAdapter() {
        selectionAdapter.setListener(this)
        binding.rvSelectionItems.adapter = selectionAdapter
        binding.rvSelectionItems.layoutManager = LinearLayoutManager(this)
    }

    private fun setupUI() {
        val disclaimerText = viewModel.getDisclaimerText()
        binding.selectDisclaimer.visibleIf(
            disclaimerText.isNotEmpty()
        )
        binding.selectDisclaimer.text = disclaimerText

        // The search box is only shown for ACCOUNTS, the same type for which setListeners attaches
        // the query listener.
        if (viewModel.singleSelectConfirmType == SingleSelectConfirmType.ACCOUNTS) {
            binding.searchInput.visibility = View.VISIBLE
        }
    }

    private fun onFinishSetResult(selectedItem: SelectionItem) {
        val intent = Intent()
        // The result uses the same key as the incoming list. The cast selects the Parcelable
        // overload of putExtra.
        intent.putExtra("selection_items_intent", selectedItem as Parcelable)
        // The result uses a custom result code, not RESULT_OK, so callers must check for this
        // constant.
        setResult(Constants.SINGLE_SELECT_RESULT_CODE, intent)
        finish()
    }

    private fun setListeners() {
        binding.applyBtn.setOnClickListener {
            // Asserts that the view model holds a selection. A null result throws here.
            onFinishSetResult(viewModel.getSelectedItems()!!)
        }

        if (viewModel.singleSelectConfirmType == SingleSelectConfirmType.ACCOUNTS) {
            binding.searchInput.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean = true

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null query is searched as an empty string on every keystroke. Submitting
                    // does nothing extra.
                    viewModel.search(newText ?: "")
                    return true
                }
            })
        }
    }

    private fun observeViewModel() {
        viewModel.selectionItemsObservable.observe(this) {
            // submitList diffs the new list against the shown one, using the adapter's item
            // callback.
            selectionAdapter.submitList(it)
        }
    }

    override fun onSelectionItemTapped(item: SelectionItem) {
        // The branches cover all three types, so every tap either updates the selection or
        // finishes the screen.
        when (viewModel.singleSelectConfirmType) {
            SingleSelectConfirmType.PRODUCT_CATEGORY -> {
                binding.applyLayout.show()
                viewModel.onSelectionItemTapped(item)
            }
            SingleSelectConfirmType.TEAMS, SingleSelectConfirmType.ACCOUNTS -> {
                onFinishSetResult(item)
            }
        }
    }

}
