/*
 * Sets up presenter state for a new place: the GPS position, a new Lokacija with a fresh id and
 * empty Contact, then statusKupca, naciniPlacanja, anketaQuestions and accounts from the model. It
 * then shows either the GDPR snackbar or starts address fetching, attaches the listeners, and
 * conditionally adds the account input.
 */
package com.brabetix.android.ui.client.newplace

import com.brabetix.core.data.entity.Contact
import com.brabetix.core.data.entity.Lokacija
import com.brabetix.core.data.entity.extended.GPS
import com.brabetix.core.util.GuidUtil

suspend fun NewPlacePresenter.start(lat: Double, lng: Double)
{
    // -1.0 marks a missing coordinate, so the model's current location is used instead
    if (lat == -1.0 || lng == -1.0)
    {
        this.gps = this.model.getLocation()
    }
    else
    {
        this.gps = GPS()
            .apply {
                this.latitude = lat
                this.longitude = lng
            }
    }

    this.place = Lokacija()
    this.place?.id = GuidUtil.newId()
    this.place?.kontakt = Contact()

    this.statusKupca = this.model.getStatusKupaca()
    this.naciniPlacanja = model.getNaciniPlacanja()

    // The loaded questions depend on statusKupca, so statusKupca must be assigned before this
    // call.
    this.anketaQuestions = this.model.loadData(this.statusKupca, this.model.isKupacEditOIB()).toMutableList()

    this.accounts = this.model.getAccounts()

    // When the GDPR snackbar is shown, address fetching is not started here.
    if (this.model.isGdprWarningNeeded())
    {
        this.view.showGdprSnackbar()
    }
    else
    {
        this.view.startFetchingAddress()
    }

    this.view.addExtendListener()
    this.view.addAutocompleteListener()


    // The input appears only when the config flag is on and accounts is neither null nor empty.
    if (this.configHelper.isUsePlaceAccountsEnabled && !accounts.isNullOrEmpty())
    {
        this.view.addAccountInput()
    }
}
