/*
 * Shows the selectable items passed in the launching Intent, lets the user tap them and, in the
 * account view, filter them with a search box, then returns the selected items and the question id
 * as the result. The view model holds the list: the activity forwards taps, search text and the
 * clear action to it and renders whatever selectionItemsObservable emits. onCreate sets sort, view
 * type and question id on the view model before the setup calls that read them, and sets the items
 * last.
 */
package com.brabetix.core.ui.multi_select

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.core.text.bold
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.databinding.ActivityMultipleSelectionSearchBinding
import com.brabetix.core.ui.multi_select.adapter.SelectionAdapter
import com.brabetix.core.ui.select_helper.MultiSelectViewType
import com.brabetix.core.ui.select_helper.MultiselectSortEnum
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.util.extensions.firstCap
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MultipleSelectionSearchActivity : BaseActivity(), SelectionAdapter.SelectionListener {

    /*** Binding ***/
    private lateinit var binding: ActivityMultipleSelectionSearchBinding
    /**
     * Koin builds the view model and receives this activity as a constructor parameter.
     */
    private val viewModel: MultipleSelectionSearchViewModel by viewModel {
        parametersOf(
            this
        )
    }

    /**
     * Created with the activity. initAdapter later gives it its listener and view type.
     */
    private val selectionAdapter = SelectionAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMultipleSelectionSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /*** Getting values from Intent ***/
        viewModel.setSort(
            MultiselectSortEnum.fromInt(intent.getIntExtra("multi_selection_sort", 1))
        )
        // If either extra is missing, the sort and the view type both fall back to 1. This must
        // run before initAdapter, which reads the value back through getViewType.
        viewModel.setViewType(
            MultiSelectViewType.fromInt(intent.getIntExtra("multi_selection_type", 1))
        )
        viewModel.setQuestionId(
            intent.getStringExtra("selection_question_id")
        )

        setUpToolbar()
        initAdapter()
        setListeners()
        observeViewModel()
        setupViews(intent.getStringExtra("selection_question_name"))

        // The items come last, after observeViewModel has registered the observer that renders
        // them.
        viewModel.setSelectionItems(
            intent.getParcelableArrayListExtra(
                "selection_items_intent",
            )
        )

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // CLEAR is used as the item id here, and onOptionsItemSelected matches on it.
        menu.add(0, CLEAR, 1, R.string.clear).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            CLEAR -> viewModel.clearSelection()
            // The toolbar up arrow leaves the screen the same way back does, returning the result.
            android.R.id.home -> onFinishSetResult()
        }
        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(item)

    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.includeToolbar.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (viewModel.isViewForAccount()) {
            supportActionBar?.setTitle(getString(R.string.title_account).firstCap())
        } else {
            supportActionBar?.setTitle(getString(R.string.multiple_answer))
        }
    }

    private fun initAdapter() {
        selectionAdapter.setListener(this)
        selectionAdapter.setViewType(viewModel.getViewType())
        binding.rvSelectionItems.adapter = selectionAdapter
        binding.rvSelectionItems.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Back and the up arrow both end here, so the result is RESULT_OK even when nothing changed.
     * The list sent back comes from getSelectedItems, not from the filtered list on screen.
     */
    private fun onFinishSetResult() {
        val intent = Intent()
        intent.putParcelableArrayListExtra(
            "selection_items_intent",
            viewModel.getSelectedItems()
        )
        intent.putExtra("selection_question_id", viewModel.getFormQuestionId())
        setResult(RESULT_OK, intent)
        finish()
    }


    /*** Start Setup Functions ***/
    private fun setListeners() {
        // This callback is enabled from the start, so the default back behaviour is replaced and
        // leaving always returns a result.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onFinishSetResult()
            }

        })

        binding.searchItems.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing extra, because onQueryTextChange already searches on every
            // change.
            override fun onQueryTextSubmit(query: String): Boolean = true
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.search(newText)
                return true
            }

        })
    }

    private fun setupViews(formQuestionName: String?) {
        val isViewForAccount = viewModel.isViewForAccount()
        // The search box is hidden in every view type except the account view.
        if (!isViewForAccount) {
            binding.searchItems.visibility = View.GONE
        }

        // The title view is shown only when a name was supplied. Otherwise it stays as the layout
        // defines it.
        formQuestionName?.let {
            binding.questionTitle.show()
            binding.questionTitle.text = formQuestionName
        }
    }

    private fun observeViewModel() {
        viewModel.selectionItemsObservable.observe(this) { list ->
            selectionAdapter.submitList(list)

            // A null or empty list shows the no-results text with the current search term in bold.
            // For example, a search for "abc" appends " abc" in bold.
            if (list.isNullOrEmpty()) {
                binding.emptyScreenText.text = SpannableStringBuilder()
                    .append(getString(R.string.no_results_found_for))
                    .bold {
                        append(" ${viewModel.getSearchValue()}")
                    }
                binding.emptyScreenText.show()
            } else {
                binding.emptyScreenText.hide()
            }
        }

    }

    /*** End - Setup Functions ***/

    /*** Implementation of SelectionListener ***/
    override fun onSelectionItemTapped(item: SelectionItem) {
        // The view model decides what a tap changes. The updated list comes back through the
        // observer.
        viewModel.onSelectionItemTapped(item)
    }

    companion object {
        private const val CLEAR = 1
    }
}
