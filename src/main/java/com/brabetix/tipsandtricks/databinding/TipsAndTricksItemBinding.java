/*
 * Binds the tips_and_tricks_item layout: a CardView root with a title, a chevron icon, a container
 * and a nested hidden-content section. bind looks up each required view beneath the root, wraps
 * the hidden-content view in TipsAndTricksHiddenContentBinding, and throws a NullPointerException
 * naming the first id that is absent. inflate creates the layout and delegates to bind.
 */
package com.brabetix.tipsandtricks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.tipsandtricks.R;

public final class TipsAndTricksItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView chevron;

    /**
     * A nested binding, not a view: its llHiden and rvTipsAndTricksSubItems are reached through
     * it.
     */
    @NonNull
    public final TipsAndTricksHiddenContentBinding hiddenContent;

    /**
     * Same object as rootView, kept as a separately named field under the card's own id.
     */
    @NonNull
    public final CardView itemBackground;

    @NonNull
    public final LinearLayout rlContainer;

    @NonNull
    public final TextView tipsAndTricksTitle;

    private TipsAndTricksItemBinding(@NonNull CardView rootView, @NonNull ImageView chevron,
                                     @NonNull TipsAndTricksHiddenContentBinding hiddenContent,
                                     @NonNull CardView itemBackground,
                                     @NonNull LinearLayout rlContainer,
                                     @NonNull TextView tipsAndTricksTitle) {
        this.rootView = rootView;
        this.chevron = chevron;
        this.hiddenContent = hiddenContent;
        this.itemBackground = itemBackground;
        this.rlContainer = rlContainer;
        this.tipsAndTricksTitle = tipsAndTricksTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static TipsAndTricksItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipsAndTricksItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToRoot stays false so the card itself is returned; with attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.tips_and_tricks_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TipsAndTricksItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        missingId: {
            id = R.id.chevron;
            ImageView chevron = ViewBindings.findChildViewById(rootView, id);
            if (chevron == null) {
                break missingId;
            }

            id = R.id.hiddenContent;
            View hiddenContent = ViewBindings.findChildViewById(rootView, id);
            if (hiddenContent == null) {
                break missingId;
            }
            // Delegates to the hidden-content bind, which casts the found view to LinearLayout and
            // throws on its own if rvTipsAndTricksSubItems is missing under it, so that error
            // names the nested list, not an id checked in this method.
            TipsAndTricksHiddenContentBinding binding_hiddenContent = TipsAndTricksHiddenContentBinding.bind(hiddenContent);

            // The card root doubles as itemBackground, so it is cast instead of looked up.
            CardView itemBackground = (CardView) rootView;

            id = R.id.rlContainer;
            LinearLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlContainer == null) {
                break missingId;
            }

            id = R.id.tipsAndTricksTitle;
            TextView tipsAndTricksTitle = ViewBindings.findChildViewById(rootView, id);
            if (tipsAndTricksTitle == null) {
                break missingId;
            }

            // Reached only after chevron, hiddenContent, rlContainer and tipsAndTricksTitle were
            // all found; the title is checked last, so it is named only when the other three
            // exist.
            return new TipsAndTricksItemBinding((CardView) rootView, chevron,
                    binding_hiddenContent, itemBackground, rlContainer, tipsAndTricksTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
