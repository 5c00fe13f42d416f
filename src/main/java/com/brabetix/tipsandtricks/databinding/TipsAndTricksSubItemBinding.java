/*
 * Binds the tips_and_tricks_sub_item layout: a LinearLayout root with a single required title text
 * view. inflate creates the layout and passes it to bind, which finds the title beneath the root
 * or throws a NullPointerException naming its id.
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

public final class TipsAndTricksSubItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView subItemTitle;

    /**
     * Same object as rootView, under the root's own id.
     */
    @NonNull
    public final LinearLayout subItemWholeLayout;

    private TipsAndTricksSubItemBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextView subItemTitle,
                                        @NonNull LinearLayout subItemWholeLayout) {
        this.rootView = rootView;
        this.subItemTitle = subItemTitle;
        this.subItemWholeLayout = subItemWholeLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TipsAndTricksSubItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipsAndTricksSubItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflates unattached so the layout's own root is returned; parent must be non-null when
        // attachToParent is true, since addView is called on it.
        View root = inflater.inflate(R.layout.tips_and_tricks_sub_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TipsAndTricksSubItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        missingId: {
            id = R.id.subItemTitle;
            TextView subItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (subItemTitle == null) {
                break missingId;
            }

            // Cast rather than looked up, since the root is this container; it runs only after the
            // title was found, so a wrong root type is never the first error when the title is
            // missing.
            LinearLayout subItemWholeLayout = (LinearLayout) rootView;

            return new TipsAndTricksSubItemBinding((LinearLayout) rootView, subItemTitle,
                    subItemWholeLayout);
        }
        // Only the title lookup can break out, so the message always names subItemTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
