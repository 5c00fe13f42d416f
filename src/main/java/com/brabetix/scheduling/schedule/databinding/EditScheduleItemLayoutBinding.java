/*
 * Binds the views of the edit_schedule_item_layout layout to typed final fields, so callers reach
 * each one without repeated lookups. Either inflate overload inflates that layout, optionally adds
 * it to a parent, and hands the root to bind. bind can also be called directly on a root that was
 * inflated elsewhere. bind looks up all thirty-eight child views by id in a fixed order and builds
 * the binding only when each one is found. The first missing id stops the search and is reported
 * in a NullPointerException. The root itself must be a LinearLayout, which getRoot exposes.
 */
package com.brabetix.scheduling.schedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.brabetix.core.ui.RoundColoredBackgroundLabelView;
import com.brabetix.core.ui.TitleAnswerView;
import com.brabetix.scheduling.schedule.R;

/**
 * Final and implementing ViewBinding, so generic code can accept any binding and rely only on
 * getRoot().
 */
public final class EditScheduleItemLayoutBinding implements ViewBinding {
    /**
     * The inflated or passed-in root; it is private and reached only through getRoot, which
     * narrows the ViewBinding return type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public view field is final and set once by the private constructor. On any binding
     * that bind returns, each field holds a view found under the root, so callers need no null
     * checks.
     */
    @NonNull
    public final AutoCompleteTextView actvClientName;

    @NonNull
    public final Button btnDelete;

    @NonNull
    public final CheckBox cbDueDate;

    @NonNull
    public final Spinner customRepeatSpinner;

    @NonNull
    public final LinearLayout editableDurationWholeLayout;

    @NonNull
    public final AppCompatEditText etEndDate;

    @NonNull
    public final EditText etNote;

    @NonNull
    public final ImageView ivDisclaimer;

    @NonNull
    public final ImageView ivNavigationIcon;

    @NonNull
    public final ImageView ivPlaceIcon;

    @NonNull
    public final ImageView ivPlaceNameIcon;

    @NonNull
    public final TextView labelEndRepeat;

    @NonNull
    public final TextView labelRepeat;

    @NonNull
    public final LinearLayout llDateEnd;

    @NonNull
    public final RelativeLayout placeNameRelativeLayout;

    @NonNull
    public final TitleAnswerView projectBrandTitleAnswerView;

    @NonNull
    public final TitleAnswerView projectDescriptionTitleAnswerView;

    @NonNull
    public final TitleAnswerView projectHourlyRateTitleAnswerView;

    @NonNull
    public final TitleAnswerView projectMaterialsTitleAnswerView;

    @NonNull
    public final TitleAnswerView projectMaxPaidDurationTitleAnswerView;

    @NonNull
    public final TitleAnswerView projectNameTitleAnswerView;

    @NonNull
    public final TitleAnswerView projectPlaceAddressTitleAnswerView;

    @NonNull
    public final TitleAnswerView projectPlaceNameTitleAnswerView;

    /**
     * Typed as a custom view from the core ui package; the lookup in bind casts to this type, so
     * the view under this id must be this class or a subclass.
     */
    @NonNull
    public final RoundColoredBackgroundLabelView projectPriorityView;

    @NonNull
    public final TitleAnswerView projectTimeFrameTitleAnswerView;

    @NonNull
    public final Spinner repeatSpinner;

    @NonNull
    public final RelativeLayout rlDisclaimer;

    @NonNull
    public final RelativeLayout rlDueDate;

    @NonNull
    public final RelativeLayout rlPlaceAddress;

    @NonNull
    public final RelativeLayout rlProjectPlaceName;

    @NonNull
    public final TitleAnswerView scheduleDurationProjectView;

    @NonNull
    public final AppCompatSpinner spinnerRepeatEnds;

    @NonNull
    public final AppCompatSpinner spinnerVisitDuration;

    @NonNull
    public final TextInputLayout tilPlaceName;

