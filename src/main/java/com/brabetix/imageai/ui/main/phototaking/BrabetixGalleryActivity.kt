/*
 * Shows photos passed in through the intent as a four-column grid and, when the caller asks for
 * it, offers a Done action that leads on to a product-category pick. The photo list and the Done
 * flag are read once in onCreate, and onCreateOptionsMenu adds Done only if that flag was set.
 * Tapping Done opens the single-select confirm screen through a result launcher. A matching result
 * from that screen is passed back to this screen's caller, and then this screen finishes.
 */
package com.brabetix.imageai.ui.main.phototaking

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.brabetix.core.Constants
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.extended.MultiPhotoData
import com.brabetix.core.ui.GridSpacingItemDecoration
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmActivity
import com.brabetix.core.ui.single_select_confirm.SingleSelectConfirmType
import com.brabetix.imageai.databinding.BrabetixGalleryActivityBinding

class BrabetixGalleryActivity : BaseActivity(), BrabetixGalleryAdapter.Listener {

    companion object {
        /**
         * Menu.FIRST is 1, so this id is 1; onOptionsItemSelected matches the tapped item against
         * it.
         */
        const val ACTION_DONE = Menu.FIRST + 0
        const val spanCount = 4

        /**
         * These are the extra keys a caller uses to pass the Done flag and the parcelable photo
         * list.
         */
        const val doneBundleKey = "doneClicked"
        const val photosBundleKey = "photos"
    }

    private lateinit var binding: BrabetixGalleryActivityBinding
    private var recyclerAdapter: BrabetixGalleryAdapter? = null
    /**
     * Starts as an empty list, so with no extras at all the grid gets an adapter with zero items.
     * It becomes null only when extras exist but hold no list under photosBundleKey, and that case
     * shows the empty view.
     */
    private var photos: List<MultiPhotoData>? = emptyList()
    private var doneClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BrabetixGalleryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent?.extras?.let {
            it.containsKey(photosBundleKey)
            photos = it.getParcelableArrayList(photosBundleKey)

            // A missing key reads as false, so Done stays hidden unless the caller set it.
            doneClicked = it.getBoolean(doneBundleKey)
        }

        val layoutManager = GridLayoutManager(this, spanCount)
        binding.rvBrabetixGalleryView.layoutManager = layoutManager

        photos?.let {
            recyclerAdapter = BrabetixGalleryAdapter(it, this)
            binding.rvBrabetixGalleryView.adapter = recyclerAdapter
            // The spacing decoration takes its column count from the layout manager, so both stay
            // at spanCount.
            binding.rvBrabetixGalleryView.addItemDecoration(
                GridSpacingItemDecoration(layoutManager.spanCount,
                    resources.getDimensionPixelSize(com.brabetix.core.R.dimen.grid_gallery_padding),
                    false)
            )
        } ?: run {
            binding.tvGalleryEmptyView.visibility = View.VISIBLE
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.title = getString(com.brabetix.core.R.string.brabetix_gallery_taken_photo)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is built after onCreate, so the flag has already been read from the extras
        // here.
        if (doneClicked)
            menu?.add(Menu.NONE, ACTION_DONE, 1, com.brabetix.core.R.string.done)
                ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow closes the screen without setting a result.
            android.R.id.home -> {
                finish()
                true
            }
            ACTION_DONE -> {
                selectProductCategory()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * since the Activity Result API rejects later registration. Result codes other than SINGLE_SELECT_RESULT_CODE
     * leave this screen open.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Constants.SINGLE_SELECT_RESULT_CODE) {
            val resultIntent = Intent()
            // The selection is forwarded under the same extra key it arrived in; if the result
            // carries none, null is put.
            val sel: Parcelable? = result.data?.extras?.getParcelable<SelectionItem>("selection_items_intent")
            resultIntent.putExtra("selection_items_intent", sel)
            // This result code differs from the cancelled result left when the screen is closed by
            // the up arrow or back.
            setResult(Constants.BRABETIX_PHOTO_GALLERY_DONE, resultIntent)
            finish()
        }
    }

    private fun selectProductCategory() {
        val intent = Intent(this, SingleSelectConfirmActivity::class.java)
        intent.putExtra("single_select_confirm_type", SingleSelectConfirmType.PRODUCT_CATEGORY)
        resultLauncher.launch(intent)
    }

    /**
     * Tapping a photo does nothing on this screen.
     */
    override fun photoClicked(position: Int) {}
}
