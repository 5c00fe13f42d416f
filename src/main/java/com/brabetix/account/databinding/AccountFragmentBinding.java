/*
 * Binds the views of the account_fragment layout to typed fields, so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * finds each required child by its ID, wraps the included toolbar in its own binding and then
 * builds the instance. A missing child ends the chain with an exception instead of a partly filled
 * binding.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;
import com.brabetix.core.databinding.ToolbarHomeDrawerBinding;

/**
 * Holds references fixed at bind time; the constructor is reached only after every lookup has
 * succeeded, so each public field is non-null.
 */
public final class AccountFragmentBinding implements ViewBinding {
    public final AppCompatImageView avatar;
    public final Button buttonSystemLogout;
    public final ToolbarHomeDrawerBinding includeToolbar;
    public final ProgressBar pbLoadingAvatar;
    public final Button sendReportButton;
    public final TextView textCompany;
    public final TextView textEmail;
    public final TextView textName;
    public final TextView textVersion;
    public final TextView tvDebugApi;
    /**
     * The inflated layout root, exposed through getRoot; bind casts it to RelativeLayout, so a
     * root of another type fails with ClassCastException.
     */
    private final RelativeLayout rootView;

    /**
     * Private, so bind is the only caller and the only way to get an instance.
     */
    private AccountFragmentBinding(RelativeLayout rootView, AppCompatImageView avatar, Button buttonSystemLogout, ToolbarHomeDrawerBinding includeToolbar, ProgressBar pbLoadingAvatar, Button sendReportButton, TextView textCompany, TextView textEmail, TextView textName, TextView textVersion, TextView tvDebugApi) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.buttonSystemLogout = buttonSystemLogout;
        this.includeToolbar = includeToolbar;
        this.pbLoadingAvatar = pbLoadingAvatar;
        this.sendReportButton = sendReportButton;
        this.textCompany = textCompany;
        this.textEmail = textEmail;
        this.textName = textName;
        this.textVersion = textVersion;
        this.tvDebugApi = tvDebugApi;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shorthand with no parent and no attaching; the caller must add the returned root to a
     * container itself.
     */
    public static AccountFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attach set to false lets the inflater build layout params from the
     * parent without adding the view; addView then attaches it here, so attachToParent true
     * requires a non-null parent.
     */
    public static AccountFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.account_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order (avatar, buttonSystemLogout, include_toolbar, pbLoadingAvatar,
     * sendReportButton, textCompany, textEmail, textName, textVersion, tvDebugApi), and each one
     * runs only if the one before it succeeded.
     */
    public static AccountFragmentBinding bind(View rootView) {
        // id always holds the view looked up last, so a failure reports the missing one
        int id = R.id.avatar;
        AppCompatImageView avatar = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
        if (avatar != null) {
            id = R.id.buttonSystemLogout;
            Button buttonSystemLogout = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonSystemLogout != null) {
                id = R.id.include_toolbar;
                View findChildViewById = ViewBindings.findChildViewById(rootView, id);
                if (findChildViewById != null) {
                    // The included toolbar is found as a plain View and wrapped by its own binding
                    // class, so the field gives access to the toolbar's children rather than to
                    // the view itself.
                    ToolbarHomeDrawerBinding includeToolbar = ToolbarHomeDrawerBinding.bind(findChildViewById);
                    id = R.id.pbLoadingAvatar;
                    ProgressBar pbLoadingAvatar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                    if (pbLoadingAvatar != null) {
                        id = R.id.sendReportButton;
                        Button sendReportButton = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (sendReportButton != null) {
                            id = R.id.textCompany;
                            TextView textCompany = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textCompany != null) {
                                id = R.id.textEmail;
                                TextView textEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textEmail != null) {
                                    id = R.id.textName;
                                    TextView textName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textName != null) {
                                        id = R.id.textVersion;
                                        TextView textVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textVersion != null) {
                                            id = R.id.tvDebugApi;
                                            TextView tvDebugApi = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvDebugApi != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null.
                                                return new AccountFragmentBinding((RelativeLayout) rootView, avatar, buttonSystemLogout, includeToolbar, pbLoadingAvatar, sendReportButton, textCompany, textEmail, textName, textVersion, tvDebugApi);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null, and id names the first missing view. For example,
        // if textEmail is absent, id was just set to R.id.textEmail, the remaining lookups are
        // skipped, and the message ends with id/textEmail.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
