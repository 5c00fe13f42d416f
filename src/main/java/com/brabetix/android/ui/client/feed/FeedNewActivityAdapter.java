/*
 * Shows, in a RecyclerView, the activities a user can start for a client: headers, a form-builder
 * entry, and activity rows such as documents, scans, notes, photos and forms. Each item's type
 * picks a layout, and that layout id doubles as the view type onCreateViewHolder inflates. Binding
 * sets the name, icon and content description per type, shows a draft marker or, in tasks view, a
 * finished check, and greys out unavailable rows. Taps are throttled, checked against availability
 * and forwarded by type to the host's Actions. In read-only mode activity rows get no click
 * handling, though the form-builder entry stays clickable.
 */
package com.brabetix.android.ui.client.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.brabetix.android.R;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.util.ShelfScanType;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class FeedNewActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list that setItems refills; getItems returns this same instance, so changes
     * made through it are not announced to the RecyclerView.
     */
    private final List<AnketaTransakcijaListView> items;
    private final Actions actions;
    private final boolean readOnly;
    /**
     * When true, binding shows a finished check for submitted items; when false, binding never
     * touches the check view.
     */
    private final boolean tasksView;

    FeedNewActivityAdapter(Actions actions, boolean readOnly, boolean isTasksView) {
        this.items = new ArrayList<>();
        this.actions = actions;
        this.readOnly = readOnly;
        this.tasksView = isTasksView;
        // Stable ids come from getItemId, which hashes each item's string id. Items therefore need
        // non-null ids, and two ids with equal hashes would share one stable id.
        setHasStableIds(true);
    }

    void setItems(List<AnketaTransakcijaListView> dataList) {
        // The old count is read before clearing so that the removal notice covers every previous
        // row. The new rows are then announced as a fresh insert from 0; for example, 5 old rows
        // and 3 new ones give remove(0, 5) and then insert(0, 3).
        int itemCount = getItemCount();
        items.clear();
        notifyItemRangeRemoved(0, itemCount);
        items.addAll(dataList);
        notifyItemRangeInserted(0, dataList.size());
    }

    public List<AnketaTransakcijaListView> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a layout resource id rather than a small index, so onCreateViewHolder can
        // inflate viewType directly. Every type except the header and the form-builder entry
        // shares the activity row layout.
        switch (items.get(position).type) {
            case DESCRIPTION_HEADER:
                return R.layout.new_activity_header;
            case BUILD_FORMS:
                return R.layout.build_forms_web;
            default:
                return R.layout.template_new_activity_items;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Only the form-builder layout gets its own holder; headers and activity rows both use
        // ViewHolder.
        if (viewType == R.layout.build_forms_web) {
            return new BuildFormsViewHolder(viewItem);
        }
        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Form-builder holders carry no per-item data, so nothing is bound for them.
        if (holder instanceof ViewHolder) {
            bindActivityHolder((ViewHolder) holder, position);
        }
    }

    private void bindActivityHolder(ViewHolder holder, int position) {
        // For documents, bindOrder overwrites this name with a label chosen by document code.
        holder.tvName.setText(items.get(position).naziv);

        // Each type gets a fixed content description. The three shelf-scan types share one icon
        // and differ only in that description, and the header sets no icon.
        switch (items.get(position).type) {
            case TRANSAKCIJA:
                holder.itemView.setContentDescription("SalesDocument");
                bindOrder(holder, position);
                break;
            case PRICE_SCAN:
                holder.itemView.setContentDescription("PriceScan");
                holder.ivIcon.setImageResource(R.drawable.ic_filter_audit);
                break;
            case IMAGE_AI:
                holder.itemView.setContentDescription("ShelfScan");
                holder.ivIcon.setImageResource(com.brabetix.core.R.drawable.image_ai_icon_rounded);
                break;
            case IMAGE_AI_NON_REAL_TIME:
                holder.itemView.setContentDescription("ShelfScanNonRealTime");
                holder.ivIcon.setImageResource(com.brabetix.core.R.drawable.image_ai_icon_rounded);
                break;
            case IMAGE_AI_TRAINING:
                holder.itemView.setContentDescription("ShelfScanTraining");
                holder.ivIcon.setImageResource(com.brabetix.core.R.drawable.image_ai_icon_rounded);
                break;
            case NOTE:
                holder.itemView.setContentDescription("Note");
                holder.ivIcon.setImageResource(com.brabetix.core.R.drawable.ic_client_notes);
                break;
            case PHOTO:
                holder.itemView.setContentDescription("Photo");
                holder.ivIcon.setImageResource(com.brabetix.core.R.drawable.ic_photos_yellow);
                break;
            case ANKETA:
                holder.itemView.setContentDescription("Form");
                holder.ivIcon.setImageResource(R.drawable.ic_filter_form);
                break;
            case DESCRIPTION_HEADER:
                holder.itemView.setContentDescription("DescriptionHeader");
                break;
        }

        // A visible draft marker takes precedence: in tasks view the finished check is hidden
        // on a row shown as a draft and updated otherwise.
        if (!checkDraft(holder, position) && tasksView) {
            checkFinished(holder, position);
        } else if (tasksView) {
            holder.ivFinished.setVisibility(View.GONE);
        }

        // Headers keep their own background. Every other row is set to grey or white on each bind,
        // so a recycled view never keeps the previous row's colour.
        if (items.get(position).type != AnketaTransakcijaListView.DataType.DESCRIPTION_HEADER) {
            if (!items.get(position).isAvailable) {
                holder.flBackground.setBackgroundResource(com.brabetix.core.R.color.gray_back_feed);
            } else {
                holder.flBackground.setBackgroundResource(com.brabetix.core.R.color.white);

            }
        }
    }

    private void bindOrder (ViewHolder holder, int position) {
        // Matches on the lower-cased id, so "VPNAR" and "vpnar" reach the same case. Codes in one
        // family share an icon, and "mprac1" reuses the mprac label. An unknown code gets the
        // order icon and keeps the item's own name, while a null id throws here.
        switch (items.get(position).id.toLowerCase()) {
            case "vpnar": {
                holder.ivIcon.setImageResource(R.drawable.purchase_order_green);
                holder.tvName.setText(com.brabetix.core.R.string.vpnar);
                break;
            }
            case "mpnar": {
                holder.ivIcon.setImageResource(R.drawable.purchase_order_green);
                holder.tvName.setText(com.brabetix.core.R.string.mpnar);
                break;
            }
            case "vpotk": {
                holder.ivIcon.setImageResource(R.drawable.orders_green);
                holder.tvName.setText(com.brabetix.core.R.string.vpotk);
                break;
            }
            case "vpotksto": {
                holder.ivIcon.setImageResource(R.drawable.orders_green);
                holder.tvName.setText(com.brabetix.core.R.string.vpotksto);
                break;
            }
            case "izd": {
                holder.ivIcon.setImageResource(R.drawable.purchase_order_green);
                holder.tvName.setText(com.brabetix.core.R.string.izd);
                break;
            }
            case "trannar": {
                holder.ivIcon.setImageResource(R.drawable.order_transfer_green);
                holder.tvName.setText(com.brabetix.core.R.string.trannar);
                break;
            }
            case "vprac": {
                holder.ivIcon.setImageResource(R.drawable.invoice_green);
                holder.tvName.setText(com.brabetix.core.R.string.vprac);
                break;
            }
            case "mprac": {
                holder.ivIcon.setImageResource(R.drawable.invoice_green);
                holder.tvName.setText(com.brabetix.core.R.string.mprac);
                break;
            }
            case "mprac1": {
                holder.ivIcon.setImageResource(R.drawable.invoice_green);
                holder.tvName.setText(com.brabetix.core.R.string.mprac);
                break;
            }
            case "prc": {
                holder.ivIcon.setImageResource(R.drawable.price_quote_green);
                holder.tvName.setText(com.brabetix.core.R.string.prc);
                break;
            }
            case "gra": {
                holder.ivIcon.setImageResource(R.drawable.gratis_green);
                holder.tvName.setText(com.brabetix.core.R.string.gra);
                break;
            }
            case "sni": {
                holder.ivIcon.setImageResource(R.drawable.discount_green);
                holder.tvName.setText(com.brabetix.core.R.string.sni);
                break;
            }
            case "zak": {
                holder.ivIcon.setImageResource(R.drawable.purchase_order_green);
                holder.tvName.setText(com.brabetix.core.R.string.zak);
                break;
            }
            default: {
                holder.ivIcon.setImageResource(R.drawable.purchase_order_green);
                holder.tvName.setText(items.get(position).naziv);
                break;
            }
        }
    }

    /**
     * Returns true only when the draft marker is shown: the item has a saved id and is neither a
     * photo nor a note. Headers and form-builder entries return false without touching tvDraft,
     * and photo and note rows always hide it.
     */
    private boolean checkDraft(ViewHolder holder, int position) {
        if (items.get(position).type == AnketaTransakcijaListView.DataType.DESCRIPTION_HEADER
                || items.get(position).type == AnketaTransakcijaListView.DataType.BUILD_FORMS) {
            return false;
        } else if (items.get(position).spremljenoId == null
                || items.get(position).type == AnketaTransakcijaListView.DataType.PHOTO
                || items.get(position).type == AnketaTransakcijaListView.DataType.NOTE) {
            holder.tvDraft.setVisibility(View.GONE);
            return false;
        } else {
            holder.tvDraft.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Headers and form-builder entries are left alone; any other row shows the check exactly when
     * isSubmitted is true.
     */
    private void checkFinished(ViewHolder holder, int position) {
        if (items.get(position).type == AnketaTransakcijaListView.DataType.DESCRIPTION_HEADER ||
                items.get(position).type == AnketaTransakcijaListView.DataType.BUILD_FORMS) {
            return;
        }
        if (items.get(position).isSubmitted) {
            holder.ivFinished.setVisibility(View.VISIBLE);
        } else {
            holder.ivFinished.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id.hashCode();
    }

    /**
     * Inner, not static, so its click handler reads the adapter's current items and actions at tap
     * time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final FrameLayout flBackground;
        final RelativeLayout rlContent;
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvDraft;
        final ImageView ivFinished;

        ViewHolder(View itemView) {
            super(itemView);
            flBackground = itemView.findViewById(R.id.fl_background);
            rlContent = itemView.findViewById(R.id.rl_new_activity);
            ivIcon = itemView.findViewById(R.id.iv_activity_icon);
            tvName = itemView.findViewById(R.id.tv_activity_name);
            tvDraft = itemView.findViewById(R.id.draft);
            ivFinished = itemView.findViewById(R.id.iv_check);
            // A read-only adapter subscribes no click stream, so its activity rows do nothing when
            // tapped.
            if (!readOnly) {
                // throttleFirst keeps the first tap and drops any further taps in the following
                // second, so a quick double tap fires the action only once.
                RxView.clicks(rlContent)
                        .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> {

                    // -1 is RecyclerView's NO_POSITION, which the holder reports while it has no
                    // position, for example during removal; the tap is ignored then.
                    if (getAdapterPosition() == -1) {
                        return;
                    }

                    // The position is read at tap time, so the item used is the current one even
                    // after the list has changed. Unavailable items only show a toast.
                    if (!items.get(getAdapterPosition()).isAvailable) {
                        Toast.makeText(itemView.getContext(), com.brabetix.core.R.string.document_rep_no_privilage,
                                Toast.LENGTH_SHORT).show();
                    } else {

                        // There is no case for headers, so tapping one does nothing; notes and
                        // photos also pass their position to the callback.
                        switch (items.get(getAdapterPosition()).type) {
                            case TRANSAKCIJA:
                                actions.orderClicked(items.get(getAdapterPosition()));
                                break;
                            case PRICE_SCAN:
                                actions.auditClicked(items.get(getAdapterPosition()));
                                break;
                            case IMAGE_AI:
                                actions.openImageAI(ShelfScanType.REAL_TIME);
                                break;
                            case IMAGE_AI_NON_REAL_TIME:
                                actions.openImageAI(ShelfScanType.NON_REAL_TIME);
                                break;
                            case IMAGE_AI_TRAINING:
                                actions.openImageAI(ShelfScanType.TRAINING);
                                break;
                            case NOTE:
                                actions.noteClicked(items.get(getAdapterPosition()), getAdapterPosition());
                                break;
                            case PHOTO:
                                actions.photoClicked(items.get(getAdapterPosition()), getAdapterPosition());
                                break;
                            case ANKETA:
                                actions.formClicked(items.get(getAdapterPosition()));
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * The form-builder entry uses a plain click listener, with no throttling and no readOnly
     * check.
     */
    private class BuildFormsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final LinearLayout llContent;

        BuildFormsViewHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_build_forms);
            llContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            actions.formBuilderClicked();
        }
    }

    /**
     * Implemented by the host screen; each method matches one tap target handled above.
     */
    interface Actions {
        void orderClicked(AnketaTransakcijaListView anketaTransakcijaListView);

        void auditClicked(AnketaTransakcijaListView anketaTransakcijaListView);

        void formClicked(AnketaTransakcijaListView anketaTransakcijaListView);

        void formBuilderClicked();

        void openImageAI(ShelfScanType shelfScanType);

        void noteClicked(AnketaTransakcijaListView notesListView, int position);

        void photoClicked(AnketaTransakcijaListView photosListView, int position);
    }

}
