package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.FilesQuestionView;

// A FormQuestionSpinnerBinding instance represents the binding of the form_question_spinner
// layout file. It contains the views of the layout file, which are bound to this
// instance through the bind method.
public final class FormQuestionSpinnerBinding implements ViewBinding {
    /**
     * rootView and questionContainer are always the same RelativeLayout.
     */
    @NonNull private final RelativeLayout rootView;

    // The answer spinner from the layout file.
    @NonNull public final Spinner answerSpinner;

    // The divider view from the layout file.
    @NonNull public final View divider;

    // The FilesQuestionView from the layout file.
    @NonNull public final FilesQuestionView filesListView;

    // The main container for the form question from the layout file.
    @NonNull public final RelativeLayout questionContainer;

    // The TextView for the question text from the layout file.
    @NonNull public final TextView questionText;

    // The View for the required indicator from the layout file.
    @NonNull public final View required;

    private FormQuestionSpinnerBinding(@NonNull RelativeLayout rootView, @NonNull Spinner answerSpinner,
                                       @NonNull View divider, @NonNull FilesQuestionView filesListView,
                                       @NonNull RelativeLayout questionContainer, @NonNull TextView questionText,
                                       @NonNull View required) {
        this.rootView = rootView;
        this.answerSpinner = answerSpinner;
        this.divider = divider;
        this.filesListView = filesListView;
        this.questionContainer = questionContainer;
        this.questionText = questionText;
        this.required = required;
    }

    @Override
    @NonNull public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormQuestionSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's layout attributes are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormQuestionSpinnerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params; attachment happens once through
        // addView, which throws NullPointerException if parent is null while attachToParent is
        // true.
        View root = inflater.inflate(R.layout.form_question_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormQuestionSpinnerBinding bind(@NonNull View rootView) {
        int id;
        body: {
            // id records the view about to be searched for, so the exception after the block names
            // the first one missing: answer_spinner, divider, files_list_view, questionText, then
            // required.
            id = R.id.answer_spinner;
            Spinner answerSpinner = ViewBindings.findChildViewById(rootView, id);
            if (answerSpinner == null) {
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

            // A root of another type throws ClassCastException here rather than the missing-view
            // exception, and only after the three lookups above have succeeded.
            RelativeLayout questionContainer = (RelativeLayout) rootView;

            id = R.id.questionText;
            TextView questionText = ViewBindings.findChildViewById(rootView, id);
            if (questionText == null) {
                break body;
            }

            id = R.id.required;
            View required = ViewBindings.findChildViewById(rootView, id);
            if (required == null) {
                break body;
            }

            // If all views are found, create a new instance of the FormQuestionSpinnerBinding class
            // and return it.

            return new FormQuestionSpinnerBinding(questionContainer, answerSpinner, divider, filesListView,
                    questionContainer, questionText, required);
        }

        // If any of the required views is missing, throw a NullPointerException with the ID of the
        // missing view.

        String missingId =
                rootView.getResources().getResourceName(id);
        // For a missing required view, the message ends with the resource name in id/required
        // form.
        throw new NullPointerException("Missing required view with ID: "+missingId);
    }
}
