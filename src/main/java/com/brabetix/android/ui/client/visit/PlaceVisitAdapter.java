/*
 * Builds the rows of a place's visit screen on top of FeedAdapter: a header of shortcut buttons,
 * new-location notices, an activity-history row with a filter icon, visits with their activities,
 * and a bar of buttons for starting new activities. Each row type maps to a layout resource id
 * that also serves as the view type, so onCreateViewHolder inflates that id and picks the matching
 * holder, while other types fall through to FeedAdapter. The number of activity buttons is counted
 * once in the constructor from dictionary defaults and ConfigHelper flags. That count chooses both
 * the bar layout and how addActivities fills its slots. Clicks are throttled to one per second and
 * are either reported through AdapterCallback or start other screens.
 */
package com.brabetix.android.ui.client.visit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding2.view.RxView;
import com.brabetix.android.R;
import com.brabetix.android.ui.client.ClientInfoActivity;
import com.brabetix.android.ui.client.salesdata.PlaceSalesActivity;
import com.brabetix.android.ui.feed.FeedAdapter;
import com.brabetix.android.ui.feed.FeedFragment;
import com.brabetix.android.ui.feed.HorizontalAdapter;
import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.CVrstaTransakcije;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.transformation.CircleTransform;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PlaceVisitAdapter extends FeedAdapter {

    /**
     * Set by the caller; together with the company files flag it decides whether the header shows
     * the files button.
     */
    private final boolean filesOnPlacesEnabled;
    /**
     * The last ActivitiesBarHolder built by this adapter, assigned from that holder's constructor
     * and returned by getActivitiesBarHolder; when several bars exist it holds whichever was
     * created last.
     */
    private ActivitiesBarHolder activiesBar;
    /**
     * Next free button slot in the bar being bound: setupFab reads and increments it. Both bar
     * cases in onBindViewHolder reset it to 0 before filling, because one counter is shared by
     * every bar.
     */
    private int takenSpots = 0;
    /**
     * Number of activity buttons the enabled features call for, fixed at construction; 1 to 3
     * select the matching smaller bar layout, and anything higher selects the four-slot one.
     */
    private final int typesCount;
    /**
     * Shown in the header's jobs button as the label followed by the count in parentheses; changed
     * through updateNumberOfJobs.
     */
    private int numberOfJobs = 0;
    /**
     * Resolved lazily through Koin, so the router is looked up only when a header button first
     * needs an activity class from it.
     */
    private Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);
    //region DictionaryData
    private final CDefaults defaults = (CDefaults) DbHandler.getDbHandler().getAppDictionary("defaults");
    /**
     * Transaction types from the app dictionary; an empty array hides the orders button even when
     * new orders are enabled. Like defaults, it is read once when the adapter is created.
     */
    private final CVrstaTransakcije[] vrstaTransakcije = (CVrstaTransakcije[]) DbHandler.getDbHandler().getAppDictionary("vrsteTransakcija");
    //endregion
    private final AdapterCallback callback;
    /**
     * The place this screen shows; its id goes as the LokacijaId extra to every screen the header
     * opens.
     */
    private final Lokacija lokacija;

    /**
     * Used only to open the jobs screen, so that screen's result goes to the handler registered
     * with this launcher.
     */
    private ActivityResultLauncher resultLauncher;

    /**
     * Field initializers have already loaded defaults and vrstaTransakcije when the body runs, so
     * typesCount can be computed here; it, and with it the bar layout, stays fixed for this
     * adapter's lifetime.
     */
    PlaceVisitAdapter(Activity activity, Lokacija lokacija, AdapterCallback callback, boolean filesOnPlacesEnabled, int numberOfJobs, ActivityResultLauncher resultLauncher) {
        super(activity);
        this.lokacija = lokacija;
        typesCount = getActivityTypesCount();
        super.placeScreen = true;
        this.callback = callback;
        this.filesOnPlacesEnabled = filesOnPlacesEnabled;
        this.numberOfJobs = numberOfJobs;
        this.resultLauncher = resultLauncher;
    }

    /**
     * Hands the whole list to feedItems in one call; where the rows land is decided by feedItems.
     */
    void addItems(List<FeedItem> list) {
        feedItems.addAll(list);
    }

    /**
     * index is a position in feedItems, which is also the adapter position.
     */
    void removeItem(int index) {
        feedItems.removeItemAt(index);
    }

    //Manager for new_location_with_activities items and holder of activity bar
    void addNewVisitItem(FeedItem fi) {

        // A new location shown together with activities would duplicate a separate new_location
        // notice at position 1 or 2, so that notice is dropped first. Position 1 is read without a
        // size check, so at least two rows must exist when this flag is set.
        if (fi.isNewLocationInActivities) {
            //Remove activity new_location if available
            if (feedItems.get(1).feedItemType == FeedItemType.new_location) {
                feedItems.removeItemAt(1);
            } else if (feedItems.size() > 2 && feedItems.get(2).feedItemType == FeedItemType.new_location) {
                feedItems.removeItemAt(2);
            }
        }

        //Replace activites bar if exist, or add new one
        if (feedItems.size() > 1 && feedItems.get(1).feedItemType == FeedItemType.constant_activity_bar) {
            // A constant bar at position 1 is treated as the bar's slot: the new item replaces it
            // in place instead of adding a second bar row.
            feedItems.updateItemAt(1, fi);
        } else {
            // Otherwise the item is added to feedItems as a new row, for example when the list
            // holds only the header.
            feedItems.add(fi);
        }
    }

    void clearItems() {
        // Batching groups the removals below into fewer change notifications instead of one per
        // row.
        feedItems.beginBatchedUpdates();
        // Walks from the end down to 1, so each removal shifts only rows already visited, and
        // position 0, the header, is never touched. Example: rows header, bar, visit, visit end as
        // header, bar.
        for (int i = getItemCount() - 1; i > 0; i--) {
            if (feedItems.get(i).feedItemType != FeedItemType.constant_activity_bar && feedItems.get(i).feedItemType != FeedItemType.new_activity) {
                feedItems.removeItemAt(i);
            }
        }
        feedItems.endBatchedUpdates();
    }

    void updateNumberOfJobs(int newNumber) {
        this.numberOfJobs = newNumber;
        // Only the header at position 0 shows the count, so rebinding that row refreshes the jobs
        // label.
        notifyItemChanged(0);
    }

    /**
     * Counts buttons the same way addActivities adds them. With photo on, 2 covers photo plus the
     * note that is always present; without it, 1 is the note alone. Example: photo and forms on,
     * nothing else, gives 2 + 1 = 3, the three-icon bar. Training counts only when neither AR scan
     * mode does, so the result is at most 7.
     */
    private int getActivityTypesCount() {
        int counter = 0;
        if (defaults.koristiPhoto == 1) {
            counter++;
            counter++;
        } else {
            counter++;
        }
        if (defaults.koristiPricescan == 1) {
            counter++;
        }
        if (defaults.koristiForme == 1) {
            counter++;
        }
        if (vrstaTransakcije.length != 0 && ConfigHelper.getInstance().isCompanyUsingNewOrders()) {
            counter++;
        }
        if (ConfigHelper.getInstance().isARShelfScanEnabled()) {
            counter++;
        }
        if (ConfigHelper.getInstance().isARShelfScanNonRealTimeEnabled()) {
            counter++;
        }
        //ImageAITraining one icon
        if (ConfigHelper.getInstance().isARShelfScanTrainingEnabled() && !ConfigHelper.getInstance().isARShelfScanNonRealTimeEnabled() && !ConfigHelper.getInstance().isARShelfScanEnabled()) {
            counter++;
        }

        return counter;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are layout resource ids, which onCreateViewHolder inflates directly; types
        // not handled here get FeedAdapter's view type.
        FeedItemType type = feedItems.get(position).feedItemType;

        switch (type) {
            case client_header:
                return R.layout.feed_navigation_recycler_header;
            case visit:
                return R.layout.feed_client_visit_item;
            case activity_history:
                return R.layout.activity_history_item;
            case new_location_with_activities:
                return R.layout.feed_client_new_location_activities_item;
            case new_location:
                return R.layout.feed_client_new_location_item;
            case new_activity:
            case constant_activity_bar:
                // new_activity and constant_activity_bar share the bar layouts; for example,
                // typesCount 4 through 7 all use the full four-slot bar.
                if (typesCount == 1) {
                    return R.layout.client_activities_bar_note_only;
                } else if (typesCount == 2) {
                    return R.layout.client_activities_bar_two_icons;
                } else if (typesCount == 3) {
                    return R.layout.client_activities_bar_three_icons;
                } else return R.layout.client_activities_bar_full;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public FeedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id, so it is inflated before the holder is chosen; in the
        // fall-through case this view goes unused and FeedAdapter builds its own holder.
        View v = LayoutInflater.from(activity)
                .inflate(viewType, parent, false);

        if (viewType == R.layout.feed_navigation_recycler_header) {
            return new HeaderViewHolder(v);
        } else if (viewType == R.layout.feed_client_visit_item) {
            return new VisitViewHolder(v);
        } else if (viewType == R.layout.feed_client_new_location_item) {
            return new NewLocationViewHolder(v);
        } else if (viewType == R.layout.feed_client_new_location_activities_item) {
            return new NewLocationWithActivitiesViewHolder(v);
        } else if (viewType == R.layout.activity_history_item) {
            return new ActivityHistoryViewHolder(v);
        } else if (viewType == R.layout.client_activities_bar_note_only) {
            // Each bar layout gets the holder class with as many slots as that layout has buttons,
            // which the casts in setupFab rely on.
            return new ActivitiesBarHolder(v);
        } else if (viewType == R.layout.client_activities_bar_two_icons) {
            return new TwoActivitiesHolder(v);
        } else if (viewType == R.layout.client_activities_bar_three_icons) {
            return new ThreeActivitiesHolder(v);
        } else if (viewType == R.layout.client_activities_bar_full) {
            return new FourActivitiesHolder(v);
        } else if (viewType == R.layout.feed_item_header) {
            return new HeaderHolder(v);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final FeedAdapter.ViewHolder holder, final int position, List<Object> payloads) {
        // The holder class matches the item type because both follow getItemViewType, which is
        // what lets the casts below hold.
        FeedItemType type = feedItems.get(position).feedItemType;

        switch (type) {
            case client_header:
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.itemView.setContentDescription("HeaderViewHolder");
                headerViewHolder.bindHeader();
                break;

            case new_location:
                NewLocationViewHolder newLocationHolder = (NewLocationViewHolder) holder;
                newLocationHolder.itemView.setContentDescription("NewLocationViewHolder");
                // Kept on the holder so the row's item is at hand without another lookup.
                newLocationHolder.fi = feedItems.get(position);
                newLocationHolder.tvLocationCreatedDate.setText(activity.getString(com.brabetix.core.R.string.new_location_created_on) + " " + newLocationHolder.fi.dateTimeUTCText);
                newLocationHolder.tvLocationCreatedName.setText(activity.getString(com.brabetix.core.R.string.by) + " " + newLocationHolder.fi.userName);
                break;
            case activity_history:
                ActivityHistoryViewHolder activityHistoryViewHolder = (ActivityHistoryViewHolder) holder;
                activityHistoryViewHolder.itemView.setContentDescription("ActivityHistoryViewHolder");
                // The filter icon reflects the persisted filtering flag at bind time; tapping it
                // is handled in the holder.
                if (PreferenceManager.getInstance().getFilteringCL()) {
                    activityHistoryViewHolder.imgFilter.setImageResource(R.drawable.ic_filter_on_gray);
                } else
                    activityHistoryViewHolder.imgFilter.setImageResource(R.drawable.ic_filter_off_gray);
                break;
            case new_location_with_activities:
                NewLocationWithActivitiesViewHolder locationWithActivitiesViewHolder = (NewLocationWithActivitiesViewHolder) holder;
                locationWithActivitiesViewHolder.itemView.setContentDescription("NewLocationWithActivitiesViewHolder");

                locationWithActivitiesViewHolder.fi = feedItems.get(position);
                locationWithActivitiesViewHolder.tvName.setText(feedItems.get(position).userName);
                locationWithActivitiesViewHolder.tvDate.setText(feedItems.get(position).dateTimeLocalText);

                //Bind profile photo
                if (!StringHelper.isNullOrEmpty(feedItems.get(position).avatar)) {
                    Picasso.get()
                            .load(feedItems.get(position).avatar)
                            .transform(new CircleTransform())
                            .fit()
                            .placeholder(com.brabetix.core.R.drawable.no_avatar)
                            .into(locationWithActivitiesViewHolder.imgAvatar);
                } else
                    locationWithActivitiesViewHolder.imgAvatar.setImageResource(com.brabetix.core.R.drawable.no_avatar);

                // An explicit check-in without an end time is still open, so it shows a red pin
                // and no duration. Once ended, the duration is minutesBetween followed by the
                // minute label, for example 45 and that label, with a green pin.
                if (locationWithActivitiesViewHolder.fi.explicitCheckIn && locationWithActivitiesViewHolder.fi.dateTimeEndLocal == null) {
                    locationWithActivitiesViewHolder.tvVisitDuration.setVisibility(View.GONE);
                    locationWithActivitiesViewHolder.ivExplicitVisit.setVisibility(View.VISIBLE);
                    locationWithActivitiesViewHolder.ivExplicitVisit.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pin_clock_red));
                } else if (locationWithActivitiesViewHolder.fi.explicitCheckIn) {
                    locationWithActivitiesViewHolder.tvVisitDuration.setText(locationWithActivitiesViewHolder.fi.minutesBetween + activity.getString(com.brabetix.core.R.string.minute_medium));
                    locationWithActivitiesViewHolder.tvVisitDuration.setVisibility(View.VISIBLE);
                    locationWithActivitiesViewHolder.ivExplicitVisit.setVisibility(View.VISIBLE);
                    locationWithActivitiesViewHolder.ivExplicitVisit.setImageDrawable(ContextCompat.getDrawable(activity, com.brabetix.core.R.drawable.pin_clock_green));
                } else {
                    //implicit check in
                    locationWithActivitiesViewHolder.tvVisitDuration.setVisibility(View.GONE);
                    locationWithActivitiesViewHolder.ivExplicitVisit.setVisibility(View.GONE);
                }

                // A new HorizontalAdapter and callback are built on every bind, showing this
                // item's activities.
                HorizontalAdapter.Callback horizontalCallback = createHorizontalAdapterCallback(locationWithActivitiesViewHolder);

                HorizontalAdapter horizontalAdapter = new HorizontalAdapter(activity, feedItems.get(position), horizontalCallback);
                locationWithActivitiesViewHolder.recyclerHorizontal.setAdapter(horizontalAdapter);

                // Only one filter is applied, in this precedence: form template, retail audit
                // template, sales document (the only one passing true), then activity type when it
                // is set and not undefined.
                if (!StringHelper.isNullOrEmpty(formTemplateId)) {
                    horizontalAdapter.setIdFilter(formTemplateId, false);
                } else if (!StringHelper.isNullOrEmpty(retailAuditTemplateId)) {
                    horizontalAdapter.setIdFilter(retailAuditTemplateId, false);
                } else if (!StringHelper.isNullOrEmpty(salesDocumentFilterId)) {
                    horizontalAdapter.setIdFilter(salesDocumentFilterId, true);
                } else if (!(filterType == null || filterType == DogadjajTypeEnum.undefined)) {
                    horizontalAdapter.setTypeFilter(filterType);
                }

                locationWithActivitiesViewHolder.tvLocationCreatedDate.setText(activity.getString(com.brabetix.core.R.string.new_location_created_on) + " " + locationWithActivitiesViewHolder.fi.dateTimeUTCText);

                locationWithActivitiesViewHolder.tvLocationCreatedName.setText(activity.getString(com.brabetix.core.R.string.by) + " " + locationWithActivitiesViewHolder.fi.userName);

                // findViewById yields null when the layout lacks the remote check-in label, so the
                // label is only toggled when present.
                if (locationWithActivitiesViewHolder.tvRemoteCheckIn != null) {
                    if (locationWithActivitiesViewHolder.fi.visitIsVirtual)
                        locationWithActivitiesViewHolder.tvRemoteCheckIn.setVisibility(View.VISIBLE);
                    else
                        locationWithActivitiesViewHolder.tvRemoteCheckIn.setVisibility(View.GONE);
                }

                break;
            case new_activity:
                ActivitiesBarHolder newActivityBarHolder = (ActivitiesBarHolder) holder;
                newActivityBarHolder.itemView.setContentDescription("ActivitiesBarHolder");
                newActivityBarHolder.fi = feedItems.get(position);
                // Marks this bar as part of an ongoing visit; the flag is sent with each
                // new-activity click from this holder.
                newActivityBarHolder.explicitCheckIn = true;

                newActivityBarHolder.cvRecycler.setVisibility(View.VISIBLE);

                // With no activities the horizontal list is hidden and the empty placeholder shown
                // instead.
                if (feedItems.get(position).activities.size() > 0) {
                    horizontalCallback = createHorizontalAdapterCallback(newActivityBarHolder);

                    // This bar's list also gets FeedAdapter's emailing flag, unlike the
                    // new-location row's list.
                    horizontalAdapter = new HorizontalAdapter(activity, feedItems.get(position), horizontalCallback, isEmailingEnabled);

                    newActivityBarHolder.recyclerHorizontal.setVisibility(View.VISIBLE);
                    newActivityBarHolder.recyclerHorizontal.setAdapter(horizontalAdapter);

                    newActivityBarHolder.llNoActivities.setVisibility(View.GONE);
                } else {
                    newActivityBarHolder.recyclerHorizontal.setVisibility(View.GONE);
                    newActivityBarHolder.llNoActivities.setVisibility(View.VISIBLE);
                }


                // Slots are filled from the first again on every bind, since takenSpots is shared
                // across bars.
                takenSpots = 0;
                addActivities(newActivityBarHolder);
                break;
            case constant_activity_bar:
                ActivitiesBarHolder constantBarHolder = (ActivitiesBarHolder) holder;
                constantBarHolder.itemView.setContentDescription("ActivitiesBarHolder");
                constantBarHolder.fi = feedItems.get(position);
                // The constant bar only offers buttons: its activities card is hidden, and clicks
                // carry explicitCheckIn false.
                constantBarHolder.explicitCheckIn = false;

                constantBarHolder.cvRecycler.setVisibility(View.GONE);

                takenSpots = 0;
                addActivities(constantBarHolder);
                break;
            default:
                super.onBindViewHolder(holder, position, payloads);
        }
    }


    /**
     * The position is read from the holder when the callback runs, so it follows later inserts
     * and removals above the row.
     */
    private HorizontalAdapter.Callback createHorizontalAdapterCallback(final FeedAdapter.ViewHolder holder) {
        return new HorizontalAdapter.Callback() {

            @Override
            public void clearFeedItem() {
                // The row may have moved or left the adapter since binding; NO_POSITION means it
                // is gone, so there is nothing to clear.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Emptying the activities and rebinding makes a new_activity bar show its
                // no-activities placeholder.
                feedItems.get(currentPosition).activities.clear();
                notifyItemChanged(currentPosition);
            }

            //Refresh schedule task status and flag the feed for refresh
            @Override
            public void activityRemoved() {
                callback.updateScheduleTaskStatus();
                FeedFragment.setFlagsToRefreshFeed();
            }
        };
    }

    /**
     * With 5 to 7 types the four slots are fixed to photo, form, note and a more button. Otherwise
     * each enabled feature takes the next slot in the order below, so slot positions depend on
     * which features are on. Example: photo off and only pricescan on gives pricescan in slot 0
     * and note in slot 1, matching typesCount 2 and the two-icon bar.
     */
    private void addActivities(ActivitiesBarHolder holder) {
        if (typesCount == 5 || typesCount == 6 || typesCount == 7) {
            // typesCount above 3 always picks the full layout, so the holder here was created as a
            // FourActivitiesHolder.
            FourActivitiesHolder fourActivitiesHolder = (FourActivitiesHolder) holder;
            setupFab(fourActivitiesHolder, com.brabetix.core.R.color.yellow_fab, R.drawable.ic_photos_white, com.brabetix.core.R.string.act_photo, DogadjajTypeEnum.foto.toString());
            setupFab(fourActivitiesHolder, com.brabetix.core.R.color.blue, R.drawable.ic_form_white, com.brabetix.core.R.string.feed_form, DogadjajTypeEnum.anketa.toString());
            setupFab(fourActivitiesHolder, com.brabetix.core.R.color.gray, R.drawable.ic_client_note_white, com.brabetix.core.R.string.act_note, DogadjajTypeEnum.poruka.toString());
            // Each tag is the enum name, which the click listener turns back into a
            // DogadjajTypeEnum.
            setupFab(fourActivitiesHolder, com.brabetix.core.R.color.transparent, R.drawable.ic_more_dots, com.brabetix.core.R.string.client_more_activities, DogadjajTypeEnum.showMore.toString());
        } else {
            if (defaults.koristiPhoto == 1) {
                setupFab(holder, com.brabetix.core.R.color.yellow_fab, R.drawable.ic_photos_white, com.brabetix.core.R.string.act_photo, DogadjajTypeEnum.foto.toString());
            }
            if (defaults.koristiForme == 1) {
                setupFab(holder, com.brabetix.core.R.color.blue, R.drawable.ic_form_white, com.brabetix.core.R.string.feed_form, DogadjajTypeEnum.anketa.toString());
            }
            if (defaults.koristiPricescan == 1) {
                setupFab(holder, com.brabetix.core.R.color.orange, R.drawable.ic_pricescan_white, com.brabetix.core.R.string.audits, DogadjajTypeEnum.priceScan.toString());
            }
            if (vrstaTransakcije.length != 0 && ConfigHelper.getInstance().isCompanyUsingNewOrders()) {
                int stringId;
                //Change string when company use doc types regardless of whether docs exist or not
                if (ConfigHelper.getInstance().isUsingDocumentTypes()) {
                    stringId = com.brabetix.core.R.string.sales_documents;
                } else stringId = com.brabetix.core.R.string.visit_order_group;

                setupFab(holder, com.brabetix.core.R.color.turqouise, R.drawable.ic_purchase_order_white, stringId, DogadjajTypeEnum.internaNarudzba.toString());
            }
            // The note button is added unconditionally, which is why getActivityTypesCount never
            // returns less than 1.
            setupFab(holder, com.brabetix.core.R.color.gray, R.drawable.ic_client_note_white, com.brabetix.core.R.string.act_note, DogadjajTypeEnum.poruka.toString());
            if (ConfigHelper.getInstance().isARShelfScanEnabled()) {
                setupFab(holder, com.brabetix.core.R.color.image_ai_activity_background, com.brabetix.core.R.drawable.image_ai_icon, com.brabetix.core.R.string.image_ai, DogadjajTypeEnum.imageAI.toString());
            }
            if (ConfigHelper.getInstance().isARShelfScanNonRealTimeEnabled()) {
                setupFab(holder, com.brabetix.core.R.color.image_ai_activity_background, com.brabetix.core.R.drawable.image_ai_icon, com.brabetix.core.R.string.image_ai, DogadjajTypeEnum.imageAINonRealTime.toString());
            }
            // Training gets its own button only when neither AR scan button is present, matching
            // how it is counted.
            if (ConfigHelper.getInstance().isARShelfScanTrainingEnabled() && !ConfigHelper.getInstance().isARShelfScanNonRealTimeEnabled() && !ConfigHelper.getInstance().isARShelfScanEnabled()) {
                setupFab(holder, com.brabetix.core.R.color.image_ai_activity_background, com.brabetix.core.R.drawable.image_ai_icon, com.brabetix.core.R.string.image_ai, DogadjajTypeEnum.imageAITraining.toString());
            }
        }
    }

    /**
     * takenSpots picks the slot and then advances. Slots 1 to 3 cast the holder, relying on it
     * having been built for a layout with at least that many buttons. A fifth call or later leaves
     * fab null and changes nothing.
     */
    private void setupFab(ActivitiesBarHolder holder, int colorID, int drawableID, int stringID, String tag) {
        FloatingActionButton fab;

        switch (takenSpots++) {
            case 0:
                fab = holder.fabFirst;
                // Tag and listener go on the slot's RelativeLayout, so a tap anywhere in that slot
                // starts the activity.
                holder.rlFirstActivity.setTag(tag);
                holder.setOnClickListenerFab(holder.rlFirstActivity);
                holder.tvFirstTitle.setText(activity.getString(stringID));
                break;
            case 1:
                TwoActivitiesHolder twoActivitiesHolder = (TwoActivitiesHolder) holder;
                fab = twoActivitiesHolder.fabSecond;
                twoActivitiesHolder.rlSecondActivity.setTag(tag);
                twoActivitiesHolder.setOnClickListenerFab(twoActivitiesHolder.rlSecondActivity);
                twoActivitiesHolder.tvSecondTitle.setText(activity.getString(stringID));
                break;
            case 2:
                ThreeActivitiesHolder threeActivitiesHolder = (ThreeActivitiesHolder) holder;
                fab = threeActivitiesHolder.fabThird;
                threeActivitiesHolder.rlThirdActivity.setTag(tag);
                threeActivitiesHolder.setOnClickListenerFab(threeActivitiesHolder.rlThirdActivity);
                threeActivitiesHolder.tvThirdTitle.setText(activity.getString(stringID));
                break;
            case 3:
                FourActivitiesHolder fourActivitiesHolder = (FourActivitiesHolder) holder;
                fab = fourActivitiesHolder.fabFourth;
                fourActivitiesHolder.rlFourthActivity.setTag(tag);
                fourActivitiesHolder.setOnClickListenerFab(fourActivitiesHolder.rlFourthActivity);
                fourActivitiesHolder.tvFourthTitle.setText(activity.getString(stringID));
                break;

            default:
                fab = null;
                break;
        }
        if (fab != null) {
            setupFab(fab, colorID, drawableID);
        }
    }

    /**
     * Tints the button background with the resolved color and sets its icon.
     */
    private void setupFab(FloatingActionButton fab, int colorID, int drawable) {
        fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, colorID)));
        fab.setImageResource(drawable);
    }

