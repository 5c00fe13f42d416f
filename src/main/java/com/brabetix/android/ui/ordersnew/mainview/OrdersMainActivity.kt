package com.brabetix.android.ui.ordersnew.mainview

import android.Manifest
import android.animation.Animator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.brabetix.android.R
import com.brabetix.android.databinding.ActivityOrdersMainBinding
import com.brabetix.android.helpers.MediaPlayerHelper
import com.brabetix.android.ui.client.visit.PlaceVisitActivity
import com.brabetix.android.ui.emailing.EmailingActivity
import com.brabetix.android.ui.feed.FeedFragment
import com.brabetix.android.ui.ordersnew.barcode.BarcodeFragment
import com.brabetix.android.ui.ordersnew.cart.CartFragment
import com.brabetix.android.ui.ordersnew.documentdetails.DialogWithButtonsFragment
import com.brabetix.android.ui.ordersnew.documentdetails.DocumentDetailsFragment
import com.brabetix.android.ui.ordersnew.mainview.dialogs.ChooseGroupDialogFragment
import com.brabetix.android.ui.ordersnew.mainview.dialogs.ScanSettingsDialog
import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.android.ui.ordersnew.productdetails.ProductDetailsFragment
import com.brabetix.android.ui.ordersnew.productgroups.ProductGroupListFragment
import com.brabetix.android.ui.ordersnew.productlist.ProductListFragment
import com.brabetix.android.ui.ordersnew.tags.TagsFilterFragment
import com.brabetix.android.ui.util.view.ToolbarSearchViewOrders
import com.brabetix.core.Constants
import com.brabetix.core.base.BaseActivity
import com.brabetix.core.data.entity.DocumentTag
import com.brabetix.core.data.entity.Dokument
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.extended.ArtiklGrupaListView
import com.brabetix.core.data.entity.extended.ArtiklListView
import com.brabetix.core.implementation.AnimatorListenerImpl
import com.brabetix.core.router.INavigationRouter
import com.brabetix.core.util.AnimationHelper
import com.brabetix.core.util.GuidUtil
import com.brabetix.core.util.StringHelper
import com.brabetix.core.util.extensions.hide
import org.koin.android.ext.android.inject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * Hosts the order-entry screen. It puts the product groups, product list, product details and
 * document details into fragmentContainerList, and the cart into fragmentContainerCart. It then
 * answers callbacks from all of those fragments and from the presenter. Which screen is showing is
 * worked out from which fragment tags are present, not from a separate state field.
 */
