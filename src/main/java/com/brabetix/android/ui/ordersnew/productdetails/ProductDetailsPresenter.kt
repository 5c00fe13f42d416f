/*
 * Holds the editing state of one order line's product on a details screen and applies user input
 * to that shared product object. The view calls attachVariables first and then resume, which
 * subscribes to product updates that the order model publishes, keeping only those for this line's
 * idWithDocumentItemTagId. The quantity, package and discount handlers write to product and then
 * call back into the view. The discount rate and discount amount are each recomputed from the
 * other against quantity times price. Custom attributes are loaded in a coroutine launched from
 * this class.
 */
package com.brabetix.android.ui.ordersnew.productdetails

import com.brabetix.android.ui.ordersnew.models.OrderModel
import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.core.BaseDisposable
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.data.entity.extended.Pakiranje
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.NumberHelper
import com.brabetix.core.util.schedulers.BaseSchedulerProvider
import com.brabetix.core.util.schedulers.SchedulerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class ProductDetailsPresenter(
    private val orderModel: OrderModel = OrderModel.getInstance(),
    schedulerProvider: BaseSchedulerProvider = SchedulerProvider.getInstance()
) : BaseDisposable(schedulerProvider) {

    /**
     * Set by the first attachVariables call, then replaced whenever a matching product update
     * arrives from the order model.
     */
    lateinit var product: ArtiklListView
    var packages: Array<Pakiranje>? = null
    lateinit var view: ProductDetailsView

    var textBeforeEditQuantity: String? = ""
    var textBeforeEditDiscountRate: String? = ""
    var textBeforeEditDiscountAmount: String? = ""
    /**
     * -1 means no package has been chosen yet, so the first selection of any position goes
     * through.
     */
    var selectedPackagePosition = -1
    var ignoreNextValueDiscountRate = false
    var ignoreNextValueDiscountAmount = false

    fun attachVariables(view: ProductDetailsView, product: ArtiklListView) {
        this.view = view

        // Only the first attach takes the product passed in. Later attaches keep the product held
        // here, which may already be edited.
        if (!::product.isInitialized) {
            this.product = product
        } else {
            // Product is already set; keep it and flag the discount values restored by the view.
            ignoreNextValueDiscountRate = true
            ignoreNextValueDiscountAmount = true
        }
    }

    fun resume() {
        listenProductQuantityChange()
    }

    fun notifyProductChanged(prodocutSubject: ProductSubjectAction) {
        orderModel.setValueProduct(prodocutSubject)
    }

    fun setNewToolbarTitle(toolbarTitle: String) {
        orderModel.setValueToolbarTitle(toolbarTitle)
    }

    fun getProductPackages(priceListId: String?) {
        // Packages are loaded once. An empty array counts as not loaded, so it is fetched again.
        if (!packages.isNullOrEmpty()) {
            return
        }

        packages = DocFunctions.getPakiranjaFromCjenik(priceListId, product.id)
        view.showProductPackages()
    }

    private fun listenProductQuantityChange() {
        val subscribe = orderModel.valueProduct
            .filter { actionSubject -> actionSubject.product.idWithDocumentItemTagId == product.idWithDocumentItemTagId }
            .subscribe { actionSubject ->
                product = actionSubject.product
                view.updateProductQuantity()
            }
        addDisposable(subscribe)
    }

    private fun checkDecimalPointForDiscountAndTaxTextFields(txt: String): Boolean {
        return orderModel.checkDecimalPointForDiscountAndTaxTextFields(txt)
    }

    fun onPackageSelected(skipFirst: Boolean, pos: Int) {
        if (skipFirst) {
            view.setValueSkipFirstToFalse()
            return
        }

        val packages = this.packages
        // Selecting the position that is already selected does nothing.
        if (packages != null && selectedPackagePosition != pos) {
            selectedPackagePosition = pos

            // Carries the packaged quantity over to the new package, or 0 if there was no package.
            // For example, 3 on the old package gives 3 on packages[pos], and that array element
            // itself is changed.
            val kolicinaPakiranja = product.pakiranje?.kolicinaPakiranja ?: 0

            product.pakiranje = packages[pos]
            product.pakiranje?.kolicinaPakiranja = kolicinaPakiranja

            view.notifyProductQuantitySet(true)
        }
    }

    fun onTextChangeQuantity(quantityText: String) {
        // Unchanged text, empty text and a lone "-" are ignored, because none of them is a new
        // whole number to store.
        if (quantityText == textBeforeEditQuantity) {
            return
        }
        if (quantityText.isEmpty()) {
            return
        }
        if ("-" == quantityText) {
            return
        }

        // The in-cart flag is read from the quantity before it is overwritten. If kolicina is 0
        // and the user types "2", wasInCart is reported as false.
        var isAlreadyInCart = true

        product.pakiranje?.let {
            isAlreadyInCart = it.kolicinaPakiranja != 0
        } ?: run {
            isAlreadyInCart = product.kolicina != 0
        }

        if (product.pakiranje != null) {
            product.pakiranje?.kolicinaPakiranja = quantityText.toInt()
        } else {
            product.kolicina = quantityText.toInt()
        }

        view.notifyProductQuantitySet(isAlreadyInCart)
    }

    fun discountRateChange(hasFocus: Boolean, textDiscountRate: String, isTextChange: Boolean) {
        // Runs only when the field loses focus. It applies when the text passes the decimal-point
        // check outside a text change, or fails it during one.
        if (!hasFocus) {
            var shouldRunFinally = false
            try {
                if ((checkDecimalPointForDiscountAndTaxTextFields(textDiscountRate) && !isTextChange) || (!checkDecimalPointForDiscountAndTaxTextFields(textDiscountRate) && isTextChange)) {
                    shouldRunFinally = true
                    val decimalRabat = NumberHelper.getInstance().parseDouble(textDiscountRate)
                    // Rates are capped at 100, so an input of 150 is stored as 100.
                    if (decimalRabat > 100.0) {
                        product.rabat = 100.0
                    } else {
                        product.rabat = decimalRabat
                    }
                }
            } catch (e: NumberFormatException) {
                // shouldRunFinally is already true when parsing fails, so the amount is also
                // recomputed and becomes 0.
                product.rabat = 0.0
                Timber.e(e)
            }

            if (shouldRunFinally) {
                // For example, rabat 10 with kolicina 2 and cijena 50 gives 10 / 100 * 100 = 10.
                product.rabatIznos = product.rabat / 100 * (product.kolicina * product.cijena)
                view.notifyProductQuantitySet(true)
            }
        }
    }

    fun discountAmountChanged(hasFocus: Boolean, textDiscountAmount: String, isTextChange: Boolean) {
        if (!hasFocus) {
            var shouldRunFinally = false
            try {
                // Uses the same focus and check rules as the rate, but "-" and "-0" are accepted
                // outside a text change and rejected during one.
                if ((checkDecimalPointForDiscountAndTaxTextFields(textDiscountAmount) && !isTextChange)
                    || (!isTextChange && (textDiscountAmount == "-" || textDiscountAmount == "-0"))
                    || (!checkDecimalPointForDiscountAndTaxTextFields(textDiscountAmount) && isTextChange
                    && textDiscountAmount != "-" && textDiscountAmount != "-0")
                ) {
                    shouldRunFinally = true
                    val decimalRabatIznos = NumberHelper.getInstance().parseDouble(textDiscountAmount)
                    val total = product.kolicina * product.cijena
                    product.rabatIznos = decimalRabatIznos
                    // Clamps the amount between 0 and the line total, on the side of the total's
                    // sign. With total -100, 50 becomes 0 and -150 becomes -100. With total 100,
                    // 150 becomes 100 and -5 becomes 0. A zero total always gives 0.
                    if (total < 0) {
                        if (decimalRabatIznos < total) {
                            product.rabatIznos = total
                        }
                        if (decimalRabatIznos > 0) {
                            product.rabatIznos = 0.0
                        }
                    } else if (total > 0) {
                        if (decimalRabatIznos > total) {
                            product.rabatIznos = total
                        }
                        if (decimalRabatIznos < 0) {
                            product.rabatIznos = 0.0
                        }
                    } else {
                        product.rabatIznos = 0.0
                    }
                }
            } catch (e: NumberFormatException) {
                product.rabatIznos = 0.0
                Timber.e(e)
            }

            if (shouldRunFinally) {
                val lineTotal = product.kolicina * product.cijena
                // Derives the rate back from the amount: 25 of a 200 total gives 12.5. A zero
                // total gives 0 instead of dividing by zero.
                product.rabat = if (lineTotal == 0.0) 0.0 else product.rabatIznos * 100 / lineTotal
                view.notifyProductQuantitySet(true)
            }
        }
    }

    fun getProductCustomAttributes(): Job {
        // The view is hidden when no product was attached, the product has no productId, or no
        // attributes come back. In the first case the view is only touched if it has been set.
        return launch {
            if (!::product.isInitialized) {
                if (::view.isInitialized) view.hideProductCustomAttributes()
                return@launch
            }

            val id = product.productId
            if (id == null) {
                view.hideProductCustomAttributes()
                return@launch
            }

            val result = orderModel.getProductCustomAttributes(id)

            if (result.isNullOrEmpty()) {
                view.hideProductCustomAttributes()
                return@launch
            }

            view.showProductCustomAttributes(result)
        }
    }
}
