/*
 * Turns the tag names stored for a parameter id into TagFilter entries with selection flags,
 * converts those entries back into plain name lists, and builds the small TextViews that show tags
 * and statuses. Both filter builders read the names through DbHandler and return one entry per
 * stored name, in stored order, with selected set by exact name match. getTagFilterOrder also
 * appends selected names that are not stored. toStringList reverses the process by keeping the
 * names of selected entries.
 */
package com.brabetix.android.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabetix.android.R;
import com.brabetix.core.data.entity.TagFilter;
import com.brabetix.core.data.entity.Tagovi;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class TagHelper {

    /**
     * With no stored tags the result is empty, whatever selectedTags holds, and selected names
     * that are not stored are dropped. Stored [A, B] with selected [B, C] gives A unselected and B
     * selected.
     */
    public static ArrayList<TagFilter> getTagFilter(String paramsId, ArrayList<TagFilter> selectedTags) {
        ArrayList<TagFilter> filters = new ArrayList<>();
        Tagovi tagovi = DbHandler.getDbHandler().getTagovi(paramsId);

        if (tagovi != null && tagovi.tagoviList != null && tagovi.tagoviList.size() > 0) {
            for (int i = 0; i < tagovi.tagoviList.size(); i++) {
                TagFilter filter = new TagFilter();
                filter.naziv = tagovi.tagoviList.get(i);

                if (selectedTags != null) {
                    for (TagFilter selectedTag : selectedTags) {
                        if (selectedTag.naziv.equals(filter.naziv)) {
                            filter.selected = true;
                            break;
                        }
                    }
                }

                filters.add(filter);
            }
        }
        return filters;
    }

    /**
     * Unlike getTagFilter, keeps unknown selections: stored [A, B] with selected [B, C] gives A,
     * then B selected, then C selected.
     */
    public static ArrayList<TagFilter> getTagFilterOrder(String paramsId, ArrayList<String> selectedTags) {
        ArrayList<TagFilter> filters = new ArrayList<>();
        Tagovi tagovi = DbHandler.getDbHandler().getTagovi(paramsId);

        if (tagovi != null && tagovi.tagoviList != null && tagovi.tagoviList.size() > 0) {
            for (int i = 0; i < tagovi.tagoviList.size(); i++) {
                TagFilter filter = new TagFilter();
                filter.naziv = tagovi.tagoviList.get(i);

                if (selectedTags != null) {
                    // Each match is removed from the caller's list, so after this method
                    // selectedTags holds only the names that matched no stored tag. Because of the
                    // removal, a name selected once marks only the first of two equal stored tags,
                    // and a name selected twice but stored once is appended a second time.
                    Iterator<String> it = selectedTags.iterator();
                    while (it.hasNext()) {
                        String tag = it.next();
                        if (tag.equals(filter.naziv)) {
                            filter.selected = true;
                            it.remove();
                            break;
                        }
                    }
                }

                filters.add(filter);
            }
        }

        // Whatever is left unmatched is appended as selected, after all stored tags.
        if (!(selectedTags == null || selectedTags.isEmpty())) {
            for (String tag : selectedTags) {
                TagFilter o = new TagFilter(tag);
                o.selected = true;
                filters.add(o);
            }
        }
        return filters;
    }

    /**
     * Builds a wrap-content label with the tag background and turquoise all-caps text at 12sp;
     * activity is stored as the view's tag.
     */
    public static TextView getNewTagLabel(String txt, Object activity, Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setBackgroundResource(R.drawable.flow_layout_item_background);
        textView.setMinimumHeight(5);
        textView.setMinHeight(5);
        textView.setText(txt);
        textView.setAllCaps(true);
        textView.setTextColor(ContextCompat.getColor(context, com.brabetix.core.R.color.turqouise));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        // noinspection ResourceType
        int padding = (int) ViewHelper.getPixelFromDP(3, context);
        // noinspection ResourceType
        int paddingH = (int) ViewHelper.getPixelFromDP(5, context);
        textView.setPadding(paddingH, padding, paddingH, padding);
        textView.setTag(activity);
        return textView;
    }

    /**
     * Built like getNewTagLabel, but with a blue background resource and bold white text without
     * caps.
     */
    public static TextView getStatusLabel(String txt, Object activity, Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setBackgroundResource(com.brabetix.core.R.color.blue);
        textView.setMinimumHeight(5);
        textView.setMinHeight(5);
        textView.setText(txt);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(ContextCompat.getColor(context, com.brabetix.core.R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        // noinspection ResourceType
        int padding = (int) ViewHelper.getPixelFromDP(3, context);
        // noinspection ResourceType
        int paddingH = (int) ViewHelper.getPixelFromDP(5, context);
        textView.setPadding(paddingH, padding, paddingH, padding);
        textView.setTag(activity);
        return textView;
    }

    /**
     * The dark variant: photo tag background, bold white text at 11sp, no caps.
     */
    public static TextView getNewTagLabelDark(String txt, Object activity, Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setBackgroundResource(R.drawable.photo_information_tag_background);
        textView.setMinimumHeight(5);
        textView.setMinHeight(5);
        textView.setText(txt);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(ContextCompat.getColor(context, com.brabetix.core.R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        // noinspection ResourceType
        int padding = (int) ViewHelper.getPixelFromDP(3, context);
        // noinspection ResourceType
        int paddingH = (int) ViewHelper.getPixelFromDP(5, context);
        textView.setPadding(paddingH, padding, paddingH, padding);
        textView.setTag(activity);
        return textView;
    }

    public static ArrayList<String> toStringList(ArrayList<TagFilter> filters) {
        ArrayList<String> filterStringList = new ArrayList<>();
        // Null or empty input gives a new empty list, never null.
        if (filters == null || filters.isEmpty()) {
            return filterStringList;
        }
        for (TagFilter filter : filters) {
            if (filter.selected) {
                filterStringList.add(filter.naziv);
            }
        }
        return filterStringList;
    }
}
