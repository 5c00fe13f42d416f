/*
 * Holds typed references to the root and twelve named parts of the feed_workday_card layout, so
 * callers can reach them without their own findViewById calls. Callers get an instance from
 * inflate, which inflates the layout and passes the root to bind, or by calling bind on a view
 * already inflated from that layout. bind looks up each required child in a fixed order. It then
 * either builds the holder, whose fields never change, or throws an exception naming the first id
 * it could not find. The root CardView is exposed both through getRoot and as cardWorktime.
 */
package com.brabetix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabetix.android.R;

public final class FeedWorkdayCardBinding implements ViewBinding {
  /**
   * Layout root; cardWorktime holds this same object, so changes made through either name affect
   * one view.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View blueLine;

  @NonNull
  public final CardView cardWorkday;

  @NonNull
  public final CardView cardWorkdayPause;

  @NonNull
  public final CardView cardWorktime;

  @NonNull
  public final ImageView imageFeedWorkday;

  @NonNull
  public final AppCompatImageView imgWorkdayPause;

  @NonNull
  public final AppCompatImageView imgWorkdayResume;

  @NonNull
  public final AppCompatImageView imgWorktimeType;

  @NonNull
  public final LinearLayout pausesStartLayout;

  @NonNull
  public final TextView tvTimeAndMileage;

  @NonNull
  public final TextView tvWorkdayPaused;

  @NonNull
  public final TextView tvWorktimeType;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded; this is what lets
   * every field be non-null.
   */
  private FeedWorkdayCardBinding(@NonNull CardView rootView, @NonNull View blueLine,
      @NonNull CardView cardWorkday, @NonNull CardView cardWorkdayPause,
      @NonNull CardView cardWorktime, @NonNull ImageView imageFeedWorkday,
      @NonNull AppCompatImageView imgWorkdayPause, @NonNull AppCompatImageView imgWorkdayResume,
      @NonNull AppCompatImageView imgWorktimeType, @NonNull LinearLayout pausesStartLayout,
      @NonNull TextView tvTimeAndMileage, @NonNull TextView tvWorkdayPaused,
      @NonNull TextView tvWorktimeType) {
    this.rootView = rootView;
    this.blueLine = blueLine;
    this.cardWorkday = cardWorkday;
    this.cardWorkdayPause = cardWorkdayPause;
    this.cardWorktime = cardWorktime;
    this.imageFeedWorkday = imageFeedWorkday;
    this.imgWorkdayPause = imgWorkdayPause;
    this.imgWorkdayResume = imgWorkdayResume;
    this.imgWorktimeType = imgWorktimeType;
    this.pausesStartLayout = pausesStartLayout;
    this.tvTimeAndMileage = tvTimeAndMileage;
    this.tvWorkdayPaused = tvWorkdayPaused;
    this.tvWorktimeType = tvWorktimeType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot create layout params for the root, so the caller must
   * supply them when it adds the view somewhere.
   */
  @NonNull
  public static FeedWorkdayCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedWorkdayCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent only as the source of layout params; the view is added
    // explicitly below, before bind runs. When attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.feed_workday_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its id in id before the lookup and breaks out of the labelled block when the
   * child is absent, so after the block id is the one that failed. For example, if blue_line and
   * card_workday are found but card_workday_pause is not, id is R.id.card_workday_pause when the
   * message is built. Only the first missing view is reported.
   */
  @NonNull
  public static FeedWorkdayCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blue_line;
      // findChildViewById searches below rootView, and its generic result is cast to the declared
      // type; a view with the right id but the wrong class raises ClassCastException, not the
      // missing-id exception.
      View blueLine = ViewBindings.findChildViewById(rootView, id);
      if (blueLine == null) {
        break missingId;
      }

      id = R.id.card_workday;
      CardView cardWorkday = ViewBindings.findChildViewById(rootView, id);
      if (cardWorkday == null) {
        break missingId;
      }

      id = R.id.card_workday_pause;
      CardView cardWorkdayPause = ViewBindings.findChildViewById(rootView, id);
      if (cardWorkdayPause == null) {
        break missingId;
      }

      // No lookup happens here, because cardWorktime is the root itself and cannot be missing; the
      // cast requires the layout root to be a CardView.
      CardView cardWorktime = (CardView) rootView;

      id = R.id.image_feed_workday;
      ImageView imageFeedWorkday = ViewBindings.findChildViewById(rootView, id);
      if (imageFeedWorkday == null) {
        break missingId;
      }

      id = R.id.img_workday_pause;
      AppCompatImageView imgWorkdayPause = ViewBindings.findChildViewById(rootView, id);
      if (imgWorkdayPause == null) {
        break missingId;
      }

      id = R.id.img_workday_resume;
      AppCompatImageView imgWorkdayResume = ViewBindings.findChildViewById(rootView, id);
      if (imgWorkdayResume == null) {
        break missingId;
      }

      id = R.id.img_worktime_type;
      AppCompatImageView imgWorktimeType = ViewBindings.findChildViewById(rootView, id);
      if (imgWorktimeType == null) {
        break missingId;
      }

      id = R.id.pauses_start_layout;
      LinearLayout pausesStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (pausesStartLayout == null) {
        break missingId;
      }

      id = R.id.tv_time_and_mileage;
      TextView tvTimeAndMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeAndMileage == null) {
        break missingId;
      }

      id = R.id.tv_workday_paused;
      TextView tvWorkdayPaused = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkdayPaused == null) {
        break missingId;
      }

      id = R.id.tv_worktime_type;
      TextView tvWorktimeType = ViewBindings.findChildViewById(rootView, id);
      if (tvWorktimeType == null) {
        break missingId;
      }

      return new FeedWorkdayCardBinding((CardView) rootView, blueLine, cardWorkday, cardWorkdayPause,
          cardWorktime, imageFeedWorkday, imgWorkdayPause, imgWorkdayResume, imgWorktimeType,
          pausesStartLayout, tvTimeAndMileage, tvWorkdayPaused, tvWorktimeType);
    }
    // getResourceName turns the numeric id into its full resource name for the message; an id that
    // does not resolve raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
