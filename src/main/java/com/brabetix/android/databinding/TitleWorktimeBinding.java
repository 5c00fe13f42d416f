/*
 * Binds the title_worktime layout, a RelativeLayout root holding two divider views, one image and
 * three text views, to typed fields. Both inflate overloads end in bind, and callers may also pass
 * an already inflated view to bind directly. bind resolves all six children by id and builds the
 * binding only when every one is found; otherwise it throws, naming the first id that was missing.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class TitleWorktimeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final ImageView imageWork;

    @NonNull
    public final TextView workDuration;

    @NonNull
    public final TextView workMileage;

    @NonNull
    public final TextView workPeriod;

    private TitleWorktimeBinding(@NonNull RelativeLayout rootView, @NonNull View dividerBottom,
            @NonNull View dividerTop, @NonNull ImageView imageWork, @NonNull TextView workDuration,
            @NonNull TextView workMileage, @NonNull TextView workPeriod) {
        this.rootView = rootView;
        this.dividerBottom = dividerBottom;
        this.dividerTop = dividerTop;
        this.imageWork = imageWork;
        this.workDuration = workDuration;
        this.workMileage = workMileage;
        this.workPeriod = workPeriod;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleWorktimeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params, and the
        // caller must attach getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleWorktimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent so the root's params match the parent type, but attaching
        // is left to addView; attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.title_worktime, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleWorktimeBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // A break leaves id holding the lookup that just failed; e.g. with dividerBottom found and
        // dividerTop absent, id is R.id.dividerTop after the block.
        missingId: {
            id = R.id.dividerBottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = R.id.dividerTop;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = R.id.imageWork;
            ImageView imageWork = ViewBindings.findChildViewById(rootView, id);
            if (imageWork == null) {
                break missingId;
            }

            id = R.id.workDuration;
            TextView workDuration = ViewBindings.findChildViewById(rootView, id);
            if (workDuration == null) {
                break missingId;
            }

            id = R.id.workMileage;
            TextView workMileage = ViewBindings.findChildViewById(rootView, id);
            if (workMileage == null) {
                break missingId;
            }

            id = R.id.workPeriod;
            TextView workPeriod = ViewBindings.findChildViewById(rootView, id);
            if (workPeriod == null) {
                break missingId;
            }

            // Reached only when all six views exist; the cast throws ClassCastException if the
            // given view is not a RelativeLayout.
            return new TitleWorktimeBinding((RelativeLayout) rootView, dividerBottom, dividerTop,
                    imageWork, workDuration, workMileage, workPeriod);
        }
        // For the example above, the message ends in id/dividerTop, from the package:type/entry
        // form; an unknown id makes this throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
