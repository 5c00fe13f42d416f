/*
 * Feeds an expandable list with a single group whose children are all the filter items, each shown
 * as an ImageViewRadioButton. The header's title and icon come from the type of the first item.
 * Every child button is handed to IFilterButtons as it is built, so the caller can track the
 * buttons on screen.
 */
package com.brabetix.android.ui.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetix.android.R;
import com.brabetix.android.helpers.view.ImageViewRadioButton;
import com.brabetix.core.data.entity.SimpleFeedFilter;

import java.util.ArrayList;

class FeedFilterAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ArrayList<SimpleFeedFilter> items;
    private final IFilterButtons filterButtons;

    FeedFilterAdapter(Context context, ArrayList<SimpleFeedFilter> items, IFilterButtons filterButtonsAdapter) {
        this.items = items;
        this.context = context;
        this.filterButtons = filterButtonsAdapter;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // All items are children of the one group, so groupPosition is ignored.
        return items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the whole item list.
        return items;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow items when the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Title and icon are set only when a new header is inflated. A reused convertView keeps
        // whatever it already shows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.filter_expandable_header, parent, false);
            TextView tvTitle = convertView.findViewById(R.id.text_title);
            ImageView ivIcon = convertView.findViewById(R.id.iv_feed_filter_activity_icon);
            if (items.isEmpty()) {
                // With no items, the header is shown without a title or icon.
                return convertView;
            }

            // groupPosition is always 0 here, so the first item's type picks the header. Other
            // types leave the layout's defaults.
            switch (items.get(groupPosition).typeId) {
                case anketa:
                    tvTitle.setText(context.getResources().getString(com.brabetix.core.R.string.filter_forms_title));
                    ivIcon.setImageResource(com.brabetix.core.R.drawable.forms_light_gray);
                    break;
                case priceScan:
                    tvTitle.setText(context.getResources().getString(com.brabetix.core.R.string.filter_retail_audits_title));
                    ivIcon.setImageResource(com.brabetix.core.R.drawable.price_scans_light_gray);
                    break;
                case dokument:
                    tvTitle.setText(context.getResources().getString(com.brabetix.core.R.string.sales_documents));
                    ivIcon.setImageResource(R.drawable.filter_purchase_order);
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new button is built on every call instead of reusing convertView, and each one is
        // passed to filterButtons.addButton. The item id is stored both as the item id and as the
        // view tag, and selected sets the initial checked state.
        ImageViewRadioButton rdbItem = new ImageViewRadioButton(context);
        rdbItem.setText(items.get(childPosition).naziv);
        rdbItem.setItemId(items.get(childPosition).id);
        rdbItem.setTag(items.get(childPosition).id);
        rdbItem.setChecked(items.get(childPosition).selected);
        filterButtons.addButton(rdbItem);

        return rdbItem;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        // Exactly one group, matching getChildrenCount.
        return 1;
    }
}