//region ViewHolder

    private static class NewLocationViewHolder extends FeedAdapter.ViewHolder {
        final TextView tvLocationCreatedDate;
        /**
         * Item last bound to this row, set in onBindViewHolder.
         */
        FeedItem fi;
        final TextView tvLocationCreatedName;

        NewLocationViewHolder(View view) {
            super(view);
            tvLocationCreatedDate = view.findViewById(R.id.tvNewLocationCreatedDate);
            tvLocationCreatedName = view.findViewById(R.id.tvNewLocationAuthorName);
        }
    }

    /**
     * Adds the new-location labels, the check-in pin and the optional remote label on top of the
     * visit row views inherited from VisitViewHolder.
     */
    private class NewLocationWithActivitiesViewHolder extends VisitViewHolder {
        final TextView tvLocationCreatedDate;
        final TextView tvLocationCreatedName;
        FeedItem fi;
        final ImageView ivExplicitVisit;
        /**
         * May be null when the inflated layout lacks this view; binding checks for that.
         */
        final TextView tvRemoteCheckIn;

        NewLocationWithActivitiesViewHolder(View view) {
            super(view);
            tvLocationCreatedDate = view.findViewById(R.id.tvNewLocationCreatedDate);
            tvLocationCreatedName = view.findViewById(R.id.tvNewLocationAuthorName);
            ivExplicitVisit = view.findViewById(R.id.iv_explicit_visit);
            tvRemoteCheckIn = view.findViewById(R.id.text_feed_remote_check_in);
        }
    }


    /**
     * Inner class so it can reach activity, lokacija, numberOfJobs and the router directly.
     */
    class HeaderViewHolder extends FeedAdapter.ViewHolder {
        final TextView txtSales;
        final TextView txtJobs;
        final TextView txtFiles;
        final TextView txtSchedule;
        final TextView txtContact;

        @SuppressLint("CheckResult")
        HeaderViewHolder(View view) {
            super(view);
            txtSales = view.findViewById(R.id.txtSales);
            txtJobs = view.findViewById(R.id.txtJobs);
            txtFiles = view.findViewById(R.id.txtFiles);
            txtSchedule = view.findViewById(R.id.txtSchedule);
            txtContact = view.findViewById(R.id.txtContact);

            // The contact button is always shown, so its listener is set once here; request code
            // 105 tells the info screen's result apart when it returns to the activity.
            RxView.clicks(txtContact)
                    .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        Intent iContact = new Intent(activity, ClientInfoActivity.class);
                        iContact.putExtra("LokacijaId", lokacija.id);
                        activity.startActivityForResult(iContact, 105);
                    });
        }

        @SuppressLint("CheckResult")
        public void bindHeader() {
            // visibleButtons starts at 1 for the contact button; last ends as the last optional
            // button made visible and is used only when exactly one optional button shows.
            int visibleButtons = 1;
            TextView last = null;

            // Sales show only when the company has sales data enabled and this place has some
            // stored.
            if (ConfigHelper.getInstance().getSalesData() && DbHandler.getDbHandler().hasSalesData(lokacija.id)) {
                txtSales.setVisibility(View.VISIBLE);
                visibleButtons = visibleButtons + 1;
                last = txtSales;
                RxView.clicks(txtSales).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            Intent iSales = new Intent(activity, PlaceSalesActivity.class);
                            iSales.putExtra("LokacijaId", lokacija.id);
                            activity.startActivity(iSales);
                        });
            } else {
                txtSales.setVisibility(View.GONE);
            }

            if (ConfigHelper.getInstance().hasVisitPlans()) {
                // Schedule button
                txtSchedule.setVisibility(View.VISIBLE);
                visibleButtons = visibleButtons + 1;
                last = txtSchedule;
                RxView.clicks(txtSchedule).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            Intent iSchedule = new Intent(activity, navigationRouter.getValue().provideClientCalendarActivity());
                            iSchedule.putExtra("LokacijaId", lokacija.id);
                            iSchedule.putExtra("place_name", lokacija.naziv);
                            activity.startActivity(iSchedule);
                        });

                // Jobs sit inside the visit-plans branch, so they can appear only together with
                // the schedule button; with 3 jobs the text is the label followed by (3).
                if (ConfigHelper.getInstance().hasProjects() && LaunchDarklyHelper.INSTANCE.isProjectsJobsBoard()) {
                    txtJobs.setVisibility(View.VISIBLE);
                    txtJobs.setText(activity.getString(com.brabetix.core.R.string.project_jobs_number) + " (" + numberOfJobs + ")");
                    visibleButtons++;
                    last = txtJobs;
                    RxView.clicks(txtJobs)
                            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                Intent jobsActivity = new Intent(activity, navigationRouter.getValue().provideJobsOnPlaceActivity());
                                jobsActivity.putExtra("LokacijaId", lokacija.id);
                                // Launched through resultLauncher so the jobs screen's result
                                // reaches the handler registered for it.
                                resultLauncher.launch(jobsActivity);

                            });
                } else {
                    txtJobs.setVisibility(View.GONE);
                }
            } else {
                txtSchedule.setVisibility(View.GONE);
            }

            if (ConfigHelper.getInstance().isCompanyUsingFiles() && filesOnPlacesEnabled) {
                txtFiles.setVisibility(View.VISIBLE);
                visibleButtons = visibleButtons + 1;
                last = txtFiles;

                RxView.clicks(txtFiles).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            activity.startActivity(new Intent(activity, navigationRouter.getValue().provideFilesBrowserActivity()).putExtra("LokacijaId", lokacija.id));
                        });
            } else {
                txtFiles.setVisibility(View.GONE);
            }

            // With two buttons, contact and the other visible one each get weight 1 over
            // MATCH_PARENT and share the row evenly; last is non-null here because exactly one
            // optional branch set it.
            if (visibleButtons == 2) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                last.setLayoutParams(params);
                txtContact.setLayoutParams(params);
            } else if (visibleButtons == 1) {
                // With only the contact button it spans the whole row; with three or more buttons
                // the layout's own params are kept.
                txtContact.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

    }

    private class ActivityHistoryViewHolder extends ViewHolder {
        final ImageView imgFilter;

        @SuppressLint("CheckResult")
        ActivityHistoryViewHolder(View view) {
            super(view);
            imgFilter = view.findViewById(R.id.image_filter);

            // Tapping the filter icon asks the callback to open the filter drawer.
            RxView.clicks(imgFilter).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(o -> callback.openFilterDrawer());

        }
    }


    /**
     * Bar holder with one button slot, used directly for the note-only layout; its horizontal list
     * shows the activities of a new_activity item.
     */
    public class ActivitiesBarHolder extends FeedAdapter.ViewHolder {
        final RecyclerView recyclerHorizontal;
        final LinearLayout llNoActivities;

        final RelativeLayout rlFirstActivity;
        public final FloatingActionButton fabFirst;
        final TextView tvFirstTitle;
        final CardView cvRecycler;

        boolean explicitCheckIn;
        FeedItem fi;

        ActivitiesBarHolder(View v) {
            super(v);
            // Records itself as the adapter's current bar, read later by getActivitiesBarHolder.
            activiesBar = this;
            recyclerHorizontal = v.findViewById(R.id.recycler_horizontal);
            llNoActivities = v.findViewById(R.id.ll_empty_feed_item);
            rlFirstActivity = v.findViewById(R.id.rl_first_activity);
            fabFirst = v.findViewById(R.id.fab_first);
            tvFirstTitle = v.findViewById(R.id.text_first_activity);
            cvRecycler = v.findViewById(R.id.card);

            // The activities list scrolls sideways and leaves vertical scrolling to the outer
            // list; itemDecoration comes from FeedAdapter.
            LinearLayoutManager horizontalManager = new LinearLayoutManager(activity);
            horizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerHorizontal.setLayoutManager(horizontalManager);
            recyclerHorizontal.setNestedScrollingEnabled(false);
            recyclerHorizontal.addItemDecoration(itemDecoration);
        }

        @SuppressLint("CheckResult")
        void setOnClickListenerFab(View v) {
            // The tag and explicitCheckIn are read when the click arrives, so the slot reports the
            // type setupFab last assigned and the holder's current check-in flag.
            RxView.clicks(v).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(o -> callback.newActivityClicked(DogadjajTypeEnum.valueOf(v.getTag().toString()), explicitCheckIn));
        }

    }

    /**
     * Each subclass adds one more slot's views, so a holder for n buttons also has every slot
     * below n.
     */
    class TwoActivitiesHolder extends ActivitiesBarHolder {
        final RelativeLayout rlSecondActivity;
        final FloatingActionButton fabSecond;
        final TextView tvSecondTitle;

        TwoActivitiesHolder(View v) {
            super(v);
            rlSecondActivity = v.findViewById(R.id.rl_second_activity);
            fabSecond = v.findViewById(R.id.fab_second);
            tvSecondTitle = v.findViewById(R.id.text_second_activity);
        }
    }

    class ThreeActivitiesHolder extends TwoActivitiesHolder {
        final RelativeLayout rlThirdActivity;
        final FloatingActionButton fabThird;
        final TextView tvThirdTitle;

        ThreeActivitiesHolder(View v) {
            super(v);
            rlThirdActivity = v.findViewById(R.id.rl_third_activity);
            fabThird = v.findViewById(R.id.fab_third);
            tvThirdTitle = v.findViewById(R.id.text_third_activity);
        }
    }

    private class FourActivitiesHolder extends ThreeActivitiesHolder {
        final RelativeLayout rlFourthActivity;
        final FloatingActionButton fabFourth;
        final TextView tvFourthTitle;

        FourActivitiesHolder(View v) {
            super(v);
            rlFourthActivity = v.findViewById(R.id.rl_fourth_activity);
            fabFourth = v.findViewById(R.id.fab_fourth);
            tvFourthTitle = v.findViewById(R.id.text_fourth_activity);
        }
    }
    //endregion

    ActivitiesBarHolder getActivitiesBarHolder(){
        // Returns the bar holder created most recently, or null before any bar row has been built.
        return activiesBar;
    }
}
