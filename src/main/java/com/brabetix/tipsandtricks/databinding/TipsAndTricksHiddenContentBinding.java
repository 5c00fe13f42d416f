/*
 * Binds the tips_and_tricks_hidden_content layout, whose LinearLayout root holds one required
 * RecyclerView for sub-items. inflate builds the layout and hands it to bind, which checks for the
 * list and either returns a binding or throws a NullPointerException naming the missing id.
 */
package com.brabetix.tipsandtricks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.tipsandtricks.R;

public final class TipsAndTricksHiddenContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, exposed under the root's own id.
     */
    @NonNull
    public final LinearLayout llHiden;

    @NonNull
    public final RecyclerView rvTipsAndTricksSubItems;

    private TipsAndTricksHiddenContentBinding(@NonNull LinearLayout rootView,
                                              @NonNull LinearLayout llHiden,
                                              @NonNull RecyclerView rvTipsAndTricksSubItems) {
        this.rootView = rootView;
        this.llHiden = llHiden;
        this.rvTipsAndTricksSubItems = rvTipsAndTricksSubItems;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TipsAndTricksHiddenContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TipsAndTricksHiddenContentBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // Inflates with attachToRoot false so the layout's own root is returned; when
        // attachToParent is true, parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.tips_and_tricks_hidden_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TipsAndTricksHiddenContentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        missingId: {
            // The root is itself the llHiden container, so it is cast rather than looked up; a
            // root that is not a LinearLayout fails here with a ClassCastException before any
            // missing-view check.
            LinearLayout llHiden = (LinearLayout) rootView;

            id = R.id.rvTipsAndTricksSubItems;
            RecyclerView rvTipsAndTricksSubItems = ViewBindings.findChildViewById(rootView, id);
            if (rvTipsAndTricksSubItems == null) {
                break missingId;
            }

            return new TipsAndTricksHiddenContentBinding((LinearLayout) rootView, llHiden,
                    rvTipsAndTricksSubItems);
        }
        // Only reachable when rvTipsAndTricksSubItems is missing, so the message always names that
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
