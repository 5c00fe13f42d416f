/*
 * Binds a settings list item, two text views inside a CardView root, to typed fields. inflate
 * creates the views and passes the root to bind. bind finds both text views by id and reuses the
 * root card as settingsLayout. It throws with the missing view's resource name if either text view
 * is absent.
 */
package com.brabetix.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.account.R;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardViewInfoText;

  @NonNull
  public final TextView cardViewTitleText;

  /**
   * Same object as rootView; both name the outermost CardView.
   */
  @NonNull
  public final CardView settingsLayout;

  private SettingsItemBinding(@NonNull CardView rootView, @NonNull TextView cardViewInfoText,
      @NonNull TextView cardViewTitleText, @NonNull CardView settingsLayout) {
    this.rootView = rootView;
    this.cardViewInfoText = cardViewInfoText;
    this.cardViewTitleText = cardViewTitleText;
    this.settingsLayout = settingsLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the card itself; parent only supplies layout params unless
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // cardViewInfoText is checked before cardViewTitleText, so it is reported first when both are
    // missing.
    missingId: {
      id = R.id.cardViewInfoText;
      TextView cardViewInfoText = ViewBindings.findChildViewById(rootView, id);
      if (cardViewInfoText == null) {
        break missingId;
      }

      id = R.id.cardViewTitleText;
      TextView cardViewTitleText = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTitleText == null) {
        break missingId;
      }

      // Cast rather than looked up, since findChildViewById searches only below rootView; a
      // non-CardView root throws ClassCastException here.
      CardView settingsLayout = (CardView) rootView;

      return new SettingsItemBinding((CardView) rootView, cardViewInfoText, cardViewTitleText,
          settingsLayout);
    }
    // Produces a name such as package:id/cardViewTitleText from the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
