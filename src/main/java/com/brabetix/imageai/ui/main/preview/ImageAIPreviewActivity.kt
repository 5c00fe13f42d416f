/*
 * Shows a shelf-scan preview. It copies the activity id and scan type from the launching intent
 * into the view model, then asks the view model to load preview data. When the preview model
 * arrives, the progress bar is hidden and the two tab buttons appear only for real-time scans. An
 * emitted message instead hides the progress bar and both buttons and shows a toast. The tab
 * buttons switch one container between a store-locations fragment and a products fragment, each
 * found again by its tag.
 */
package com.brabetix.imageai.ui.main.preview

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.lifecycle.Observer
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.util.ShelfScanType
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.visibleIf
import com.brabetix.imageai.databinding.ActivityImageAipreviewBinding
import com.brabetix.imageai.ui.main.preview.viewmodel.ImageAIPreviewViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ImageAIPreviewActivity : BaseActivity() {

    /**
     * The activity itself is handed to Koin as a construction parameter of the view model.
     */
    private val viewModel by viewModel<ImageAIPreviewViewModel> { parametersOf(this) }
    private lateinit var binding: ActivityImageAipreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageAipreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.activityId = intent.extras?.getString("fia_id")
        viewModel.shelfScanType =
            ShelfScanType.from(
                intent.extras?.getString(
                    "shelf_scan_type"
                )
            )
        // The order matters: setUpToolbar reads shelfScanType, so it must run after the assignment
        // above, and observers are registered before the load starts so its result reaches them.
        setUpToolbar()
        setupListeners()
        observeChanges()

        viewModel.getShelfScanPreviewData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close icon is the home button, so tapping it finishes the screen.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    private fun observeChanges() {
        viewModel.imageAIPreviewModelObservable.observe(this, Observer {
            // Visibility is worked out from the scan type on each emission; the emitted value
            // itself is not read.
            val isRealTime = viewModel.shelfScanType == ShelfScanType.REAL_TIME

            binding.aplProgressBar.hide()
            binding.btnStoreLocations.visibleIf(isRealTime)
            binding.btnProducts.visibleIf(isRealTime)

            // Store locations is the default tab each time preview data arrives.
            addFragmentStoreLocations()
        })
        viewModel.messageObservable.observe(this, Observer {
            binding.aplProgressBar.hide()
            binding.btnStoreLocations.hide()
            binding.btnProducts.hide()

            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        })
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.includedToolbar.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        supportActionBar?.title = getString(
            if (viewModel.shelfScanType == ShelfScanType.TRAINING)
                R.string.shelf_scan_training
            else
                R.string.image_ai
        )
    }

    private fun setupListeners() {
        binding.btnStoreLocations.setOnClickListener {
            addFragmentStoreLocations()
        }
        binding.btnProducts.setOnClickListener {
            addFragmentProducts()
        }
    }

    private fun addFragmentStoreLocations() {
        binding.btnStoreLocations.isSelected = true
        binding.btnProducts.isSelected = false
        binding.btnStoreLocations.setTextAppearance(R.style.Body_Small_Bold_Button)
        binding.btnProducts.setTextAppearance(R.style.Body_Small_Bold_Light_Button)

        val fm = supportFragmentManager
        // Nothing happens if a fragment with this tag is already attached. Because replace removes
        // the other fragment, going Products then Store locations finds no store fragment and
        // builds a new one.
        fm.findFragmentByTag(TAG_FRAGMENT_STORE_LOCATIONS) ?: run {
            val ft = fm.beginTransaction()
            ft.replace(
                binding.fragmentContainerLayout.id,
                ImageAIPreviewStoreLocations.newInstance(),
                TAG_FRAGMENT_STORE_LOCATIONS
            )
            // Allowing state loss lets a late observer emission commit after state is saved, but
            // that change may be missing after restore.
            ft.commitAllowingStateLoss()
        }
    }

    private fun addFragmentProducts() {
        binding.btnStoreLocations.isSelected = false
        binding.btnProducts.isSelected = true
        binding.btnStoreLocations.setTextAppearance(R.style.Body_Small_Bold_Light_Button)
        binding.btnProducts.setTextAppearance(R.style.Body_Small_Bold_Button)

        val fm = supportFragmentManager
        // Same tag check as above, so tapping Products twice keeps the existing fragment.
        fm.findFragmentByTag(TAG_FRAGMENT_PRODUCTS) ?: run {
            val ft = fm.beginTransaction()
            ft.replace(
                binding.fragmentContainerLayout.id,
                ImageAIPreviewProducts.newInstance(),
                TAG_FRAGMENT_PRODUCTS
            )
            ft.commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * These tags are the only way the two methods above detect which fragment is showing.
         */
        private val TAG_FRAGMENT_STORE_LOCATIONS = "ImageAIPreviewStoreLocations"
        private val TAG_FRAGMENT_PRODUCTS = "ImageAIPreviewProducts"
    }
}