    @NonNull
    public final AppCompatEditText tvDate;

    @NonNull
    public final TextView tvDisclaimer;

    @NonNull
    public final AppCompatEditText tvTime;

    @NonNull
    public final TextView tvUnassign;

    /**
     * Private, so a binding can only be made through bind, which supplies every view after
     * checking it; the constructor stores its arguments as given and checks nothing itself.
     */
    private EditScheduleItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull AutoCompleteTextView actvClientName,
            @NonNull Button btnDelete, @NonNull CheckBox cbDueDate, @NonNull Spinner customRepeatSpinner,
            @NonNull LinearLayout editableDurationWholeLayout, @NonNull AppCompatEditText etEndDate,
            @NonNull EditText etNote, @NonNull ImageView ivDisclaimer, @NonNull ImageView ivNavigationIcon,
            @NonNull ImageView ivPlaceIcon, @NonNull ImageView ivPlaceNameIcon, @NonNull TextView labelEndRepeat,
            @NonNull TextView labelRepeat, @NonNull LinearLayout llDateEnd,
            @NonNull RelativeLayout placeNameRelativeLayout, @NonNull TitleAnswerView projectBrandTitleAnswerView,
            @NonNull TitleAnswerView projectDescriptionTitleAnswerView,
            @NonNull TitleAnswerView projectHourlyRateTitleAnswerView,
            @NonNull TitleAnswerView projectMaterialsTitleAnswerView,
            @NonNull TitleAnswerView projectMaxPaidDurationTitleAnswerView,
            @NonNull TitleAnswerView projectNameTitleAnswerView,
            @NonNull TitleAnswerView projectPlaceAddressTitleAnswerView,
            @NonNull TitleAnswerView projectPlaceNameTitleAnswerView,
            @NonNull RoundColoredBackgroundLabelView projectPriorityView,
            @NonNull TitleAnswerView projectTimeFrameTitleAnswerView, @NonNull Spinner repeatSpinner,
            @NonNull RelativeLayout rlDisclaimer, @NonNull RelativeLayout rlDueDate,
            @NonNull RelativeLayout rlPlaceAddress, @NonNull RelativeLayout rlProjectPlaceName,
            @NonNull TitleAnswerView scheduleDurationProjectView, @NonNull AppCompatSpinner spinnerRepeatEnds,
            @NonNull AppCompatSpinner spinnerVisitDuration, @NonNull TextInputLayout tilPlaceName,
            @NonNull AppCompatEditText tvDate, @NonNull TextView tvDisclaimer, @NonNull AppCompatEditText tvTime,
            @NonNull TextView tvUnassign) {
        this.rootView = rootView;
        this.actvClientName = actvClientName;
        this.btnDelete = btnDelete;
        this.cbDueDate = cbDueDate;
        this.customRepeatSpinner = customRepeatSpinner;
        this.editableDurationWholeLayout = editableDurationWholeLayout;
        this.etEndDate = etEndDate;
        this.etNote = etNote;
        this.ivDisclaimer = ivDisclaimer;
        this.ivNavigationIcon = ivNavigationIcon;
        this.ivPlaceIcon = ivPlaceIcon;
        this.ivPlaceNameIcon = ivPlaceNameIcon;
        this.labelEndRepeat = labelEndRepeat;
        this.labelRepeat = labelRepeat;
        this.llDateEnd = llDateEnd;
        this.placeNameRelativeLayout = placeNameRelativeLayout;
        this.projectBrandTitleAnswerView = projectBrandTitleAnswerView;
        this.projectDescriptionTitleAnswerView = projectDescriptionTitleAnswerView;
        this.projectHourlyRateTitleAnswerView = projectHourlyRateTitleAnswerView;
        this.projectMaterialsTitleAnswerView = projectMaterialsTitleAnswerView;
        this.projectMaxPaidDurationTitleAnswerView = projectMaxPaidDurationTitleAnswerView;
        this.projectNameTitleAnswerView = projectNameTitleAnswerView;
        this.projectPlaceAddressTitleAnswerView = projectPlaceAddressTitleAnswerView;
        this.projectPlaceNameTitleAnswerView = projectPlaceNameTitleAnswerView;
        this.projectPriorityView = projectPriorityView;
        this.projectTimeFrameTitleAnswerView = projectTimeFrameTitleAnswerView;
        this.repeatSpinner = repeatSpinner;
        this.rlDisclaimer = rlDisclaimer;
        this.rlDueDate = rlDueDate;
        this.rlPlaceAddress = rlPlaceAddress;
        this.rlProjectPlaceName = rlProjectPlaceName;
        this.scheduleDurationProjectView = scheduleDurationProjectView;
        this.spinnerRepeatEnds = spinnerRepeatEnds;
        this.spinnerVisitDuration = spinnerVisitDuration;
        this.tilPlaceName = tilPlaceName;
        this.tvDate = tvDate;
        this.tvDisclaimer = tvDisclaimer;
        this.tvTime = tvTime;
        this.tvUnassign = tvUnassign;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same object bind received, with no copy or new lookup, so identity
        // comparisons with the inflated view hold.
        return rootView;
    }

    /**
     * Shorthand for inflate(inflater, null, false); with a null parent the LayoutInflater has no
     * parent to build the root's layout parameters from, and the root stays detached.
     */
    @NonNull
    public static EditScheduleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because it is
     * dereferenced to add the root.
     */
    @NonNull
    public static EditScheduleItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false to the inflater, even when attaching. The parent is given only so
        // the root's layout parameters are built for it. The add is done by hand below, because
        // inflating with attach set would return the parent, and bind needs the layout's own root.
        View root = inflater.inflate(R.layout.edit_schedule_item_layout, parent, false);
        if (attachToParent) {
            // The add happens before bind, so if bind throws, the root is already in parent.
            parent.addView(root);
        }
        // Both overloads end here, so every inflated binding passes the same checks as a direct
        // bind call.
        return bind(root);
    }

    /**
     * Works on any root that already holds this layout's views, such as one inflated elsewhere; it
     * returns a complete binding or throws, never null.
     */
    @NonNull
    public static EditScheduleItemLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // id is set before each search, so the value it holds at a break always names the view
            // that was not found. When several views are missing, this fixed order decides which
            // one is reported.
            id = R.id.actv_client_name;
            // ViewBindings.findChildViewById searches the root's descendants, not the root itself.
            // Its generic result is cast to the declared type on assignment, so a view with this
            // id but another class fails with ClassCastException rather than the missing-view
            // error.
            AutoCompleteTextView actvClientName = ViewBindings.findChildViewById(rootView, id);
            // Worked case: if actv_client_name is absent, id stays R.id.actv_client_name, the
            // break skips the remaining 37 lookups, and the message ends with that id's resource
            // name.
            if (actvClientName == null) {
                break missingId;
            }

            id = R.id.btnDelete;
            Button btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.cbDueDate;
            CheckBox cbDueDate = ViewBindings.findChildViewById(rootView, id);
            if (cbDueDate == null) {
                break missingId;
            }

            id = R.id.customRepeatSpinner;
            Spinner customRepeatSpinner = ViewBindings.findChildViewById(rootView, id);
            if (customRepeatSpinner == null) {
                break missingId;
            }

            id = R.id.editableDurationWholeLayout;
            LinearLayout editableDurationWholeLayout = ViewBindings.findChildViewById(rootView, id);
            if (editableDurationWholeLayout == null) {
                break missingId;
            }

            id = R.id.etEndDate;
            AppCompatEditText etEndDate = ViewBindings.findChildViewById(rootView, id);
            if (etEndDate == null) {
                break missingId;
            }

            id = R.id.etNote;
            EditText etNote = ViewBindings.findChildViewById(rootView, id);
            if (etNote == null) {
                break missingId;
            }

            id = R.id.ivDisclaimer;
            ImageView ivDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (ivDisclaimer == null) {
                break missingId;
            }

            id = R.id.ivNavigationIcon;
            ImageView ivNavigationIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivNavigationIcon == null) {
                break missingId;
            }

            id = R.id.ivPlaceIcon;
            ImageView ivPlaceIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPlaceIcon == null) {
                break missingId;
            }

            id = R.id.ivPlaceNameIcon;
            ImageView ivPlaceNameIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPlaceNameIcon == null) {
                break missingId;
            }

            id = R.id.labelEndRepeat;
            TextView labelEndRepeat = ViewBindings.findChildViewById(rootView, id);
            if (labelEndRepeat == null) {
                break missingId;
            }

            id = R.id.labelRepeat;
            TextView labelRepeat = ViewBindings.findChildViewById(rootView, id);
            if (labelRepeat == null) {
                break missingId;
            }

            id = R.id.ll_date_end;
            LinearLayout llDateEnd = ViewBindings.findChildViewById(rootView, id);
            if (llDateEnd == null) {
                break missingId;
            }

            id = R.id.placeNameRelativeLayout;
            RelativeLayout placeNameRelativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (placeNameRelativeLayout == null) {
                break missingId;
            }

            id = R.id.projectBrandTitleAnswerView;
            TitleAnswerView projectBrandTitleAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (projectBrandTitleAnswerView == null) {
                break missingId;
            }

            id = R.id.projectDescriptionTitleAnswerView;
            TitleAnswerView projectDescriptionTitleAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (projectDescriptionTitleAnswerView == null) {
                break missingId;
            }

            id = R.id.projectHourlyRateTitleAnswerView;
            TitleAnswerView projectHourlyRateTitleAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (projectHourlyRateTitleAnswerView == null) {
                break missingId;
            }

            id = R.id.projectMaterialsTitleAnswerView;
            TitleAnswerView projectMaterialsTitleAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (projectMaterialsTitleAnswerView == null) {
                break missingId;
            }

            id = R.id.projectMaxPaidDurationTitleAnswerView;
            TitleAnswerView projectMaxPaidDurationTitleAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (projectMaxPaidDurationTitleAnswerView == null) {
                break missingId;
            }

            id = R.id.projectNameTitleAnswerView;
            TitleAnswerView projectNameTitleAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (projectNameTitleAnswerView == null) {
                break missingId;
            }

            id = R.id.projectPlaceAddressTitleAnswerView;
            TitleAnswerView projectPlaceAddressTitleAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (projectPlaceAddressTitleAnswerView == null) {
                break missingId;
            }

            id = R.id.projectPlaceNameTitleAnswerView;
            TitleAnswerView projectPlaceNameTitleAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (projectPlaceNameTitleAnswerView == null) {
                break missingId;
            }

            // RoundColoredBackgroundLabelView comes from another package; the root's tree must
            // hold that class, or a subclass, under this id for the cast to pass.
            id = R.id.projectPriorityView;
            RoundColoredBackgroundLabelView projectPriorityView = ViewBindings.findChildViewById(rootView, id);
            if (projectPriorityView == null) {
                break missingId;
            }

            id = R.id.projectTimeFrameTitleAnswerView;
            TitleAnswerView projectTimeFrameTitleAnswerView = ViewBindings.findChildViewById(rootView, id);
            if (projectTimeFrameTitleAnswerView == null) {
                break missingId;
            }

            id = R.id.repeatSpinner;
            Spinner repeatSpinner = ViewBindings.findChildViewById(rootView, id);
            if (repeatSpinner == null) {
                break missingId;
            }

            id = R.id.rlDisclaimer;
            RelativeLayout rlDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (rlDisclaimer == null) {
                break missingId;
            }

            id = R.id.rlDueDate;
            RelativeLayout rlDueDate = ViewBindings.findChildViewById(rootView, id);
            if (rlDueDate == null) {
                break missingId;
            }

            id = R.id.rlPlaceAddress;
            RelativeLayout rlPlaceAddress = ViewBindings.findChildViewById(rootView, id);
            if (rlPlaceAddress == null) {
                break missingId;
            }

            id = R.id.rlProjectPlaceName;
            RelativeLayout rlProjectPlaceName = ViewBindings.findChildViewById(rootView, id);
            if (rlProjectPlaceName == null) {
                break missingId;
            }

            id = R.id.scheduleDurationProjectView;
            TitleAnswerView scheduleDurationProjectView = ViewBindings.findChildViewById(rootView, id);
            if (scheduleDurationProjectView == null) {
                break missingId;
            }

            // spinnerRepeatEnds and spinnerVisitDuration are requested as AppCompatSpinner, while
            // repeatSpinner above is a plain Spinner. An AppCompatSpinner also passes as a
            // Spinner, but a plain Spinner here would fail the cast.
            id = R.id.spinnerRepeatEnds;
            AppCompatSpinner spinnerRepeatEnds = ViewBindings.findChildViewById(rootView, id);
            if (spinnerRepeatEnds == null) {
                break missingId;
            }

            id = R.id.spinnerVisitDuration;
            AppCompatSpinner spinnerVisitDuration = ViewBindings.findChildViewById(rootView, id);
            if (spinnerVisitDuration == null) {
                break missingId;
            }

            id = R.id.tilPlaceName;
            TextInputLayout tilPlaceName = ViewBindings.findChildViewById(rootView, id);
            if (tilPlaceName == null) {
                break missingId;
            }

            id = R.id.tvDate;
            AppCompatEditText tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvDisclaimer;
            TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (tvDisclaimer == null) {
                break missingId;
            }

            id = R.id.tvTime;
            AppCompatEditText tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // Last lookup; the constructor call is reached only when this lookup and every earlier
            // one succeed.
            id = R.id.tvUnassign;
            TextView tvUnassign = ViewBindings.findChildViewById(rootView, id);
            if (tvUnassign == null) {
                break missingId;
            }

            // The only normal exit of the labeled block, so code after the block runs solely after
            // a break. The root cast to LinearLayout comes last, so a root of another class fails
            // with ClassCastException only after every child has been found.
            return new EditScheduleItemLayoutBinding((LinearLayout) rootView, actvClientName, btnDelete, cbDueDate,
                    customRepeatSpinner, editableDurationWholeLayout, etEndDate, etNote, ivDisclaimer,
                    ivNavigationIcon, ivPlaceIcon, ivPlaceNameIcon, labelEndRepeat, labelRepeat, llDateEnd,
                    placeNameRelativeLayout, projectBrandTitleAnswerView, projectDescriptionTitleAnswerView,
                    projectHourlyRateTitleAnswerView, projectMaterialsTitleAnswerView,
                    projectMaxPaidDurationTitleAnswerView, projectNameTitleAnswerView,
                    projectPlaceAddressTitleAnswerView, projectPlaceNameTitleAnswerView, projectPriorityView,
                    projectTimeFrameTitleAnswerView, repeatSpinner, rlDisclaimer, rlDueDate, rlPlaceAddress,
                    rlProjectPlaceName, scheduleDurationProjectView, spinnerRepeatEnds, spinnerVisitDuration,
                    tilPlaceName, tvDate, tvDisclaimer, tvTime, tvUnassign);
        }
        // The local String reuses the block label's name, which Java allows because labels have
        // their own namespace. getResourceName yields a package:type/entry string such as
        // <package>:id/cbDueDate and throws Resources.NotFoundException if the root's resources do
        // not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as an unchecked NullPointerException, so callers need no
        // throws clause, and a layout that does not match fails at bind time rather than at first
        // use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
