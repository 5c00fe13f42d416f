/*
 * Shows the stored route items in a list wired to an ItemTouchHelper, and writes the adapter's
 * order back to the routing data source on Save. onCreate loads a copy of the stored items into a
 * RoutingAdapter and hands that same adapter to a RouteItemTouchHelper callback. Save stores the
 * adapter's data, sets RESULT_OK and closes, but only while a network connection is available.
 */
package com.brabetix.scheduling.routing

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.RouteListItem
import com.brabetix.core.util.NetworkHelper
import com.brabetix.scheduling.schedule.databinding.ActivityReorderRouteBinding
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReorderRouteActivity : BaseActivity(), KoinComponent {

    private val routingDataSource: RoutingDataSource by inject()

    private lateinit var binding: ActivityReorderRouteBinding
    private var selectedDate: Date? = null
    private var adapter: RoutingAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReorderRouteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpToolbar()
        // Stays null when the intent has no such extra, and the adapter receives that null
        // unchanged.
        selectedDate = intent.getSerializableExtra("selected_date_for_routing_activity") as Date?
        val items = mutableListOf<RouteListItem>()
        // getRouteItems returns a copy, so the adapter's changes leave the stored route untouched
        // until Save; a null store leaves the list empty.
        routingDataSource.getRouteItems()?.run { items.addAll(this) }

        val llm = LinearLayoutManager(this)
        binding.recyclerPlaces.layoutManager = llm
        adapter = RoutingAdapter(this, selectedDate)
        // The callback wraps the same adapter whose data Save later writes.
        val callback: ItemTouchHelper.Callback = RouteItemTouchHelper(adapter!!)
        val mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(binding.recyclerPlaces)
        adapter!!.addItems(items)
        // Separator sits after the new items; -1 hides it when the list is empty
        val newItemsSeparatorPosition = if (items.size > 0) items.count { it.isNew() } else -1
        // Example: 5 items with 2 new gives position 2; a non-empty list with no new items gives
        // 0.
        adapter!!.setNewItemsSeparatorPosition(newItemsSeparatorPosition)
        binding.recyclerPlaces.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            // SHOW_AS_ACTION_ALWAYS keeps Save in the toolbar instead of the overflow menu.
            val item = menu.add(Menu.NONE, SAVE, 1, R.string.edit_schedule_save)
            item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            SAVE -> {
                // Without a connection nothing is stored, and the screen stays open after the
                // toast.
                if (NetworkHelper.getInstance().checkNetworkConnection()) {
                    routingDataSource.setRouteItems(adapter?.getData())
                    setResult(RESULT_OK)
                    finish()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.visit_no_internet_connection),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Up finishes without setRouteItems or setResult, so the new order is dropped.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.toolbarReorderRouting.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.title = getString(R.string.reorder_route)
    }

    companion object {
        private const val SAVE = 1
    }
}
