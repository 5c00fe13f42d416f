package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.FilesQuestionView;

// This is the binding class for the layout file form_question_textarea.
// It holds references to the views in that layout file.
public final class FormQuestionTextareaBinding implements ViewBinding {
    /**
     * rootView and questionContainer always hold the same RelativeLayout.
     */
    @NonNull private final RelativeLayout rootView;

    // The following are references to the views in the layout file
    @NonNull public final EditText answer;
    @NonNull public final View divider;
    @NonNull public final FilesQuestionView filesListView;
    @NonNull public final RelativeLayout questionContainer;
    @NonNull public final TextView questionText;
    @NonNull public final View required;

    // Private constructor to prevent instantiation of this class from outside
    private FormQuestionTextareaBinding(@NonNull RelativeLayout rootView, @NonNull EditText answer,
                                        @NonNull View divider, @NonNull FilesQuestionView filesListView,
                                        @NonNull RelativeLayout questionContainer,
                                        @NonNull TextView questionText, @NonNull View required) {
        this.rootView = rootView;
        this.answer = answer;
        this.divider = divider;
        this.filesListView = filesListView;
        this.questionContainer = questionContainer;
        this.questionText = questionText;
        this.required = required;
    }

    // Returns the root view of this layout
    @Override
    @NonNull public RelativeLayout getRoot() {
        return rootView;
    }

    // Inflates the layout and returns an instance of this class
    @NonNull
    public static FormQuestionTextareaBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, root layout attributes are not resolved, and nothing is attached.
        return inflate(inflater, null, false);
    }

    // Inflates the layout and returns an instance of this class
    @NonNull
    public static FormQuestionTextareaBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachment is done once below, and a null parent
        // with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.form_question_textarea, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Binds the views in the layout file to the fields in this instance
    @NonNull
    public static FormQuestionTextareaBinding bind(@NonNull View rootView) {
        int id;
        body: {
            id = R.id.answer; // The id of the view in the layout file
            EditText answer = ViewBindings.findChildViewById(rootView, id); // Find the view in the layout file
            if (answer == null) {
                break body;
            }

            // Because id is set before each lookup, a missing divider is reported by name, but
            // only when answer was found first.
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

            // This cast leaves id unchanged and throws ClassCastException for a root of any other
            // type, after the first three lookups succeed.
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

            // Create an instance of this class and return it
            return new FormQuestionTextareaBinding(questionContainer, answer, divider,
                    filesListView, questionContainer, questionText, required);
        }
        // If any of the views are missing, throw a NullPointerException with the missing view's id
        String missingId =
                rootView.getResources().getResourceName(id);
        // The message carries the resource name of the first missing view, for example one ending
        // in id/required.
        throw new NullPointerException("Missing required view with ID: "+missingId);
    }
}
