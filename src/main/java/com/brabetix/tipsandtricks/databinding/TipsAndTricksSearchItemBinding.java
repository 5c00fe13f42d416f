/*
 * Binds the tips_and_tricks_search_item layout, a LinearLayout root holding a title and a
 * description text view. bind finds both text views by id beneath the root and throws a
 * NullPointerException naming the first absent one; inflate creates the layout and passes its root
 * to bind.
 */
package com.brabetix.tipsandtricks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.tipsandtricks.R;

public final class TipsAndTricksSearchItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView searchItemDescription;

    @NonNull
    public final TextView searchItemTitle;

    /**
     * Same object as rootView, exposed under the root's own id.
     */
    @NonNull
    public final LinearLayout searchWholeLayout;

    private TipsAndTricksSearchItemBinding(@NonNull LinearLayout rootView,
                                           @NonNull TextView searchItemDescription,
                                           @NonNull TextView searchItemTitle,
                                           @NonNull LinearLayout searchWholeLayout) {
        this.rootView = rootView;
        this.searchItemDescription = searchItemDescription;
        this.searchItemTitle = searchItemTitle;
        this.searchWholeLayout = searchWholeLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TipsAndTricksSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipsAndTricksSearchItemBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Returns the layout's own root, not parent; attaching is done by hand below, so parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.tips_and_tricks_search_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TipsAndTricksSearchItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        missingId: {
            // The description is checked before the title, so if both are missing the message
            // names searchItemDescription.
            id = R.id.searchItemDescription;
            TextView searchItemDescription = ViewBindings.findChildViewById(rootView, id);
            if (searchItemDescription == null) {
                break missingId;
            }

            id = R.id.searchItemTitle;
            TextView searchItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (searchItemTitle == null) {
                break missingId;
            }

            // The root is this container itself, so it is cast after the lookups; a root that is
            // not a LinearLayout thus fails only once both text views were found.
            LinearLayout searchWholeLayout = (LinearLayout) rootView;

            return new TipsAndTricksSearchItemBinding((LinearLayout) rootView, searchItemDescription,
                    searchItemTitle, searchWholeLayout);
        }
        // id is the one set just before the failed lookup, turned into a resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
