package com.brabetix.android.ui.client.newplace

import android.location.Address

import com.brabetix.core.data.entity.Account
import com.brabetix.core.data.entity.TagFilter
import com.brabetix.core.data.entity.Territory
import com.brabetix.core.data.entity.extended.AnketaQuestion
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView
import com.brabetix.core.data.entity.extended.GPS

/**
 * Screen contract driven by NewPlacePresenter. On start, the presenter calls either
 * showGdprSnackbar or startFetchingAddress, never both. It then always calls addExtendListener and
 * addAutocompleteListener, in that order. After those, it calls addAccountInput only when place
 * accounts are enabled and the account list is not empty. When the menu action is done with a null
 * or empty place name, showMessageFillAllMandatoryFields is called and nothing is submitted.
 */
interface NewPlaceView
{
    /**
     * Shows progress dialog.
     */
    fun showProgressDialog()

    /**
     * Shows Accounts picker.
     *
     * @param accounts list of [Account] objects
     */
    fun showAccountPicker(accounts: List<Account>)

    /**
     * Shows selected account .
     *
     * @param selectedAccount selected [Account]
     */
    fun showSelectedAccount(selectedAccount: Account?)

    /**
     * Adds Account input.
     */
    fun addAccountInput()

    /**
     * Shows GDPR Snackbar.
     */
    fun showGdprSnackbar()

    /**
     * Starts fetching address.
     */
    fun startFetchingAddress()

    /**
     * Updates address.
     */
    fun updateAddress(anketaQuestions: List<AnketaQuestion>?)

    /**
     * Shows address.
     *
     * @param address the [Address]
     *
     */
    fun showAddress(address: Address)

    /**
     * Shows required TextView attached to place name input.
     */
    fun showRequiredTextView()

    /**
     * Hides required TextView attached to place name input.
     */
    fun hideRequiredTextView()

    /**
     * Shows required name asterisk on the place name labelinput.
     */
    fun showRequiredNameAsterix()

    /**
     * Hide child store autocomplete input dropdown
     */
    fun childAutocompleteDismissDropDown()

    /**
     * Set child store autocomplete popup show
     */
    fun childAutocompleteShowDropDown()

    /**
     * Set child input autocomplete prefix text
     */
    fun setAutocompleteGeolocationText(
        address: String,
        locality: String,
        state: String,
        postalCode: String,
        countryName: String
    )

    /**
     * Removes all views layout address
     */
    fun removeAllViewsLayoutAddress()

    /**
     * Hides CvAddressView
     */
    fun hideCvAddressView()

    /**
     * Shows snack back that location question is required
     */
    fun showSnacbackPollRequiredWarning()

    /**
     * Starts activity to pick location manually
     */
    fun startActivityForResultMapPickerActivity()

    /**
     * Starts activity to pick location manually
     */
    fun startActivityForResultMapPickerActivityWithGPS(gps: GPS)

    /**
     * Returns place name text
     */
    fun getPlaceNameText(): String

    /**
     * Returns child autocomplete text
     */
    fun getChildAutocompleteText(): String

    /**
     * Sets child autocomplete text
     */
    fun setChildAutocompleteText(description: String)

    /**
     * Shows message saying all mandatory fields need to be filed
     */
    fun showMessageFillAllMandatoryFields()

    /**
     * Shows location doesn't have valid GPS
     */
    fun placeDataError()

    /**
     * Shows dialog to submit new place
     */
    fun showDialogSubmitPlace()

    /**
     * Shows dialog for place name already taken
     */
    fun showDialogPlaceNameAlreadyTaken()

    /**
     * Shows dialog for territories
     */
    fun showTerritoryDialog(territories: List<Territory>)

    /**
     * Shows network connection Toast message
     */
    fun showNoNetworkConnectionToastMessage()


    /**
     * Adds setup for anketa input based on type
     */
    fun setupGAAView(anketaQuestion: AnketaQuestion, position: Int)

    /**
     * Adds setup for anketa others input based on type
     */
    fun setupOtherAnketaQuestionsViews(anketaQuestion: AnketaQuestion, position: Int)

    /**
     * Adds anketa photo
     */
    fun addAnketaPhoto(anketaOption: AnketaQuestion, position: Int)

    /**
     * Adds anketa uri
     */
    fun addAnketaTextUri(anketaOption: AnketaQuestion, position: Int)

    /**
     * Adds anketa phone
     */
    fun addAnketaPhone(anketaOption: AnketaQuestion, position: Int)

    /**
     * Adds anketa number
     */
    fun addAnketaNumber(anketaOption: AnketaQuestion, position: Int)

    /**
     * Adds anketa decimal
     */
    fun addAnketaDecimal(anketaOption: AnketaQuestion, position: Int)

    /**
     * Adds extra anketa layout element
     */
    fun addingExtraLayout(al: AnketaTransakcijaListView, topDivider: Boolean)

    /**
     * Adds anketa Email text
     */
    fun addAnketaTextEmail(anketaOption: AnketaQuestion, position: Int)

    /**
     * Adds anketa separator
     */
    fun addAnketaSeparator()

    /**
     * Adds anketa drop down
     */
    fun addAnketaDropDown(anketaOption: AnketaQuestion, position: Int)

    /**
     * Adds anketa text
     */
    fun addAnketaText(anketaOption: AnketaQuestion, position: Int)

    /**
     * Adds anketa text area
     */
    fun addAnketaTextArea(anketaOption: AnketaQuestion, position: Int)

    /**
     * Notifies the google places autocomplete adapter with the given text
     */
    fun notifyGooglePlacesAutocompleteAdapter(autocompleteText: String)

    /**
     * Sets child autocomplete selection
     */
    fun setChildAutocompleteSelection(length: Int)

    /**
     * Sets up a extend listener on a text view
     */
    fun addExtendListener()

    /**
     * Fills answers for custom attributes and returns whether they are valid
     */
    fun fillAnswersForCustomAttributes(anketaTemplateArrayList: List<AnketaTransakcijaListView>?): Boolean

    /**
     * Closes activity
     */
    fun done(placeId: String?)

    /**
     * Adds a google places autocomplete listener to the text view
     */
    fun addAutocompleteListener()

    /**
     * Handles an error on save
     */
    fun errorOnSave()

    /**
     * Adds tag to tags Layout
     */
    fun addViewToTagsLayout(tag: TagFilter?)

    fun addRemoveAllViewsFromTags()
}
