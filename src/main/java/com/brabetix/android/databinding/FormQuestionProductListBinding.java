package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.FilesQuestionView;

/**
 * A FormQuestionProductListBinding instance represents the binding of the form_question_product_list
 * layout file. It contains the views of the layout file, which are bound to this
 * instance through the bind method.
 */
public final class FormQuestionProductListBinding implements ViewBinding {
    /**
     * rootView and questionContainer are the same object; the constructor receives the root twice.
     */
    @NonNull private final RelativeLayout rootView;

    // The divider view from the layout file.
    @NonNull public final View divider;

    // The FilesQuestionView from the layout file.
    @NonNull public final FilesQuestionView filesListView;

    // The AppCompatImageView for clearing the answer from the layout file.
    @NonNull public final AppCompatImageView imageClear;

    // The LinearLayout for the answer section from the layout file.
    @NonNull public final LinearLayout llAnswer;

    // The TextView for the product code from the layout file.
    @NonNull public final TextView productCode;

    // The TextView for the product name from the layout file.
    @NonNull public final TextView productName;

    // The main container for the form question from the layout file.
    @NonNull public final RelativeLayout questionContainer;

    // The TextView for the question text from the layout file.
    @NonNull public final TextView questionText;

    // The View for the required indicator from the layout file.
    @NonNull public final View required;

    private FormQuestionProductListBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
                                           @NonNull FilesQuestionView filesListView, @NonNull AppCompatImageView imageClear,
                                           @NonNull LinearLayout llAnswer, @NonNull TextView productCode,
                                           @NonNull TextView productName, @NonNull RelativeLayout questionContainer,
                                           @NonNull TextView questionText, @NonNull View required) {
        this.rootView = rootView;
        this.divider = divider;
        this.filesListView = filesListView;
        this.imageClear = imageClear;
        this.llAnswer = llAnswer;
        this.productCode = productCode;
        this.productName = productName;
        this.questionContainer = questionContainer;
        this.questionText = questionText;
        this.required = required;
    }

    @Override
    @NonNull public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormQuestionProductListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, layout attributes on the root are not resolved against any
        // container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormQuestionProductListBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then adding manually keeps the parent's layout params
        // while attaching at most once. A null parent with attachToParent true fails in addView
        // with NullPointerException.
        View root = inflater.inflate(R.layout.form_question_product_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormQuestionProductListBinding bind(@NonNull View rootView) {
        int id;
        body: {
            // Each assignment to id precedes its lookup, so a break leaves id holding the first
            // absent view. With divider present and files_list_view absent, the thrown message
            // names files_list_view.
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

            id = R.id.image_clear;
            // The generic lookup casts to AppCompatImageView on assignment; a view of another type
            // at image_clear throws ClassCastException instead of taking the null path.
            AppCompatImageView imageClear = ViewBindings.findChildViewById(rootView, id);
            if (imageClear == null) {
                break body;
            }

            id = R.id.ll_answer;
            LinearLayout llAnswer = ViewBindings.findChildViewById(rootView, id);
            if (llAnswer == null) {
                break body;
            }

            id = R.id.product_code;
            TextView productCode = ViewBindings.findChildViewById(rootView, id);
            if (productCode == null) {
                break body;
            }

            id = R.id.product_name;
            TextView productName = ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break body;
            }

            // The cast keeps id unchanged and throws ClassCastException for a root that is not a
            // RelativeLayout, but it is reached only after the six lookups above succeed.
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

            // If all views are found, create a new instance of the FormQuestionProductListBinding class
            // and return it.

            return new FormQuestionProductListBinding(questionContainer, divider, filesListView,
                    imageClear, llAnswer, productCode, productName, questionContainer, questionText,
                    required);
        }

        // If any of the required views is missing, throw a NullPointerException with the ID of the
        // missing view.

        String missingId =
                rootView.getResources().getResourceName(id);
        // Only one missing view is ever reported, the earliest in lookup order; the name comes
        // from getResourceName in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: "+missingId);
    }
}
