package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.android.ui.util.view.FilesQuestionView;

// Class containing references to the views in the form_question_multi_photo layout file.
public final class FormQuestionMultiPhotoBinding implements ViewBinding {
    /**
     * rootView and questionContainer always refer to the same RelativeLayout, because bind passes
     * the root for both.
     */
    @NonNull
    private final RelativeLayout rootView; // The root view of the layout.

    @NonNull
    public final TextView button; // The button TextView in the layout.

    @NonNull
    public final ImageView clear; // The clear ImageView.

    @NonNull
    public final FilesQuestionView filesListView; // The FilesQuestionView in the layout.

    @NonNull
    public final ImageView ivEditProductCategory; // The ImageView used for editing the product category.

    @NonNull
    public final LinearLayout llImageRecognitionInfo; // The LinearLayout containing image recognition information.

    @NonNull
    public final RelativeLayout questionContainer; // The root view of the layout.

    @NonNull
    public final TextView questionText; // The TextView containing the question text.

    @NonNull
    public final RelativeLayout questionTextCameraButtonRequired; // The layout containing the question text, camera button and required elements.

    @NonNull
    public final View required; // The View used to indicate whether or not the question is required.

    @NonNull
    public final View requiredProductCategory; // The View used to indicate whether or not the product category is required.

    @NonNull
    public final RecyclerView rvMultiPhotoQuestion; // The RecyclerView used for multi-photo questions.

    @NonNull
    public final TextView tvMultiplePhotoInfo; // The TextView containing information about multi-photo questions.

    @NonNull
    public final TextView tvProductCategory; // The TextView containing the product category.

    @NonNull
    public final TextView tvProductCategoryTitle; // The TextView containing the product category title.

