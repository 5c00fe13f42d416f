/*
 * Binds the fragment_terms_gdpr layout: a RelativeLayout root holding an AppCompatButton
 * btnIAccept, a plain View delimiter, and two TextViews for the agreement and terms text. inflate
 * builds the tree, and bind resolves the four children by id in declaration order. bind throws on
 * the first one it does not find.
 */
package com.brabetix.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.login.R;

public final class FragmentTermsGdprBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnIAccept;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View delimiter;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvTermsAndPolicy;

  private FragmentTermsGdprBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnIAccept, @NonNull View delimiter, @NonNull TextView tvAgreement,
      @NonNull TextView tvTermsAndPolicy) {
    this.rootView = rootView;
    this.btnIAccept = btnIAccept;
    this.delimiter = delimiter;
    this.tvAgreement = tvAgreement;
    this.tvTermsAndPolicy = tvTermsAndPolicy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsGdprBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsGdprBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by the branch below.
    View root = inflater.inflate(R.layout.fragment_terms_gdpr, parent, false);
    // When true, parent must be non-null, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsGdprBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_i_accept;
      // Typed as AppCompatButton, so the view under btn_i_accept must be that class or a subclass,
      // or this assignment fails with ClassCastException.
      AppCompatButton btnIAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnIAccept == null) {
        break missingId;
      }

      id = R.id.delimiter;
      View delimiter = ViewBindings.findChildViewById(rootView, id);
      if (delimiter == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_terms_and_policy;
      TextView tvTermsAndPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndPolicy == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentTermsGdprBinding((RelativeLayout) rootView, btnIAccept, delimiter,
          tvAgreement, tvTermsAndPolicy);
    }
    // id holds the failing lookup; for example, R.id.tv_agreement when the button and delimiter
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
