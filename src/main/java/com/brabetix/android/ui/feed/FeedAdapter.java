/*
 * Shows a sorted list of feed items in a RecyclerView, one row layout per item kind, with a date
 * header that stays pinned above the rows through the sticky-header interface. Items go into a
 * SafeSortedList whose FeedSortedList callback is given this adapter. The adapter then reads rows
 * by position through getItemViewType, onCreateViewHolder and onBindViewHolder. The filter fields
 * set through the setters are read only while a visit row is bound, and they are passed on to a
 * per-row HorizontalAdapter. Comment counts flow back from the comments dialog through each
 * holder's onCommentsUpdate, which writes them onto the bound feed item.
 */
package com.brabetix.android.ui.feed;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.brabetix.android.helpers.FeedHelper;
import com.brabetix.android.interfaces.OnAdapterItemLoaded;
import com.brabetix.android.ui.util.HorizontalSpaceItemDecoration;
import com.brabetix.android.util.FeedSortedList;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.remote.request.ImageAIActivityDetailsRequest;
import com.brabetix.core.ui.stickyheader.StickHeaderItemDecoration;
import com.brabetix.core.util.EnumUtil;
import com.brabetix.core.util.LokaliseHelper;
import com.brabetix.core.util.NumberHelper;
import com.brabetix.core.util.SafeSortedList;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.transformation.CircleTransform;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.brabetix.core.util.StringHelper.isNullOrEmpty;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {
	/**
	 * Kept for inflating layouts, loading resources and strings, and opening dialogs and
	 * navigation from row clicks.
	 */
	protected final Activity activity;
	/**
	 * Read once from ConfigHelper in the constructor, so a later change to the setting is not seen
	 * by an adapter that already exists.
	 */
	protected final boolean isEmailingEnabled;
	/**
	 * The filters below are read only in the visit branch of onBindViewHolder. Setting one does
	 * not notify the adapter, so rows already on screen keep their old filter until they are bound
	 * again.
	 */
	protected DogadjajTypeEnum filterType;
	protected String formTemplateId;
	protected String retailAuditTemplateId;
	protected String salesDocumentFilterId;
	/**
	 * Backing store for every position-based method here. The sorted list is told about this
	 * adapter through FeedSortedList, and it decides where each added item lands.
	 */
	protected final SafeSortedList<FeedItem> feedItems;
	/**
	 * When true, implicit rows hide the client name and address and centre the user name
	 * vertically.
	 */
	protected boolean placeScreen = false;
	private OnAdapterItemLoaded finishCallback;
	private final CircleTransform circleTransform = new CircleTransform();
	/**
	 * One shared spacing decoration, built from the side_margins dimension and added to every
	 * visit row's horizontal list.
	 */
	protected final HorizontalSpaceItemDecoration itemDecoration;

	public FeedAdapter(Activity activity) {
		feedItems = new SafeSortedList<>(
				FeedItem.class,
				new FeedSortedList(this));
		this.activity = activity;
		// Stable ids let RecyclerView match rows across updates. They depend on getItemId giving
		// each item the same value every time.
		setHasStableIds(true);
		final int horizontalSpacing = activity.getResources().getDimensionPixelSize(R.dimen.side_margins);
		this.itemDecoration = new HorizontalSpaceItemDecoration(horizontalSpacing);
		this.isEmailingEnabled = ConfigHelper.getInstance().isEmailingEnabled();
	}

	/**
	 * The sorted list decides the insert position, so the item does not go to the end unless its
	 * sort order puts it there.
	 */
	public void addItem(FeedItem feedItem) {
		feedItems.add(feedItem);
	}

	/**
	 * Returns the live list itself, so changes made through it affect what the adapter shows.
	 */
	public SafeSortedList<FeedItem> getItems() {
		return feedItems;
	}

	public void setTypeFilter(DogadjajTypeEnum filterType) {
		this.filterType = filterType;
	}

	public void setFormTemplateId(String formTemplateId) {
		this.formTemplateId = formTemplateId;
	}

	public void setRetailAuditTemplateId(String retailAuditTemplateId) {
		this.retailAuditTemplateId = retailAuditTemplateId;
	}

	public void setSalesDocumentFilterId(String salesDocumentFilterId) {
		this.salesDocumentFilterId = salesDocumentFilterId;
	}

	@Override
	public int getItemViewType(int position) {
		final FeedItemType feedItemType = feedItems.get(position).feedItemType;
		switch (feedItemType) {
			case workday:
				return com.brabetix.android.R.layout.feed_workday_item;
			case implicit:
				return com.brabetix.android.R.layout.implicit_feed_item;
			case visit:
			case new_activity:
				return com.brabetix.android.R.layout.feed_visit_item;
			case progress_bar:
				return R.layout.feed_progress_item;
			case end_reached:
				return com.brabetix.android.R.layout.feed_end_reached_item;
			case billboard:
				return com.brabetix.android.R.layout.feed_billboard_item;
			case date_header_item:
				return com.brabetix.android.R.layout.feed_item_header;
		}
		return -1;
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		final LayoutInflater layoutInflater = LayoutInflater.from(activity);
		final View view = layoutInflater.inflate(viewType, parent, false);

		if (viewType == com.brabetix.android.R.layout.feed_workday_item) {
			return new WorkdayViewHolder(view);
		}
		if (viewType == com.brabetix.android.R.layout.feed_billboard_item) {
			return new BillboardViewHolder(view);
		}
		if (viewType == com.brabetix.android.R.layout.implicit_feed_item) {
			return new ImplicitViewHolder(view);
		}
		if (viewType == com.brabetix.android.R.layout.feed_visit_item || viewType == com.brabetix.android.R.layout.client_activities_bar_full) {
			return new VisitViewHolder(view);
		}
		if (viewType == R.layout.feed_progress_item) {
			return new ProgressViewHolder(view);
		}
		if (viewType == com.brabetix.android.R.layout.feed_end_reached_item) {
			return new EndReachedViewHolder(view);
		}
		if (viewType == com.brabetix.android.R.layout.feed_item_header) {
			return new HeaderHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int position) {
		FeedItemType feedItemType = feedItems.get(position).feedItemType;
		// isFIA excludes new_activity, so the OR adds it back. Workday, implicit, visit, billboard
		// and new_activity rows all show the user, date and avatar.
		if (isFIA(feedItemType) || feedItemType.equals(FeedItemType.new_activity)) {
			viewHolder.tvName.setText(feedItems.get(position).userName);
			viewHolder.tvDate.setText(feedItems.get(position).dateTimeLocalText);

			if (!isNullOrEmpty(feedItems.get(position).avatar)) {
				// Picasso shows the no_avatar placeholder while the image loads and crops the
				// result to a circle. An empty avatar skips loading and sets the placeholder
				// directly.
				Picasso.get().load(feedItems.get(position).avatar).transform(circleTransform).placeholder(R.drawable.no_avatar).into(viewHolder.imgAvatar);
			} else {
				viewHolder.imgAvatar.setImageResource(R.drawable.no_avatar);
			}
		}

		switch (feedItemType) {
			case workday:
				// Workday rows never carry an activity, so fia is cleared. The comments dialog
				// then gets a null activity for this row.
				final WorkdayViewHolder workdayViewHolder = (WorkdayViewHolder) viewHolder;
				workdayViewHolder.fi = feedItems.get(position);
				workdayViewHolder.fia = null;
				workdayViewHolder.itemView.setContentDescription("WorkdayViewHolder");

				// A workday with no end time shows one of two dot states. When isSameDay is set,
				// it shows the in-progress text with a flashing turquoise dot. Otherwise it shows
				// a still red dot and the workdayStartEnd text. The date reads "start - " in both
				// cases.
				if (workdayViewHolder.fi.dateTimeEndLocal == null) {
					if (feedItems.get(position).isSameDay) {
						workdayViewHolder.tvWorkdayStartEnd.setText(activity.getString(R.string.workday_progress));

						workdayViewHolder.ivProgressDot.setVisibility(View.VISIBLE);
						viewHolder.tvDate.setText(feedItems.get(position).dateTimeLocalText + " - ");
						workdayViewHolder.ivProgressDot.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dot_turquoise));
						workdayViewHolder.ivProgressDot.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.flashing));
					} else {
						// dateTimeEndLocal is set to the start time here and reset to null at the
						// end of this branch, so the item leaves this bind with no end time.
						workdayViewHolder.fi.dateTimeEndLocal = feedItems.get(position).dateTimeLocal;
						viewHolder.tvDate.setText(feedItems.get(position).dateTimeLocalText + " - ");
						workdayViewHolder.ivProgressDot.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dot_red));
						workdayViewHolder.ivProgressDot.setAnimation(null);
						workdayViewHolder.ivProgressDot.setVisibility(View.VISIBLE);
						workdayViewHolder.tvWorkdayStartEnd.setText(workdayViewHolder.fi.workdayStartEnd);
						workdayViewHolder.fi.dateTimeEndLocal = null;
					}
				} else {
					// A finished workday shows "start - end" and hides the dot. The animation is
					// cleared because a recycled holder may still carry the flashing one.
					viewHolder.tvDate.setText(feedItems.get(position).dateTimeLocalText + " - " + feedItems.get(position).dateTimeEndLocalText);
					workdayViewHolder.ivProgressDot.setAnimation(null);
					workdayViewHolder.ivProgressDot.setVisibility(View.GONE);
					workdayViewHolder.tvWorkdayStartEnd.setText(workdayViewHolder.fi.workdayStartEnd);
				}
				break;
			case implicit:
				final ImplicitViewHolder implicitViewHolder = (ImplicitViewHolder) viewHolder;
				// Implicit rows show only the first activity, so the item's activities list must
				// not be empty, or get(0) throws.
				implicitViewHolder.fi = feedItems.get(position);
				implicitViewHolder.fia = implicitViewHolder.fi.activities.get(0);
				final FeedItemActivity feedItemActivity = implicitViewHolder.fi.activities.get(0);
				// The content description includes the activity's display name, which tells
				// implicit rows apart, for example in UI tests.
				implicitViewHolder.itemView.setContentDescription("ImplicitViewHolder_" + feedItemActivity.activityDisplayName);

				if (placeScreen) {
					implicitViewHolder.tvClientName.setVisibility(View.GONE);
					implicitViewHolder.tvName.setGravity(Gravity.CENTER_VERTICAL);
				} else {
					implicitViewHolder.tvClientName.setVisibility(View.VISIBLE);
					implicitViewHolder.tvClientName.setText(feedItems.get(position).clientName);
					implicitViewHolder.tvName.setGravity(Gravity.BOTTOM);
				}

				// The address is hidden both on a place screen and when it is empty, so a blank
				// address line never takes up space.
				if (placeScreen || isNullOrEmpty(feedItems.get(position).clientAddress)) {
					implicitViewHolder.tvClientAddress.setVisibility(View.GONE);
				} else {
					implicitViewHolder.tvClientAddress.setVisibility(View.VISIBLE);
					implicitViewHolder.tvClientAddress.setText(feedItems.get(position).clientAddress);
				}

				// Photo activities show the picture and the tags instead of the activity name.
				if (feedItemActivity.activityTypeId == DogadjajTypeEnum.foto) {
					implicitViewHolder.ivFiaPhoto.setVisibility(View.VISIBLE);
					implicitViewHolder.tvActivityName.setVisibility(View.GONE);

					// A detail of exactly " #" is treated the same as an empty detail and hidden.
					if (!isNullOrEmpty(feedItemActivity.activityDisplayDetail) && !feedItemActivity.activityDisplayDetail.equals(" #")) {
						implicitViewHolder.tvActivityDetail.setVisibility(View.VISIBLE);
						implicitViewHolder.tvActivityDetail.setText(feedItemActivity.activityDisplayDetail);
					} else {
						implicitViewHolder.tvActivityDetail.setVisibility(View.GONE);
					}

					String tagsText = "";
					if (feedItemActivity.tags != null && feedItemActivity.tags.size() > 0) {
						// This sorts the activity's own tags list in place, so the stored order
						// changes as well. For example, tags [b, a] become "#a #b ", with a
						// trailing space.
						Collections.sort(feedItemActivity.tags);
						for (String tag : feedItemActivity.tags) {
							tagsText = tagsText.concat("#" + tag + " ");
						}
					}
					if (!isNullOrEmpty(tagsText)) {
						implicitViewHolder.tvPhotoTags.setVisibility(View.VISIBLE);
						implicitViewHolder.tvPhotoTags.setText(tagsText);
					} else {
						implicitViewHolder.tvPhotoTags.setVisibility(View.GONE);
					}
					// The picture is sized to the implicit_fia_photo width and height dimensions.
					// FeedHelper does the loading into ivFiaPhoto.
					FeedHelper.insertPictureIntoImageView(
							feedItemActivity,
							implicitViewHolder.ivFiaPhoto,
							activity.getResources().getDimensionPixelSize(R.dimen.implicit_fia_photo_width),
							activity.getResources().getDimensionPixelSize(R.dimen.implicit_fia_photo_height),
							false);
				} else {
					// The three imageAI kinds hide the name line. Their text comes from the JSON
					// detail parsed further down.
					if (feedItemActivity.activityTypeId == DogadjajTypeEnum.imageAI || feedItemActivity.activityTypeId == DogadjajTypeEnum.imageAINonRealTime || feedItemActivity.activityTypeId == DogadjajTypeEnum.imageAITraining) {
						implicitViewHolder.tvActivityName.setVisibility(View.GONE);
					} else {
						implicitViewHolder.tvActivityName.setVisibility(View.VISIBLE);
					}

					// Photo-only views are hidden for every non-photo kind, so a recycled holder
					// that last showed a photo row is cleared.
					implicitViewHolder.ivFiaPhoto.setVisibility(View.GONE);
					implicitViewHolder.tvActivityDetail.setVisibility(View.GONE);
					implicitViewHolder.tvPhotoTags.setVisibility(View.GONE);
					// For a client message the detail text is shown in the name line. The detail
					// view stays hidden, because this branch skips the detail block below.
					if(feedItemActivity.activityTypeId == DogadjajTypeEnum.porukaKlijent){
						implicitViewHolder.tvActivityName.setText(feedItemActivity.activityDisplayDetail);
					} else {
						// A document whose display name contains "STO" shows its type name
						// followed by the cancel string, or the vpnarsto string when there is no
						// type name. Other activities use, in order: the document type name; then
						// the display name, unless the kind is dokument or promjenaStatusa; then
						// the translated enum name.
						if (feedItemActivity.activityTypeId == DogadjajTypeEnum.dokument && feedItemActivity.activityDisplayName.contains("STO")) {
							if (!isNullOrEmpty(feedItemActivity.documentTypeName)) {
								implicitViewHolder.tvActivityName.setText(String.format("%s %s", feedItemActivity.documentTypeName, activity.getString(R.string.cancel)));
							} else {
								implicitViewHolder.tvActivityName.setText(activity.getString(R.string.vpnarsto));
							}
						}else if (!isNullOrEmpty(feedItemActivity.documentTypeName)) {
							implicitViewHolder.tvActivityName.setText(feedItemActivity.documentTypeName);
						} else if (feedItemActivity.activityTypeId != DogadjajTypeEnum.dokument &&
								feedItemActivity.activityTypeId != DogadjajTypeEnum.promjenaStatusa) {
							implicitViewHolder.tvActivityName.setText(feedItemActivity.activityDisplayName);
						} else {
							implicitViewHolder.tvActivityName.setText(EnumUtil.getDogadjajTypeTranslated(activity, feedItemActivity.activityTypeId));
						}

						if (!isNullOrEmpty(feedItemActivity.activityDisplayDetail)) {
							implicitViewHolder.tvActivityDetail.setVisibility(View.VISIBLE);
							// Bold is set first for the plain-text cases. The imageAI branch
							// switches back to normal and uses a span instead.
							implicitViewHolder.tvActivityDetail.setTypeface(null, Typeface.BOLD);
							if (feedItemActivity.activityTypeId == DogadjajTypeEnum.dokument) {
								// For documents the detail must be numeric text.
								// Double.parseDouble runs outside the try below, and the result is
								// shown with the currency through NumberHelper.
								String formattedNumber = NumberHelper.getInstance().addCurrencyAndFormatNumber(Double.parseDouble(feedItemActivity.activityDisplayDetail));
								implicitViewHolder.tvActivityDetail.setText(formattedNumber);
							} else if (feedItemActivity.activityTypeId == DogadjajTypeEnum.imageAI || feedItemActivity.activityTypeId == DogadjajTypeEnum.imageAINonRealTime || feedItemActivity.activityTypeId == DogadjajTypeEnum.imageAITraining) {

								String json = feedItemActivity.activityDisplayDetail;
								try {
									if (isNullOrEmpty(json)) {
										implicitViewHolder.tvActivityDetail.setVisibility(View.GONE);
									} else {
										Gson gson = new Gson();
										// The detail is JSON for ImageAIActivityDetailsRequest. An
										// issues count takes priority over a photos count. Any
										// exception while parsing or formatting hides the detail
										// line.
										ImageAIActivityDetailsRequest activityDetailsRequest = gson.fromJson(json, ImageAIActivityDetailsRequest.class);
										implicitViewHolder.tvActivityDetail.setVisibility(View.VISIBLE);
										if (activityDetailsRequest.getIssuesFound() != null) {
											String text = activity.getResources().getQuantityString(R.plurals.issue_found, activityDetailsRequest.getIssuesFound(), activityDetailsRequest.getIssuesFound());
											SpannableString spanText = new SpannableString(text);
											// Only the leading characters are bolded, as many as
											// the count has digits. For issuesFound = 12, endIndex
											// is 2, so the first two characters of the plural text
											// are bold.
											int startIndex = 0, endIndex = activityDetailsRequest.getIssuesFound().toString().length();
											spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
											// The typeface goes back to normal so that only the
											// span, not the whole line, is bold.
											implicitViewHolder.tvActivityDetail.setTypeface(null, Typeface.NORMAL);
											implicitViewHolder.tvActivityDetail.setText(spanText);
										} else if (activityDetailsRequest.getPhotosTaken() != null) {
											String text = activity.getResources().getQuantityString(R.plurals.photo_taken, activityDetailsRequest.getPhotosTaken(), activityDetailsRequest.getPhotosTaken());
											SpannableString spanText = new SpannableString(text);
											int startIndex = 0, endIndex = activityDetailsRequest.getPhotosTaken().toString().length();
											spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
											implicitViewHolder.tvActivityDetail.setTypeface(null, Typeface.NORMAL);
											implicitViewHolder.tvActivityDetail.setText(spanText);
										}
									}
								} catch (Exception ignored) {
									implicitViewHolder.tvActivityDetail.setVisibility(View.GONE);
								}
							} else {
								implicitViewHolder.tvActivityDetail.setText(feedItemActivity.activityDisplayDetail);
							}
						}
					}

				}
				// FeedHelper gives a pair: first is a drawable resource for the icon, second is a
				// color resource for the top strip.
				Pair<Integer, Integer> drawableAndColorForImplicitFeedItem = FeedHelper.getDrawableAndColorForImplicitFeedItem(feedItemActivity);
				implicitViewHolder.ivActivityIcon.setImageResource(drawableAndColorForImplicitFeedItem.first);
				int implicitColor = ContextCompat.getColor(activity, drawableAndColorForImplicitFeedItem.second);
				implicitViewHolder.viewTopColor.setBackgroundColor(implicitColor);

				// The popup menu appears only on the current user's own dokument, anketa,
				// priceScan, porukaKlijent or foto activities. mobileUserId must not be null,
				// because equals is called on it. Other rows set the menu to INVISIBLE, which
				// keeps its space in the layout.
				if (feedItemActivity.mobileUserId.equals(ConfigHelper.getInstance().getPutnikId()) &&
						(feedItemActivity.activityTypeId == DogadjajTypeEnum.dokument || feedItemActivity.activityTypeId == DogadjajTypeEnum.anketa || feedItemActivity.activityTypeId == DogadjajTypeEnum.priceScan || feedItemActivity.activityTypeId == DogadjajTypeEnum.porukaKlijent || feedItemActivity.activityTypeId == DogadjajTypeEnum.foto)) {
					if (feedItemActivity.activityTypeId == DogadjajTypeEnum.foto) {
						// For photos, the callback removes the row from feedItems. It uses the
						// holder's adapter position at the time the callback runs, not the
						// position it was bound with.
						HorizontalAdapter.setPopupOptions(activity, isEmailingEnabled, implicitViewHolder.ivPopup, implicitViewHolder.fi, implicitViewHolder.fia, feedItemActivity.activityTypeId, () -> {
							feedItems.removeItemAt(implicitViewHolder.getAdapterPosition());
						});
					} else {
						HorizontalAdapter.setPopupOptions(activity, isEmailingEnabled, implicitViewHolder.ivPopup, implicitViewHolder.fi, implicitViewHolder.fia, feedItemActivity.activityTypeId);
					}
				} else {
					implicitViewHolder.ivPopup.setVisibility(View.INVISIBLE);
				}
				if (isNullOrEmpty(feedItemActivity.documentStatusName)) {
					implicitViewHolder.tvDocumentStatus.setVisibility(View.GONE);
				} else {
					implicitViewHolder.tvDocumentStatus.setVisibility(View.VISIBLE);
					implicitViewHolder.tvDocumentStatus.setText(feedItemActivity.documentStatusName);
				}
				break;
			case visit:
			case new_activity:
				final VisitViewHolder visitViewHolder = (VisitViewHolder) viewHolder;
				visitViewHolder.fi = feedItems.get(position);
				visitViewHolder.itemView.setContentDescription("VisitViewHolder");

				// Some layouts that use this holder may not contain every view, and findViewById
				// gives null then. So the optional views are null-checked before use.
				if (visitViewHolder.tvRemoteCheckIn != null) {
					if (visitViewHolder.fi.visitIsVirtual) {
						visitViewHolder.tvRemoteCheckIn.setVisibility(View.VISIBLE);
					} else {
						visitViewHolder.tvRemoteCheckIn.setVisibility(View.GONE);
					}
				}

				// An explicit check-in with no end shows a red pin and no duration. An ended one
				// shows a green pin and the duration in minutes; for example, minutesBetween 15
				// gives "15" followed by the minute_medium string. A visit without an explicit
				// check-in shows neither.
				if (visitViewHolder.fi.explicitCheckIn && visitViewHolder.fi.dateTimeEndLocal == null) {
					visitViewHolder.tvVisitDuration.setVisibility(View.GONE);
					visitViewHolder.ivExplicitVisit.setVisibility(View.VISIBLE);
					visitViewHolder.ivExplicitVisit.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), com.brabetix.android.R.drawable.pin_clock_red, null));
				} else if (visitViewHolder.fi.explicitCheckIn) {
					visitViewHolder.tvVisitDuration.setText(visitViewHolder.fi.minutesBetween + activity.getString(R.string.minute_medium));
					visitViewHolder.tvVisitDuration.setVisibility(View.VISIBLE);
					visitViewHolder.ivExplicitVisit.setVisibility(View.VISIBLE);
					visitViewHolder.ivExplicitVisit.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.pin_clock_green, null));
				} else {
					visitViewHolder.tvVisitDuration.setVisibility(View.GONE);
					visitViewHolder.ivExplicitVisit.setVisibility(View.GONE);
				}

				if (visitViewHolder.tvClientName != null) {
					visitViewHolder.tvClientName.setText(feedItems.get(position).clientName);
					visitViewHolder.tvClientName.setVisibility(View.VISIBLE);
				}
				if (visitViewHolder.tvClientAddress != null) {
					visitViewHolder.tvClientAddress.setText(feedItems.get(position).clientAddress);
					visitViewHolder.tvClientAddress.setVisibility(View.VISIBLE);
				}
				if (visitViewHolder.fi.isNewLocationInActivities && visitViewHolder.cvNewLocation != null) {
					visitViewHolder.cvNewLocation.setVisibility(View.VISIBLE);
				} else {
					if (visitViewHolder.cvNewLocation != null) {
						visitViewHolder.cvNewLocation.setVisibility(View.GONE);
					}
				}

				if (feedItems.get(position).activities.size() > 0) {

					// clearFeedItem rebinds this whole row through notifyItemChanged, using the
					// holder's current position.
					HorizontalAdapter.Callback callback = new HorizontalAdapter.Callback() {
						@Override
						public void clearFeedItem() {
							notifyItemChanged(viewHolder.getAdapterPosition());
						}

						@Override
						public void activityRemoved() {

						}
					};
					// A new HorizontalAdapter is built on each bind, so the row always lists the
					// currently bound item's activities.
					final HorizontalAdapter adapter = new HorizontalAdapter(activity,
							feedItems.get(position),
							callback,
							isEmailingEnabled
					);
					visitViewHolder.recyclerHorizontal.setVisibility(View.VISIBLE);
					visitViewHolder.recyclerHorizontal.setAdapter(adapter);
					// Only the first filter that is set is applied, in this order: form template,
					// retail audit template, sales document (with the flag true), then the type
					// filter. DogadjajTypeEnum.undefined counts as no type filter.
					if (!isNullOrEmpty(formTemplateId)) {
						adapter.setIdFilter(formTemplateId, false);
					} else if (!isNullOrEmpty(retailAuditTemplateId)) {
						adapter.setIdFilter(retailAuditTemplateId, false);
					} else if (!isNullOrEmpty(salesDocumentFilterId)) {
						adapter.setIdFilter(salesDocumentFilterId, true);
					} else if (filterType != null && filterType != DogadjajTypeEnum.undefined) {
						adapter.setTypeFilter(filterType);
					}
					visitViewHolder.tvNoActivities.setVisibility(View.GONE);
				} else {
					visitViewHolder.recyclerHorizontal.setVisibility(View.GONE);
					visitViewHolder.tvNoActivities.setVisibility(View.VISIBLE);
				}
				break;
			case billboard:
				BillboardViewHolder billboardViewHolder = (BillboardViewHolder) viewHolder;
				billboardViewHolder.fi = feedItems.get(position);
				billboardViewHolder.itemView.setContentDescription("BillboardViewHolder");

				if (!isNullOrEmpty(feedItems.get(position).textPost)) {
					// parseBillboardText returns the title at index 0 and the message at index 1.
					// An empty post clears both, so a recycled holder does not keep old text.
					String[] title = StringHelper.parseBillboardText(feedItems.get(position).textPost, false);
					billboardViewHolder.tvTitle.setText(title[0]);
					billboardViewHolder.tvMessage.setText(title[1]);
				} else {
					billboardViewHolder.tvTitle.setText("");
					billboardViewHolder.tvMessage.setText("");
				}
				break;
			case date_header_item:
				final HeaderHolder headerViewHolder = (HeaderHolder) viewHolder;
				// Stops early when the position is past the end of the list, and leaves the holder
				// as it was.
				if (feedItems.size() <= position) {
					return;
				}
				headerViewHolder.itemView.setContentDescription("HeaderHolder");

				String stickyHeaderTitle = feedItems.get(position).stickyDateHeaderTitle;
				// The header bar is hidden when the title is empty or equals the localized "today"
				// string, so today's section has no visible header.
				if (isNullOrEmpty(stickyHeaderTitle) || !stickyHeaderTitle.equals(LokaliseHelper.getInstance().getStringFromLokalise(R.string.reports_today))) {
					if (!isNullOrEmpty(stickyHeaderTitle)) {
						headerViewHolder.rlStickyHeader.setVisibility(View.VISIBLE);
						headerViewHolder.tvSection.setText(stickyHeaderTitle);
					} else {
						headerViewHolder.rlStickyHeader.setVisibility(View.GONE);
					}
				} else {
					headerViewHolder.rlStickyHeader.setVisibility(View.GONE);
				}
		}
		// The comments row is set for every kind isFIA accepts except visit, which in practice
		// means workday, implicit and billboard rows. Rows whose first activity is an imageAI kind
		// hide it as INVISIBLE, keeping its space. Other rows show it with the item's count.
		if (isFIA(feedItemType) && !feedItemType.equals(FeedItemType.visit)) {
			if (feedItems.get(position).activities.size() > 0 && (feedItems.get(position).activities.get(0).activityTypeId == DogadjajTypeEnum.imageAI
					|| feedItems.get(position).activities.get(0).activityTypeId == DogadjajTypeEnum.imageAINonRealTime
					|| feedItems.get(position).activities.get(0).activityTypeId == DogadjajTypeEnum.imageAITraining)) {
				viewHolder.llComments.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.llComments.setVisibility(View.VISIBLE);
				setNumberOfComments(viewHolder, feedItems.get(position).numberOfComments);
			}
		}
	}

	/**
	 * Returns false for the eight listed kinds and true for all others. It decides which rows get
	 * the shared header fields and the comments row.
	 */
	private boolean isFIA(FeedItemType type) {
		return !(type.equals(FeedItemType.progress_bar) ||
				type.equals(FeedItemType.end_reached) ||
				type.equals(FeedItemType.client_header) ||
				type.equals(FeedItemType.new_activity) ||
				type.equals(FeedItemType.activity_history) ||
				type.equals(FeedItemType.new_post_activity) ||
				type.equals(FeedItemType.new_location) ||
				type.equals(FeedItemType.date_header_item)
		);
	}

	/**
	 * Shows the count in brackets after the feed_comments string, for example "(3)". A positive
	 * count uses the darker gray and the messages icon; zero uses the lighter color and the empty
	 * icon. Nothing happens when the holder has no comments text view.
	 */
	private void setNumberOfComments(ViewHolder viewHolder, int numberOfComments) {
		if (viewHolder.tvComments != null) {
			String comments = activity.getString(R.string.feed_comments) + " (" + numberOfComments + ")";
			viewHolder.tvComments.setText(comments);
			if (numberOfComments > 0) {
				viewHolder.tvComments.setTextColor(ContextCompat.getColor(activity, R.color.gray_feed_text));
				viewHolder.imgComments.setImageResource(com.brabetix.android.R.drawable.ic_messages_gray);
			} else {
				viewHolder.tvComments.setTextColor(ContextCompat.getColor(activity, R.color.gray_text_comments));
				viewHolder.imgComments.setImageResource(com.brabetix.android.R.drawable.ic_messages_empty);
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// Try to return always same id for same item which requires unique has id value, so in worst case return the identity hash of the item object, which stays the same for that object.
		return isNullOrEmpty(feedItems.get(position).id) ? System.identityHashCode(feedItems.get(position)) : feedItems.get(position).id.hashCode();
	}

	@Override
	public int getItemCount() {
		return feedItems.size();
	}

	/**
	 * Base holder looks up the avatar, name, date and comment icon by shared ids, and any of them
	 * is null when the inflated layout lacks it. llComments and tvComments are left null here;
	 * only the workday, implicit and billboard holders assign them.
	 */
	public abstract static class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout llComments;
		TextView tvComments;
		public final ImageView imgAvatar;
		public final TextView tvName;
		public final TextView tvDate;
		final ImageView imgComments;

		public ViewHolder(View itemView) {
			super(itemView);
			imgAvatar = itemView.findViewById(com.brabetix.android.R.id.image_feed_avatar);
			tvName = itemView.findViewById(com.brabetix.android.R.id.text_feed_name);
			tvDate = itemView.findViewById(com.brabetix.android.R.id.text_feed_date);
			imgComments = itemView.findViewById(com.brabetix.android.R.id.image_feed_comments);
		}
	}

	/**
	 * Holds the section title and the bar around it. onBindViewHolder shows or hides the bar
	 * according to the title.
	 */
	public static class HeaderHolder extends ViewHolder {
		final TextView tvSection;
		final RelativeLayout rlStickyHeader;

		public HeaderHolder(View view) {
			super(view);
			tvSection = view.findViewById(com.brabetix.android.R.id.text_feed_section);
			rlStickyHeader = view.findViewById(com.brabetix.android.R.id.rl_sticky_header);
		}
	}

	/**
	 * Inner class because it uses the adapter's activity and shared itemDecoration.
	 */
	public class VisitViewHolder extends ViewHolder {
		final TextView tvClientName;
		final TextView tvClientAddress;
		public final RecyclerView recyclerHorizontal;
		public final TextView tvVisitDuration;
		final TextView tvNoActivities;
		final CardView cvNewLocation;
		final ImageView ivExplicitVisit;
		final TextView tvRemoteCheckIn;
		/**
		 * The item from the latest bind. The click handler reads it when the click happens, so a
		 * recycled holder navigates to its current item.
		 */
		FeedItem fi;

		// View holder for visit or new_activity
		public VisitViewHolder(View visitView) {
			super(visitView);
			tvClientName = visitView.findViewById(com.brabetix.android.R.id.text_feed_client_name);
			tvClientAddress = visitView.findViewById(com.brabetix.android.R.id.text_feed_client_address);
			tvVisitDuration = visitView.findViewById(com.brabetix.android.R.id.tv_feed_visit_duration);
			recyclerHorizontal = visitView.findViewById(com.brabetix.android.R.id.recycler_horizontal);
			tvNoActivities = visitView.findViewById(com.brabetix.android.R.id.tv_no_feed_activities);
			cvNewLocation = visitView.findViewById(com.brabetix.android.R.id.cv_new_location_label);
			ivExplicitVisit = visitView.findViewById(com.brabetix.android.R.id.iv_explicit_visit);
			tvRemoteCheckIn = visitView.findViewById(com.brabetix.android.R.id.text_feed_remote_check_in);

			// The horizontal layout manager and the decoration are added once, when the holder is
			// created. Adding them in the bind would stack another decoration every time the
			// holder is reused.
			final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerHorizontal.setLayoutManager(layoutManager);
			// Nested scrolling is turned off so that the inner horizontal list does not take part
			// in the outer feed's vertical nested scrolling.
			recyclerHorizontal.setNestedScrollingEnabled(false);
			recyclerHorizontal.addItemDecoration(itemDecoration);

			if (tvClientName != null) {
				// throttleFirst lets through only the first click in each one-second window, so a
				// double tap opens the location once.
				RxView.clicks(tvClientName)
						.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
						.subscribe(event -> FeedHelper.navigateToLocation(activity, fi));
			}
		}
	}

	/**
	 * Keeps fi and fia from the latest bind, and the click handlers read them when clicked. It
	 * listens for comment updates from the dialog it opens.
	 */
	protected class ImplicitViewHolder extends ViewHolder implements CommentSendListener {
		final TextView tvClientName;
		final TextView tvClientAddress;
		final ImageView ivActivityIcon;
		final TextView tvActivityName;
		final View viewTopColor;
		final ImageView ivFiaPhoto;
		final TextView tvActivityDetail;
		FeedItem fi;
		FeedItemActivity fia;
		final TextView tvPhotoTags;
		final CardView cvImplicitView;
		final ImageView ivPopup;
		final TextView tvDocumentStatus;

		ImplicitViewHolder(View view) {
			super(view);
			tvClientName = view.findViewById(com.brabetix.android.R.id.text_feed_client_name);
			tvClientAddress = view.findViewById(com.brabetix.android.R.id.text_feed_client_address);
			ivActivityIcon = view.findViewById(com.brabetix.android.R.id.iv_fi_activity_icon);
			tvActivityName = view.findViewById(com.brabetix.android.R.id.tv_activity_text);
			tvComments = view.findViewById(com.brabetix.android.R.id.text_feed_comments);
			llComments = view.findViewById(com.brabetix.android.R.id.ll_feed_comments);
			viewTopColor = view.findViewById(com.brabetix.android.R.id.fi_top_color);
			ivFiaPhoto = view.findViewById(com.brabetix.android.R.id.iv_fia_photo);
			tvActivityDetail = view.findViewById(com.brabetix.android.R.id.tv_activity_text_detail);
			tvPhotoTags = view.findViewById(com.brabetix.android.R.id.tv_activity_photo_tags);
			cvImplicitView = view.findViewById(com.brabetix.android.R.id.cv_implicit_feed_item);
			ivPopup = view.findViewById(com.brabetix.android.R.id.iv_popup);
			tvDocumentStatus = view.findViewById(com.brabetix.android.R.id.text_document_status);

			// Each of the four click streams is throttled to one event per second on the main
			// thread. The comments dialog reports back to this holder.
			RxView.clicks(llComments)
					.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
					.subscribe(event -> CommentsBottomSheetDialog.Companion.newInstance(activity, fi, fia).setCommentSendListener(this).show());
			RxView.clicks(cvImplicitView)
					.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
					.subscribe(event -> FeedHelper.navigateToActivityDetails(cvImplicitView, activity, fi, fia, getAdapterPosition()));
			RxView.clicks(tvClientName)
					.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
					.subscribe(event -> FeedHelper.navigateToLocation(activity, fi));
			RxView.clicks(tvClientAddress)
					.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
					.subscribe(event -> FeedHelper.navigateToLocation(activity, fi));
		}

		@Override
		public void onCommentsUpdate(int numberOfComments) {
			// Refreshes the visible count right away, without waiting for a rebind.
			setNumberOfComments(this, numberOfComments);
			// The implicit holder stores the new count on its activity and on the feed item, which
			// the bind reads, while the workday and billboard holders store it on the feed item.
			fia.numberOfComments = numberOfComments;
			fi.numberOfComments = numberOfComments;
		}
	}

	/**
	 * Both the comments row and the message open the same comments dialog with no activity. A tap
	 * on the message also scrolls the dialog to the top.
	 */
	private class BillboardViewHolder extends ViewHolder implements CommentSendListener {
		final TextView tvMessage;
		final TextView tvTitle;
		FeedItem fi;

		BillboardViewHolder(View view) {
			super(view);
			tvMessage = view.findViewById(com.brabetix.android.R.id.text_feed_message);
			tvTitle = view.findViewById(com.brabetix.android.R.id.text_feed_title);
			llComments = view.findViewById(com.brabetix.android.R.id.ll_feed_comments);
			tvComments = view.findViewById(com.brabetix.android.R.id.text_feed_comments);

			RxView.clicks(llComments)
					.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
					.subscribe(event -> CommentsBottomSheetDialog.Companion.newInstance(activity, fi, null).setCommentSendListener(this).show());
			RxView.clicks(tvMessage)
					.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
					.subscribe(event -> CommentsBottomSheetDialog.Companion.newInstance(activity, fi, null).setCommentSendListener(this).scrollToTop().show());
		}

		@Override
		public void onCommentsUpdate(int numberOfComments) {
			setNumberOfComments(this, numberOfComments);
			// Writes the count onto the item so that the next bind shows the same number.
			fi.numberOfComments = numberOfComments;
		}
	}

	/**
	 * Has no fields of its own. onBindViewHolder sets no views for progress rows beyond the shared
	 * steps.
	 */
	private static class ProgressViewHolder extends ViewHolder {
		ProgressViewHolder(View v) {
			super(v);
		}
	}

	private static class EndReachedViewHolder extends ViewHolder {
		EndReachedViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * fia is always null after a bind, so the comments dialog opened here gets a null activity.
	 */
	private class WorkdayViewHolder extends ViewHolder implements CommentSendListener {
		final TextView tvWorkdayStartEnd;
		final ImageView ivProgressDot;
		FeedItem fi;
		FeedItemActivity fia;

		WorkdayViewHolder(View view) {
			super(view);
			tvWorkdayStartEnd = view.findViewById(com.brabetix.android.R.id.text_feed_workday);
			llComments = view.findViewById(com.brabetix.android.R.id.ll_feed_comments);
			tvComments = view.findViewById(com.brabetix.android.R.id.text_feed_comments);
			ivProgressDot = view.findViewById(com.brabetix.android.R.id.iv_progress_dot);

			RxView.clicks(llComments)
					.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
					.subscribe(event -> CommentsBottomSheetDialog.Companion.newInstance(activity, fi, fia).setCommentSendListener(this).show());
		}

		@Override
		public void onCommentsUpdate(int numberOfComments) {
			// Updates the text now and stores the count on the item for later binds.
			setNumberOfComments(this, numberOfComments);
			fi.numberOfComments = numberOfComments;
		}
	}

	/**
	 * Replaces any callback set before; it is kept in finishCallback.
	 */
	public void setOnItemLoadedCallback(OnAdapterItemLoaded finishCallback) {
		this.finishCallback = finishCallback;
	}

	@Override
	public int getHeaderPositionForItem(int itemPosition) {
		int headerPosition = itemPosition;
		// Walk back to the nearest header, falling back to the first position
		while (!isHeader(headerPosition)) {
			headerPosition--;
			if (headerPosition < 0) {
				headerPosition = 0;
				break;
			}
		}
		return headerPosition;
	}

	@Override
	public int getHeaderLayout(int headerPosition) {
		// Every sticky header uses the same layout as the inline header rows.
		return com.brabetix.android.R.layout.feed_item_header;
	}

	@Override
	public void bindHeaderData(View header, int headerPosition) {
		TextView sectionText = header.findViewById(com.brabetix.android.R.id.text_feed_section);
		RelativeLayout stickyHeader = header.findViewById(com.brabetix.android.R.id.rl_sticky_header);

		String stickyHeaderTitle = feedItems.get(headerPosition).stickyDateHeaderTitle;
		if (!isNullOrEmpty(stickyHeaderTitle) && !stickyHeaderTitle.equals(LokaliseHelper.getInstance().getStringFromLokalise(R.string.reports_today))) {
			stickyHeader.setVisibility(View.VISIBLE);
			sectionText.setVisibility(View.VISIBLE);
			sectionText.setText(stickyHeaderTitle);
		} else {
			stickyHeader.setVisibility(View.GONE);
			sectionText.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isHeader(int itemPosition) {
		// RecyclerView.NO_POSITION is rejected before feedItems.get so that no item is
		// looked up for an unplaced row.
		return !(itemPosition == RecyclerView.NO_POSITION) && feedItems.get(itemPosition).feedItemType.value() == 17;
	}
}
