/*
 * Shows one product's details and lets the user edit its order quantity, discount and package,
 * sending every edit to a ProductDetailsPresenter held as a ViewModel. onViewCreated reads the
 * arguments written by newInstance, hands the product to the presenter and renders the fixed
 * details once: name, price, image, barcodes, note and order history. After that,
 * updateProductQuantity re-renders quantity, discount and total from presenter.product whenever it
 * is called. User input goes the other way: click streams, a quantity text watcher and two
 * debounced discount watchers call presenter methods, and changes are published as
 * ProductSubjectAction objects through presenter.notifyProductChanged. The fragment detaches its
 * watchers while it writes text, so its own writes are not reported as user edits.
 */
package com.brabetix.android.ui.ordersnew.productdetails

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.databinding.FragmentProductDetailsBinding
import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.android.ui.ordersnew.productdetails.adapter.ProductCustomAttributeItem
import com.brabetix.android.ui.ordersnew.productdetails.adapter.ProductCustomAttributesAdapter
import com.brabetix.android.ui.ordersnew.productdetails.spinneradapter.CustomPackageArrayAdapter
import com.brabetix.android.ui.ordersnew.productdetails.spinneradapter.PackageSpinnerModel
import com.brabetix.core.Constants
import com.brabetix.core.R
import com.brabetix.core.data.entity.RabatnaPolitikaEnum
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.implementation.TextWatcherImpl
import com.brabetix.core.util.AnimationHelper
import com.brabetix.core.util.AnimationUtil
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.ResourceHelper
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.ViewHelper
import com.brabetix.core.util.extensions.animateTextSize
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.DateFormat
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class ProductDetailsFragment : Fragment(), ProductDetailsView {

    /**
     * Set in onCreateView and cleared in onDestroyView. Views are reached through safe calls, so a
     * timer, Rx or presenter callback that arrives after the view is gone does nothing.
     */
    private var binding: FragmentProductDetailsBinding? = null
    /**
     * Assigned only when the product argument is present. onDestroy uses its initialization state
     * to tell whether a product was loaded.
     */
    private lateinit var rabatnaPolitika: RabatnaPolitikaEnum
    /**
     * Stays empty when the argument is missing. It is only used as the argument to
     * presenter.getProductPackages.
     */
    private var priceListId = ""
    private var showProductPrices = true

    private var listener: ProductDetailsFragmentListener? = null
    private var isUsingProductImages: Boolean = false
    /**
     * Scoped to this fragment through ViewModelProvider, so the same presenter and its product
     * survive configuration changes. The fragment's own fields are rebuilt from the arguments each
     * time.
     */
    private val presenter: ProductDetailsPresenter by lazy {
        ViewModelProvider(this).get(ProductDetailsPresenter::class.java)
    }
    private var readOnly: Boolean = false
    /**
     * Line total after the percentage in rabat is taken off. It is recomputed in every
     * updateProductQuantity call and decides whether the sum label is shown.
     */
    private var quantityPrice = 0.0
    /**
     * Starts true and only becomes false when the presenter calls setValueSkipFirstToFalse. Its
     * current value is passed along with every spinner selection.
     */
    private var skipFirst = true

    private val productCustomAttributesAdapter = ProductCustomAttributesAdapter()
    /**
     * Used only in notifyProductQuantitySet to decide whether the cart item's tag marks the group
     * as already selected.
     */
    private var isFromCart: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment manager adds the returned root view
        // itself.
        binding = FragmentProductDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When a product was passed, all arguments are copied into fields. When the product is
        // missing and an activity exists, the activity is finished and nothing is rendered.
        if (arguments != null) {
            if (requireArguments().getSerializable(
                    "product_details_extra"
                ) != null
            ) {
                val product: ArtiklListView =
                    requireArguments().getSerializable("product_details_extra") as ArtiklListView
                // The keys read here must match the ones written in newInstance, or the defaults
                // (empty string, false) are used silently.
                priceListId = requireArguments().getString("CjenikId", "")
                rabatnaPolitika =
                    requireArguments().getSerializable("VrstaRabatnePolitike") as RabatnaPolitikaEnum
                readOnly = requireArguments().getBoolean("ReadOnly", false)
                showProductPrices = requireArguments().getBoolean("state_document_type_extra_prices")
                isFromCart = requireArguments().getBoolean("is_from_cart_product_details_extra")
                isUsingProductImages = requireArguments().getBoolean("state_is_using_product_images")

                // Must run before anything below reads presenter.product, since every later step
                // renders from it.
                presenter.attachVariables(this, product)

            } else if (activity != null) {
                activity?.finish()
                return
            }
        }

        // Runs before anything else touches the views, because it decides whether the close button
        // and the toolbar title are shown.
        checkForOrientation()

        initAdapter()
        // The attribute list shows a progress bar until the presenter calls
        // showProductCustomAttributes or hideProductCustomAttributes; both of those hide it.
        presenter.getProductCustomAttributes()

        // don't show discount if is not showing prices
        if (rabatnaPolitika == RabatnaPolitikaEnum.SVE && showProductPrices) {
            // The hints and input types of the discount and tax fields are set only in this
            // branch; otherwise the whole card stays hidden.
            binding?.productDetailsExpirationDate?.hint = getString(
                R.string.article_tracking_expiration_date
            )
            binding?.productDetailsTaxRate?.hint = getString(
                R.string.document_tax_rate
            )
            binding?.productDetailsTaxAmount?.hint = getString(
                R.string.document_tax_amount
            )
            binding?.productDetailsDiscountRate?.hint = getString(
                R.string.article_detail_discount
            )
            // The rate field accepts decimals but no sign. The amount field below also accepts a
            // leading minus.
            binding?.productDetailsDiscountRate?.setInputTypeNumberDecimal()
            binding?.productDetailsDiscountAmount?.hint = getString(
                R.string.document_discount_amount
            )
            binding?.productDetailsDiscountAmount?.setInputTypeNumberDecimalNegative()
            binding?.productDetailsCardView?.show()
        } else {
            binding?.productDetailsCardView?.hide()
        }

        // Signed input lets the user type a lone "-". That is why the button and focus handlers
        // treat "-" the same as an empty field.
        binding?.editQuantity?.inputType = InputType.TYPE_CLASS_NUMBER or
                InputType.TYPE_NUMBER_FLAG_SIGNED
        // First render of quantity, discount and total. It also attaches the quantity watcher,
        // which stays attached from here on.
        updateProductQuantity()

        binding?.productDetailsName?.text = presenter.product.naziv
        if (showProductPrices) {
            binding?.productDetailsPrice?.text =
                NumberHelper.getInstance().addCurrencyAndFormatNumber(presenter.product.cijena)
        } else {
            binding?.productDetailsPrice?.hide()
        }

        if (isUsingProductImages) {
            // The placeholder is shown while loading. Only the remote branch also uses it as the
            // error image.
            val placeholder = ResourceHelper.getDrawable(com.brabetix.android.R.drawable.ic_placeholder_product)
            // A non-empty local photo URI takes priority; otherwise the URL is built from the base
            // URL and productImage.
            if (presenter.product.localPhotoUri?.isNotEmpty() == true) {
                Picasso.get().load(presenter.product.localPhotoUri)
                        .placeholder(placeholder)
                        .into(binding?.productImage)
            } else {
                Picasso.get()
                        .load(
                                StringHelper.createPhotoUrl(
                                        Constants.getBrabetixPhotoBaseUrlForProducts(),
                                        presenter.product.productImage
                                )
                        )
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(binding?.productImage)
            }
        } else {
            binding?.productImage?.hide()
        }

        // Min and max both zero are treated as "no limits", so the quantity range row is hidden.
        if (presenter.product.minQuantity == 0 &&
            presenter.product.maxQuantity == 0
        ) {
            binding?.tvQuantity?.hide()
            binding?.productMaxMinQuantity?.hide()
        } else {
            binding?.tvQuantity?.show()
            binding?.productMaxMinQuantity?.show()
            binding?.productMaxMinQuantity
                ?.addTextAndColor(
                    presenter.product.minQuantity,
                    presenter.product.maxQuantity,
                    R.color.neutrals4,
                    R.color.gray_letter1
                )
        }

        // The literal text "null" (case-sensitive) counts as no barcode, just like null or an
        // empty string. The same rule applies to the note and the additional barcodes below.
        if (presenter.product.barcode != null && presenter.product.barcode!!
                .isNotEmpty() && !presenter.product.barcode.equals(
                "null",
                ignoreCase = false
            )
        ) {
            binding?.tvBarcode?.show()
            binding?.productDetailsBarcode?.text = presenter.product.barcode
        } else {
            binding?.tvBarcode?.hide()
            binding?.productDetailsBarcode?.hide()
        }

        if (presenter.product.id != null && presenter.product.id?.isNotEmpty() == true) {
            binding?.tvProductId?.show()
            binding?.productDetailsId?.text =
                presenter.product.id
        } else {
            binding?.tvProductId?.hide()
            binding?.productDetailsId?.hide()
        }

        if (presenter.product.napomena != null && presenter.product.napomena!!
                .isNotEmpty() &&
            !presenter.product.napomena.equals("null", ignoreCase = false)
        ) {
            binding?.tvNote?.show()
            binding?.productDetailsNote?.text = presenter.product.napomena
        } else {
            binding?.tvNote?.hide()
            binding?.productDetailsNote?.hide()
        }

        if (presenter.product.additionalBarcodes != null &&
            presenter.product.additionalBarcodes?.isNotEmpty() == true &&
            !presenter.product.additionalBarcodes.equals(
                "null",
                ignoreCase = false
            )
        ) {
            binding?.tvAdditionalBarcode?.show()
            binding?.productDetailsAdditionalBarcode
                ?.text = presenter.product.additionalBarcodes
        } else {
            binding?.tvAdditionalBarcode?.hide()
            binding?.productDetailsAdditionalBarcode?.hide()
        }

        // Three outcomes. A stored last order date is formatted with DateFormat.MEDIUM together
        // with the ordered quantity. Otherwise, a positive config value shows the "not ordered in
        // last days" text. Otherwise, the row is hidden.
        val productLastOrderedDate = presenter.product.productOrderHistoryLastDateOrdered
        if (productLastOrderedDate != null && productLastOrderedDate.isNotEmpty()) {
            binding?.productDetailsOrderHistory?.text = getString(
                R.string.last_ordered_on,
                DateTimeUtil.getStringDateFromStandardFormat(
                    DateFormat.MEDIUM,
                    DateTimeUtil.fromISODate(
                        presenter.product.productOrderHistoryLastDateOrdered,
                        false
                    )
                ),
                presenter.product.productOrderHistoryQuantity
            )
        } else if (ConfigHelper.getInstance().productOrderHistoryPlacesSyncOneBatch() > 0) {
            binding?.productDetailsOrderHistory?.text =
                getString(R.string.product_was_not_ordered_in_last_x_days)
        } else {
            binding?.productDetailsOrderHistory?.hide()
        }

        // Attached after the first render, so the text set during onViewCreated is not handled by
        // the focus or IME listeners.
        addListeners()

        // Package loading runs last, after the views and listeners are ready for
        // showProductPackages.
        presenter.getProductPackages(priceListId)
    }

    override fun onResume() {
        super.onResume()
        // Paired with presenter.dispose in onPause, so presenter work only runs while the fragment
        // is resumed.
        presenter.resume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is checked first, then the parent fragment. If neither implements the
        // listener, attaching fails immediately with an exception.
        listener = when {
            context is ProductDetailsFragmentListener -> {
                context
            }

            parentFragment is ProductDetailsFragmentListener -> {
                parentFragment as ProductDetailsFragmentListener
            }

            else -> {
                throw RuntimeException("$context must implement ProductDetailsFragmentListener")
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        // Cleared before super so nothing below reaches the old view tree through this field.
        binding = null
        super.onDestroyView()
    }

    /**
     * Reset the product's view flags and publish a UI update. The product object outlives this
     * fragment. A fragment that finished for a missing product has no product to reset.
     */
    override fun onDestroy() {
        if (::rabatnaPolitika.isInitialized) {
            presenter.product.quantityViewActive = false
            presenter.product.currentProductSelected = false
            notifyProductUiChange()
        }
        binding = null
        super.onDestroy()
    }

    private fun initAdapter() {
        // Nested scrolling is turned off, so the list does not consume scroll gestures itself.
        binding?.productCustomAttributesRv?.adapter = productCustomAttributesAdapter
        binding?.productCustomAttributesRv?.layoutManager = LinearLayoutManager(requireContext())
        binding?.productCustomAttributesRv?.isNestedScrollingEnabled = false
    }

    private fun checkForOrientation() {
        binding?.let {
            // In landscape the close button clears the last clicked product through the listener.
            // In portrait the button is hidden and the presenter gets an empty toolbar title.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //landscape mode
                listener?.setNewToolbarTitleGroupName()
                it.closeFragment.show()
                it.closeFragment.setOnClickListener { _ ->
                    listener?.clearlastClickedProduct()
                }
            } else {
                //portrait mode
                presenter.setNewToolbarTitle("")
                it.closeFragment.hide()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun addListeners() {
        // Local toggle captured by the click lambda. It starts collapsed each time listeners are
        // attached, even if the group was left expanded.
        var expanded = false
        binding?.let { binding ->
            RxView.clicks(binding.productDetailsCardView).throttleFirst(
                1,
                TimeUnit.SECONDS,
                AndroidSchedulers.mainThread()
            )
                .subscribe {
                    // The transition starts before the visibility change, so hiding or showing the
                    // group is animated.
                    AnimationHelper.beginDelayedTransition(
                        binding.productDetailsCardViewExpand.rootView as ViewGroup,
                        AutoTransition()
                    )
                    if (expanded) {
                        AnimationUtil.rotateView(binding.productDetailsCardViewExpand, true)
                        binding.productDetailsDiscountTaxGroup.hide()
                    } else {
                        AnimationUtil.rotateView(binding.productDetailsCardViewExpand, false)
                        binding.productDetailsDiscountTaxGroup.show()
                        // The 300 ms delay lets the newly shown group lay out before the scroll
                        // view jumps to the bottom.
                        binding.scrollView.postDelayed(
                            {
                                binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                            },
                            300
                        )
                    }
                    expanded = !expanded
                }
            // In read-only mode, no quantity listener is attached and both discount fields are
            // disabled. Only the expand toggle keeps working.
            if (!readOnly) {
                RxView.clicks(binding.productNoQuantityDetails).throttleFirst(
                    1,
                    TimeUnit.SECONDS,
                    AndroidSchedulers.mainThread()
                )
                    .subscribe {
                        // Tapping the empty-quantity view activates the editor and writes "1". The
                        // attached quantity watcher forwards that text to
                        // presenter.onTextChangeQuantity.
                        presenter.product.quantityViewActive = true
                        setEditTextUpdateView("1")
                    }
                RxView.clicks(binding.productQuantityDetails).throttleFirst(
                    1,
                    TimeUnit.SECONDS,
                    AndroidSchedulers.mainThread()
                )
                    .subscribe {
                        // Tapping the quantity label only activates the editor and publishes a UI
                        // update; the value is left unchanged.
                        presenter.product.quantityViewActive = true
                        notifyProductUiChange()
                    }
                // The 200 ms throttle matches the 200 ms text-size animation, so fast taps cannot
                // stack animations.
                RxView.clicks(binding.addQuantity).throttleFirst(
                    200,
                    TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread()
                )
                    .subscribe {
                        binding.addQuantity.animateTextSize(32f, 24f, 200)
                        // Example: "4" becomes "5"; an empty field or "-" becomes "1". Text that
                        // does not parse as an Int, such as "4.5", leaves the field unchanged.
                        if (binding.editQuantity.text.toString().isNotEmpty()
                            && binding.editQuantity.text.toString() != "-"
                        ) {
                            binding.editQuantity.text.toString().toIntOrNull()?.let { current ->
                                setEditTextUpdateView((current + 1).toString())
                            }
                        } else {
                            setEditTextUpdateView("1")
                        }
                    }
                RxView.clicks(binding.removeQuantity).throttleFirst(
                    200,
                    TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread()
                )
                    .subscribe {
                        // Mirror of the add button: "4" becomes "3" and "0" becomes "-1", since
                        // negative quantities are allowed.
                        binding.removeQuantity.animateTextSize(32f, 24f, 200)
                        if (binding.editQuantity.text.toString().isNotEmpty()
                            && binding.editQuantity.text.toString() != "-"
                        ) {
                            binding.editQuantity.text.toString().toIntOrNull()?.let { current ->
                                setEditTextUpdateView((current - 1).toString())
                            }
                        } else {
                            // An empty field or a lone "-" becomes "-1".
                            setEditTextUpdateView("-1")
                        }
                    }

                // Gaining focus puts the cursor at the end of the text. Losing focus with an empty
                // field or a lone "-" resets the quantity to zero and then hides the keyboard.
                binding.editQuantity.onFocusChangeListener =
                    View.OnFocusChangeListener { view, hasFocus ->
                        if (hasFocus) {
                            binding.editQuantity
                                .setSelection(binding.editQuantity.text.length)
                        } else {
                            // reset quantity value if edit text is empty or it's only dash
                            if (binding.editQuantity.text.isNullOrEmpty() ||
                                binding.editQuantity.text.toString() == "-"
                            ) {
                                // When a package is set, the zero goes to its kolicinaPakiranja;
                                // otherwise it goes to kolicina. This matches which value
                                // updateProductQuantity displays.
                                if (presenter.product.pakiranje != null) {
                                    presenter.product.pakiranje?.kolicinaPakiranja = 0
                                } else {
                                    presenter.product.kolicina = 0
                                }
                                // Passing true marks the change as already in the cart, so the
                                // action gets isVOCAlreadySelected instead of showDialogVOC.
                                notifyProductQuantitySet(true)
                            }
                            ViewHelper.hideSoftKeyboard(view.context, binding.editQuantity)
                        }
                    }
                // Done clears focus, which triggers the focus-loss branch above. Returning true
                // consumes the action; other actions keep default handling.
                binding.editQuantity
                    .setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            binding.editQuantity.clearFocus()
                            true
                        } else {
                            false
                        }
                    }
            } else {
                binding.productDetailsDiscountRate.setDisabled()
                binding.productDetailsDiscountAmount.setDisabled()
            }
        }
    }

    /**
     * The text is written while the quantity watcher is attached, so the value reaches the
     * presenter exactly as a typed value would.
     */
    private fun setEditTextUpdateView(value: String) {
        binding?.editQuantity?.apply {
            setText(value)
        }
    }

    /**
     * Builds a QUANTITY_SET action for the current product and sets its flags before publishing it
     * through the presenter.
     */
    override fun notifyProductQuantitySet(wasInCart: Boolean) {
        val product = presenter.product
        val productSubjectAction = ProductSubjectAction(product, ProductSubjectAction.Action.QUANTITY_SET)
        // The group counts as already selected only when the screen was opened from the cart and
        // the item has a non-empty documentItemTagID.
        if (isFromCart) {
            val productInCart = productSubjectAction.product.documentItemTagID
            if (productInCart != null && productInCart.isNotEmpty()) {
                productSubjectAction.isGroupAlreadySelectedForProduct = true
            }
        }
        // Exactly one of the two flags is set: wasInCart true gives isVOCAlreadySelected, false
        // gives showDialogVOC.
        if (wasInCart) {
            productSubjectAction.isVOCAlreadySelected = true
        } else {
            productSubjectAction.showDialogVOC = true
        }
        presenter.notifyProductChanged(productSubjectAction)
    }

    /**
     * Publishes a UI_UPDATE action carrying the shared product object, so other views can redraw
     * from its flags.
     */
    private fun notifyProductUiChange() {
        presenter.notifyProductChanged(
            ProductSubjectAction(
                presenter.product,
                ProductSubjectAction.Action.UI_UPDATE
            )
        )
    }

    /**
     * Records the text the fields are about to show. The discount watchers compare new text with
     * these values and ignore a change that matches.
     */
    private fun setLastEditText() {

        // Uses the package quantity when a package is set, the same choice as the quantity
        // display.
        presenter.textBeforeEditQuantity = if (presenter.product.pakiranje != null) {
                presenter.product.pakiranje?.kolicinaPakiranja.toString()
            } else {
                presenter.product.kolicina.toString()
            }
        // A zero discount is stored as an empty string, matching the empty text
        // setTextDiscountRate writes for zero.
        if (presenter.product.rabat == 0.0) {
            presenter.textBeforeEditDiscountRate = ""
        } else {
            presenter.textBeforeEditDiscountRate = StringHelper.formatDiscount(
                    presenter.product.rabat
                )
        }
        if (presenter.product.rabatIznos == 0.0) {
            presenter.textBeforeEditDiscountAmount = ""
        } else {
            presenter.textBeforeEditDiscountAmount = StringHelper.formatDiscount(
                    presenter.product.rabatIznos
                )
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.dispose()
    }

    /**
     * Re-renders the quantity, discount and total from presenter.product. The stored "before edit"
     * texts are refreshed first, and every listener is detached while text is written, so these
     * writes are not treated as user edits.
     */
    override fun updateProductQuantity() {
        binding?.let {
            setLastEditText()
            // Example: kolicina 3, cijena 10.0, rabat 10.0 gives 30.0 - 30.0 * 10.0 / 100 = 27.0.
            // The line below sets rabatIznos to 10.0 / 100 * 30.0 = 3.0.
            quantityPrice = presenter.product.kolicina * presenter.product.cijena -
                    ((presenter.product.kolicina * presenter.product.cijena)
                            * presenter.product.rabat / 100)
            // rabatIznos is always derived from rabat here, so the rate is the value that carries
            // over between renders.
            presenter.product.rabatIznos = presenter.product.rabat / 100 *
                    (presenter.product.kolicina * presenter.product.cijena)
            // An active editor shows the add/remove controls. Otherwise the label or the
            // empty-quantity view is shown, depending on whether kolicina is zero.
            if (presenter.product.quantityViewActive) {
                it.productNoQuantityDetails.hide()
                it.productQuantityDetails.hide()
                it.groupAddRemoveQuantityDetails.show()
            } else if (!presenter.product.quantityViewActive) {
                if (presenter.product.kolicina == 0) {
                    it.productNoQuantityDetails.show()
                    it.productQuantityDetails.hide()
                } else {
                    it.productQuantityDetails.show()
                    it.productNoQuantityDetails.hide()
                }
                it.groupAddRemoveQuantityDetails.hide()
            }

            // Detached before setText, so the programmatic text does not call
            // presenter.onTextChangeQuantity and start a feedback loop.
            it.editQuantity.removeTextChangedListener(textWatcherQuantity)
            if (presenter.product.pakiranje != null) {
                it.editQuantity.setText(presenter.product.pakiranje?.kolicinaPakiranja.toString())
                it.productQuantityDetails.text = presenter.product.pakiranje?.kolicinaPakiranja.toString()
            } else {
                it.editQuantity.setText(presenter.product.kolicina.toString())
                it.productQuantityDetails.text = presenter.product.kolicina.toString()
            }
            // Re-attached after the write, so only later user edits reach the presenter.
            it.editQuantity.addTextChangedListener(textWatcherQuantity)

            // Keeps the cursor after the last digit when the editor is active.
            if (presenter.product.quantityViewActive) {
                it.editQuantity
                    .setSelection(it.editQuantity.text.length)
            }
            /*
            Check if product rabatna politika is all
            */
            if (rabatnaPolitika == RabatnaPolitikaEnum.SVE) {
                // The discount watchers and focus listeners are detached while the fields are
                // rewritten, for the same reason as the quantity watcher.
                it.productDetailsDiscountRate.removeTextWatcher(textWatcherDiscountRate)
                it.productDetailsDiscountRate.removeFocusChangeListener()
                it.productDetailsDiscountAmount.removeTextWatcher(textWatcherDiscountAmount)
                it.productDetailsDiscountAmount.removeFocusChangeListener()

                setTextDiscountRate()
                setDiscountAmount()
                /*
                 set selection of discount edit texts
                */
                if (it.productDetailsDiscountRate.editTextHasFocus()) {
                    // Restores the cursor in whichever discount field had focus, because rewriting
                    // the text moves it.
                    it.productDetailsDiscountRate.setSelection()
                } else if (it.productDetailsDiscountAmount.editTextHasFocus()) {
                    it.productDetailsDiscountAmount.setSelection()
                }
                // A zero quantity or zero price zeroes both discount values, clears the fields and
                // disables them. With a non-zero quantity and price, both fields are enabled
                // again.
                if (presenter.product.kolicina in 0..0 ||
                    presenter.product.cijena == 0.0
                ) {
                    presenter.product.rabat = 0.0
                    presenter.product.rabatIznos = 0.0
                    it.productDetailsDiscountRate.text = ""
                    it.productDetailsDiscountAmount.text = ""
                    it.productDetailsDiscountRate.setDisabled()
                    it.productDetailsDiscountAmount.setDisabled()
                } else {
                    it.productDetailsDiscountRate.setEnabled()
                    it.productDetailsDiscountAmount.setEnabled()
                }
                // Both watchers and focus listeners are re-attached after the rewrite.
                it.productDetailsDiscountRate.setTextWatcher(textWatcherDiscountRate)
                it.productDetailsDiscountRate.setFocusChangeListener(discountRateFocusChange)
                it.productDetailsDiscountAmount.setTextWatcher(textWatcherDiscountAmount)
                it.productDetailsDiscountAmount.setFocusChangeListener(discountAmountFocusChange)
            }

            // The total is hidden when it is exactly zero or prices are hidden. A negative
            // quantity therefore shows a negative total.
            if (quantityPrice == 0.0 || !showProductPrices) {
                it.productDetailsSumPrice.hide()
            } else {
                it.productDetailsSumPrice.text = String.format(
                    "%s: %s",
                    getString(R.string.document_amount_total_title),
                    NumberHelper.getInstance().addCurrencyAndFormatNumber(quantityPrice)
                )
                it.productDetailsSumPrice.show()
            }
            // Read-only also disables the package spinner, on top of the discount fields.
            if (readOnly) {
                binding?.productDetailsDiscountRate?.setDisabled()
                binding?.productDetailsDiscountAmount?.setDisabled()
                binding?.productQuantities?.isEnabled = false
            }
            /*
            Check if product has packages
             */
            if (presenter.packages?.isNotEmpty() == true) {
                // The spinner is rebuilt on every quantity render while packages are loaded.
                showProductPackages()
            }
        }
    }

    /**
     * Writes the rate from the product, with zero shown as empty text. It is also called by the
     * rate watcher after an ignored change.
     */
    private fun setTextDiscountRate() {
        binding?.let {
            if (presenter.product.rabat == 0.0) {
                it.productDetailsDiscountRate.text = ""
            } else {
                it.productDetailsDiscountRate.text =
                    StringHelper.formatDiscount(presenter.product.rabat)
            }
        }
    }

    /**
     * Amount counterpart of setTextDiscountRate, with zero shown as empty text.
     */
    private fun setDiscountAmount() {
        binding?.let {
            if (presenter.product.rabatIznos == 0.0) {
                it.productDetailsDiscountAmount.text = ""
            } else {
                it.productDetailsDiscountAmount.text =
                    StringHelper.formatDiscount(presenter.product.rabatIznos)
            }
        }
    }

    /*
    Method to show spinner adapter only if product has package
    */
    override fun showProductPackages() {
        // A null or empty package list hides the spinner. Otherwise a new adapter is built and the
        // selection is restored.
        if (presenter.packages.isNullOrEmpty()) {
            binding?.productQuantities?.hide()
        } else {
            presenter.packages?.let { packages ->
                var defaultPackage = -1
                //prepare data for spinner
                val packageSpinnerModels: MutableList<PackageSpinnerModel> =
                    mutableListOf()
                // A package named exactly "Default" is shown under the localized default name;
                // other names are used as they are.
                for (i in packages.indices) {
                    packageSpinnerModels.add(
                        if (packages[i].naziv == "Default") {
                            PackageSpinnerModel(
                                getString(R.string.package_default_name),
                                packages[i].pretvorba
                            )
                        } else {
                            PackageSpinnerModel(
                                packages[i].naziv,
                                packages[i].pretvorba
                            )
                        }
                    )
                    // A package matching the product's current pakiranjeId always wins. A package
                    // with zadano == 1 is used only if nothing was chosen earlier in the loop.
                    // Example: [A zadano=1, B matching] gives 0, then 1. [A matching, B zadano=1]
                    // stays at 0.
                    if (packages[i].pakiranjeId == presenter.product.pakiranje?.pakiranjeId) {
                        defaultPackage = i
                    }
                    if (defaultPackage == -1 && packages[i].zadano == 1) {
                        defaultPackage = i
                    }
                }
                // Apply the default package if the product has none
                if (defaultPackage != -1 && presenter.product.pakiranje == null) {
                    // The chosen package is written back to the product only when it had none, so
                    // an existing choice is never replaced.
                    presenter.product.pakiranje = packages[defaultPackage]
                }
                // create spinner adapter

                context?.let { context ->
                    binding?.let { binding ->
                        val packageAdapter = CustomPackageArrayAdapter(
                            context,
                            com.brabetix.android.R.layout.custom_package_array_item,
                            packageSpinnerModels
                        )
                        packageAdapter.setDropDownViewResource(com.brabetix.android.R.layout.custom_package_array_item)
                        binding.productQuantities.adapter = packageAdapter
                        // selectedPackagePosition on the presenter is set to the same index, which
                        // is -1 when no package matched.
                        binding.productQuantities.setSelection(defaultPackage)
                        presenter.selectedPackagePosition = defaultPackage
                        // Set on every rebuild, after the selection is applied.
                        binding.productQuantities.onItemSelectedListener =
                            packageSelectedListener
                        binding.productQuantities.show()
                    }
                }
            }
        }
    }

    /*
    Package selected listener
     */
    private val packageSelectedListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                pos: Int,
                id: Long
            ) {
                // Every spinner selection goes to the presenter with the current skipFirst value;
                // the fragment does no other handling.
                presenter.onPackageSelected(skipFirst, pos)
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }

    /**
     * Called by the presenter through the view interface; nothing in this fragment sets skipFirst
     * back to true.
     */
    override fun setValueSkipFirstToFalse() {
        skipFirst = false
    }

    /**
     * Forwards every text change in the quantity field as a string. It is detached while
     * updateProductQuantity writes the field.
     */
    private val textWatcherQuantity: TextWatcher = object : TextWatcherImpl() {
        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            presenter.onTextChangeQuantity(s.toString())
        }
    }

    /**
     * Debounce window shared by both discount watchers.
     */
    private val delay: Long = 300 // milliseconds

    /*
    If rabatna politika is all, we can set discount rate
    */
    private val textWatcherDiscountRate: TextWatcher = object : TextWatcherImpl() {
        // Replaced on every accepted change, so only the last change within the delay window
        // reaches the presenter.
        private var timer: Timer = Timer()

        override fun onTextChanged(
            cs: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // The ignore flag consumes one change: it is cleared and the field is rewritten from
            // the product instead of being sent on.
            if (!presenter.ignoreNextValueDiscountRate) {
                // Text equal to the value recorded by setLastEditText is not treated as an edit.
                if (cs.toString() != presenter.textBeforeEditDiscountRate) {
                    // A cancelled Timer cannot schedule again, so a new one is created each time.
                    timer.cancel()
                    timer = Timer()
                    timer.schedule(
                        object : TimerTask() {
                            override fun run() {
                                // TimerTask runs on the timer's own thread. Posting through the
                                // activity brings the call onto the UI thread, and a detached
                                // fragment (no activity) drops the change.
                                activity?.runOnUiThread {
                                    // The watcher path always passes false as the first flag and
                                    // true as the last; the focus listeners pass the focus state
                                    // and false.
                                    presenter.discountRateChange(false, cs.toString(), true)
                                }
                            }
                        },
                        delay
                    )
                }
            } else {
                presenter.ignoreNextValueDiscountRate = false
                setTextDiscountRate()
            }
        }
    }

    /*
    If rabatna politika is all, we can set discount amount
    */
    private val textWatcherDiscountAmount: TextWatcher =
        object : TextWatcherImpl() {
            // Same debounce and ignore-once rules as the rate watcher, but calls
            // presenter.discountAmountChanged.
            private var timer: Timer = Timer()

            override fun onTextChanged(
                cs: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // One change is consumed while the flag is set, and the field is rewritten from
                // rabatIznos.
                if (!presenter.ignoreNextValueDiscountAmount) {
                    if (cs.toString() != presenter.textBeforeEditDiscountAmount) {
                        timer.cancel()
                        timer = Timer()
                        timer.schedule(
                            object : TimerTask() {
                                override fun run() {
                                    // Runs on the UI thread only while an activity is attached.
                                    activity?.runOnUiThread {
                                        presenter.discountAmountChanged(
                                            false,
                                            cs.toString(),
                                            true
                                        )
                                    }
                                }
                            },
                            delay
                        )
                    }
                } else {
                    presenter.ignoreNextValueDiscountAmount = false
                    setDiscountAmount()
                }
            }
        }

    /*
    On focus change for discount rate edit text
    */
    private val discountRateFocusChange =
        View.OnFocusChangeListener { _, focused ->
            binding?.let { presenter.discountRateChange(focused, it.productDetailsDiscountRate.text, false) }
        }

    /*
    On focus change for discount amount edit text
    */
    private val discountAmountFocusChange =
        View.OnFocusChangeListener { _, focused ->
            binding?.let { presenter.discountAmountChanged(focused, it.productDetailsDiscountAmount.text, false) }
        }

    /**
     * Must be implemented by the host activity or the parent fragment (checked in onAttach). Only
     * the landscape layout uses it.
     */
    interface ProductDetailsFragmentListener {
        fun clearlastClickedProduct()
        fun setNewToolbarTitleGroupName()
    }

    /**
     * Shows the list with its divider and hides the progress bar; the adapter then diffs the new
     * items in.
     */
    override fun showProductCustomAttributes(productCustomAttributes: List<ProductCustomAttributeItem>) {
        binding?.productCustomAttributesRv?.show()
        binding?.dividerProductCustomAttributes?.show()
        binding?.progressBar?.hide()
        productCustomAttributesAdapter.submitList(productCustomAttributes)
    }

    /**
     * Hides the list and its divider. The progress bar is also hidden, so the loading state always
     * ends.
     */
    override fun hideProductCustomAttributes() {
        binding?.productCustomAttributesRv?.hide()
        binding?.dividerProductCustomAttributes?.hide()
        binding?.progressBar?.hide()
    }

    companion object {
        /**
         * Every value goes into the arguments Bundle, so it survives fragment recreation. A null
         * product makes onViewCreated finish the activity.
         */
        fun newInstance(product: ArtiklListView?, priceListId: String?, rabatnaPolitika: RabatnaPolitikaEnum,
                        readOnly: Boolean, showProductPrices: Boolean, fromCart: Boolean, isUsingProductImages: Boolean) =
                ProductDetailsFragment().apply {
                    // These keys are the same string literals read in onViewCreated; both sides
                    // must stay in sync.
                    arguments =
                        Bundle().apply {
                            putSerializable("product_details_extra", product)
                            putString(
                                "CjenikId",
                                priceListId
                            )
                            putSerializable(
                                "VrstaRabatnePolitike",
                                rabatnaPolitika
                            )
                            putBoolean("ReadOnly", readOnly)
                            putBoolean("state_document_type_extra_prices", showProductPrices)
                            putBoolean("is_from_cart_product_details_extra", fromCart)
                            putBoolean("state_is_using_product_images", isUsingProductImages)
                        }
                }
    }
}
