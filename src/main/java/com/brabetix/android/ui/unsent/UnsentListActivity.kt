/*
 * Lists unsent items in a RecyclerView and hands every user action to a presenter obtained from
 * Koin. onCreate binds the layout, builds the adapter and attaches the view. Each onResume asks
 * the presenter for items, and it answers through addData or showEmptyScreen. Each onPause calls
 * dispose on the presenter. Deleting always goes through a yes/no dialog first. Edit and open taps
 * are logged and passed on, and the presenter may answer by opening an order, opening activity
 * details or showing a toast.
 */
package com.brabetix.android.ui.unsent

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.android.databinding.ActivityUnsentListBinding
import com.brabetix.android.helpers.FeedHelper
import com.brabetix.android.ui.ordersnew.mainview.OrdersMainActivity
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.UnsentItem
import com.brabetix.core.util.BrabetixAnalytics
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UnsentListActivity : BaseActivity(), UnsentListAdapter.Listener, UnsentListView {

    /**
     * Koin's viewModel delegate resolves this lazily and passes this activity as its parameter;
     * the first access is attachView in onCreate.
     */
    private val presenter by viewModel<UnsentListPresenter> {parametersOf(this)}
    /**
     * Both lateinit fields are set in onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: UnsentListAdapter
    private lateinit var binding: ActivityUnsentListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUnsentListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.title_unsent_activities)
        setUpActionBar()
        setUpRecyclerAdapter()
        // Runs after the adapter exists, so presenter callbacks such as addData find it ready.
        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only at creation, so the list is fetched again each time the
        // screen comes back.
        presenter.getUnsentItems()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the fetch in onResume, so each pause and resume cycle disposes and then
        // requests again.
        presenter.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After finishing, control still falls through to super, whose result is returned.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpActionBar() {
        setSupportActionBar(binding.toolbarIncluded.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    private fun setUpRecyclerAdapter() {
        binding.rvUnsentItems.layoutManager = LinearLayoutManager(this)
        adapter = UnsentListAdapter(this)
        binding.rvUnsentItems.adapter = adapter
    }

    override fun addData(items: List<UnsentItem>) {
        binding.groupUnsentEmptyScreen.hide()
        // Clearing first means a repeat load replaces the rows instead of adding to them.
        adapter.clearItems()
        adapter.addData(items)
    }

    override fun showEmptyScreen() {
        // Old rows are removed so none remain visible with the empty-state group.
        adapter.clearItems()
        binding.groupUnsentEmptyScreen.show()
    }

    /**
     * The nullable cast with ?. skips the cancel when getSystemService returns null.
     */
    override fun hideSyncErroNotification() {
        (applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager?)?.cancel(NotificationHelper.NOTIFICATION_ERROR)
    }

    override fun openOrdersMainActivity(d: Dokument) {
        val b = Bundle()
        b.putString("DokumentId", d.id)
        b.putString("LokacijaId", d.lokacijaId)
        b.putString("CjenikId", d.cjenikId)
        // This key always gets the fixed "VPNAR" value, while the next key carries the name of the
        // document's own vrstaTransakcije enum.
        b.putString("VrstaTransakcije", "VPNAR")
        b.putString("state_document_type_id", d.vrstaTransakcije.name)
        startActivity(Intent(this, OrdersMainActivity::class.java).putExtras(b))
    }

    override fun navigateToActivityDetails(fia: FeedItemActivity) {
        // Only the context and the feed item are given; the other arguments are null or -1.
        FeedHelper.navigateToActivityDetails(null, this, null, fia, -1)
    }

    override fun cantOpenOrderDocument() {
        Toast.makeText(this,getString(R.string.cant_open_document_at_the_moment),
            Toast.LENGTH_SHORT).show()
    }

    override fun showCantOpenUnsentActivity() {
        Toast.makeText(this,getString(R.string.cant_open_unsent_activity),
            Toast.LENGTH_SHORT).show()
    }


    /** @param unsentItemHeader - represents header item that contains touched "Delete All" btn **/
    override fun deleteAllClicked(unsentItemHeader: UnsentItem) {
        showDeleteAllAlertDialog(unsentItemHeader)
    }

    /**
     * Status codes map to messages: -10 gives mandatory-attribute info, -11 gives no-location info
     * and -1 gives unknown-issue info. Any other value, such as 0 or 5, gives the ready-for-sync
     * text.
     */
    override fun infoHeaderClicked(status: Int) {
        when (status) {
            -10 -> {
                val headerInfoText = getString(R.string.unsent_mandatory_item_attribute_info)
                showInfoAlertDialog(headerInfoText)
            }
            -11 -> {
                val headerInfoText = getString(R.string.unsent_activities_without_location)
                showInfoAlertDialog(headerInfoText)
            }
            -1 -> {
                val headerInfoText = getString(R.string.unsent_unknown_issue_info)
                showInfoAlertDialog(headerInfoText)
            }
            else -> {
                val headerInfoText = getString(R.string.unsent_header_ready_for_sync)
                showInfoAlertDialog(headerInfoText)
            }
        }
    }

    override fun onEditClicked(unsentItem: UnsentItem) {
        // The event is logged before the presenter handles it, whatever the outcome.
        BrabetixAnalytics.log("UnsentActEdit")
        presenter.onEditClicked(unsentItem)
    }

    override fun onUnsentActivityClicked(unsentItem: UnsentItem) {
        BrabetixAnalytics.log("UnsentActOpen")
        presenter.onUnsentActivityClicked(unsentItem)
    }

    override fun deleteOneClicked(unsentItem: UnsentItem) {
        showDeleteOneAlertDialog(unsentItem)
    }

    private fun showInfoAlertDialog(message: String) {
        // Logged for every info dialog, whichever status opened it.
        BrabetixAnalytics.log("UnsentActInfoButton")
        AlertDialog.Builder(this)
            .setMessage(message)
            .setNeutralButton(R.string.ok, null)
            .show()
    }

    private fun showDeleteAllAlertDialog(unsentItemHeader: UnsentItem) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.delete_all_dialog_message))
            .setPositiveButton(R.string.yes) { _, _ ->
                BrabetixAnalytics.log("UnsentActDeleteAll")
                // The presenter gets every item in the adapter plus the header's status, not just
                // the header.
                presenter.deleteAllActivitiesWithStatus(adapter.getItems(), unsentItemHeader.status)
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    private fun showDeleteOneAlertDialog(unsentItem: UnsentItem) {
        // The No button has a null listener, so it only closes the dialog and the item stays.
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.delete_one_dialog_message))
            .setPositiveButton(R.string.yes) { _, _ ->
                BrabetixAnalytics.log("UnsentActDeleteOne")
                presenter.deleteOneActivity(unsentItem)
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

}