    private FormQuestionMultiPhotoBinding(@NonNull RelativeLayout rootView, @NonNull TextView button,
                                          @NonNull ImageView clear, @NonNull FilesQuestionView filesListView,
                                          @NonNull ImageView ivEditProductCategory, @NonNull LinearLayout llImageRecognitionInfo,
                                          @NonNull RelativeLayout questionContainer, @NonNull TextView questionText,
                                          @NonNull RelativeLayout questionTextCameraButtonRequired,
                                          @NonNull View required, @NonNull View requiredProductCategory,
                                          @NonNull RecyclerView rvMultiPhotoQuestion,
                                          @NonNull TextView tvMultiplePhotoInfo, @NonNull TextView tvProductCategory,
                                          @NonNull TextView tvProductCategoryTitle) {
        this.rootView = rootView; // Sets the root view.
        this.button = button; // Sets the button TextView.
        this.clear = clear; // Sets the clear ImageView.
        this.filesListView = filesListView; // Sets the FilesQuestionView.
        this.ivEditProductCategory = ivEditProductCategory; // Sets the ImageView used for editing the product category.
        this.llImageRecognitionInfo = llImageRecognitionInfo; // Sets the LinearLayout containing image recognition information.
        this.questionContainer = questionContainer; // Sets the root view.
        this.questionText = questionText; // Sets the TextView containing the question text.
        this.questionTextCameraButtonRequired = questionTextCameraButtonRequired; // Sets the layout containing the question
        //text, camera button and required elements.
        this.required = required; // Sets the View used to indicate whether or not the question is required.
        this.requiredProductCategory = requiredProductCategory; // Sets the View used to indicate whether or not the product
        //category is required.
        this.rvMultiPhotoQuestion = rvMultiPhotoQuestion; // Sets the RecyclerView used for multi-photo questions.
        this.tvMultiplePhotoInfo = tvMultiplePhotoInfo; // Sets the TextView containing information about multi-photo questions.
        this.tvProductCategory = tvProductCategory; // Sets the TextView containing the product category.
        this.tvProductCategoryTitle = tvProductCategoryTitle; // Sets the TextView containing the product category title.
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout attributes from the XML are not resolved against any
     * container, and the view stays detached.
     */
    @NonNull
    public static FormQuestionMultiPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToParent false and then calling addView attaches the view exactly once.
     * The parent still supplies the layout params.
     */
    @NonNull
    public static FormQuestionMultiPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
// Inflates the layout file and returns a reference to the FormQuestionMultiPhotoBinding instance.
        View root = inflater.inflate(R.layout.form_question_multi_photo, parent, false);
        // A null parent combined with attachToParent true throws NullPointerException from
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind either returns a binding with all thirteen child views and the root, or throws; it
     * never returns a partial binding.
     */
    @NonNull
    public static FormQuestionMultiPhotoBinding bind(@NonNull View rootView) {
// Binds the views in the layout file to their corresponding fields in the FormQuestionMultiPhotoBinding instance.
        int id;
        // Before each search, id is set to the view about to be looked up, so after a break it
        // names the first view that was not found. Lookups run in field order. When several views
        // are missing, only the earliest one in this sequence is reported.
        body: {
            id = R.id.button;
            // findChildViewById is generic, so if the view at this id is not a TextView, the
            // assignment throws ClassCastException rather than taking the null path.
            TextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break body; // If any of the required views are not found, the block is left and an exception is thrown.
            }

            id = R.id.clear;
            ImageView clear = ViewBindings.findChildViewById(rootView, id);
            if (clear == null) {
                break body;
            }

            id = R.id.files_list_view;
            FilesQuestionView filesListView = ViewBindings.findChildViewById(rootView, id);
            if (filesListView == null) {
                break body;
            }

            id = R.id.ivEditProductCategory;
            ImageView ivEditProductCategory = ViewBindings.findChildViewById(rootView, id);
            if (ivEditProductCategory == null) {
                break body;
            }

            id = R.id.llImageRecognitionInfo;
            LinearLayout llImageRecognitionInfo = ViewBindings.findChildViewById(rootView, id);
            if (llImageRecognitionInfo == null) {
                break body;
            }

            // The root is cast rather than looked up, so id is left unchanged. A root that is not
            // a RelativeLayout throws ClassCastException here, but only after the five lookups
            // above have succeeded.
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

            id = R.id.requiredProductCategory;
            View requiredProductCategory = ViewBindings.findChildViewById(rootView, id);
            if (requiredProductCategory == null) {
                break body;
            }

            id = R.id.rvMultiPhotoQuestion;
            RecyclerView rvMultiPhotoQuestion = ViewBindings.findChildViewById(rootView, id);
            if (rvMultiPhotoQuestion == null) {
                break body;
            }

            id = R.id.tvMultiplePhotoInfo;
            TextView tvMultiplePhotoInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvMultiplePhotoInfo == null) {
                break body;
            }

            id = R.id.tvProductCategory;
            TextView tvProductCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvProductCategory == null) {
                break body;
            }

            id = R.id.tvProductCategoryTitle;
            TextView tvProductCategoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvProductCategoryTitle == null) {
                break body;
            }

            // If all required views were found, a new FormQuestionMultiPhotoBinding instance is created and returned.
            return new FormQuestionMultiPhotoBinding(questionContainer, button,
                    clear, filesListView,
                    ivEditProductCategory, llImageRecognitionInfo,
                    questionContainer, questionText,
                    questionTextCameraButtonRequired, required,
                    requiredProductCategory, rvMultiPhotoQuestion,
                    tvMultiplePhotoInfo, tvProductCategory,
                    tvProductCategoryTitle);
        }

        // If any of the required views are not found, a NullPointerException is thrown with a string
        // indicating the missing resource.
        String missingId =
                rootView.getResources().getResourceName(id);
        // For example, if button and clear are found but files_list_view is not, getResourceName
        // returns a name in the package:id/files_list_view form, and that name follows the message
        // prefix.
        throw new NullPointerException("Missing required view with ID: "+missingId);
    }
}
