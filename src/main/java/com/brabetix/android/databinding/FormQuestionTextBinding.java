package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.client.newplace.DelayAutocompleteTextView;
import com.brabetix.android.ui.util.view.FilesQuestionView;

/**
 * A FormQuestionTextBinding instance represents the binding of the form_question_text
 * layout file. It contains the views of the layout file, which are bound to this
 * instance through the bind method.
 */
public final class FormQuestionTextBinding implements ViewBinding {
    /**
     * rootView and questionContainer refer to the same RelativeLayout, because the root is passed
     * for both.
     */
    @NonNull private final RelativeLayout rootView;

    // The answer EditText from the layout file.
    @NonNull public final EditText answer;

    // The DelayAutocompleteTextView for the autocomplete geolocation answer from the layout file.
    @NonNull public final DelayAutocompleteTextView autocompleteGeolocoationAnswer;

    // The divider view from the layout file.
    @NonNull public final View divider;

    // The FilesQuestionView from the layout file.
    @NonNull public final FilesQuestionView filesListView;

    // The ImageView for clearing the answer from the layout file.
    @NonNull public final ImageView ivClearEdittext;

    // The main container for the form question from the layout file.
    @NonNull public final RelativeLayout questionContainer;

    // The TextView for the question text from the layout file.
    @NonNull public final TextView questionText;

    // The View for the required indicator from the layout file.
    @NonNull public final View required;

    // The RelativeLayout for the map from the layout file.
    @NonNull public final RelativeLayout rlMap;

    private FormQuestionTextBinding(@NonNull RelativeLayout rootView, @NonNull EditText answer,
                                    @NonNull DelayAutocompleteTextView autocompleteGeolocoationAnswer,
                                    @NonNull View divider, @NonNull FilesQuestionView filesListView,
                                    @NonNull ImageView ivClearEdittext, @NonNull RelativeLayout questionContainer,
                                    @NonNull TextView questionText, @NonNull View required,
                                    @NonNull RelativeLayout rlMap) {
        this.rootView = rootView;
        this.answer = answer;
        this.autocompleteGeolocoationAnswer = autocompleteGeolocoationAnswer;
        this.divider = divider;
        this.filesListView = filesListView;
        this.ivClearEdittext = ivClearEdittext;
        this.questionContainer = questionContainer;
        this.questionText = questionText;
        this.required = required;
        this.rlMap = rlMap;
    }

    @Override
    @NonNull public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormQuestionTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout attributes are not resolved against a container, and
        // the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormQuestionTextBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root layout params from it without attaching. The
        // addView below then attaches it once, and throws NullPointerException for a null parent.
        View root = inflater.inflate(R.layout.form_question_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormQuestionTextBinding bind(@NonNull View rootView) {
        int id;
        body: {
            // Each lookup first stores its id, so a break leaves id naming the earliest missing
            // view. rl_map is checked last and is reported only when every earlier view is
            // present.
            id = R.id.answer;
            EditText answer = ViewBindings.findChildViewById(rootView, id);
            if (answer == null) {
                break body;
            }

            id = R.id.autocomplete_geolocoation_answer;
            // The generic lookup casts on assignment, so a view at this id that is not a
            // DelayAutocompleteTextView throws ClassCastException rather than breaking out.
            DelayAutocompleteTextView autocompleteGeolocoationAnswer = ViewBindings.findChildViewById(rootView, id);
            if (autocompleteGeolocoationAnswer == null) {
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

            id = R.id.iv_clear_edittext;
            ImageView ivClearEdittext = ViewBindings.findChildViewById(rootView, id);
            if (ivClearEdittext == null) {
                break body;
            }

            // Casting the root does not update id. A non-RelativeLayout root fails here with
            // ClassCastException once the five lookups above succeed.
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

            id = R.id.rl_map;
            RelativeLayout rlMap = ViewBindings.findChildViewById(rootView, id);
            if (rlMap == null) {
                break body;
            }

            // If all views are found, create a new instance of the FormQuestionTextBinding class
            // and return it.

            return new FormQuestionTextBinding(questionContainer, answer, autocompleteGeolocoationAnswer,
                    divider, filesListView, ivClearEdittext, questionContainer, questionText,
                    required, rlMap);
        }

        // If any of the views are missing, throw a NullPointerException with the ID of the missing view.

        String missingId =
                rootView.getResources().getResourceName(id);
        // For example, a layout lacking iv_clear_edittext produces a message ending in
        // id/iv_clear_edittext, whatever else is missing after it.
        throw new NullPointerException("Missing required view with ID: "+missingId);
    }
}
