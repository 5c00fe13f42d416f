/*
 * Binds the client_info_feed layout, a LinearLayout root holding client details, tag, note and
 * contact sections, to fourteen typed child references. Both inflate overloads create the view
 * tree and pass it to bind, which can also take a tree inflated elsewhere. bind looks up the
 * children one by one, in the order the fields are declared. It aborts at the first absent child
 * with a NullPointerException carrying that id's resource name, so a constructed instance has
 * every field set. The fields are final and are assigned only in the private constructor, which
 * only bind calls.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;
import com.brabetix.core.ui.view.FlowLayout;

public final class ClientInfoFeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clientLayoutInfo;

  @NonNull
  public final AppCompatImageView editClient;

  @NonNull
  public final AppCompatImageView editTags;

  @NonNull
  public final AppCompatImageView imgGdprWarning;

  @NonNull
  public final LinearLayout layoutContact;

  @NonNull
  public final LinearLayout layoutMoreInfo;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final LinearLayout llNote;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final RelativeLayout rlTags;

  /**
   * A ScrollView nested under the LinearLayout root, found by id rather than being the root
   * itself.
   */
  @NonNull
  public final ScrollView scrollViewClientInfo;

  @NonNull
  public final TextView showMoreLessText;

  /**
   * FlowLayout comes from the core ui module. The lookup result is assigned to this type, so any
   * other kind of view under id tags fails with ClassCastException rather than null.
   */
  @NonNull
  public final FlowLayout tags;

  @NonNull
  public final TextView text;

  /**
   * Takes the root plus one argument per field, in field order. bind is the only caller, so adding
   * a view means changing both places.
   */
  private ClientInfoFeedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clientLayoutInfo, @NonNull AppCompatImageView editClient,
      @NonNull AppCompatImageView editTags, @NonNull AppCompatImageView imgGdprWarning,
      @NonNull LinearLayout layoutContact, @NonNull LinearLayout layoutMoreInfo,
      @NonNull LinearLayout layoutTags, @NonNull LinearLayout llNote, @NonNull TextView noteText,
      @NonNull RelativeLayout rlTags, @NonNull ScrollView scrollViewClientInfo,
      @NonNull TextView showMoreLessText, @NonNull FlowLayout tags, @NonNull TextView text) {
    this.rootView = rootView;
    this.clientLayoutInfo = clientLayoutInfo;
    this.editClient = editClient;
    this.editTags = editTags;
    this.imgGdprWarning = imgGdprWarning;
    this.layoutContact = layoutContact;
    this.layoutMoreInfo = layoutMoreInfo;
    this.layoutTags = layoutTags;
    this.llNote = llNote;
    this.noteText = noteText;
    this.rlTags = rlTags;
    this.scrollViewClientInfo = scrollViewClientInfo;
    this.showMoreLessText = showMoreLessText;
    this.tags = tags;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientInfoFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientInfoFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the inflater only uses parent for layout params. The
    // addView below runs only on request and fails if parent is null.
    View root = inflater.inflate(R.layout.client_info_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientInfoFeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.clientLayoutInfo;
      // This is the first lookup. Each later step overwrites id before searching, so the thrown
      // message names the view that was actually not found.
      LinearLayout clientLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (clientLayoutInfo == null) {
        break missingId;
      }

      id = R.id.editClient;
      AppCompatImageView editClient = ViewBindings.findChildViewById(rootView, id);
      if (editClient == null) {
        break missingId;
      }

      id = R.id.editTags;
      AppCompatImageView editTags = ViewBindings.findChildViewById(rootView, id);
      if (editTags == null) {
        break missingId;
      }

      id = R.id.img_gdpr_warning;
      // Ids mix camelCase and snake_case. Each lookup must use the exact resource name from the
      // layout, for example img_gdpr_warning here but editTags above.
      AppCompatImageView imgGdprWarning = ViewBindings.findChildViewById(rootView, id);
      if (imgGdprWarning == null) {
        break missingId;
      }

      id = R.id.layoutContact;
      LinearLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
      if (layoutContact == null) {
        break missingId;
      }

      id = R.id.layoutMoreInfo;
      LinearLayout layoutMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreInfo == null) {
        break missingId;
      }

      id = R.id.layoutTags;
      LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.ll_note;
      LinearLayout llNote = ViewBindings.findChildViewById(rootView, id);
      if (llNote == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.rl_tags;
      RelativeLayout rlTags = ViewBindings.findChildViewById(rootView, id);
      if (rlTags == null) {
        break missingId;
      }

      id = R.id.scroll_view_client_info;
      ScrollView scrollViewClientInfo = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewClientInfo == null) {
        break missingId;
      }

      id = R.id.show_more_less_text;
      TextView showMoreLessText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLessText == null) {
        break missingId;
      }

      id = R.id.tags;
      FlowLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root and fourteen children are passed in the constructor's parameter order. Swapping
      // two of the same type, such as the LinearLayouts, would compile but bind the wrong views.
      return new ClientInfoFeedBinding((LinearLayout) rootView, clientLayoutInfo, editClient,
          editTags, imgGdprWarning, layoutContact, layoutMoreInfo, layoutTags, llNote, noteText,
          rlTags, scrollViewClientInfo, showMoreLessText, tags, text);
    }
    // Example: a layout lacking show_more_less_text passes the first eleven checks and breaks at
    // the twelfth, so the message ends with id/show_more_less_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
