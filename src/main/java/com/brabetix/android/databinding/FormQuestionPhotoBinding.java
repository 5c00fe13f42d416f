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
import com.brabetix.android.ui.util.view.FilesQuestionView;

/**
 * A FormQuestionPhotoBinding instance represents the binding of the form_question_photo
 * layout file. It contains the views of the layout file, which are bound to this
 * instance through the bind method.
 */
public final class FormQuestionPhotoBinding implements ViewBinding {
    /**
     * rootView and questionContainer always hold the same RelativeLayout, since bind passes the
     * root for both.
     */
    @NonNull private final RelativeLayout rootView;

    // The answer ImageView for the question.
    @NonNull public final ImageView answer;

    // The button TextView.
    @NonNull public final TextView button;

    // The clear ImageView.
    @NonNull public final ImageView clear;

    // The divider view from the layout file.
    @NonNull public final View divider;

    // The FilesQuestionView from the layout file.
    @NonNull public final FilesQuestionView filesListView;

    // The main container for the question, which is the root of the layout.
    @NonNull public final RelativeLayout questionContainer;

    // The TextView that displays the question text.
    @NonNull public final TextView questionText;

    // The container for the question text, camera button and required indicator.
    @NonNull public final RelativeLayout questionTextCameraButtonRequired;

    // The View indicating that the question is required.
    @NonNull public final View required;

    private FormQuestionPhotoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView answer,
                                     @NonNull TextView button, @NonNull ImageView clear,
                                     @NonNull View divider, @NonNull FilesQuestionView filesListView,
                                     @NonNull RelativeLayout questionContainer,
                                     @NonNull TextView questionText,
                                     @NonNull RelativeLayout questionTextCameraButtonRequired,
                                     @NonNull View required) {
        this.rootView = rootView;
        this.answer = answer;
        this.button = button;
        this.clear = clear;
        this.divider = divider;
        this.filesListView = filesListView;
        this.questionContainer = questionContainer;
        this.questionText = questionText;
        this.questionTextCameraButtonRequired = questionTextCameraButtonRequired;
        this.required = required;
    }

    @Override
    @NonNull public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormQuestionPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout attributes are not resolved against a container, and
        // the view is returned unattached.
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with false lets the inflater build layout params from it without attaching.
     * The explicit addView then attaches at most once, and it throws NullPointerException if
     * parent is null.
     */
    @NonNull
    public static FormQuestionPhotoBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.form_question_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormQuestionPhotoBinding bind(@NonNull View rootView) {
        int id;
        body: {
            // id is assigned before every lookup, so the exception after the block names the first
            // missing view in this order: answer, button, clear, divider, files_list_view,
            // questionText, then the container and required.
            id = R.id.answer;
            ImageView answer = ViewBindings.findChildViewById(rootView, id);
            if (answer == null) {
                break body;
            }

            id = R.id.button;
            TextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break body;
            }

            id = R.id.clear;
            ImageView clear = ViewBindings.findChildViewById(rootView, id);
            if (clear == null) {
                break body;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break body;
            }

            id = R.id.files_list_view;
            FilesQuestionView filesListView = ViewBindings.findChildViewById(rootView, id);
            if (filesListView == null) {
                break body;
            }

            // This cast does not touch id. A root of another type fails here with
            // ClassCastException, not with the missing-view exception, once the five earlier
            // lookups have passed.
            RelativeLayout questionContainer = (RelativeLayout) rootView;

            id = R.id.questionText;
            TextView questionText = ViewBindings.findChildViewById(rootView, id);
            if (questionText == null) {
                break body;
            }

            id = R.id.question_text_camera_button_required;
            RelativeLayout questionTextCameraButtonRequired = ViewBindings.findChildViewById(rootView, id);
            if (questionTextCameraButtonRequired == null) {
                break body;
            }

            id = R.id.required;
            View required = ViewBindings.findChildViewById(rootView, id);
            if (required == null) {
                break body;
            }

            // If all of the views are found, create a new instance of the FormQuestionPhotoBinding class
            // and bind the views to it.

            return new FormQuestionPhotoBinding(questionContainer, answer, button, clear, divider,
                    filesListView, questionContainer, questionText,
                    questionTextCameraButtonRequired, required);
        }

        // If any of the required views are not found, a NullPointerException is thrown.
        String missingId =
                rootView.getResources().getResourceName(id);
        // For example, a layout without the divider yields a name ending in id/divider after the
        // message prefix, even if later views are also missing.
        throw new NullPointerException("Missing required view with ID: "+missingId);
    }
}
