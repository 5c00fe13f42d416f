/*
 * Lets the user pick one answer for a question, either from a fixed list of selection items passed
 * in the launching intent or from a searchable, paged product list supplied by the view model.
 * onCreate reads the intent extras, builds the toolbar, adapter, listeners and observers, and then
 * hands the items or the product search to the view model. Typed text goes to viewModel.search,
 * and the searchResults LiveData refills the adapter. A tapped item goes to the view model, whose
 * selectedItemObservable triggers onFinishSetResult. That method returns RESULT_OK with the chosen
 * item and the echoed extras. In product mode, a toolbar barcode button can also fill the search
 * query from a camera scan.
 */
package com.brabetix.core.ui.single_select

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.bold
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.zxing.integration.android.IntentIntegrator
import com.brabetix.core.R
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.databinding.SingleSelectSearchActivityBinding
import com.brabetix.core.ui.dialogs.SimpleQuestionDialogFragment
import com.brabetix.core.ui.select_helper.SelectionItem
import com.brabetix.core.ui.single_select.adapter.SingleSelectionAdapter
import com.brabetix.core.util.BarcodeScannerFormsActivity
import com.brabetix.core.util.CameraHelper
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * The permissions library uses this annotation to generate
 * navigateToBarcodeScanningWithPermissionCheck and the two-argument onRequestPermissionsResult
 * extension that this class calls.
 */
@RuntimePermissions
class SingleSelectSearchActivity : BaseActivity(), SingleSelectionAdapter.SelectionListener {

