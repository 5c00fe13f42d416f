/*
 * Hosts the sales screen for one location: it reads the location id from the launching intent, or
 * from saved state after recreation, and finishes at once if the id is empty. It then places a
 * PlaceSalesFragment for all groups in the container under TAG_GROUP, without a back stack entry.
 * Picking a group pushes a second fragment under TAG onto the back stack. The toolbar search view
 * is shared with the fragments through the listener methods, which hand out its text observable
 * and let fragments show, hide or fill it. On back, the group fragment is found by its tag and
 * subscribes to search again.
 */
package com.brabetix.android.ui.client.salesdata

import android.os.Bundle
import android.view.View
import com.jakewharton.rxbinding2.InitialValueObservable
import com.brabetix.android.databinding.PlaceSalesActivityBinding
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.ui.ToolbarSearchViewAbstract
import com.brabetix.core.util.FragmentUtils

class PlaceSalesActivity : BaseActivity(), PlaceSalesFragment.PlaceSalesFragmentListener, ToolbarSearchViewAbstract.ClearTextListener  {

    private lateinit var binding: PlaceSalesActivityBinding

    /**
     * An empty value means no location was supplied, and onCreate finishes the activity in that
     * case.
     */
    private var locationId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlaceSalesActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarLayout.searchView.setListener(this)

        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.title = getString(R.string.sales_screen_title)

        // The id comes from the intent only on first creation. After recreation it comes from the
        // bundle written in onSaveInstanceState, so both places must use the same key.
        if (savedInstanceState == null) {
            intent.extras?.let {
                locationId = it.getString("LokacijaId") ?: ""
            }
        } else {
            locationId = savedInstanceState.getString("LokacijaId") ?: ""
        }
        // The return after finish() keeps a fragment from being built for a missing id.
        if (locationId.isEmpty()) {
            finish()
            return
        }
        // The first fragment gets no group id and tab 0. It is added without a back stack entry,
        // so back from it leaves the activity.
        FragmentUtils.replaceFragmentWithTagToActivity(supportFragmentManager,
            PlaceSalesFragment.newInstance(locationId, getString(R.string.place_sales_all_groups), null, 0),
            com.brabetix.android.R.id.placeSalesFragmentContainer, PlaceSalesFragment.TAG_GROUP)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("LokacijaId", locationId)
    }

    /**
     * super pops the product fragment first. The group fragment is then revealed again, gets its
     * subtitle reset and subscribes to search once more.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setUpFragmentOnBackPress()
    }

    override fun getSearchObservable(): InitialValueObservable<CharSequence> = binding.toolbarLayout.searchView.returnSearchObservable()

    override fun showSearchView() {
        binding.toolbarLayout.searchView.show()
    }

    /**
     * Only the options menu is rebuilt here; the search view itself is left as it is.
     */
    override fun hideSearchView() {
        invalidateOptionsMenu()
    }

    /**
     * For example, "abc" sets the text, shows the view if it is not visible and puts the cursor at
     * 3. An empty string hides the view instead.
     */
    override fun setSearchValue(search: String) {
        binding.toolbarLayout.apply {
            searchView.setText(search)
            if (search.isNotEmpty()) {
                if (searchView.visibility != View.VISIBLE) {
                    searchView.show()
                }
                searchView.setCursor(search.length)
            } else {
                hideSearchViewWithVisibilityCheck()
            }
        }
    }

    /**
     * Search is cleared and hidden before the product fragment is pushed under TAG, so it starts
     * with no filter, and back returns to the group fragment.
     */
    override fun showStoreDataProductsFragment(groupName: String, groupId: String, currentTabItem: Int) {
        binding.toolbarLayout.searchView.setText("")
        hideSearchViewWithVisibilityCheck()
        FragmentUtils.replaceFragmentWithTagAndBackStackToActivity(supportFragmentManager,
            PlaceSalesFragment.newInstance(locationId, groupName, groupId, currentTabItem),
            com.brabetix.android.R.id.placeSalesFragmentContainer, PlaceSalesFragment.TAG)
    }

    /**
     * The hide call and the menu rebuild run only while the view is visible, so a call on a view
     * that is already gone or invisible does nothing.
     */
    private fun hideSearchViewWithVisibilityCheck() {
        binding.toolbarLayout.apply {
            if ((searchView.visibility != View.GONE) && (searchView.visibility != View.INVISIBLE)) {
                searchView.hide(null)
                invalidateOptionsMenu()
            }
        }
    }

    private fun setUpFragmentOnBackPress() {
        supportActionBar?.subtitle = getString(R.string.place_sales_all_groups)
        (supportFragmentManager.findFragmentByTag(PlaceSalesFragment.TAG_GROUP) as? PlaceSalesFragment)?.subscribeToSearch()
    }
}
