/*
 * Binds the unsent_header layout, a ConstraintLayout root holding a vertical divider, two image
 * views and a title text. bind looks up the four children in a fixed order and builds the binding
 * only when all are present. The root is exposed twice: as the private rootView behind getRoot,
 * and as the public unsentHeaderWholeLayout. Instances come only from bind, called directly or
 * through either inflate overload.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class UnsentHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View dividerVertical;

    @NonNull
    public final ImageView unsentHeaderDots;

    @NonNull
    public final ImageView unsentHeaderInfo;

    @NonNull
    public final TextView unsentHeaderTitle;

    /**
     * The same ConstraintLayout that getRoot() returns; both come from a cast of the root view in
     * bind.
     */
    @NonNull
    public final ConstraintLayout unsentHeaderWholeLayout;

    private UnsentHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull View dividerVertical, @NonNull ImageView unsentHeaderDots,
            @NonNull ImageView unsentHeaderInfo, @NonNull TextView unsentHeaderTitle,
            @NonNull ConstraintLayout unsentHeaderWholeLayout) {
        this.rootView = rootView;
        this.dividerVertical = dividerVertical;
        this.unsentHeaderDots = unsentHeaderDots;
        this.unsentHeaderInfo = unsentHeaderInfo;
        this.unsentHeaderTitle = unsentHeaderTitle;
        this.unsentHeaderWholeLayout = unsentHeaderWholeLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UnsentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UnsentHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against the parent to get layout params, but not attached; addView
        // attaches it only when asked, and the parent must then be non-null.
        View root = inflater.inflate(R.layout.unsent_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnsentHeaderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // The lookups run dividerVertical, unsentHeaderDots, unsentHeaderInfo, unsentHeaderTitle;
        // the first null breaks out with id still naming it, so the later children are never
        // checked.
        missingId: {
            id = R.id.dividerVertical;
            View dividerVertical = ViewBindings.findChildViewById(rootView, id);
            if (dividerVertical == null) {
                break missingId;
            }

            id = R.id.unsentHeaderDots;
            ImageView unsentHeaderDots = ViewBindings.findChildViewById(rootView, id);
            if (unsentHeaderDots == null) {
                break missingId;
            }

            id = R.id.unsentHeaderInfo;
            ImageView unsentHeaderInfo = ViewBindings.findChildViewById(rootView, id);
            if (unsentHeaderInfo == null) {
                break missingId;
            }

            id = R.id.unsentHeaderTitle;
            TextView unsentHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (unsentHeaderTitle == null) {
                break missingId;
            }

            // The whole-layout field is the root itself, not a child, so it is cast instead of
            // looked up; this runs after all four lookups, so a non-ConstraintLayout root that has
            // every child throws ClassCastException here.
            ConstraintLayout unsentHeaderWholeLayout = (ConstraintLayout) rootView;

            return new UnsentHeaderBinding((ConstraintLayout) rootView, dividerVertical,
                    unsentHeaderDots, unsentHeaderInfo, unsentHeaderTitle,
                    unsentHeaderWholeLayout);
        }
        // Turns the id left by the failing break into its package:id/entry name; an id unknown to
        // these resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