@RuntimePermissions
class OrdersMainActivity : BaseActivity(), ProductListFragment.ProductListFragmentListener,
    CartFragment.CartFragmentListener,
    OrdersMainView,
    ProductGroupListFragment.ProductGroupListFragmentListener,
    ProductDetailsFragment.ProductDetailsFragmentListener,
    TagsFilterFragment.TagsFilterFragmentListener,
    ToolbarSearchViewOrders.ClearTextListener,
    DialogWithButtonsFragment.DialogListener,
    ChooseGroupDialogFragment.ItemAttributeListener,
    BarcodeFragment.BarcodeListener {

    /**
     * Picks the custom animations in getFragmentTransactionWithAnimation. NO_ANIMATION falls
     * through to the empty else branch there.
     */
    enum class FragmentDirections {
        START, END, UP, DOWN, NO_ANIMATION
    }

    private lateinit var binding: ActivityOrdersMainBinding
    private var menu: Menu? = null
    /**
     * The presenter is a ViewModel, so its fields outlive recreation on rotation. Most screen
     * state (search text, barcode view, menu flags, last open product) is kept there for that
     * reason.
     */
    private val presenter by lazy { ViewModelProvider(this)[OrdersMainPresenter::class.java] }

    // listener for clearing the text in productGroup search view
    private val clearProductGroupsListener = View.OnClickListener { _ ->
        binding.toolbarIncluded.searchViewProductGroups.clearText { this.presenter.searchProductGroups = "" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrdersMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view is attached before any presenter field is read, because presenter.start() and
        // later calls report back through this view.
        presenter.attachView(this)

        //toolbar
        val toolbar = binding.toolbarIncluded.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Extras are read only while the presenter has no documentId. After a rotation the
        // surviving presenter already holds them, and re-reading would overwrite state changed
        // since the activity was first opened.
        if (presenter.documentId.isNullOrEmpty()) {
            intent?.extras?.let {
                presenter.documentTypeId = it.getString("state_document_type_id")
                presenter.locationId = it.getString("LokacijaId")
                presenter.priceListId = it.getString("CjenikId")
                presenter.documentId = it.getString("DokumentId")
                presenter.locationDiskontId = it.getString("LokacijaDiskontId")
                presenter.mergePriceListId = it.getString("MergeCjenikId")
                presenter.vrstaTransakcijeId = it.getString("VrstaTransakcije")
                presenter.readOnly = it.getBoolean("ReadOnly", false)

                presenter.documentStatusFeed = it.getString("state_document_status")
                // A missing key reads as false for these three getBoolean calls.
                presenter.isDocumentAlreadyCancelledFeed = it.getBoolean("is_document_already_cancelled")
                presenter.isDocumentCreatedByLoggedInUserFeed = it.getBoolean("is_document_created_by_logged_in_user")
                presenter.copyDocumentOnEnter = it.getBoolean("copy_document_on_enter")
                presenter.cancelDocumentOnEnter = it.getBoolean("cancel_document_on_enter")
            }
        }
        // check if documentId was sent if yes(copy or cancel) then we don't create a new one
        if (presenter.documentId.isNullOrEmpty()) {
            presenter.documentId = GuidUtil.newId()
        }

        // Must run after documentId is set, since the presenter works on that id.
        presenter.start()

        // Stored so that the back-press and title logic can compare it with
        // Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE.
        presenter.orientation = resources.configuration.orientation
        // When the scanner has finished a scan, the search view keeps its text instead of being
        // reset.
        if (presenter.scannerFinishedScanning) presenter.shouldResetSearchView = false
        val isPortraitOnly = resources.getBoolean(com.brabetix.core.R.bool.portrait_only)
        if (isPortraitOnly) {
            // Devices flagged portrait_only are locked to portrait, so only the portrait branches
            // of onBackPressed apply there.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()

        // Search subscriptions are made in onResume and dropped by presenter.dispose() in onPause.
        // Both steps have to stay paired, or a subscription is duplicated or leaked across pauses.
        presenter.setDisposableForSearch(binding.toolbarIncluded.searchView.returnSearchObservable())
        presenter.setDisposableForProductGroupSearch(binding.toolbarIncluded.searchViewProductGroups.returnSearchObservable())
    }

    override fun onPause() {
        super.onPause()
        // The document is saved or deleted on every pause, not only on leaving the screen.
        // Read-only documents are skipped, and this runs before the presenter's disposables are
        // cleared.
        saveOrDeleteDocument()
        presenter.dispose()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_orders_main_activity, menu)
        // Must be stored before the tags are requested. tagsFetchedSuccessActive/NotActive add
        // item MENU_TAGS through this field and add nothing while it is null.
        this.menu = menu
        presenter.getTagsForFilteringProducts()
        // First call where menu is non-null. Earlier calls to updateMenuVisibility return at once.
        updateMenuVisibility()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.orders_group_search -> binding.toolbarIncluded.searchViewProductGroups.show()
            R.id.orders_search -> binding.toolbarIncluded.searchView.show()
            // The PermissionsDispatcher wrapper runs openHideBarcodeView only once CAMERA is
            // granted.
            R.id.orders_barcode_scanner -> openHideBarcodeViewWithPermissionCheck()
            R.id.orders_option -> showDialogForScanSettings()
            R.id.orders_copy -> {
                checkIfDocumentDetailsOpenOnCopyAndCancel()
                presenter.copyDocument()
            }
            R.id.orders_cancel -> {
                checkIfDocumentDetailsOpenOnCopyAndCancel()
                presenter.cancelDocument()
            }
            R.id.orders_send_by_email -> presenter.sendDocumentByEmailReadOnly()
            // MENU_TAGS is the id given to the tag filter item added in
            // tagsFetchedSuccessActive/NotActive. It has no entry in the menu resource.
            Constants.MENU_TAGS -> openTagDrawer() // tag filter item added in tagsFetchedSuccess*
        }
        // Every item, known or not, is reported as handled.
        return true
    }

    private fun checkIfDocumentDetailsOpenOnCopyAndCancel() {
        // if product details are open -> close them
        supportFragmentManager.findFragmentByTag("product_details_fragment_tag")?.let {
            removeFragmentFromView("product_details_fragment_tag", FragmentDirections.NO_ANIMATION)
            supportFragmentManager.popBackStack("product_details_backstack_name", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun openTagDrawer() {
        // openDrawer still works while the drawer is LOCK_MODE_LOCKED_CLOSED. The lock only stops
        // swipe gestures, so this menu item is the way the tag drawer opens.
        if (!binding.drawerLayoutTags.isDrawerOpen(Gravity.END)) {
            binding.drawerLayoutTags.openDrawer(Gravity.END)
        }
    }

    /**
     * Branches are checked top to bottom and the first match wins. More specific states (product
     * details over document details) come before general ones, so reordering changes which screen
     * a back press closes. In read-only mode no branch matches without document details, and the
     * press is then consumed with no action.
     */
    override fun onBackPressed() {
        val productListFragment = supportFragmentManager.findFragmentByTag("product_list_fragment_tag")
        val documentDetailsFragment = supportFragmentManager.findFragmentByTag("document_details_fragment_tag")
        val productDetailsFragment = supportFragmentManager.findFragmentByTag("product_details_fragment_tag")
        val cartFragment = supportFragmentManager.findFragmentByTag("cart_fragment_tag")
        val productGroupFragment = supportFragmentManager.findFragmentByTag("product_group_list_fragment_tag")
        if (!presenter.readOnly) {
            if (documentDetailsFragment != null
                && presenter.orientation == Configuration.ORIENTATION_LANDSCAPE
                && productDetailsFragment != null
            ) {
                onBackPressLandscapeDetails(documentDetailsFragment)
            } else if (cartFragment != null
                && documentDetailsFragment != null
                && presenter.orientation == Configuration.ORIENTATION_PORTRAIT
                && productDetailsFragment != null
            ) {
                onBackPressPortraitDetails(cartFragment as CartFragment, documentDetailsFragment)
            } else if (documentDetailsFragment != null
                && presenter.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                onBackPressLandscapeDocumentDetails(productListFragment, productDetailsFragment, cartFragment as CartFragment)
            } else if (cartFragment != null
                && documentDetailsFragment != null
                && presenter.orientation == Configuration.ORIENTATION_PORTRAIT
            ) {
                onBackPressPortraitDocumentDetails(cartFragment as CartFragment, productDetailsFragment, productListFragment)
            } else if (productDetailsFragment != null
                && presenter.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                onBackPressLandscapeDetails(documentDetailsFragment)
            } else if (productListFragment != null
                && presenter.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                onBackPressLandscapeList()
            } else if (cartFragment != null
                && productDetailsFragment != null
            ) {
                onBackPressPortraitDetails(cartFragment as CartFragment, documentDetailsFragment)
            } else if (cartFragment != null
                && productListFragment != null
                && presenter.orientation == Configuration.ORIENTATION_PORTRAIT
            ) {
                onBackPressPortraitList(cartFragment as CartFragment)
            } else if (productGroupFragment != null
                && presenter.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                // In landscape with only product groups shown, back saves or deletes the document.
                // It neither finishes nor calls super.
                saveOrDeleteDocument()
            } else if (cartFragment != null
                && productGroupFragment != null
                && presenter.orientation == Configuration.ORIENTATION_PORTRAIT
            ) {
                onBackPressedProductGroupFragmentPortrait(cartFragment as CartFragment)
            } else {
                finish()
            }
        } else {
            if (documentDetailsFragment != null
                && presenter.orientation == Configuration.ORIENTATION_LANDSCAPE
                && productDetailsFragment != null
            ) {
                onBackPressLandscapeDetails(documentDetailsFragment)
            } else if (cartFragment != null
                && documentDetailsFragment != null
                && presenter.orientation == Configuration.ORIENTATION_PORTRAIT
                && productDetailsFragment != null
            ) {
                onBackPressPortraitDetails(cartFragment as CartFragment, documentDetailsFragment)
            } else if (documentDetailsFragment != null
                && presenter.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                // A read-only document in landscape opens straight into document details, so back
                // leaves the activity.
                finish()
            } else if (cartFragment != null
                && documentDetailsFragment != null
                && presenter.orientation == Configuration.ORIENTATION_PORTRAIT
            ) {
                onBackPressPortraitDocumentDetailsReadOnly(cartFragment as CartFragment)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the PermissionsDispatcher extension, which then calls
        // openHideBarcodeView or drops the request.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    // region ------------------ LIFECYCLE HELPER  METHODS -----------------------------
    private fun onBackPressedProductGroupFragmentPortrait(cartFragment: CartFragment) {
        // The first back press only collapses an expanded cart. The next one saves or deletes the
        // document.
        if (cartFragment.isCartExpanded) {
            cartFragment.collapseCart()
            return
        }
        saveOrDeleteDocument()
    }

    private fun saveOrDeleteDocument() {
        if (!presenter.readOnly) {
            presenter.saveOrDeleteDocument()
        }
    }

    private fun setupSearchView() {
        binding.toolbarIncluded.searchView.apply {
            setOnEnterKeyListener()
            setListener(this@OrdersMainActivity)
            setText(presenter.search)
            if (!presenter.search.isNullOrEmpty()) {
                // Puts the cursor after the restored text. For example, a search of "milk" puts it
                // at 4.
                setCursor(presenter.search!!.length)
            }
        }
        val search = presenter.searchProductGroups
        binding.toolbarIncluded.searchViewProductGroups.apply {
            setText(search)
            if (!search.isNullOrEmpty()) {
                setCursor(search.length)
            }
        }
    }

    // SETTING UP THE DRAWERLAYOUT FOR TAGS
    private fun setUpTagDrawer(tagList: ArrayList<TagFilter>) {
        // set up filter fragment as the right side of our drawer layout
        addFragmentToViewWithCheck(R.id.drawerTags, TagsFilterFragment.newInstance(tagList),
                "tag_filter", FragmentDirections.NO_ANIMATION)
        // Locked closed so the drawer cannot be swiped open. It is opened from menu item MENU_TAGS.
        binding.drawerLayoutTags.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun setupBarcodeView() {
        // Restores the scanner view after recreation, since isBarcodeViewActive is kept in the
        // presenter.
        if (presenter.isBarcodeViewActive) {
            showBarcodeView()
        }
    }

    /**
     * Method is responsible for checking when on backPressed is called
     * and DOCUMENT DETAILS opened we have to check if there are Products opened in the background
     * (ProductList, ProductDetails)
     * CALL FROM BACKPRESS !!!
     */
    private fun documentDetailsBackPressBothOrientation(productListFragment: Fragment?,
                                                        productDetailsFragment: Fragment?,
                                                        cartFragment: CartFragment?) {
        // Check if search is in progress
        // Condition for opening back the search view if was closed
        if (!presenter.search.isNullOrEmpty()) {
            // The search view was hidden when document details opened. It is shown again, without
            // keyboard, only if it still holds text.
            binding.toolbarIncluded.searchView.showButNoKeyboard()
        }
        // Check if there are products opened so we have to set our menu back
        if (productListFragment != null
            || productDetailsFragment != null) {
            presenter.isMenuVisible = true
            updateMenuVisibility()
        }

        // Reverses changeTextNextButtonToDone from openDocumentDetailsScreen.
        cartFragment?.changeTextDoneButtonToNext()
    }

    private fun onBackPressPortraitDocumentDetails(cartFragment: CartFragment,
                                                   productDetailsFragment: Fragment?,
                                                   productListFragment: Fragment?) {
        // Returning to product details in portrait clears the title. Returning to the list shows
        // the group name.
        if (productDetailsFragment != null) {
            presenter.setNewToolbarTitle("")
        } else {
            presenter.setNewToolbarTitle(presenter.productGroupName)
        }

        // An expanded cart is collapsed first. Document details stay open until the next back
        // press.
        if (cartFragment.isCartExpanded) {
            cartFragment.collapseCart()
        } else {
            documentDetailsBackPressBothOrientation(productListFragment,
                                                    productDetailsFragment,
                                                    cartFragment)
            // Pops the document details back stack entry added in openDocumentDetailsScreen.
            super.onBackPressed()
        }
    }

    private fun onBackPressPortraitDocumentDetailsReadOnly(cartFragment: CartFragment) {
        if (cartFragment.isCartExpanded) {
            cartFragment.collapseCart()
        } else {
            finish()
        }
    }

    private fun onBackPressLandscapeDocumentDetails(productListFragment: Fragment?,
                                                    productDetailsFragment: Fragment?,
                                                    cartFragment: CartFragment?) {
        presenter.setNewToolbarTitle(presenter.productGroupName)
        documentDetailsBackPressBothOrientation(productListFragment,
                                                productDetailsFragment,
                                                cartFragment)
        // Landscape closes document details explicitly. It removes without animation and pops the
        // named entry inclusively instead of calling super.onBackPressed.
        removeFragmentFromView("document_details_fragment_tag", FragmentDirections.NO_ANIMATION)
        supportFragmentManager.popBackStack("document_details_backstack_name", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Method is responsible for checking when on backPressed is called and linear Layout replacing
     * fragment opened (Products)
     * CALL FROM BACKPRESS !!!
     */
    private fun onBackPressPortraitList(cartFragment: CartFragment) {
        // An expanded cart is collapsed first. The list closes on the next back press.
        if (cartFragment.isCartExpanded) { // Check if cart is expanded and if yes collapse it
            cartFragment.collapseCart()
        } else {
            listBackPressBothOrientation()
            // Pops the product list back stack entry added in doOnOpenProducstListFragment.
            super.onBackPressed()
        }
    }

    private fun onBackPressLandscapeList() {
        listBackPressBothOrientation()
        // remove details and list
        removeFragmentFromView("product_details_fragment_tag", FragmentDirections.NO_ANIMATION)
        // Both fragments are removed because landscape can show details beside the list. The
        // inclusive pop of the list entry also drops any details entry stacked above it.
        removeFragmentFromView("product_list_fragment_tag", FragmentDirections.NO_ANIMATION)
        supportFragmentManager.popBackStack("product_list_backstack_name", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Method responsible for showing back fragmentHolder List
     */
    private fun listBackPressBothOrientation() {
        if (presenter.isBarcodeViewActive) {
            hideBarcodeView()
            // Reset after hiding so setupBarcodeView does not reopen the scanner on recreation.
            presenter.isBarcodeViewActive = false
        }

        // Clear and hide the search view if it is shown
        binding.toolbarIncluded.searchView.run {
            // Search text is cleared only when the search field is shown. Hidden text is left as
            // it is.
            if (visibilityOfEditSearch) {
                clearText()
                hideNoAnimation()
            }
        }
        // At the end we set new toolbar title, because the list is open again
        presenter.setNewToolbarTitle(getString(com.brabetix.core.R.string.product_groups))

        presenter.isMenuVisible = false // Hide main menu because product groups are shown again

        // Show product group search back if it has text
        presenter.isProductGroupMenuVisible = true
        // Shows the group search again only if it still has text, because
        // isProductGroupMenuVisible was set just before.
        updateProductGroupSearchViewAndNotify()

        updateMenuVisibility()
    }

    /**
     * Method is responsible for checking when on backPressed is called
     * and Product details opened (Products are in the background)
     * CALL FROM BACKPRESS !!!
     */
    private fun onBackPressLandscapeDetails(documentDetailsFragment: Fragment?) {
        // If document details are opened (if not they are in the background - invisible)
        documentDetailsFragment?.let { setToolbarTitle() }

        // Cleared so that the same product can be opened again. The open methods ignore a product
        // equal to lastOpenProduct.
        presenter.lastOpenProduct = null
        removeFragmentFromView("product_details_fragment_tag", FragmentDirections.END)
        supportFragmentManager.popBackStack("product_details_backstack_name", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun setToolbarTitle() {
        // Leaves the title unchanged while the presenter has no document.
        val document = presenter.document ?: return
        val documentType = document.documentType
        if (documentType != null) {
            // Document type name, with cancel suffix for cancelled documents
            val documentName = documentType.name
            // A cancelled (storno) document gets the cancel string appended after a space, e.g.
            // name "Order" gives "Order " plus that string.
            val title = if (document.storno) "$documentName ${getString(com.brabetix.core.R.string.cancel)}" else documentName
            presenter.setNewToolbarTitle(title)
        } else {
            presenter.setNewToolbarTitle(getString(com.brabetix.core.R.string.document_details))
        }
    }

    /**
     * Method is responsible for checking when on backPressed is called
     * and Product details opened (Cart is in the background)
     * CALL FROM BACKPRESS !!!
     */
    private fun onBackPressPortraitDetails(cartFragment: CartFragment,
                                           documentDetailsFragment: Fragment?) {
        // An expanded cart is collapsed first. Details close on the next back press.
        if (cartFragment.isCartExpanded) { // Check if cart is expanded and if yes collapse it
            cartFragment.collapseCart()
        } else {
            // If details were opened from cart, expand the cart again
            if (presenter.productDetailsCalledFromCart) {
                presenter.productDetailsCalledFromCart = false
                cartFragment.expandCart()
            }

            doOnCloseDetails(documentDetailsFragment)
            // Pops the product details back stack entry, after doOnCloseDetails has removed the
            // fragment.
            super.onBackPressed()
        }
    }

    private fun doOnCloseDetails(documentDetailsFragment: Fragment?) {
        if (documentDetailsFragment == null) {
            // Close Details, Menu and Title just need to be deleted when they belong to List
            presenter.setNewToolbarTitle(presenter.productGroupName)
            // update search when returning to list
            if (binding.toolbarIncluded.searchView.lenght > 0) {
                binding.toolbarIncluded.searchView.showButNoKeyboard()
            }
        } else { // Just set tile when it is details screen
            setToolbarTitle()
        }

        presenter.lastOpenProduct = null
        // This only removes the fragment. Callers pop "product_details_backstack_name" themselves
        // or go through super.onBackPressed.
        removeFragmentFromView("product_details_fragment_tag", FragmentDirections.END)
    }

    // endregion -------------------------------------------------------------------

    // region ------------------------------ BARCODE ------------------------------------------------
    /**
     * Called on click in menu (through the permission check)
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun openHideBarcodeView() {
        // Show and hide follow the presenter flag, which is flipped only after the view has
        // changed.
        if (!presenter.isBarcodeViewActive) {
            showBarcodeView()
        } else {
            hideBarcodeView()
        }
        // Nastavimo ispravan state codeViewActive, ovisno o prijasnjem stanju
        presenter.isBarcodeViewActive = !presenter.isBarcodeViewActive
    }

    private fun showDialogForScanSettings() {
        val documentHasVOC = presenter.orderModel.isVOCenabled
        // The scan settings dialog is built with the document's VOC setting. Its tag is checked in
        // dispatchKeyEvent to block scanning while it is open.
        val settingsDialog = ScanSettingsDialog.newInstance(documentHasVOC)
        settingsDialog.show(supportFragmentManager, "scan_settings_dialog_fragment")
    }

    private fun showBarcodeView() {
        // The container is faded in and the fragment added. The add is skipped if a barcode
        // fragment with the tag already exists.
        AnimationHelper.fadeInView(binding.fragmentContainerBarcode)
        addFragmentToViewWithCheck(R.id.fragmentContainerBarcode, BarcodeFragment(),
                "barcode_fragment_tag", FragmentDirections.NO_ANIMATION)
    }

    private fun hideBarcodeView() {
        // The fragment stays attached during the 200 ms fade-out and is removed only in
        // onAnimationEnd.
        binding.fragmentContainerBarcode.animate()
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimatorListenerImpl() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.fragmentContainerBarcode.hide()
                        binding.fragmentContainerBarcode.clearAnimation()
                        removeFragmentFromView("barcode_fragment_tag", FragmentDirections.NO_ANIMATION)
                    }
                })
                .start()
    }
    // endregion -------------------------------------------------------------------

    // region ------------------------ FRAGMENT HELPER METHODS -------------------------------------
    /**
     * Adds the fragment to the container and to the back stack
     */
    private fun addFragmentToViewBackStack(containerId: Int,
                                           fragment: Fragment,
                                           tag: String, // Sending Fragment TAG which should be used for identification later (findFragmentbyTag)
                                           typeOfAnimation: Enum<FragmentDirections>,
                                           backstackName: String? = null) {
        val fragmentTransaction = getFragmentTransactionWithAnimation(typeOfAnimation)
        fragmentTransaction.add(containerId, fragment, tag)
        // With a null backstackName the entry has no name and can only be popped by back press or
        // popBackStack(), not by name.
        fragmentTransaction.addToBackStack(backstackName)
        // Commits even after state has been saved, so this does not throw when called late in the
        // lifecycle. Such a change can be lost if the activity is then recreated.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Replaces the container content with the fragment if no fragment with the tag exists
     */
    private fun addFragmentToViewWithCheck(containerId: Int,
                                           fragment: Fragment,
                                           tag: String, // Passing fragment tag
                                           typeOfAnimation: Enum<FragmentDirections>) {
        // Does nothing when a fragment with this tag already exists. documentReady and
        // setUpTagDrawer can therefore run again after recreation without duplicating fragments.
        // These commits are not added to the back stack.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            // Opening the product group list also resets the title to the product groups label.
            if (tag == "product_group_list_fragment_tag") presenter.setNewToolbarTitle(getString(com.brabetix.core.R.string.product_groups))
            val fragmentTransaction = getFragmentTransactionWithAnimation(typeOfAnimation)
            // replace removes whatever else is in the container.
            fragmentTransaction.replace(containerId, fragment, tag)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * Removing fragment from view by Fragment tag
     */
    private fun removeFragmentFromView(tag: String, typeOfAnimation: Enum<FragmentDirections>) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            val transaction = getFragmentTransactionWithAnimation(typeOfAnimation)
            transaction.remove(fragment).commitAllowingStateLoss()
        }
    }

    private fun getFragmentTransactionWithAnimation(typeOfAnimation: Enum<FragmentDirections>): FragmentTransaction {
        val transaction = supportFragmentManager.beginTransaction()
        when (typeOfAnimation) {
            // setCustomAnimations takes the enter animation first and the exit animation second.
            // The order differs between directions, so START and DOWN pass a slide_out resource as
            // the enter animation.
            FragmentDirections.START -> transaction.setCustomAnimations(R.anim.slide_out_start,
                                                                        R.anim.slide_in_start)
            FragmentDirections.END -> transaction.setCustomAnimations(R.anim.slide_in_end,
                                                                      R.anim.slide_out_end)
            FragmentDirections.DOWN -> transaction.setCustomAnimations(R.anim.slide_out_down,
                                                                       R.anim.slide_in_down)
            FragmentDirections.UP -> transaction.setCustomAnimations(R.anim.slide_in_up,
                                                                     R.anim.slide_out_up)
            else -> {
            }
        }
        return transaction
    }
    // endregion --------------------------------------------------------------

    /**
     * Updates visibility of menu items, based on current screen (product groups, product
     * list(search view and barcode) or product details( document details and submit)).
     */
    private fun updateMenuVisibility() {
        // Calls made before onCreateOptionsMenu are dropped. onCreateOptionsMenu calls this again
        // once the menu exists.
        if (menu == null) {
            return
        }

        // While ordersInitModel is null, no item visibility is changed.
        presenter.ordersInitModel?.run {

            // Setting menu visibility
            menu?.setGroupVisible(R.id.productGroupSearch,
                                  presenter.isProductGroupMenuVisible)
            menu?.setGroupVisible(R.id.groupOrders,
                                  presenter.isMenuVisible)

            if (!isBarcodeScannerActive) { // Hide the barcode option when the scanner is not active
                // Hides by position, not by id. Inserting items before index 1 of the menu
                // resource would hide a different item.
                menu?.getItem(1)?.isVisible = false
            }

            // The document details group is shown only for read-only documents.
            menu?.setGroupVisible(R.id.groupDocumentDetails, presenter.readOnly)
            if (presenter.readOnly) {
                // The copy, cancel and email rules apply only when the created-by flag is
                // non-null. Otherwise these items keep their current visibility.
                presenter.isDocumentCreatedByLoggedInUserFeed?.let { isDocumentCreatedByLoggedInUser ->

                    menu?.findItem(R.id.orders_send_by_email)?.isVisible = isEmailingAvailable

                    presenter.isDocumentAlreadyCancelledFeed?.let { isCanceled ->
                        // do not show 'orders_cancel' if document is already canceled
                        menu?.findItem(R.id.orders_cancel)?.isVisible = !isCanceled && isDocumentCreatedByLoggedInUser
                        menu?.findItem(R.id.orders_copy)?.isVisible = hasProducts && isLocationActive && !isCanceled
                    } ?: run {
                        // If the cancelled flag is null, cancel is hidden and copy depends only on
                        // products and an active location.
                        menu?.findItem(R.id.orders_cancel)?.isVisible = false
                        menu?.findItem(R.id.orders_copy)?.isVisible = hasProducts && isLocationActive
                    }
                }
            }
        }
    }

    /**
     * Setting title to toolbar ( because when opening product details we clear title)
     */
    override fun updateToolbarTitle(toolbarTitle: String) {
        binding.toolbarIncluded.toolbar.title = toolbarTitle
    }

    /**
     * Opening ProductList screen when every product group is pressed (except "ALL PRODUCTS" group)
     *
     * @param productGroup ArticleGroup.
     */
    override fun toProductListFragment(productGroup: ArtiklGrupaListView) {
        doOnOpenProducstListFragment(productGroup, false)
    }

    /**
     * Opening ProductList screen when "ALL PRODUCTS" group is pressed.
     *
     * @param productGroup ArticleGroup.
     */
    override fun toProductListFragmentAllProductsGroupClicked(productGroup: ArtiklGrupaListView) {
        doOnOpenProducstListFragment(productGroup, true)
    }

    private fun doOnOpenProducstListFragment(productGroup: ArtiklGrupaListView, isAllProductsGroup: Boolean) {
        // Kept in the presenter because back navigation from details or document details restores
        // this name as the title.
        presenter.productGroupName = productGroup.naziv

        // Set new toolbar title
        presenter.setNewToolbarTitle(presenter.productGroupName)
        // Show main menu for the product list
        presenter.isMenuVisible = true

        // When products are opening product group searchView is hidden
        binding.toolbarIncluded.searchViewProductGroups.hideNoAnimation()
        // Hide the product groups menu
        presenter.isProductGroupMenuVisible = false

        // Applies both menu flags set above in one update.
        updateMenuVisibility()

        // The cart fragment must already be added by documentReady, or this non-null cast throws.
        val cartFragment = supportFragmentManager.findFragmentByTag("cart_fragment_tag") as CartFragment
        // Opening the productList fragment
        addFragmentToViewBackStack(
            R.id.fragmentContainerList, ProductListFragment.newInstance(
                presenter.priceListId,
                presenter.documentId,
                productGroup.id,
                isAllProductsGroup,
                presenter.docFunctions.maloprodaja,
                presenter.showProductPrices,
                presenter.allowDiscontinuedProducts,
                presenter.locationId,
                presenter.isUsingProductImages,
                presenter.document?.documentType?.documentTypeId,
                presenter.showNumberOfProductsInSearch
            ), "product_list_fragment_tag",
            FragmentDirections.DOWN, "product_list_backstack_name"
        )

        // Lock the cart while the product list is open
        cartFragment.setCartLocked()
    }

    /**
     * Opening [ProductDetailsFragment].
     *
     * @param product  ArticleListView - product that should be opened in ProductDetails.
     * @param isFromCart true if the product was clicked in cart, false if it was clicked in list
     */
    override fun toProductDetailsFragment(product: ArtiklListView, isFromCart: Boolean) {
        if (isFromCart) {
            // Products opened from the cart are matched on idWithDocumentItemTagId, products from
            // the list on id. Reopening the product already shown in details does nothing.
            if (presenter.lastOpenProduct != null && presenter.lastOpenProduct?.idWithDocumentItemTagId == product.idWithDocumentItemTagId) return
        } else {
            if (presenter.lastOpenProduct != null && presenter.lastOpenProduct?.id == product.id) return
        }
        // When cart card is clicked, we have to remember that
        presenter.productDetailsCalledFromCart = isFromCart
        doOnOpenProductDetailsFragment(product, false, isFromCart)
    }

    /**
     * Opening [ProductDetailsFragment].
     *
     * @param product ArticleListView - product to open in ProductDetails.
     */
    override fun doOnOpenProductDetailsFragment(product: ArtiklListView?,
                                                afterSearch: Boolean,
                                                fromCart: Boolean) {
        // The same guard as in toProductDetailsFragment, because this method is also called
        // directly through the view interface, for example after a search.
        if (fromCart) {
            if (presenter.lastOpenProduct != null && presenter.lastOpenProduct?.idWithDocumentItemTagId == product?.idWithDocumentItemTagId) return
        } else {
            if (presenter.lastOpenProduct != null && presenter.lastOpenProduct?.id == product?.id) return
        }
        // Set before the old details are removed, so the guard blocks a second open of the same
        // product.
        presenter.lastOpenProduct = product
        // Any open details fragment and its back stack entry are dropped first, so at most one
        // details entry is on the stack.
        removeFragmentFromView("product_details_fragment_tag", FragmentDirections.END)
        supportFragmentManager.popBackStack("product_details_backstack_name", FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // In portrait the title is cleared while details are open
        if (presenter.orientation == Configuration.ORIENTATION_PORTRAIT) presenter.setNewToolbarTitle("")
        // Details opened after a search appear without animation. Otherwise they slide in from
        // START.
        if (afterSearch) {
            addFragmentToViewBackStack(
                R.id.fragmentContainerList,
                ProductDetailsFragment.newInstance(product,
                                                   presenter.priceListId,
                                                   presenter.docFunctions.rabatnaPolitika,
                                                   presenter.readOnly,
                                                   presenter.showProductPrices,
                                                   fromCart,
                                                   presenter.isUsingProductImages),
                "product_details_fragment_tag",
                FragmentDirections.NO_ANIMATION,
                "product_details_backstack_name"
            )
        } else {
            addFragmentToViewBackStack(
                R.id.fragmentContainerList,
                ProductDetailsFragment.newInstance(product,
                                                   presenter.priceListId,
                                                   presenter.docFunctions.rabatnaPolitika,
                                                   presenter.readOnly,
                                                   presenter.showProductPrices,
                                                   fromCart,
                                                   presenter.isUsingProductImages),
                "product_details_fragment_tag",
                FragmentDirections.START,
                "product_details_backstack_name"
            )
        }
    }

    /**
     * Removing [ProductDetailsFragment].
     */
    override fun removeProductDetailsView() {
        val productDetailsFragment = supportFragmentManager.findFragmentByTag("product_details_fragment_tag")
        val documentDetailsFragment = supportFragmentManager.findFragmentByTag("document_details_fragment_tag")
        // Does nothing when no details are open. Otherwise it closes them the same way as a back
        // press, without touching the cart.
        if (productDetailsFragment != null) {
            doOnCloseDetails(documentDetailsFragment)
            supportFragmentManager.popBackStack("product_details_backstack_name", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * If [DocumentDetailsFragment] is NOT open, method is responsible for OPENING [DocumentDetailsFragment] and if document details is ALREADY OPEN, method is responsible for FINISHING document
     */
    override fun toDocumentDetailsFragmentOrSubmit() {
        val documentDetailsFragment = supportFragmentManager.findFragmentByTag("document_details_fragment_tag")
        // The first press opens document details. A press while they are open checks the mandatory
        // questions before submitting.
        if (documentDetailsFragment != null) { // if document details are OPEN check if we can submit the document
            presenter.checkIfAllMandatoryQuestionsAreAnswered()
        } else {    // If we are opening document details I need to close and reset menus
            openDocumentDetailsScreen()
        }
    }

    private fun openDocumentDetailsScreen() {
        // When document details are opening the searchView is hidden
        val toolbarIncluded = binding.toolbarIncluded
        if (toolbarIncluded.searchView.visibilityOfEditSearch) {
            toolbarIncluded.searchView.hideNoAnimation()
        }

        // The scanner view is closed and its flag reset, so scanning does not continue behind
        // document details.
        if (presenter.isBarcodeViewActive) {
            hideBarcodeView()
            presenter.isBarcodeViewActive = false
        }
        // Disabling MainMenu because when opening details they are not shown
        presenter.isMenuVisible = false
        updateMenuVisibility()

        // Closes any open product details before document details are stacked on the list
        // container. Its title update runs only if document details are already present.
        clearlastClickedProduct()

        // Set the document title
        setToolbarTitle()

        addFragmentToViewBackStack(R.id.fragmentContainerList,
                                   DocumentDetailsFragment.newInstance(
                                       presenter.locationId,
                                       presenter.documentId,
                                       presenter.locationDiskontId,
                                       presenter.readOnly,
                                       presenter.documentStatusFeed),
                                   "document_details_fragment_tag",
                                   FragmentDirections.DOWN,
                                   "document_details_backstack_name")
        val cartFragment = supportFragmentManager.findFragmentByTag("cart_fragment_tag")
        // The cart button reads "done" while document details are open.
        // documentDetailsBackPressBothOrientation switches it back.
        if (cartFragment != null) {
            // lock the cart and switch its button to "done"
            val cartFragmentTemp = cartFragment as CartFragment
            cartFragmentTemp.setCartLocked()
            cartFragmentTemp.changeTextNextButtonToDone()
        }
    }

    /**
     * Search - TextChangedListener
     * if there is no text in search - hiding it and show the product groups
     */
    override fun clearTextView(lastCharacter: String?) {
        // The presenter's search becomes the last typed character.
        presenter.search = lastCharacter

        binding.toolbarIncluded.searchView.run {
            setText(lastCharacter)
            if (!lastCharacter.isNullOrEmpty()) {
                // The cursor goes after the first character, which is the end of the field when
                // lastCharacter is one character long.
                setCursor(1)
            }
        }
    }

    /**
     * Search - The search is happening now
     *
     * @param searchText entered in edit search view.
     */
    override fun updateSearchView(searchText: String?) {
        // Clear scrollPosition when doing search
        val productListFragment = supportFragmentManager.findFragmentByTag("product_list_fragment_tag")
        // The list resets its search state before the new text is appended.
        if (productListFragment != null) {
            (productListFragment as ProductListFragment).resetSearch()
        }
        binding.toolbarIncluded.searchView.appendText(searchText)
    }

    override fun updateSearchViewAndNotify() {
        val toolbarIncluded = binding.toolbarIncluded
        // Only a hidden search view is reopened, and only when the presenter still holds search
        // text.
        if (toolbarIncluded.searchView.visibility != View.VISIBLE) {
            if (!presenter.search.isNullOrEmpty()) {
                toolbarIncluded.searchView.showButNoKeyboard()
            }
        }
    }

    override fun updateProductGroupSearchViewAndNotify() {
        val toolbarIncluded = binding.toolbarIncluded
        if (toolbarIncluded.searchViewProductGroups.visibility != View.VISIBLE) {
            // The group search view is reopened only while the group menu is showing and the text
            // is non-empty.
            if (!presenter.searchProductGroups.isNullOrEmpty() && presenter.isProductGroupMenuVisible) {
                toolbarIncluded.searchViewProductGroups.showButNoKeyboard()
            }
        }
    }

    override fun clearlastClickedProduct() {
        // The document title is restored only when document details are open. Otherwise the
        // current title is left.
        if (supportFragmentManager.findFragmentByTag("document_details_fragment_tag") != null) {
            setToolbarTitle()
        }
        presenter.lastOpenProduct = null
        removeFragmentFromView("product_details_fragment_tag", FragmentDirections.END)
        supportFragmentManager.popBackStack("product_details_backstack_name", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun setNewToolbarTitleGroupName() {
        presenter.setNewToolbarTitle(presenter.productGroupName)
    }

    override fun applyFilter(selectedTags: ArrayList<TagFilter>) {
        binding.drawerLayoutTags.closeDrawer(Gravity.END)
        val productListFragment = supportFragmentManager.findFragmentByTag("product_list_fragment_tag")
        // An empty selection counts as clearing the filter.
        if (selectedTags.size > 0) {
            presenter.tagsFilterActive = true
            if (productListFragment != null) {
                (productListFragment as ProductListFragment).addTags(selectedTags, true)
            }
        } else {
            presenter.tagsFilterActive = false
            if (productListFragment != null) {
                (productListFragment as ProductListFragment).clearTags()
            }
        }
        // Rebuilds the menu. onCreateOptionsMenu inflates again and refetches tags, so item MENU_TAGS
        // is added anew with the icon for the current filter state.
        invalidateOptionsMenu()
    }

    override fun clearFilter() {
        presenter.tagsFilterActive = false
        binding.drawerLayoutTags.closeDrawer(Gravity.END)
        val productListFragment = supportFragmentManager.findFragmentByTag("product_list_fragment_tag")
        // Without a product list, the filter flag is cleared but the menu is not rebuilt.
        if (productListFragment != null) {
            (productListFragment as ProductListFragment).clearTags()
            invalidateOptionsMenu()
        }
    }

    override fun tagsFetchedSuccessActive(tagList: ArrayList<TagFilter>) {
        // tag filter item with the active filter icon
        menu?.add(R.id.groupOrders, Constants.MENU_TAGS, 3, getString(com.brabetix.core.R.string.tag_tags))
            ?.setIcon(R.drawable.ic_filter)
            ?.setVisible(false)
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setUpTagDrawer(tagList)
    }

    override fun tagsFetchedSuccessNotActive(tagList: ArrayList<TagFilter>) {
        // tag filter item with the inactive filter icon
        menu?.add(R.id.groupOrders, Constants.MENU_TAGS, 3, getString(com.brabetix.core.R.string.tag_tags))
            ?.setIcon(R.drawable.ic_filter_off)
            ?.setVisible(false)
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setUpTagDrawer(tagList)
    }

    override fun lockTagDrawer() {
        binding.drawerLayoutTags.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun documentReady() {
        addFragmentToViewWithCheck(R.id.fragmentContainerList,
                                   ProductGroupListFragment.newInstance(presenter.priceListId),
                                   "product_group_list_fragment_tag",
                                   FragmentDirections.DOWN)
        addFragmentToViewWithCheck(R.id.fragmentContainerCart,
                                   CartFragment.newInstance(
                                       presenter.documentId,
                                       presenter.readOnly,
                                       presenter.showProductPrices,
                                       presenter.priceListId,
                                       presenter.hasItemAttributes,
                                       presenter.document?.documentType?.documentItemTagCaption,
                                       presenter.locationId,
                                       presenter.isUsingProductImages,
                                       presenter.allowDiscontinuedProducts,
                                       presenter.document?.documentType?.documentTypeId,
                                       presenter.isItemAttributesMandatory),
                                   "cart_fragment_tag",
                                   FragmentDirections.UP)
        // The group search menu and the main menu are never shown together.
        presenter.isProductGroupMenuVisible = !presenter.isMenuVisible
        binding.toolbarIncluded.searchViewProductGroups.addTipsAndTricksListener(clearProductGroupsListener)
        // The scanner and search views are restored only after the fragments are requested, from
        // presenter state kept across recreation.
        setupBarcodeView()
        setupSearchView()
        updateMenuVisibility()
    }

    override fun documentReadyReadOnly() {
        addFragmentToViewWithCheck(R.id.fragmentContainerCart,
                                   CartFragment.newInstance(
                                       presenter.documentId,
                                       presenter.readOnly,
                                       presenter.showProductPrices,
                                       presenter.priceListId,
                                       presenter.hasItemAttributes,
                                       presenter.document?.documentType?.documentItemTagCaption,
                                       presenter.locationId,
                                       presenter.isUsingProductImages,
                                       presenter.allowDiscontinuedProducts,
                                       presenter.document?.documentType?.documentTypeId,
                                       presenter.isItemAttributesMandatory),
                                   "cart_fragment_tag",
                                   FragmentDirections.UP)
        // A read-only document opens straight to document details over the cart. No product group
        // list is added.
        openDocumentDetailsScreen()
        updateMenuVisibility()
        // copy or cancel requested when opening the document
        if (presenter.copyDocumentOnEnter == true) {
            checkIfDocumentDetailsOpenOnCopyAndCancel()
            presenter.copyDocument()
        } else if (presenter.cancelDocumentOnEnter == true) {
            checkIfDocumentDetailsOpenOnCopyAndCancel()
            presenter.cancelDocument()
        }
    }

    /**
     * Clears the drawer selection and rebuilds the menu so item MENU_TAGS takes the inactive icon.
     */
    override fun clearAllTags() {
        presenter.tagsFilterActive = false
        val tagsFilterFragment = supportFragmentManager.findFragmentByTag("tag_filter")
        if (tagsFilterFragment != null) {
            (tagsFilterFragment as TagsFilterFragment).clearFilter()
        }
        invalidateOptionsMenu()
    }

    override fun documentFailedToCreate() {
        finish()
    }

    override fun deleteAllItemsFromCart() {
        presenter.deleteAllProductsFromCart()
    }

    /**
     * Method makes sure that setText is not called on clearListener
     */
    override fun clearedText() {
        // Only the presenter's copy is emptied. The field text is not set again, which would fire
        // the clear listener a second time.
        presenter.search = ""
        // Re-enable scanning if the barcode view is active
        val fragment = supportFragmentManager.findFragmentByTag("barcode_fragment_tag")
        // Scanning is re-enabled only when the scanner view is both shown and active.
        if (fragment != null && presenter.isBarcodeViewActive) {
            (fragment as BarcodeFragment).enableBarcodeScan()
        }
    }

    /**
     * Sends a message from the BarcodeFragment that the scanner finished scanning
     */
    override fun scannerFinishedScanning() {
        presenter.scannerFinishedScanning = true
    }

    override fun showToastHasInactiveProductsWhileCopying() {
        Toast.makeText(
            this,
            getString(com.brabetix.core.R.string.document_copy_inactive_products),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * After button copy is pressed and copying is success, open main activity with the copy
     *
     * @param doc copy of the opened document
     */
    override fun documentCopySuccess(doc: Dokument) {
        // Resolved through Koin at the point of use.
        val navigationRouter by inject<INavigationRouter>()
        val intent = Intent(this, navigationRouter.provideMainActivity())

        // CLEAR_TOP drops activities above an existing main activity. The copy opens there as an
        // editable document with CopyDocument set.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val bundle = Bundle()

        bundle.putBoolean("CopyDocument", true)

        //used params
        bundle.putString("LokacijaId", doc.lokacijaId)
        bundle.putString("CjenikId", doc.cjenikId)
        // The transaction type is passed by its enum name.
        bundle.putString("VrstaTransakcije", doc.vrstaTransakcije.name)
        bundle.putString("DokumentId", doc.id)
        bundle.putBoolean("ReadOnly", false)

        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * Opens the visit of the location
     *
     * @param locationId - open location
     */
    override fun toVisitActivity(locationId: String) {
        val intent = Intent(this, PlaceVisitActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an already open visit activity and delivers this intent
        // to it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("LokacijaId", locationId)
        //refresh old visit activity (if visit already opened)
        intent.putExtra("refresh_items", true)
        startActivity(intent)
        finish()
    }

    override fun openEmailActivity() {

        val intentEmailActivity = Intent(
            this,
            EmailingActivity::class.java
        )
        intentEmailActivity.putExtra("EmailComesFromEmail", 2)
        intentEmailActivity.putExtra("LokacijaId", presenter.locationId)
        intentEmailActivity.putExtra("EmailActivityId", presenter.documentId)
        intentEmailActivity.putExtra(
            "EmailActivityTemplateName",
            StringHelper.getEmailSubjectInfo(
                presenter.document,
                this
            )
        )
        intentEmailActivity.putExtra("ActivityTypeEmail", 1)
        intentEmailActivity.putExtra("ThemeId", com.brabetix.core.R.style.Theme_Turqouise_Material)

        startActivity(intentEmailActivity)
        finish()
    }

    override fun showToastNoInternetConnectionEmail() {
        Toast.makeText(
            this,
            com.brabetix.core.R.string.email_no_internet,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * After button cancel is pressed and cancelling is success, reload our activity
     * On reload by ReadOnly -> true we will see our document is cancelled
     *
     * @param doc copy of the opened document
     */
    override fun documentCancelSuccess(doc: Dokument) {

        // The feed is flagged to refresh because the document's state has changed.
        FeedFragment.setFlagsToRefreshFeed()
        val intent = Intent(this, OrdersMainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val bundle = Bundle()

        //used params
        bundle.putString("DokumentId", doc.id)
        bundle.putString("LokacijaId", doc.lokacijaId)

        // Reopened read-only with the cancelled flag set, so the cancel item stays hidden. Without
        // the created-by extra, that flag reads false, which also hides cancel.
        bundle.putBoolean("ReadOnly", true)
        bundle.putBoolean("is_document_already_cancelled", true)

        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    override fun showToastAlreadyCanceledDocument() {
        Toast.makeText(
            this,
            getString(com.brabetix.core.R.string.document_already_canceled),
            Toast.LENGTH_SHORT
        ).show()
    }

    //region *** DIALOGS ***

    override fun showDialogHasDiscontinued() {
        val documentDetailsFragment =
            supportFragmentManager.findFragmentByTag("document_details_fragment_tag") as DocumentDetailsFragment?
        if (documentDetailsFragment != null) {
            documentDetailsFragment.showDialogHasDiscontinued()
        }
    }

    override fun showDialogHasProductsWithoutItemAttributeInCart() {
        val documentDetailsFragment =
            supportFragmentManager.findFragmentByTag("document_details_fragment_tag") as DocumentDetailsFragment?
        if (documentDetailsFragment != null) {
            documentDetailsFragment.showDialogHasProductsWithoutItemAttributeInCart()
        }
    }

    override fun showDialogForSendingDocument() {
        val documentDetailsFragment = supportFragmentManager.findFragmentByTag("document_details_fragment_tag")
        if (documentDetailsFragment != null) {
            showDialogsForSendingDocument(documentDetailsFragment)
        }
    }

    private fun showDialogsForSendingDocument(documentDetailsFragment: Fragment?) {
        (documentDetailsFragment as DocumentDetailsFragment).showDialogsForSendingDocument()
    }

    /**
     * Presenter calls this method if the user has not selected group when he tries to distribute
     */
    override fun showDialogGroupingByReasonOfReturn() {
        // Grouping and its selected group are reset before the dialog asks again.
        presenter.setIsGroupingByReasonOfReturnActive(false)
        presenter.setItemAttributeGroupForGrouping(null)

        val reasonOfReturnDialog = DialogWithButtonsFragment.newInstanceGrouping(presenter.document?.documentType?.documentItemTagCaption)
        reasonOfReturnDialog.show(supportFragmentManager.beginTransaction(),
                                  "reason_of_return_dialog_fragment_Tag")
    }

    /**
     * show dialog to select group with selected tag "add just ONE product to cart"
     */
    override fun selectGroupOnlyForOneProduct() {
        val caption =
            getString(com.brabetix.core.R.string.select) + " " + presenter.document?.documentType?.documentItemTagCaption
        // Not shown again while a dialog with this tag is open.
        if (supportFragmentManager.findFragmentByTag("chose_group_dialog_fragment_Tag") == null) {
            ChooseGroupDialogFragment
                .newInstance(
                    presenter.document?.documentType?.tags,
                    presenter.isItemAttributesMandatory,
                    true,
                    caption,
                    false,
                    false
                )
                .show(supportFragmentManager, "chose_group_dialog_fragment_Tag")
        }
    }

    /**
     * show dialog to select one of tags where user can select "add just ONE product to cart" or  "add ALL product details to cart"
     */
    override fun selectGroupForProductDetails(afterSearch: Boolean) {
        val caption =
            getString(com.brabetix.core.R.string.select) + " " + presenter.document?.documentType?.documentItemTagCaption
        if (supportFragmentManager.findFragmentByTag("chose_group_dialog_fragment_Tag") == null) {
            ChooseGroupDialogFragment
                .newInstance(
                    presenter.document?.documentType?.tags,
                    presenter.isItemAttributesMandatory,
                    false,
                    caption,
                    true,
                    afterSearch
                )
                .show(supportFragmentManager, "chose_group_dialog_fragment_Tag")
        }
    }

    override fun groupingProductsActive() {
        presenter.setIsGroupingByReasonOfReturnActive(true)
        val caption =
            getString(com.brabetix.core.R.string.change) + " " + presenter.document?.documentType?.documentItemTagCaption
        ChooseGroupDialogFragment.newInstance(
            presenter.document?.documentType?.tags,
            presenter.isItemAttributesMandatory,
            false,
            caption,
            false,
            false
        ).show(supportFragmentManager, "chose_group_dialog_fragment_Tag")
    }

    /**
     * @param napomena napomena from product group
     */
    override fun showVOCDialog(napomena: String?) {
        // The warning sound plays before the dialog appears.
        MediaPlayerHelper.playBeepSound(this, R.raw.voc_warning)
        DialogWithButtonsFragment.newInstanceVOC(napomena).show(
            supportFragmentManager.beginTransaction(),
            "voc_fragment_Tag"
        )
    }

    override fun showVOCNDialog() {
        MediaPlayerHelper.playBeepSound(this, R.raw.voc_warning)
        DialogWithButtonsFragment.newInstanceVOCN()
            .show(supportFragmentManager.beginTransaction(), "voc_n_fragment_Tag")
    }

    override fun showVOCDialogProductDetails(
        product: ArtiklListView,
        vocFlowType: ProductSubjectAction.VOCFlow,
        itemAttribute: DocumentTag?,
    ) {
        MediaPlayerHelper.playBeepSound(this, R.raw.voc_warning)
        DialogWithButtonsFragment.newInstanceVOC(product, vocFlowType, itemAttribute).show(
            supportFragmentManager.beginTransaction(),
            "voc_product_details_fragment_Tag"
        )
    }

    override fun showVOCNDialogProductDetails(
        product: ArtiklListView,
        vocFlowType: ProductSubjectAction.VOCFlow,
        itemAttribute: DocumentTag?,
    ) {
        MediaPlayerHelper.playBeepSound(this, R.raw.voc_warning)
        DialogWithButtonsFragment.newInstanceVOC(product, vocFlowType, itemAttribute).show(
            supportFragmentManager.beginTransaction(),
            "voc_n_product_details_fragment_Tag"
        )
    }

    /**
     * Alert user that he didn't order item (product), beep sound + snackbar
     */
    override fun showLeaveProductOnShelfMessage() {
        MediaPlayerHelper.playBeepSound(this, R.raw.voc_multiple_beeps)
        showLeaveProdutOnShelfMessage()
    }

    /**
     * Inform the user that he added maximum or minimum amount of product to cart (maximum and minimum from SKU attribute
     */
    override fun showMinimumMaximumQuantityMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Alert user that he didn't order item (product), without sound, just the snackbar
     */
    override fun showLeaveProductOnShelfMessageNoSound() {
        showLeaveProdutOnShelfMessage()
    }

    private fun showLeaveProdutOnShelfMessage() {
        // The presenter is told the product was not added before the message is shown, with or
        // without sound.
        presenter.notifyVOCProductNotAddedToCart()

        val snackbar = Snackbar.make(
            binding.mainOrderLayout,
            getString(com.brabetix.core.R.string.leave_product_on_shelf),
            Snackbar.LENGTH_LONG
        )
        snackbar.view.setBackgroundColor(ContextCompat.getColor(this, com.brabetix.core.R.color.turqouise))
        val textView =
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // The snackbar text view is looked up by its Material id. If the lookup finds nothing,
        // only the bold style is skipped.
        textView?.setTypeface(null, Typeface.BOLD)
        snackbar.show()
    }

    /**
     * VOC NO pressed, notify presenter to invoke product added to cart!
     */
    override fun vocNoPressed() {
        presenter.notifyAddVOCProduct()
    }

    override fun vocNoPressedsNoItemAttributesProduct(product: ArtiklListView) {
        presenter.noItemAttributesDocumentDetailsFlow(true, product, true)
    }

    override fun vocNoPressedProductWithItemAttributesInCart(product: ArtiklListView) {
        presenter.productWithSelectedGroupAlreadyInCartFlow(product, true, true)
    }

    override fun vocNoPressedProductWithItemAttributesNotInCart(product: ArtiklListView,
                                                                itemAttribute: DocumentTag?) {
        presenter.productWithSelectedGroupNotInCartFlow(product, true, itemAttribute, true)
    }

    /**
     * VOC CANCEL pressed, notify presenter that product should not be added to cart
     */
    override fun vocCancelPressed() {
        presenter.notifyVOCProductNotAddedToCart()
    }

    /**
     * Called when a group is selected for grouping products
     */
    override fun groupSelected(itemAttribute: DocumentTag) {
        presenter.setItemAttributeGroupForGrouping(itemAttribute)
    }

    /**
     * Called when a group is selected for one product (add just one product to cart)
     */
    override fun groupSelectedForOneProduct(itemAttribute: DocumentTag?) {
        presenter.addGroupToProductAndNotify(itemAttribute, false)
    }

    /**
     * Called when a group is selected in product details
     */
    override fun groupSelectedForProductDetails(itemAttribute: DocumentTag?, afterSearch: Boolean) {
        presenter.checkIfThereIsProductWithSelectedGroupInCart(itemAttribute, afterSearch)
    }

    /**
     * Turns grouping off if no group was selected
     */
    override fun disableGroupingOfProductsIfNoGroupSelected() {
        // Grouping stays on only when a group was actually chosen.
        if (presenter.selectedItemAttributeForGrouping == null) {
            presenter.setIsGroupingByReasonOfReturnActive(false)
        }
    }

    override fun checkIfDocumentHasItemAttributes(product: ArtiklListView, isAfterSearch: Boolean) {
        presenter.checkIfDocumentHasItemAttributes(product, isAfterSearch)
    }
    //endregion

    /**
     * Alert user that he already added item (product) to cart when he scans, beep sound
     */
    override fun playSoundAlreadyInCart() {
        MediaPlayerHelper.playBeepSound(this, R.raw.beep_already_in_cart)
    }

    /**
     * Alert user that he didn't order item (product) when he scans it, beep sound
     */
    override fun playSoundNotInCartYet() {
        MediaPlayerHelper.playBeepSound(this, R.raw.beep_not_in_cart_yet)
    }

    /**
     * Play the error sound if the scanner finished scanning
     */
    override fun playBeepSoundError() {
        // The error beep sounds only after the scanner has reported a finished scan.
        if (presenter.scannerFinishedScanning) {
            MediaPlayerHelper.playBeepSound(this, R.raw.beep_error_scan)
        }
    }

    override fun showErrorMessageMandatoryCustomAttributes() {
        Toast.makeText(this, com.brabetix.core.R.string.poll_required_warning, Toast.LENGTH_SHORT).show()
    }

    override fun ordersNeedDownloadFromServer() {
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Ignore BACK, SHIFT and VOLUME keys and events from devices -1, 0 and 1
        val isForScan = event.deviceId != -1 && event.deviceId != 1 && event.deviceId != 0
        if (event.keyCode != KeyEvent.KEYCODE_BACK && event.keyCode != KeyEvent.KEYCODE_SHIFT_LEFT && event.keyCode != KeyEvent.KEYCODE_SHIFT_RIGHT && event.keyCode != KeyEvent.KEYCODE_VOLUME_UP && event.keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && isForScan) {
            val listFragment = supportFragmentManager.findFragmentByTag("product_list_fragment_tag")
            val documentDetailsFragment =
                supportFragmentManager.findFragmentByTag("document_details_fragment_tag")
            val scanSettingsDialogFragment =
                supportFragmentManager.findFragmentByTag("scan_settings_dialog_fragment")
            // Scanned input goes to the search only while the product list is open, with no
            // document details and no scan settings dialog on top.
            if (listFragment != null && documentDetailsFragment == null && scanSettingsDialogFragment == null) {
                // Shows the search field if it is hidden, otherwise gives it focus, so the scanned
                // characters land there.
                if (!binding.toolbarIncluded.searchView.visibilityOfEditSearch) {
                    binding.toolbarIncluded.searchView.showNoAnimation()
                } else {
                    binding.toolbarIncluded.searchView.requestFocusSearch()
                }

                // clear scrollPosition when doing search
                (listFragment as ProductListFragment).resetSearch()
            } else {
                // Focus moves to the drawer layout, away from the search field, while the toast
                // says scanning is unavailable here.
                binding.drawerLayoutTags.requestFocus()
                Toast.makeText(this,
                               getString(com.brabetix.core.R.string.scanning_unavailable_on_this_screen),
                               Toast.LENGTH_SHORT).show()
            }
        }
        // The event is always passed on, so the focused search field receives the scanned
        // characters.
        return super.dispatchKeyEvent(event)
    }
}
