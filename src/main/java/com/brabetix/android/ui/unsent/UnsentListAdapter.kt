/*
 * Shows a flat list of unsent items in which group headers (isUnsentHeader) and ordinary rows
 * share one list, and the view type of each position is the layout resource id of its row. Callers
 * fill the list with addData and empty it with clearItems, and each call redraws the whole list.
 * Binding turns a row's type into an icon and an HTML title, and its status into which edit and
 * delete controls are visible. Click handlers in the two view holders look the item up again by
 * adapter position and pass it to the Listener, so the adapter never changes its own data in
 * response to a click.
 */
package com.brabetix.android.ui.unsent

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.brabetix.android.R
import com.brabetix.android.databinding.RowUnsentItemBinding
import com.brabetix.android.databinding.UnsentHeaderBinding
import com.brabetix.core.data.entity.UnsentItem
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum
import com.brabetix.core.util.DateTimeUtil
import com.brabetix.core.util.EditTextHelper
import com.brabetix.core.util.extensions.hide
import com.brabetix.core.util.extensions.show
import java.text.DateFormat

class UnsentListAdapter(private val listener: Listener): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Receives every user action. deleteAllClicked gets the header item itself, while
     * infoHeaderClicked gets only that header's status.
     */
    interface Listener {
        fun onEditClicked(unsentItem: UnsentItem)
        fun onUnsentActivityClicked(unsentItem: UnsentItem)
        fun deleteOneClicked(unsentItem: UnsentItem)
        fun deleteAllClicked(unsentItemHeader: UnsentItem)
        fun infoHeaderClicked(status: Int)
    }

    /**
     * Set in onCreateViewHolder from the parent view and read by the header popup, so it must not
     * be read before the first view holder is created.
     */
    private lateinit var context : Context
    /**
     * Headers and rows are interleaved in insertion order, and a header is followed by whatever
     * rows the caller put after it.
     */
    private val data: MutableList<UnsentItem> = mutableListOf()

    fun clearItems() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, and duplicates are kept, so callers that reload should call
     * clearItems first.
     */
    fun addData(data: List<UnsentItem>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so later calls to addData or clearItems change what the
     * caller holds.
     */
    fun getItems(): List<UnsentItem> {
        return data
    }

    /**
     * Returns null for NO_POSITION or for a position at or past the end, which covers a click that
     * arrives after its row has left the list.
     */
    fun getItem(position: Int): UnsentItem? {
        return if (data.size > position && position != RecyclerView.NO_POSITION) {
            data[position]
        } else null
    }

    /**
     * Using the layout id as the view type lets onCreateViewHolder switch on it directly.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].isUnsentHeader) {
            R.layout.unsent_header
        } else {
            R.layout.row_unsent_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Reassigned on every creation, so it holds the context of the most recent parent.
        context = parent.context

        return when (viewType) {
            R.layout.row_unsent_item -> {
                val binding = RowUnsentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return UnsentViewHolder(binding)
            }
            R.layout.unsent_header -> {
                val binding = UnsentHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return UnsentHeaderViewHolder(binding)
            }
            else -> {
                // Unknown view types fall back to a normal row layout.
                val binding = RowUnsentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return UnsentViewHolder(binding)
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]

        if (item.isUnsentHeader) {
            // This cast holds because getItemViewType gave header positions the header layout, and
            // the header holder is built from that layout.
            holder as UnsentHeaderViewHolder;

            holder.binding.unsentHeaderTitle.text = item.activityName;
            // Status 1 hides the dots menu, so delete-all is not offered for that group. Any other
            // status shows the menu.
            if (item.status == 1) {
                holder.binding.unsentHeaderDots.hide()
            } else {
                holder.binding.unsentHeaderDots.show()
            }
        } else {
            holder as UnsentViewHolder;

            holder.binding.ivActivityType.setImageResource(getIcon(item))
            // The title is parsed as HTML because getTitle wraps its labels in bold markup.
            holder.binding.tvTitle.text = HtmlCompat.fromHtml(getTitle(holder.binding.tvTitle.context, item), HtmlCompat.FROM_HTML_MODE_LEGACY)

            // A null or empty place hides the details line, so no blank gap is left.
            if (item.place.isNullOrEmpty()) {
                holder.binding.tvDetails.hide()
            } else {
                holder.binding.tvDetails.show()
                holder.binding.tvDetails.text = item.place
            }
            // Formats the stored time with a medium date style and a short time style.
            holder.binding.tvTime.text = DateTimeUtil.getStringDateTimeFromStandardFormat(DateFormat.MEDIUM, DateFormat.SHORT, item.time)

            // Delete is offered for statuses -11, -10 and -1; edit only for -10
            when (item.status) {
                -11, -1 -> {
                    holder.binding.editUnsent.hide()
                    holder.binding.deleteUnsent.show()
                }
                -10 -> {
                    holder.binding.editUnsent.show()
                    holder.binding.deleteUnsent.show()
                }
                else -> {
                    // Any other status, for example 0 or 1, hides both buttons, so the row can
                    // then only be opened.
                    holder.binding.editUnsent.hide()
                    holder.binding.deleteUnsent.hide()
                }
            }
        }
    }

    /**
     * Returns an empty string for types not listed here. For a client note, a label of bold "Note"
     * with details "late delivery" gives the bold label followed by the details in quotes, "late
     * delivery". A document uses its activity name, or the purchase-order label when the name is
     * null or empty.
     */
    private fun getTitle(context: Context, item: UnsentItem): String {
        var strBuilder = ""

        when (item.type) {
            DogadjajTypeEnum.dokument -> {
                strBuilder = if (item.activityName.isNullOrEmpty()) {
                    EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.email_purchase_order))
                } else {
                    EditTextHelper.boldHTML(item.activityName!!)
                }
            }
            DogadjajTypeEnum.anketa, DogadjajTypeEnum.priceScan  -> {
                strBuilder = EditTextHelper.boldHTML(item.activityName)
            }
            DogadjajTypeEnum.porukaKlijent    -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.feed_client_note)) + " \"" + item.details + "\""
            }
            DogadjajTypeEnum.foto             -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.act_photo))
            }
            DogadjajTypeEnum.feedComment      -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.client_form_note)) + " \"" + item.details + "\""
            }
            DogadjajTypeEnum.noviKupac        -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.clients_add))
            }
            DogadjajTypeEnum.promjenaStatusa  -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.notification_status_change))
            }
            DogadjajTypeEnum.posjeta -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.filter_client_visit_title))
            }
            DogadjajTypeEnum.schedule -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.home_drawer_visit_plans_title))
            }
            DogadjajTypeEnum.radnoVrijemePocetak -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.feed_workday_start))
            }
            DogadjajTypeEnum.radnoVrijemeKraj -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.feed_workday_end))
            }
            DogadjajTypeEnum.imageAINonRealTime -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.image_ai))
            }
            DogadjajTypeEnum.imageAITraining -> {
                strBuilder = EditTextHelper.boldHTML(context.getString(com.brabetix.core.R.string.shelf_scan_training))
            }
            else -> {}
        }

        return strBuilder
    }

    /**
     * Returns 0 for types that have no case here, and that value is passed straight to
     * setImageResource.
     */
    private fun getIcon(item: UnsentItem): Int {
        var icon = 0

        when (item.type) {
            DogadjajTypeEnum.dokument -> {
                icon = com.brabetix.core.R.drawable.ic_purchase_order
            }

            DogadjajTypeEnum.anketa -> {
                icon = com.brabetix.core.R.drawable.ic_form
            }

            DogadjajTypeEnum.porukaKlijent -> {
                icon = com.brabetix.core.R.drawable.ic_client_notes
            }

            DogadjajTypeEnum.foto -> {
                icon = R.drawable.ic_photos_turquiose
            }

            DogadjajTypeEnum.feedComment -> {
                icon = R.drawable.ic_messages_dark
            }

            DogadjajTypeEnum.noviKupac -> {
                icon = R.drawable.ic_new_client
            }

            DogadjajTypeEnum.promjenaStatusa -> {
                icon = R.drawable.ic_client_status_change
            }

            DogadjajTypeEnum.posjeta -> {
                icon = R.drawable.client_visit_green
            }

            DogadjajTypeEnum.schedule -> {
                icon = R.drawable.schedule_icone_green
            }

            DogadjajTypeEnum.priceScan -> {
                icon = com.brabetix.core.R.drawable.ic_pricescan
            }

            DogadjajTypeEnum.radnoVrijemePocetak,
            DogadjajTypeEnum.radnoVrijemeKraj -> {
                icon = R.drawable.ic_work_day_icon
            }
            DogadjajTypeEnum.imageAINonRealTime, DogadjajTypeEnum.imageAITraining -> {
                icon = com.brabetix.core.R.drawable.image_ai_icon
            }
            else -> {}
        }

        return icon
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The click listeners are set once in init, and each click resolves its item from
     * adapterPosition. A recycled holder therefore always acts on the item it currently shows.
     */
    inner class UnsentHeaderViewHolder (val binding: UnsentHeaderBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.unsentHeaderInfo.setOnClickListener{
                getItem(adapterPosition)?.let { listener.infoHeaderClicked(it.status) }
            }
            binding.unsentHeaderDots.setOnClickListener{
                getItem(adapterPosition)?.let { showPopUpWithOptions(binding.unsentHeaderDots, it) }
            }
        }

        /**
         * The menu has a single entry. Its item id reuses the delete_all string resource id, and
         * the click handler checks against that same id.
         */
        private fun showPopUpWithOptions(anchorView: View, unsentItemHeader: UnsentItem) {
            val popup = PopupMenu(context, anchorView)

            val menuItems: Menu = popup.menu

            menuItems.add(1, com.brabetix.core.R.string.delete_all, 1, context.getString(com.brabetix.core.R.string.delete_all))

            popup.setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == com.brabetix.core.R.string.delete_all) {
                    listener.deleteAllClicked(unsentItemHeader)
                }
                // Returning false reports that the click was not consumed. The delete-all callback
                // has already been invoked by this point either way.
                false
            }
            popup.show()
        }
    }

    /**
     * Tapping the whole row opens the item, while the edit and delete buttons fire their own
     * callbacks.
     */
    inner class UnsentViewHolder (val binding: RowUnsentItemBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.editUnsent.setOnClickListener {
                getItem(adapterPosition)?.let { onEditClicked(it) }
            }
            binding.deleteUnsent.setOnClickListener {
                getItem(adapterPosition)?.let { listener.deleteOneClicked(it) }
            }
            binding.wholeUnsentLayout.setOnClickListener{
                getItem(adapterPosition)?.let { listener.onUnsentActivityClicked(it) }
            }
        }

        /**
         * The status is checked again at click time. Only -10 reaches the listener even if the
         * button is visible for another status.
         */
        private fun onEditClicked(unsentItem: UnsentItem) {
            if (unsentItem.status == -10) {
                listener.onEditClicked(unsentItem)
            }
        }
    }
}
