/*
 * Extends OrdersView with the callbacks an orders main screen receives. They cover product
 * details, search and toolbar updates, VOC and VOCN dialogs, sounds for scanned items, tag lists
 * and document outcomes.
 */
package com.brabetix.android.ui.ordersnew.mainview

import com.brabetix.android.ui.ordersnew.models.ProductSubjectAction
import com.brabetix.core.data.entity.DocumentTag
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.extended.ArtiklListView
import java.util.ArrayList

interface OrdersMainView : OrdersView {
  /**
   * product may be null, so implementations must open details without a selected product.
   * afterSearch and fromCart describe where the call came from.
   */
  fun doOnOpenProductDetailsFragment(product: ArtiklListView?, afterSearch: Boolean, fromCart: Boolean)
  fun updateSearchView(searchText: String?)
  fun selectGroupForProductDetails(afterSearch: Boolean)
  fun selectGroupOnlyForOneProduct()
  fun updateToolbarTitle(toolbarTitle: String)
  /**
   * itemAttribute may be null here and in showVOCNDialogProductDetails.
   */
  fun showVOCDialogProductDetails(product: ArtiklListView, vocFlowType: ProductSubjectAction.VOCFlow, itemAttribute: DocumentTag?)
  fun showDialogHasProductsWithoutItemAttributeInCart()
  fun showDialogGroupingByReasonOfReturn()
  fun showMinimumMaximumQuantityMessage(message: String)
  fun toVisitActivity(locationId: String)
  fun updateProductGroupSearchViewAndNotify()
  fun showDialogHasDiscontinued()
  fun clearTextView(lastCharacter: String?)
  fun playSoundNotInCartYet()
  fun playSoundAlreadyInCart()
  fun showVOCNDialogProductDetails(product: ArtiklListView, vocFlowType: ProductSubjectAction.VOCFlow, itemAttribute: DocumentTag?)
  fun showVOCNDialog()
  fun finish()
  fun showVOCDialog(napomena: String?)
  fun showErrorMessageMandatoryCustomAttributes()
  fun showLeaveProductOnShelfMessage()
  /**
   * This and tagsFetchedSuccessNotActive take the same ArrayList type and differ only in the
   * active state the name reports.
   */
  fun tagsFetchedSuccessActive(tagList: ArrayList<TagFilter>)
  fun tagsFetchedSuccessNotActive(tagList: ArrayList<TagFilter>)
  fun updateSearchViewAndNotify()
  fun lockTagDrawer()
  /**
   * documentReady and documentFailedToCreate report the two outcomes of creating the document.
   */
  fun documentReady()
  fun documentFailedToCreate()
  fun showDialogForSendingDocument()
}
