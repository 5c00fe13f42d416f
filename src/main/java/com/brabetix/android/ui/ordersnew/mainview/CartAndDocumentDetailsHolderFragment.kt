/*
 * Shows an existing order document read-only, with a cart pane and a document-details pane, and
 * opens product details over the details pane when an item is picked. onViewCreated builds an
 * OrdersPresenter, fills it from the fragment arguments and asks it to load the document. The
 * child fragments are added only in documentReadyReadOnly, and a server download goes through
 * LoadDataForActivity and reloads in onDataLoaded. Menu actions for copy, cancel and email end in
 * callbacks that start another activity and finish this one. Back presses step back one level at a
 * time: cart first, then product details, then the screen.
 */
package com.brabetix.android.ui.ordersnew.mainview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.brabetix.android.R
import com.brabetix.android.interfaces.IFiaLoadingListener
import com.brabetix.android.services.LoadDataForActivity
import com.brabetix.android.ui.emailing.EmailingActivity
import com.brabetix.android.ui.feed.FeedFragment
import com.brabetix.android.ui.ordersnew.cart.CartFragment
import com.brabetix.android.ui.ordersnew.documentdetails.DocumentDetailsFragment
import com.brabetix.android.ui.ordersnew.productdetails.ProductDetailsFragment
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.FeedItemActivity
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.data.local.ConfigHelper
import com.brabetix.core.data.local.DbHandler
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.util.DocFunctions
import com.brabetix.core.util.StringHelper

import org.koin.android.ext.android.inject

