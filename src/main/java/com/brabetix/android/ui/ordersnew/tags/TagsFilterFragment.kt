/*
 * Shows a searchable, checkable list of tag filters and reports the chosen ones to the hosting
 * activity. A list given to newInstance arrives as the "TAG_LIST" argument and is handed to
 * TagsFilterPresenter when the view is created. The presenter answers through setTags or
 * showSearchEmptyTagsScreen. While the fragment is resumed, search-field text changes go to the
 * presenter, which is disposed on pause. Check changes also go to the presenter, which keeps the
 * selection in tagsSelected. The apply and clear buttons read or reset that map and notify the
 * host listener.
 */
package com.brabetix.android.ui.ordersnew.tags

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.brabetix.android.databinding.FragmentTagsFilterBinding
import com.brabetix.android.ui.tags.TagsAdapter
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TagsFilterFragment : Fragment(), TagsAdapter.TagsAdapterListener, TagsFilterView {

	private var listener: TagsFilterFragmentListener? = null

	private lateinit var adapterTags: TagsAdapter

	private var binding: FragmentTagsFilterBinding? = null

	/**
	 * The fragment itself is supplied as the Koin parameter when the presenter is created.
	 */
	private val presenter: TagsFilterPresenter by viewModel { parametersOf(this) }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = FragmentTagsFilterBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// This is null when the fragment was made without newInstance, and that null is passed
		// straight to the presenter.
		val tagList = arguments?.getParcelableArrayList<TagFilter>("TAG_LIST")

		// adapterTags is lateinit, so it must exist before start can lead to setTags.
		setupRecyclerAdapter()
		presenter.attachView(this)
		presenter.start(tagList)

		addListeners()
	}

	override fun onResume() {
		super.onResume()

		binding?.searchInclude?.let {
			// A new text-change stream is built on every resume, to match the dispose in onPause.
			// The current text is sent too, so the presenter gets any query already typed.
			val observable = RxTextView.textChanges(it.searchTags)
			presenter.setSearchTagsObservable(observable, it.searchTags.text.toString())
		}
	}

	override fun onPause() {
		super.onPause()
		presenter.dispose()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is TagsFilterFragmentListener) {
			listener = context
		} else {
			// A host that does not implement the listener makes attaching fail at once.
			throw RuntimeException("$context must implement TagsFilterFragmentListener")
		}
	}

	private fun addListeners() {
		binding?.buttonApplyFilter?.setOnClickListener {
			val list = arrayListOf<TagFilter>()
			// Copies the selected tags into a new list, so the host gets an ArrayList separate
			// from the presenter's map.
			list.addAll(presenter.tagsSelected.values)
			listener?.applyFilter(list)
		}

		binding?.buttonClearFilter?.setOnClickListener {
			clearFilter()
			listener?.clearFilter()
		}

		binding?.searchInclude?.clearTagsSearch?.setOnClickListener {
			binding?.searchInclude?.searchTags?.setText("")
		}
	}

	fun clearFilter() {
		// Resets the presenter's selection first, then unchecks the shown items so the map and the
		// list agree.
		presenter.tagsSelected = HashMap()
		adapterTags.items.forEach { tag ->
			tag.selected = false
		}
		adapterTags.notifyDataSetChanged()
	}

	private fun setupRecyclerAdapter() {
		binding?.recyclerTags?.layoutManager = LinearLayoutManager(activity)
		adapterTags = TagsAdapter(this)
		binding?.recyclerTags?.adapter = adapterTags
	}

	override fun setTags(tagList: ArrayList<TagFilter>) {
		binding?.recyclerTags?.show()
		binding?.tagsEmptyLayout?.hide()
		adapterTags.setItems(tagList)
	}

	override fun showSearchEmptyTagsScreen() {
		binding?.recyclerTags?.hide()
		binding?.tagsEmptyLayout?.show()
	}

	override fun onTagItemCheckChange(item: TagFilter) {
		presenter.onTagItemCheckChange(item)
	}

	override fun onDestroyView() {
		// Detaches the adapter before the binding is dropped, since the fragment can outlive its
		// view.
		binding?.recyclerTags?.adapter = null
		binding = null
		super.onDestroyView()
	}

	override fun onDestroy() {
		super.onDestroy()
		binding = null
	}

	companion object {

		fun newInstance(tagList: ArrayList<TagFilter>): TagsFilterFragment {
			val fragment = TagsFilterFragment()
			val bundle = Bundle()
			// This key must match the one read in onViewCreated.
			bundle.putParcelableArrayList("TAG_LIST", tagList)
			fragment.arguments = bundle
			return fragment
		}
	}

	interface TagsFilterFragmentListener {
		fun applyFilter(selectedTags: ArrayList<TagFilter>)
		fun clearFilter()
	}
}
