/*
 * RecyclerView adapter for a mutable list of place rows. Each row shows a name, an address, an
 * optional note and distance, a job count, and an account icon. The icon is loaded with Picasso,
 * with a text initial or placeholder as fallback. Taps are throttled and sent to the listener.
 * When hasVisitPlans is set, a long press can switch the adapter into checkbox selection mode. In
 * that mode, taps toggle each row's placeSelected flag. getAllSelectedPlaceIds reads those flags
 * back, and unSelectPlaces leaves the mode. Holders hand their Rx subscriptions to the listener
 * for disposal.
 */
package com.brabetix.android.ui.client.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.brabetix.android.databinding.ItemPlaceListBinding
import com.brabetix.core.R
import com.brabetix.core.data.entity.extended.LokacijaListView
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import com.brabetix.core.util.transformation.CircleTransform
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ClientsAdapter constructor(
    private val listener: ClientsAdapterListener,
    private val showNote: Boolean,
    private val hasVisitPlans: Boolean,
    private val places: MutableList<LokacijaListView> = mutableListOf()
) :
    RecyclerView.Adapter<ClientsAdapter.ViewHolder>() {

    /**
     * Selection mode flag; it is only changed inside the adapter, by an accepted long press or by
     * unSelectPlaces.
     */
    var showCheckBox = false
        private set
    /**
     * Read only during binding, so a change appears only on rows that are bound again.
     */
    var showDistance = false

    fun getItem(index: Int): LokacijaListView? {
        // Returns null for -1 (NO_POSITION) and for indexes at or past the end of the list.
        return if (places.size > index && index != -1) places[index] else null
    }

    fun addItems(oldPlaces: List<LokacijaListView>) {
        // The size is captured before appending, so the range starts at the first new row; for
        // example, 10 rows plus 5 new ones notify positions 10 to 14.
        val oldSize = places.size
        places.addAll(oldPlaces)
        notifyItemRangeInserted(
            oldSize,
            oldPlaces.size
        )
    }

    fun updateItem(position: Int, oneLokacija: LokacijaListView) {
        // This only guards against an empty list; position must still be inside the list.
        if (places.size > 0) {
            places[position] = oneLokacija
            notifyItemChanged(position)
        }
    }

    fun clearItems() {
        // The size is read before clearing, so the removal covers every old row.
        val oldSize = places.size
        places.clear()
        notifyItemRangeRemoved(0, oldSize)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemBinding = ItemPlaceListBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return ViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Recycled holders keep their old widget state, so each optional view is explicitly shown
        // or hidden on every bind.
        with(holder.view) {
            textClientName.text = places[position].naziv
            textClientAddress.text = places[position].adresa
            val note = places[position].napomena
            // The note stays hidden when it is null, when it is empty, or when the adapter was
            // built with showNote false.
            if (note == null || note.isEmpty() || !showNote) {
                textNote.hide()
            } else {
                textNote.show()
                textNote.text = places[position].napomena
            }
            val distance = places[position].distance
            if (showDistance && distance != null && distance.isNotEmpty()) {
                textDistance.text = places[position].distance
                textDistance.show()
            } else {
                textDistance.hide()
            }
            if (showCheckBox) {
                placeCheckBox.show()
                placeCheckBox.isChecked = places[position].placeSelected
            } else {
                placeCheckBox.hide()
            }
            if (places[position].numberOfJobs > 0) {
                llJobs.show()
                // Picks the singular string for exactly one job; for example, 1 gives "1 " plus
                // project_job and 3 gives "3 " plus project_jobs_number.
                if (places[position].numberOfJobs == 1) tvNumberOfJobs.text =
                    "${places[position].numberOfJobs} ${holder.view.root.context.getString(
                        R.string.project_job
                    )}"
                else tvNumberOfJobs.text =
                    "${places[position].numberOfJobs} ${holder.view.root.context.getString(
                        R.string.project_jobs_number
                    )}"

            } else {
                llJobs.hide()
            }
            iconLayout.show()

            setPlaceAccountIcon(places[position], holder)
        }
    }

    /**
     * Loads the account thumbnail asynchronously and crops it to a circle; the image view replaces
     * the initial only after the load succeeds.
     */
    private fun setPlaceAccountIcon(
        screenModel: LokacijaListView,
        holder: ViewHolder
    ) {
        if (!screenModel.accountThumbnailUrl.isNullOrEmpty()) {
            Picasso.get()
                .load(screenModel.accountThumbnailUrl)
                .transform(CircleTransform())
                .into(holder.view.selectionItemIv,
                    object : Callback {
                        override fun onSuccess() {
                            holder.view.selectionItemIv.show()
                            holder.view.selectionItemIconTv.hide()
                        }

                        // Fall back to the account initial when the thumbnail cannot be loaded
                        override fun onError(e: Exception) {
                            setPlaceAccountIconText(screenModel, holder)
                        }
                    })
        } else setPlaceAccountIconText(screenModel, holder)
    }

    /**
     * Shows the uppercased first character of the account name; with no name, the image view shows
     * the no-account drawable instead.
     */
    internal fun setPlaceAccountIconText(
        screenModel: LokacijaListView,
        holder: ViewHolder
    ) {
        if (!screenModel.accountName.isNullOrEmpty()) {
            screenModel.accountName?.let {
                with(holder.view) {
                    selectionItemIconTv.show()
                    selectionItemIv.hide()
                    selectionItemIconTv.text =
                        screenModel.accountName!!.first().toString()
                        .uppercase()
                }
            }
        } else {
            holder.view.run {
                selectionItemIv.setImageResource(com.brabetix.android.R.drawable.ic_place_no_account)
                selectionItemIv.show()
                selectionItemIconTv.hide()
            }
        }
    }

    /**
     * Leaves selection mode and clears every flag; a full refresh is needed because checkbox
     * visibility changes on every row.
     */
    fun unSelectPlaces() {
        showCheckBox = false
        places.forEach {
            it.placeSelected = false
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = places.size

    /**
     * Subscriptions are made once per holder, not per bind, so the click handlers read
     * adapterPosition at click time.
     */
    inner class ViewHolder(val view: ItemPlaceListBinding) :
        RecyclerView.ViewHolder(view.root) {

        init {
            // Long press exists only when visit plans are enabled; without it, selection mode can
            // never start.
            if (hasVisitPlans) {
                listener.addDisposable(
                    RxView.longClicks(view.rlPlaceContainer)
                        .subscribe {
                            toggleMassScheduleSelection()
                        }
                )
            }

            listener.addDisposable(
                RxView.clicks(view.rlPlaceContainer).throttleFirst(250, TimeUnit.MILLISECONDS).subscribe {
                    placeClicked()
                }
            )
        }

        /**
         * Acts only outside selection mode. The listener can refuse to start selection by
         * returning false, and then nothing changes.
         */
        private fun toggleMassScheduleSelection() {
            // The holder has no position while it is detached or while an adapter update is
            // pending, so it is ignored then.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (!showCheckBox) {
                if (!places[adapterPosition].placeSelected) {
                    if (listener.onLongClickOrSelectCheckBox(true)) {
                        places[adapterPosition].placeSelected = true
                        if (!showCheckBox) {
                            showCheckBox = true
                            notifyDataSetChanged()
                        } else {
                            notifyItemChanged(adapterPosition)
                        }
                    }
                } else {
                    placeUnChecked(adapterPosition)
                }
            }
        }

        /**
         * In selection mode a tap flips the checkbox and records the new state; otherwise the
         * position goes to the listener.
         */
        private fun placeClicked() {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (showCheckBox) {
                view.placeCheckBox.isChecked = !view.placeCheckBox.isChecked
                if (view.placeCheckBox.isChecked) placeChecked(adapterPosition) else placeUnChecked(
                    adapterPosition
                )
            } else {
                listener.onItemClick(adapterPosition)
            }
        }
    }

    /**
     * Returns the ids in list order, taken from the placeSelected flags rather than from the
     * checkboxes on screen.
     */
    fun getAllSelectedPlaceIds(): ArrayList<String> {
        return ArrayList<String>().apply {
            places.forEach {
                if (it.placeSelected)
                    add(it.id)
            }
        }
    }

    private fun placeChecked(position: Int) {
        places[position].placeSelected = true
        // Here the listener's Boolean result is ignored; only the long-press path uses it.
        listener.onLongClickOrSelectCheckBox(true)
        notifyItemChanged(position)
    }

    private fun placeUnChecked(position: Int) {
        places[position].placeSelected = false
        listener.onLongClickOrSelectCheckBox(false)
        notifyItemChanged(position)
    }

    /**
     * The Boolean from onLongClickOrSelectCheckBox decides whether a long press may enter
     * selection mode.
     */
    interface ClientsAdapterListener {
        fun onItemClick(position: Int)
        fun addDisposable(disposable: Disposable)
        fun onLongClickOrSelectCheckBox(isChecked: Boolean): Boolean
    }
}