class CartAndDocumentDetailsHolderFragment :
    Fragment(),
    CartFragment.CartFragmentListener,
    ProductDetailsFragment.ProductDetailsFragmentListener,
    OrdersView,
    IFiaLoadingListener {

    /**
     * Created in onViewCreated. Every other method reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var presenter: OrdersPresenter
    /**
     * The product whose details are showing, compared by idWithDocumentItemTagId so a repeated tap
     * is ignored. It is cleared when details are closed with back.
     */
    private var lastOpenProduct: ArtiklListView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cart_and_document_details_holder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = OrdersPresenter()
        presenter.attachView(this)
        // Without arguments nothing is loaded and no options menu is requested, so the screen
        // stays empty. readOnly is always set to true on this path.
        arguments?.let { bundle ->
            presenter.readOnly = true
            presenter.locationId = bundle.getString("LokacijaId")
            presenter.documentId = bundle.getString("DokumentId")
            presenter.documentStatusFeed = bundle.getString("state_document_status")
            presenter.isDocumentCreatedByLoggedInUserFeed =
                bundle.getBoolean("is_document_created_by_logged_in_user")
            presenter.isDocumentAlreadyCancelledFeed =
                bundle.getBoolean("is_document_already_cancelled")
            // Loading is only started here. The cart and details fragments are added later, in
            // documentReadyReadOnly.
            presenter.loadDocumentReadOnly()
            // The menu is requested only after the presenter fields are set, because
            // onCreateOptionsMenu reads presenter.locationId and the feed flags.
            setHasOptionsMenu(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_orders_main_activity, menu)
        val areProductsAvailable = ConfigHelper.getInstance().isProductsAvailable
        // Location activity gates the copy item together with product availability.
        val locationActiveStatus = DocFunctions.getLokacijaById(presenter.locationId).isAktivan
        val isEmailingEnabled = ConfigHelper.getInstance().isEmailingEnabled
        menu.setGroupVisible(R.id.groupDocumentDetails, true)

        // If the created-by flag is null, the whole block is skipped and the items keep their
        // visibility from the menu resource. Example: created true, canceled false, products
        // available, location active gives cancel visible and copy visible. With canceled true,
        // both cancel and copy are hidden.
        presenter.isDocumentCreatedByLoggedInUserFeed?.let { createdByLoggedInUser ->
            menu.findItem(R.id.orders_send_by_email)?.apply {
                isVisible = isEmailingEnabled
            }
            val alreadyCanceled = presenter.isDocumentAlreadyCancelledFeed
            if (alreadyCanceled != null) {
                menu.findItem(R.id.orders_cancel)?.apply {
                    isVisible = (!alreadyCanceled && createdByLoggedInUser)
                }
                menu.findItem(R.id.orders_copy)?.apply {
                    isVisible = (areProductsAvailable && locationActiveStatus && !alreadyCanceled)
                }
            } else {
                menu.findItem(R.id.orders_cancel)?.apply {
                    isVisible = false
                }
                menu.findItem(R.id.orders_copy)?.apply {
                    isVisible = (areProductsAvailable && locationActiveStatus)
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returns true for every item, including ones not handled below.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.orders_copy -> {
                // Closes an open product-details pane and its back-stack entry before the
                // presenter acts.
                checkIfDocumentDetailsOpenOnCopyAndCancel()
                presenter.copyDocument()
            }
            R.id.orders_cancel -> {
                checkIfDocumentDetailsOpenOnCopyAndCancel()
                presenter.cancelDocument()
            }

            R.id.orders_send_by_email -> {
                presenter.sendDocumentByEmailReadOnly()
            }
        }
        return true
    }

    /**
     * Removes the fragment, then pops its named back-stack entry inclusively, so neither the pane
     * nor a stale back entry remains.
     */
    private fun checkIfDocumentDetailsOpenOnCopyAndCancel() {
        if (childFragmentManager.findFragmentByTag("product_details_fragment_tag") != null) {
            removeFragmentFromView("product_details_fragment_tag")
            childFragmentManager
                .popBackStack(
                    "product_details_backstack_name",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
        }
    }

    /**
     * Replaces only when no fragment with this tag exists, so a second documentReadyReadOnly (e.g.
     * after onDataLoaded) keeps the existing pane. commitAllowingStateLoss does not throw after
     * state is saved, but the change can be lost on restore.
     */
    private fun addFragmentToViewWithCheck(
        @IdRes containerViewId: Int,
        fragment: Fragment,
        fragmentTag: String?,
    ) {
        if (childFragmentManager.findFragmentByTag(fragmentTag) == null) {
            childFragmentManager
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Uses add, so the new fragment sits on top of whatever the container holds. The named
     * back-stack entry lets popBackStack remove it by name.
     */
    private fun addFragmentToViewWithNoCheck(
        @IdRes containerViewId: Int,
        fragment: Fragment,
        fragmentTag: String?,
        backStackName: String?
    ) {
        childFragmentManager
            .beginTransaction()
            .add(containerViewId, fragment, fragmentTag)
            .addToBackStack(backStackName)
            .commitAllowingStateLoss()
    }

    /**
     * These listener callbacks do nothing in this read-only holder.
     */
    override fun groupingProductsActive() {}

    override fun setNewToolbarTitleGroupName() {}

    override fun toDocumentDetailsFragmentOrSubmit() {}

    /**
     * isFromCart is not read. The flag below is always set to true.
     */
    override fun toProductDetailsFragment(
        product: ArtiklListView,
        isFromCart: Boolean
    ) {
        // Skip when the same product is already open
        if (lastOpenProduct != null &&
            lastOpenProduct?.idWithDocumentItemTagId == product.idWithDocumentItemTagId
        ) {
            return
        }
        // Read in onBackPressProductDetails to re-expand the cart when details close.
        presenter.productDetailsCalledFromCart = true
        lastOpenProduct = product
        // Drops the previous details fragment and its back entry so only one details fragment sits
        // over the document details.
        removeFragmentFromView("product_details_fragment_tag")
        childFragmentManager.popBackStack(
            "product_details_backstack_name",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        // Goes into fragmentContainerList, the same container as the document details, which stay
        // underneath because add is used.
        addFragmentToViewWithNoCheck(
            R.id.fragmentContainerList,
            ProductDetailsFragment.newInstance(
                product,
                presenter.priceListId,
                presenter.docFunctions.rabatnaPolitika,
                true,
                presenter.showProductPrices,
                false,
                presenter.isUsingProductImages
            ),
            "product_details_fragment_tag",
            "product_details_backstack_name"
        )
    }

    override fun clearlastClickedProduct() {}

    override fun deleteAllItemsFromCart() {}

    private fun removeFragmentFromView(fragmentTag: String?) {
        childFragmentManager.findFragmentByTag(fragmentTag)?.let { fragment ->
            childFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Cart goes into fragmentContainerCart and document details into fragmentContainerList. Both
     * adds are tag-checked, so repeated calls do not duplicate them.
     */
    override fun documentReadyReadOnly() {
        addFragmentToViewWithCheck(
            R.id.fragmentContainerCart,
            CartFragment.newInstance(
                presenter.documentId,
                true,
                presenter.showProductPrices,
                presenter.priceListId,
                presenter.hasItemAttributes,
                presenter.document?.documentType?.documentItemTagCaption,
                presenter.locationId,
                presenter.isUsingProductImages,
                presenter.allowDiscontinuedProducts,
                presenter.document?.documentType?.documentTypeId,
                presenter.isItemAttributesMandatory
            ),
            "cart_fragment_tag"
        )
        addFragmentToViewWithCheck(
            R.id.fragmentContainerList,
            DocumentDetailsFragment.newInstance(
                presenter.locationId,
                presenter.documentId,
                null,
                true,
                presenter.documentStatusFeed
            ),
            "document_details_fragment_tag"
        )
    }

    override fun showToastHasInactiveProductsWhileCopying() {
        Toast.makeText(
            context,
            getString(com.brabetix.core.R.string.document_copy_inactive_products),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * The main activity class comes from the Koin-injected router. The extras ask it to open the
     * copy with ReadOnly false and CopyDocument true, and this activity is then finished.
     */
    override fun documentCopySuccess(doc: Dokument) {
        val navigationRouter: INavigationRouter by inject()
        val intent = Intent(
            this.activity,
            navigationRouter.provideMainActivity()
        )
        // CLEAR_TOP brings an existing instance of that activity forward and closes the activities
        // above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val bundle = Bundle()
        bundle.putBoolean("CopyDocument", true)
        bundle.putString("LokacijaId", doc.lokacijaId)
        bundle.putString("CjenikId", doc.cjenikId)
        bundle.putString("VrstaTransakcije", doc.vrstaTransakcije.name)
        bundle.putString("DokumentId", doc.id)
        bundle.putBoolean("ReadOnly", false)
        intent.putExtras(bundle)
        startActivity(intent)
        this.activity?.finish()
    }

    /**
     * Passes the location, document id and a subject built from the loaded document to the email
     * screen, then finishes this activity.
     */
    override fun openEmailActivity() {
        val intent = Intent(activity, EmailingActivity::class.java)
        intent.putExtra(
            "EmailComesFromEmail", 2
        )
        intent.putExtra(
            "LokacijaId", presenter.locationId
        )
        intent.putExtra(
            "EmailActivityId", presenter.documentId
        )
        intent.putExtra(
            "EmailActivityTemplateName",
            StringHelper.getEmailSubjectInfo(presenter.document, activity)
        )
        intent.putExtra(
            "ActivityTypeEmail",
            1
        )
        intent.putExtra(
            "ThemeId",
            com.brabetix.core.R.style.Theme_Turqouise_Material
        )
        startActivity(intent)
        activity?.finish()
    }

    override fun showToastNoInternetConnectionEmail() {
        Toast.makeText(
            context,
            com.brabetix.core.R.string.email_no_internet,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Marks the feed for refresh, then reopens OrdersMainActivity read-only. The extras include
     * is_document_already_cancelled true, the same key this fragment reads from its arguments to
     * hide cancel and copy.
     */
    override fun documentCancelSuccess(doc: Dokument) {
        FeedFragment.setFlagsToRefreshFeed()
        val intent = Intent(
            this.activity, OrdersMainActivity::class.java
        )
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val bundle = Bundle()
        bundle.putString("DokumentId", doc.id)
        bundle.putString("LokacijaId", doc.lokacijaId)
        bundle.putBoolean("ReadOnly", true)
        bundle.putBoolean("is_document_already_cancelled", true)
        intent.putExtras(bundle)
        startActivity(intent)
        this.activity?.finish()
    }

    override fun showToastAlreadyCanceledDocument() {
        Toast.makeText(context, getString(com.brabetix.core.R.string.document_already_canceled), Toast.LENGTH_SHORT).show()
    }

    /**
     * Example: with cart and details both present, the product-details path runs. With only the
     * cart, the document path runs. Without the cart, nothing happens.
     */
    fun onBackPressed() {
        val productDetailsFrame = childFragmentManager.findFragmentByTag("product_details_fragment_tag")
        val cartFrame = childFragmentManager.findFragmentByTag("cart_fragment_tag")

        if (cartFrame != null && productDetailsFrame != null) { // Product details opened
            // The cast holds because cart_fragment_tag is only ever given a CartFragment in
            // documentReadyReadOnly.
            onBackPressProductDetails(cartFrame as CartFragment)
        } else if (cartFrame != null) { // Document details view
            onBackPressDocumentDetails(cartFrame as CartFragment)
        }
    }

    private fun onBackPressProductDetails(cartFragment: CartFragment) {
        // First press collapses an expanded cart, and a later press closes details.
        if (cartFragment.isCartExpanded) {
            cartFragment.collapseCart()
        } else {
            // toProductDetailsFragment always sets this flag, so closing details re-expands the
            // cart once and resets it.
            if (presenter.productDetailsCalledFromCart) {
                presenter.productDetailsCalledFromCart = false
                cartFragment.expandCart()
            }
            // Cleared so the same product can be opened again.
            lastOpenProduct = null
            removeFragmentFromView("product_details_fragment_tag")
            childFragmentManager.popBackStack(
                "product_details_backstack_name",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    private fun onBackPressDocumentDetails(cartFragment: CartFragment) {
        // A collapsed cart means back leaves the screen by finishing the activity.
        if (cartFragment.isCartExpanded) {
            cartFragment.collapseCart()
        } else {
            activity?.finish()
        }
    }

    /**
     * Looks up the feed item activity for this document. If none exists, nothing is downloaded and
     * no reload follows.
     */
    override fun ordersNeedDownloadFromServer() {
        val helper = DbHandler.getDbHandler()
        val fia = helper.getFeedItemActivity(presenter.documentId)
        fia?.let { activityItem ->
            val loadDataForActivity = LoadDataForActivity(
                activity
            )
            // This fragment receives onDataLoaded when the task reports back.
            loadDataForActivity.setCallback(this)
            val params = arrayOfNulls<FeedItemActivity>(1)
            params[0] = activityItem
            loadDataForActivity.execute(*params)
        }
    }

    /**
     * The loaded item is ignored. The document is simply loaded again, and the tag checks keep
     * fragments that were already added.
     */
    override fun onDataLoaded(fia: FeedItemActivity?) {
        presenter.loadDocumentReadOnly()
    }
}
