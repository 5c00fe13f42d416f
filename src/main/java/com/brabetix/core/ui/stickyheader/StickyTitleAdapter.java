/*
 * Turns a list of typed entries into sticky section titles. getHeaderId groups positions by the
 * hash of each entry's type. onBindViewHolder chooses the title text from that same type, and the
 * transactions title also depends on a configuration flag. The items list is stored as passed in,
 * and positions index it directly.
 */
package com.brabetix.core.ui.stickyheader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.core.R;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.util.BrabetixAnalytics;

import java.util.List;

public class StickyTitleAdapter implements StickyHeadersAdapter<StickyTitleAdapter.ViewHolder> {

    private final List<AnketaTransakcijaListView> items;

    public StickyTitleAdapter(List<AnketaTransakcijaListView> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_component_transparent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Types without a case here get no title; their content layout is hidden instead, so the
        // header shows nothing visible.
        switch (items.get(position).type) {
            case PRICE_SCAN:
                holder.tvTitle.setText(R.string.audits);
                holder.rlContent.setVisibility(View.VISIBLE);
                break;
            case TRANSAKCIJA:
                // The TRANSAKCIJA type gets one of two titles, depending on whether document types
                // are enabled in the configuration.
                if (ConfigHelper.getInstance().isUsingDocumentTypes()) {
                    holder.tvTitle.setText(R.string.sales_documents);
                } else {
                    holder.tvTitle.setText(R.string.visit_order_group);
                }
                holder.rlContent.setVisibility(View.VISIBLE);
                break;
            case NOTE:
                holder.rlContent.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(R.string.act_note);
                break;
            case PHOTO:
                holder.rlContent.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(R.string.act_photo);
                break;
            // All three image-AI types share one title.
            case IMAGE_AI_TRAINING:
            case IMAGE_AI_NON_REAL_TIME:
            case IMAGE_AI:
                holder.tvTitle.setText(R.string.image_ai);
                holder.rlContent.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rlContent.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public long getHeaderId(int i) {
        // A position at or past the end is logged and mapped to the last item's id. For example,
        // with 3 items, i = 3 returns the id of item 2. With an empty list, the fallback index is
        // -1, so get throws.
        if(i < items.size()) {
            return items.get(i).type.hashCode();
        } else {
            BrabetixAnalytics.Companion.log(new Exception("StickyTitleAdapter position was "+ i +" same as size of the items"));
            return items.get(items.size() - 1).type.hashCode();
        }
    }

    /**
     * Holds the content container, which is shown or hidden per type, and the title text view from
     * the inflated layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout rlContent;
        final TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);

            rlContent = itemView.findViewById(R.id.rl_content);
            tvTitle = itemView.findViewById(R.id.text);
        }
    }
}
