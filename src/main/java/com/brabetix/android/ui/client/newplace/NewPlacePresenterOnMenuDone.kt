/*
 * Handles the Done action: a null or empty place name only shows the mandatory-fields message, and
 * any other name leads to submitting the place.
 */
package com.brabetix.android.ui.client.newplace

internal suspend fun NewPlacePresenter.onMenuDoneClicked(placeNameText: String?)
{
    if (placeNameText.isNullOrEmpty())
    {
        this.view.showMessageFillAllMandatoryFields()
        return
    }

    if (!this.model.isTerritoryHierarchyEnabled())
    {
        this.submitPlace(placeNameText)
        return
    }

    // With the territory hierarchy on, territories are fetched first only when more than one
    // exists.
    if (this.model.territoriesHasMoreThanOne())
    {
        this.getTerritories(placeNameText)
    }
    else
    {
        this.submitPlace(placeNameText)
    }
}
