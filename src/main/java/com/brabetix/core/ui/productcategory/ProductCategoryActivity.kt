/*
 * Shows a checkable list of product categories and hands the chosen ones back to the launching
 * screen. onCreate wires the toolbar, list, observers and confirm button, then reads categories
 * from the intent only while the view model still holds none. The view model's productCategories
 * LiveData drives either the list or the empty view. Its isChecked LiveData, which the adapter
 * sets on each checkbox click, toggles the confirm button and the up arrow. Confirm returns the
 * checked categories with RESULT_OK, while the up arrow finishes without calling setResult.
 */
package com.brabetix.core.ui.productcategory

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.extended.ProductCategory
import com.brabetix.core.databinding.ProductCategoryActivityBinding
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class ProductCategoryActivity : BaseActivity(), ProductCategoryView {

    /**
     * Koin resolves the view model and passes this activity to its definition as a parameter.
     */
    private val viewModel: ProductCategoryViewModel by viewModel { parametersOf(this) }
    private lateinit var viewBinding: ProductCategoryActivityBinding
    private lateinit var adapter: ProductCategoryAdapter
    private var productCategories: List<ProductCategory>? = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ProductCategoryActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setupToolbar()
        setupRecyclerAdapter()
        observeUIChanges()
        setOnClickActions()
        // The view model outlives activity recreation, so a held value means the categories were
        // already loaded and the intent is not parsed again.
        if (viewModel.productCategories.value == null) {
            parseBundle()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        supportActionBar?.run {
            setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.blue)))
            window.statusBarColor = resources.getColor(R.color.blue_status_bar)
            title = getString(R.string.select_product_category)
            setupBackButton(true)
        }
    }

    private fun setupBackButton(show: Boolean) {
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(show)
            setHomeButtonEnabled(show)
        }
    }

    /**
     * Reads the parcelable list under "productCategories" and hands it to
     * getProductCategoriesLocal(list); when the extra is absent or that call returns null, the
     * no-argument getProductCategoriesLocal() is called instead.
     */
    private fun parseBundle() {
        intent.extras.let { bundle ->
            productCategories = bundle
                ?.getParcelableArrayList<ProductCategory>("productCategories")
                .also {
                    // Fall back to the default local lookup when no usable categories were passed in
                    if (it == null || viewModel.getProductCategoriesLocal(it) == null) {
                        viewModel.getProductCategoriesLocal()
                    }
                }
        }
    }

    private fun setupRecyclerAdapter() {
        adapter = ProductCategoryAdapter()
        val manager = LinearLayoutManager(this)
        viewBinding.rvProductCategories.layoutManager = manager
        viewBinding.rvProductCategories.adapter = adapter
    }

    private fun observeUIChanges() {
        // A non-empty list goes to the adapter together with the shared isChecked LiveData, and an
        // empty one swaps in the empty-state text.
        viewModel.productCategories.observe(this, { productCategories ->
            if (productCategories.isNotEmpty()) {
                showProductCategories(productCategories, viewModel.isChecked)
            } else {
                showEmptyView()
            }
        })
        // Only true values refresh the buttons; a false value leaves them as the last refresh set
        // them.
        viewModel.isChecked.observe(this, { isChecked ->
            if (isChecked) {
                showHideConfirmBackButtons(viewModel.getCheckedProductCategories())
            }
        })
    }

    private fun setOnClickActions() {
        viewBinding.btnConfirm.setOnClickListener {
            val intent = Intent()
            // The result holds the view model's checked categories as they stand when confirm is
            // tapped.
            intent.putParcelableArrayListExtra("brabetix_product_category_list", viewModel.getCheckedProductCategories())
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun showEmptyView() {
        viewBinding.rvProductCategories.hide()
        viewBinding.tvProductCategoriesEmpty.show()
    }

    /**
     * The flag is handed to the adapter before notifyDataSetChanged, because each bound row's
     * click handler writes to the adapter's lateinit isChecked and would throw if it were still
     * unset.
     */
    override fun showProductCategories(productCategories: List<ProductCategory>, flag: MutableLiveData<Boolean>) {
        adapter.addProductCategories(productCategories)
        adapter.isCheckedFlag(flag)
        showHideConfirmBackButtons(viewModel.getCheckedProductCategories())
        adapter.notifyDataSetChanged()
    }

    /**
     * With nothing checked, both the confirm button and the up arrow are hidden. For example,
     * unchecking the last box leaves the system back action as the way out.
     */
    override fun showHideConfirmBackButtons(checkedProductCategories: ArrayList<ProductCategory>) {
        if (checkedProductCategories.isEmpty()) {
            viewBinding.btnConfirm.hide()
            setupBackButton(false)
        } else {
            viewBinding.btnConfirm.show()
            setupBackButton(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar up arrow enabled in setupBackButton.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