    /**
     * Koin builds the view model and passes this activity as its constructor parameter.
     */
    private val viewModel: SingleSelectSearchViewModel by viewModel { parametersOf(this) }
    private val selectionAdapter = SingleSelectionAdapter()
    private lateinit var binding: SingleSelectSearchActivityBinding
    private var questionId: String? = null
    private var questionName: String? = null
    private var isProductQuestion: Boolean = false
    private var layoutManager: LinearLayoutManager? = null
    /**
     * This value is never read here except to hand it back unchanged in the result intent.
     */
    private var freeFormItemId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val selectionItems =
            intent?.getParcelableArrayListExtra<SelectionItem>("selection_items_intent")
        questionId = intent?.getStringExtra("selection_question_id")
        questionName = intent?.getStringExtra("selection_question_name")
        isProductQuestion = intent?.getBooleanExtra("product_question_type", false) ?: false
        freeFormItemId = intent?.getStringExtra("selection_question_free_item_id") ?: ""
        // A missing item list closes the activity.
        if (selectionItems == null) {
            finish()
        }
        binding = SingleSelectSearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar()
        initAdapter()
        setListeners()
        observeViewModel()
        setupViews()
        // setupViews runs before this branch, so in product mode the current answer is set on the
        // view model before the product search starts.
        if (isProductQuestion) {
            viewModel.setupSearchForProducts()
        } else {
            viewModel.setSelectionItems(selectionItems)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only product questions get a menu, and only the barcode item, so the other mode shows
        // just the Up arrow.
        if (!isProductQuestion) {
            return true
        }
        menuInflater.inflate(R.menu.single_select_search_menu, menu)

        // The barcode icon is tinted white so it shows on the toolbar.
        val drawable = menu.findItem(R.id.barcodeIcon).icon
        if (drawable != null) {
            DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.white))
            menu.findItem(R.id.barcodeIcon).icon = drawable
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onFinishSetResult()
            }
            // Without a camera, a dialog explains this. Otherwise the generated wrapper asks for
            // CAMERA and then runs navigateToBarcodeScanning or photoPermissionDenied.
            R.id.barcodeIcon -> {
                if (!CameraHelper.hasCamera()) {
                    SimpleQuestionDialogFragment.getInstance(
                        R.string.visit_camera_not_available,
                        null, this, 1
                    )
                        .show(supportFragmentManager, "NoCameraTag")

                } else {
                    navigateToBarcodeScanningWithPermissionCheck(
                        questionId
                    )
                }
            }
        }
        // Both handled items still fall through to the base class.
        return super.onOptionsItemSelected(item)
    }


    /**
     * The generated permission code calls this when CAMERA is refused.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun photoPermissionDenied() {
        ViewHelper.showPermissionSnackBar(
            this,
            getString(R.string.we_need_this_permissions_to_take_photos)
        )
    }

    /**
     * Only call this through the generated ...WithPermissionCheck wrapper. The question id is
     * stored in this activity's own intent because the scan result does not carry it, and
     * onActivityResult reads it back from there. The scan runs in BarcodeScannerFormsActivity with
     * orientation locked and the barcode image saved.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun navigateToBarcodeScanning(questionId: String?) {
        val integrator = IntentIntegrator(this)
        intent.putExtra("QuestionId", questionId)
        integrator.captureActivity = BarcodeScannerFormsActivity::class.java
        integrator.setOrientationLocked(true)
        integrator.setBarcodeImageEnabled(true)
        integrator.initiateScan()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the generated extension, which matches the request code and grants and then
        // resumes or denies the pending barcode scan.
        this.onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.includeToolbar.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (isProductQuestion) {
            supportActionBar?.title = getString(R.string.product)
        } else {
            supportActionBar?.title = getString(R.string.single_answer)
        }
    }

    /**
     * Product mode shows the search box and product title and marks the current product answer
     * ("product_question_value", empty if absent) as selected. The other mode shows only the
     * question title.
     */
    private fun setupViews() {
        if (isProductQuestion) {
            binding.searchItems.visibility = View.VISIBLE
            binding.productTitle.visibility = View.VISIBLE
            binding.searchItems.queryHint = getString(R.string.article_search)
            val productName = intent.getStringExtra("product_question_value") ?: ""
            viewModel.setSelectedItem(productName)
        } else {
            binding.questionTitle.show()
            binding.questionTitle.text = questionName
        }
    }

    /**
     * setIsProductQuestion must be called before the adapter is attached so rows bind in product
     * style.
     */
    private fun initAdapter() {
        selectionAdapter.setListener(this)
        if (isProductQuestion) {
            selectionAdapter.setIsProductQuestion()
        }
        binding.rvSelectionItems.adapter = selectionAdapter
        layoutManager = LinearLayoutManager(this)
        binding.rvSelectionItems.layoutManager = layoutManager
        binding.rvSelectionItems.addOnScrollListener(endReachedListener)
    }

    // Requests the next page of products when the list is scrolled close to its end
    private val endReachedListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // When more than five rows exist and fewer than five remain below the last visible
            // one, the next product page is requested starting at the current count. For example,
            // 40 items with row 36 visible gives 40 - 36 = 4 < 5, so getProductQuestions(40) is
            // called. With 40 items and row 30 visible, 10 rows remain and nothing loads.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = selectionAdapter.itemCount
                val lastVisibleItem = layoutManager?.findLastVisibleItemPosition() ?: 0
                val MINIMUM_OFFSET = 5
                if (totalItemCount > 5 && totalItemCount - lastVisibleItem < MINIMUM_OFFSET) {
                    if (isProductQuestion) {
                        viewModel.getProductQuestions(selectionAdapter.itemCount)
                    }
                }
            }
        }

    /**
     * Back, Up and any selection all end here, so the caller always gets RESULT_OK.
     * viewModel.selectedItem is whatever the view model holds at that moment.
     */
    private fun onFinishSetResult() {
        val data = Intent().apply {
            putExtra("selection_item_intent", viewModel.selectedItem)
            putExtra("selection_question_id", questionId)
            putExtra("product_question_type", isProductQuestion)
            putExtra("selection_question_free_item_id", freeFormItemId)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun setListeners() {
        // Back is intercepted so it returns a result instead of a plain cancel.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onFinishSetResult()
            }
        })
        // The close button clears the text without submitting. The resulting text change still
        // calls viewModel.search with an empty string.
        val searchCloseButton =
            binding.searchItems.findViewById<View>(androidx.appcompat.R.id.search_close_btn)
        searchCloseButton?.setOnClickListener {
            hideKeyboard()
            binding.searchItems.setQuery("", false)
        }
        binding.searchItems.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing extra because every keystroke already searches.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                viewModel.search(newText.orEmpty())
                return true
            }
        })
    }

    private fun observeViewModel() {
        // When the result list is empty, an empty-state message is shown with the current search
        // value in bold after "no results found for".
        viewModel.searchResults.observe(this, Observer { searchResults ->
            selectionAdapter.submitList(searchResults)
            if (searchResults.isEmpty()) {
                binding.emptyScreenText.text = SpannableStringBuilder()
                    .append(getString(R.string.no_results_found_for))
                    .bold { append(" ${viewModel.searchValue}") }
                binding.emptyScreenText.show()
            } else {
                binding.emptyScreenText.hide()
            }
        })
        // Every emission, whatever its value, closes the screen with the selection.
        viewModel.selectedItemObservable.observe(this, Observer {
            onFinishSetResult()
        })

        // All scroll listeners are removed first so the paging listener is never attached twice.
        // It is then re-added only when the emitted flag is true.
        viewModel.scrollObservable.observe(this, Observer {
            binding.rvSelectionItems.clearOnScrollListeners()
            if (it!!) {
                binding.rvSelectionItems.addOnScrollListener(endReachedListener)
            }
        })
    }

    override fun onSelectionItemTapped(item: SelectionItem) {
        viewModel.onSelectionItemTapped(item)
    }

    /**
     * Only scanner results are handled. A non-empty scan is passed through
     * DocFunctions.checkBarcodeType. It is then put into the search box and submitted, but only if
     * a question id was stored when the scan started. Setting the query also fires
     * onQueryTextChange, which runs the search.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            val result =
                IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (result != null) {
                val eanBarcodeString = result.contents
                if (!StringHelper.isNullOrEmpty(eanBarcodeString)) {
                    val eanBarcode: String? = DocFunctions.checkBarcodeType(eanBarcodeString)
                    val questionCode: String =
                        intent?.getStringExtra("QuestionId") ?: ""
                    if (!StringHelper.isNullOrEmpty(questionCode)) {
                        binding.searchItems.setQuery(eanBarcode, true)
                    }
                }
            }
        }
    }

    /**
     * Any touch anywhere hides the soft keyboard before the event is dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        hideKeyboard()
        return super.dispatchTouchEvent(ev)
    }

    private fun hideKeyboard() {
        // Nothing is hidden when no view has focus.
        if (currentFocus != null) {
            ViewHelper.hideSoftKeyboard(this, currentFocus!!)
        }
    }
}
