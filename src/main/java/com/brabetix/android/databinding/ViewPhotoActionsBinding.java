/*
 * Binds the view_photo_actions layout, a ConstraintLayout root holding four icon-and-label pairs
 * for comment, delete, edit and share, plus one ConstraintLayout Group per action. bind resolves
 * twelve children by id in a fixed order and builds the binding only when every one is found;
 * otherwise it throws, naming the first missing id. layoutShareComment is not a child but the root
 * itself, so it and getRoot() return the same object. Either inflate overload inflates the layout
 * and forwards to bind.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class ViewPhotoActionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group is a helper view: setting its visibility applies that visibility to
     * every view whose id it references.
     */
    @NonNull
    public final Group groupComment;

    @NonNull
    public final Group groupDelete;

    @NonNull
    public final Group groupEdit;

    @NonNull
    public final Group groupShare;

    @NonNull
    public final AppCompatImageView ivPhotoComment;

    @NonNull
    public final AppCompatImageView ivPhotoDelete;

    @NonNull
    public final AppCompatImageView ivPhotoEdit;

    @NonNull
    public final AppCompatImageView ivPhotoShare;

    /**
     * Same object as rootView; bind obtains it from the root by cast rather than by lookup.
     */
    @NonNull
    public final ConstraintLayout layoutShareComment;

    @NonNull
    public final TextView tvPhotoComment;

    @NonNull
    public final TextView tvPhotoDelete;

    @NonNull
    public final TextView tvPhotoEdit;

    @NonNull
    public final TextView tvPhotoShare;

    private ViewPhotoActionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group groupComment, @NonNull Group groupDelete, @NonNull Group groupEdit,
            @NonNull Group groupShare, @NonNull AppCompatImageView ivPhotoComment,
            @NonNull AppCompatImageView ivPhotoDelete, @NonNull AppCompatImageView ivPhotoEdit,
            @NonNull AppCompatImageView ivPhotoShare,
            @NonNull ConstraintLayout layoutShareComment, @NonNull TextView tvPhotoComment,
            @NonNull TextView tvPhotoDelete, @NonNull TextView tvPhotoEdit,
            @NonNull TextView tvPhotoShare) {
        this.rootView = rootView;
        this.groupComment = groupComment;
        this.groupDelete = groupDelete;
        this.groupEdit = groupEdit;
        this.groupShare = groupShare;
        this.ivPhotoComment = ivPhotoComment;
        this.ivPhotoDelete = ivPhotoDelete;
        this.ivPhotoEdit = ivPhotoEdit;
        this.ivPhotoShare = ivPhotoShare;
        this.layoutShareComment = layoutShareComment;
        this.tvPhotoComment = tvPhotoComment;
        this.tvPhotoDelete = tvPhotoDelete;
        this.tvPhotoEdit = tvPhotoEdit;
        this.tvPhotoShare = tvPhotoShare;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPhotoActionsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes yield no layout params, and the caller
        // must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPhotoActionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because the inflater does not attach, the result is always the inflated root;
        // attachToParent true requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.view_photo_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPhotoActionsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // The lookups run groups first, then icons, then labels, and the first missing one stops
        // the search. For example, if all four groups and ivPhotoComment are present but
        // ivPhotoDelete is absent, id is R.id.ivPhotoDelete and no label is checked.
        missingId: {
            id = R.id.groupComment;
            Group groupComment = ViewBindings.findChildViewById(rootView, id);
            if (groupComment == null) {
                break missingId;
            }

            id = R.id.groupDelete;
            Group groupDelete = ViewBindings.findChildViewById(rootView, id);
            if (groupDelete == null) {
                break missingId;
            }

            id = R.id.groupEdit;
            Group groupEdit = ViewBindings.findChildViewById(rootView, id);
            if (groupEdit == null) {
                break missingId;
            }

            id = R.id.groupShare;
            Group groupShare = ViewBindings.findChildViewById(rootView, id);
            if (groupShare == null) {
                break missingId;
            }

            id = R.id.ivPhotoComment;
            AppCompatImageView ivPhotoComment = ViewBindings.findChildViewById(rootView, id);
            if (ivPhotoComment == null) {
                break missingId;
            }

            id = R.id.ivPhotoDelete;
            AppCompatImageView ivPhotoDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivPhotoDelete == null) {
                break missingId;
            }

            id = R.id.ivPhotoEdit;
            AppCompatImageView ivPhotoEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivPhotoEdit == null) {
                break missingId;
            }

            id = R.id.ivPhotoShare;
            AppCompatImageView ivPhotoShare = ViewBindings.findChildViewById(rootView, id);
            if (ivPhotoShare == null) {
                break missingId;
            }

            // Taken by cast because it is the root itself; it sits between the icon and label
            // lookups and leaves id unchanged. A root of the wrong type therefore throws
            // ClassCastException only after all eight group and icon lookups succeed.
            ConstraintLayout layoutShareComment = (ConstraintLayout) rootView;

            id = R.id.tvPhotoComment;
            TextView tvPhotoComment = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotoComment == null) {
                break missingId;
            }

            id = R.id.tvPhotoDelete;
            TextView tvPhotoDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotoDelete == null) {
                break missingId;
            }

            id = R.id.tvPhotoEdit;
            TextView tvPhotoEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotoEdit == null) {
                break missingId;
            }

            id = R.id.tvPhotoShare;
            TextView tvPhotoShare = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotoShare == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned views; the root is passed twice, as
            // rootView and as layoutShareComment.
            return new ViewPhotoActionsBinding((ConstraintLayout) rootView, groupComment,
                    groupDelete, groupEdit, groupShare, ivPhotoComment, ivPhotoDelete, ivPhotoEdit,
                    ivPhotoShare, layoutShareComment, tvPhotoComment, tvPhotoDelete, tvPhotoEdit,
                    tvPhotoShare);
        }
        // getResourceName gives the package:id/entry form of the id that failed, for the message;
        // an id not defined in these resources makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
