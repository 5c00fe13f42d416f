/*
 * Shows a title-less, non-cancelable AlertDialog in which the user picks one Territory from a tree
 * that TerritoryTreeDrawHelper draws into a CardView. Tapping the selection label toggles the
 * tree, and a pick arrives through doOnTerritoryItemClick, which stores the choice, shows its name
 * and fades the tree out. Done hands the stored territory to the listener after the fade and then
 * dismisses; with no pick it only shows a toast. Each close path fades the card to alpha 0 and
 * then calls deleteTerritoriesFromView. showDialog must run first, because it initialises the
 * lateinit views and the helper.
 */
package com.brabetix.android.ui.client.newplace

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.brabetix.android.R
import com.brabetix.android.helpers.TerritoryTreeDrawHelper
import com.brabetix.core.data.entity.Territory

class TerritoryDialog(private val listener: TerritoryDialogListener, private val territories: List<Territory>) : TerritoryTreeDrawHelper.TerritoryListener {

    private lateinit var selectedTerritory: TextView
    private lateinit var territoryMainView: CardView
    private lateinit var territoryHelper: TerritoryTreeDrawHelper
    /**
     * True while the tree is drawn in territoryMainView; it decides which branch the label's
     * toggle takes and is reset by deleteTerritoriesFromView.
     */
    private var isTerritoryShowActive = false
    /**
     * Latest pick from the tree; null until an item is clicked and cleared again by Cancel, and
     * Done reports only a non-null value.
     */
    private var territory: Territory? = null

    interface TerritoryDialogListener {
        fun doneClicked(territory: Territory)
    }

    fun showDialog(activity: Activity) {
        val dialogBuilder = AlertDialog.Builder(activity)
        val dialogView = View.inflate(activity, R.layout.add_place_territory_dialog, null)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.setCancelable(false)

        val buttonCancel: TextView = dialogView.findViewById(R.id.dialog_cancel)
        val buttonDone: TextView = dialogView.findViewById(R.id.dialog_done)
        selectedTerritory = dialogView.findViewById(R.id.textViewTerritories)
        territoryMainView = dialogView.findViewById(R.id.territoryMainView)
        // Passing this registers the dialog as the helper's TerritoryListener, so item clicks in
        // the drawn tree come back through doOnTerritoryItemClick.
        territoryHelper = TerritoryTreeDrawHelper(this, true)

        buttonCancel.setOnClickListener {
            // Cleared at once, before the fade starts, so a cancelled pick is not kept for a later
            // Done.
            territory = null
            isTerritoryShowActive = false
            territoryMainView.animate().translationY(0f).alpha(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    deleteTerritoriesFromView()
                    alertDialog.dismiss()
                }
            })
        }

        buttonDone.setOnClickListener {
            territory?.let {
                territoryMainView.animate().translationY(0f).alpha(0f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        deleteTerritoriesFromView()
                        listener.doneClicked(it)
                        alertDialog.dismiss()
                    }
                })
            }
            // Separate from the let above, which only starts an animation; the toast appears only
            // when nothing has been picked, and the dialog stays open.
            if (territory == null) {
                Toast.makeText(activity, activity.getString(com.brabetix.core.R.string.please_select_territory), Toast.LENGTH_SHORT).show()
            }
        }

        // Toggles the territory tree: draws it when hidden, fades it out when shown
        selectedTerritory.setOnClickListener {
            if (!isTerritoryShowActive) {
                isTerritoryShowActive = true
                territoryMainView.visibility = View.VISIBLE
                territories.forEach { it.isAddedToView = false }
                territoryHelper.drawTerritoriesToView(territories, territoryMainView, activity, true)
            } else {
                territoryMainView.animate().translationY(0f).alpha(0f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        deleteTerritoriesFromView()
                    }
                })
            }
        }

        alertDialog.show()
    }

    /**
     * Removes the drawn tree and puts alpha back to 1, so a card left at alpha 0 by a fade-out is
     * visible again the next time the label is tapped.
     */
    internal fun deleteTerritoriesFromView() {
        territoryHelper.deleteTerritoriesView(territoryMainView)
        territoryMainView.visibility = View.GONE
        territoryMainView.alpha = 1f
        isTerritoryShowActive = false
    }

    override fun doOnTerritoryItemClick(territory: Territory) {
        selectedTerritory.text = territory.name
        this.territory = territory
        territoryMainView.animate().translationY(0f).alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                deleteTerritoriesFromView()
                territoryHelper.setClickEnabledTerritory()
            }
        })
    }
}
