/*
 * Inflates or wraps the view_photo_details layout and keeps typed references to its children, so
 * callers need no repeated view lookups. Both inflate overloads end in bind. bind resolves each
 * required child by id in a fixed order and builds the holder through the private constructor. The
 * LinearLayout root serves as both getRoot() and informationLayout. An absent child stops binding
 * with a NullPointerException that names the first missing id.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.ui.view.FlowLayout;

public final class ViewPhotoDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView createdAtDate;

    @NonNull
    public final TextView createdBy;

    /**
     * Same object as the root view: bind fills it by casting rootView, not by looking up a child.
     */
    @NonNull
    public final LinearLayout informationLayout;

    @NonNull
    public final TextView locationAddress;

    @NonNull
    public final TextView locationName;

    @NonNull
    public final TextView photoNote;

    @NonNull
    public final TextView photoTeam;

    @NonNull
    public final FlowLayout tagsInformationNew;

    /**
     * Private, so instances come only from bind, after every lookup has returned non-null; the
     * arguments are stored as given.
     */
    private ViewPhotoDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView createdAtDate,
            @NonNull TextView createdBy, @NonNull LinearLayout informationLayout,
            @NonNull TextView locationAddress, @NonNull TextView locationName,
            @NonNull TextView photoNote, @NonNull TextView photoTeam,
            @NonNull FlowLayout tagsInformationNew) {
        this.rootView = rootView;
        this.createdAtDate = createdAtDate;
        this.createdBy = createdBy;
        this.informationLayout = informationLayout;
        this.locationAddress = locationAddress;
        this.locationName = locationName;
        this.photoNote = photoNote;
        this.photoTeam = photoTeam;
        this.tagsInformationNew = tagsInformationNew;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPhotoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
     * layout params. Attachment, when asked for, is done afterwards by addView, so attachToParent
     * true needs a non-null parent.
     */
    @NonNull
    public static ViewPhotoDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_photo_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPhotoDetailsBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id, so the error can name it.
        int id;
        missingId: {
            // Lookups run in this order, so when several views are absent only the first one
            // reached is reported.
            id = R.id.created_at_date;
            TextView createdAtDate = ViewBindings.findChildViewById(rootView, id);
            if (createdAtDate == null) {
                break missingId;
            }

            id = R.id.created_by;
            TextView createdBy = ViewBindings.findChildViewById(rootView, id);
            if (createdBy == null) {
                break missingId;
            }

            // The root itself serves as informationLayout, so no lookup is made for it; the cast
            // throws ClassCastException if the root is not a LinearLayout.
            LinearLayout informationLayout = (LinearLayout) rootView;

            id = R.id.location_address;
            TextView locationAddress = ViewBindings.findChildViewById(rootView, id);
            if (locationAddress == null) {
                break missingId;
            }

            id = R.id.location_name;
            TextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            id = R.id.photo_note;
            TextView photoNote = ViewBindings.findChildViewById(rootView, id);
            if (photoNote == null) {
                break missingId;
            }

            id = R.id.photo_team;
            TextView photoTeam = ViewBindings.findChildViewById(rootView, id);
            if (photoTeam == null) {
                break missingId;
            }

            id = R.id.tags_information_new;
            FlowLayout tagsInformationNew = ViewBindings.findChildViewById(rootView, id);
            if (tagsInformationNew == null) {
                break missingId;
            }

            return new ViewPhotoDetailsBinding((LinearLayout) rootView, createdAtDate, createdBy,
                    informationLayout, locationAddress, locationName, photoNote, photoTeam,
                    tagsInformationNew);
        }
        // Example: if created_at_date is found but created_by is not, id still holds
        // R.id.created_by here, and getResourceName turns it into a package:id/created_by string
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
