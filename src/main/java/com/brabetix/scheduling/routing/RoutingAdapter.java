/*
 * Drives a RecyclerView of route rows built from RouteListItem entries. addItems replaces the list
 * and resets row numbering, then onBindViewHolder styles each row by its type, its place relative
 * to a separator row, and flags such as visited, new, removed and edited. Each view type is a
 * layout resource id, so getItemViewType and onCreateViewHolder agree by sharing those ids. Drag
 * reordering comes in through onItemMoved, which swaps rows but refuses fixed rows, targets at or
 * past the separator and targets inside the block of new places. onItemDone clears a row's new
 * flag, records an interrupted optimized route in SchedulingRepository and rebuilds the list.
 * Tapping a place opens the place-visit screen supplied by INavigationRouter, and the car icon
 * forwards to RoutingView.
 */
package com.brabetix.scheduling.routing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.core.data.entity.RouteInfo;
import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.StringHelper;
import com.brabetix.data.SchedulingRepository;
import com.brabetix.library.timelineview.LineType;
import com.brabetix.library.timelineview.TimelineView;
import com.brabetix.scheduling.schedule.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

class RoutingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private final List<RouteListItem> data;
    /**
     * When true, scheduled times are drawn gray instead of blue.
     */
    private boolean optimize = false;
    /**
     * Handed to the edit-route button when an OptimizedTitleViewHolder is created, so setting it
     * afterwards does not reach title holders that already exist.
     */
    private View.OnClickListener listener;
    /**
     * Index of the separator or GPS-title row, or -1 while unknown. It is set when such a row is
     * bound or moved and reset by addItems. Rows after it lose numbering and route info, and moves
     * onto it or past it are refused.
     */
    private int separatorPosition = -1;
    /**
     * Rows at or before this index are refused as move targets; onItemDone sets it to the number
     * of items still flagged new.
     */
    private int newItemsSeparatorPosition = -1;
    private RoutingView routingView;
    private final Activity activity;
    /**
     * Id of the place whose visit is running; a row with a matching id gets an active timeline
     * marker.
     */
    private String visitInProgress = null;
    /**
     * Next number to give an unvisited place during binding; addItems resets it to 1.
     */
    private int counter = 1;
    /**
     * Set only by the reordering constructor; it hides route info on place rows and collapses the
     * optimized title header.
     */
    private boolean isForReordering = false;
    private final Date selectedDate;
    /**
     * Koin resolves these lazily, on the first getValue() call.
     */
    private Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);
    private Lazy<SchedulingRepository> repository = KoinJavaComponent.inject(SchedulingRepository.class);

    RoutingAdapter(Activity activity, RoutingView routingView, Date selectedDate) {
        data = new ArrayList<>();
        this.activity = activity;
        this.routingView = routingView;
        this.selectedDate = selectedDate;
    }

    /**
     * Builds the reordering variant: no RoutingView is passed and isForReordering is set.
     */
    RoutingAdapter(Activity activity, Date selectedDate) {
        data = new ArrayList<>();
        this.activity = activity;
        this.selectedDate = selectedDate;
        isForReordering = true;
    }

    public void setVisitInProgress(String visitInProgress) {
        this.visitInProgress = visitInProgress;
    }

    public void setOptimize(boolean optimize) {
        this.optimize = optimize;
    }

    public void setNewItemsSeparatorPosition(int position) {
        newItemsSeparatorPosition = position;
    }

    /**
     * Replaces all rows with the given list. The copy is taken before data.clear(), which lets
     * onItemDone pass data itself without emptying it. separatorPosition is forgotten until the
     * separator row binds again.
     */
    void addItems(List<RouteListItem> items) {
        counter = 1;
        separatorPosition = -1;
        ArrayList<RouteListItem> filtered = new ArrayList<>(items);
        data.clear();
        for (int i = 0; i < filtered.size(); i++) {
            // Zero marks a row as unnumbered, so binding gives it the next value of counter.
            filtered.get(i).setCounter(0);
        }
        data.addAll(filtered);
        notifyDataSetChanged();
    }

    public RouteListItem getItem(int position) {
        return data.get(position);
    }

    /**
     * Returns a layout resource id as the view type so onCreateViewHolder can inflate it directly.
     * All five place-like types share one layout and PlaceViewHolder. Types not listed fall back
     * to the default type.
     */
    @Override
    public int getItemViewType(int position) {
        switch (data.get(position).getType()) {
            case place:
            case place_optimized:
            case start:
            case destination:
            case start_place:
                return R.layout.route_recycler_place_optimized;
            case gps_title:
                return R.layout.routing_title_without_gps;
            case separator:
                return R.layout.separator_vertical_16dp;
            case optimized_title:
                return R.layout.route_optimized_title;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.route_recycler_place_optimized || viewType == R.layout.routing_place)
            return new PlaceViewHolder(v);
        else if (viewType == R.layout.route_optimized_title) {
            return new OptimizedTitleViewHolder(v);
        } else if (viewType == R.layout.separator_vertical_16dp)
            return new SeparatorViewHolder(v);
        else if (viewType == R.layout.routing_title_without_gps)
            return new GpsTitleViewHolder(v);
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    /**
     * Handles one drag step, keeping data and the view in step. Targets that are separator, GPS
     * title, destination, start or start-place rows are refused, as are targets at or past
     * separatorPosition and, when newItemsSeparatorPosition is set, targets at or before it.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        if (data.get(toPosition).getType() == RouteListItem.Type.separator
                || data.get(toPosition).getType() == RouteListItem.Type.gps_title
                || data.get(toPosition).getType() == RouteListItem.Type.destination || data.get(toPosition).getType() == RouteListItem.Type.start || data.get(toPosition).getType() == RouteListItem.Type.start_place)
            return;
        if (separatorPosition == -1 || toPosition < separatorPosition) {
            if (newItemsSeparatorPosition != -1 && toPosition <= newItemsSeparatorPosition)
                return;//moving of new place before non-new place is restricted.
            // Shifts the row one step at a time so the rows between move by one. For example,
            // moving from 2 to 5 swaps (2,3), (3,4) and (4,5), leaving the dragged row at 5 and
            // the old rows 3 to 5 at 2 to 4.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }

            // Sent after data has been changed, so the view matches the list.
            notifyItemMoved(fromPosition, toPosition);

            // If a separator, GPS title or destination row now sits at either end of the move, its
            // index becomes separatorPosition.
            if (data.get(fromPosition).getType() == RouteListItem.Type.separator
                    || data.get(fromPosition).getType() == RouteListItem.Type.gps_title || data.get(fromPosition).getType() == RouteListItem.Type.destination) {
                separatorPosition = fromPosition;
            } else if (data.get(toPosition).getType() == RouteListItem.Type.separator
                    || data.get(toPosition).getType() == RouteListItem.Type.gps_title || data.get(toPosition).getType() == RouteListItem.Type.destination)
                separatorPosition = toPosition;
        }

    }

    /**
     * lokacijaId is used as an index into data. When the day's stored route is optimized, the
     * route is first saved as interrupted. The row then stops being new, and
     * newItemsSeparatorPosition becomes the count of rows still new: three new rows with one done
     * gives 2. addItems then rebuilds and renumbers the whole list.
     */
    @Override
    public void onItemDone(int lokacijaId) {
        RouteInfo ri = repository.getValue().getRouteInfo(selectedDate);
        if (ri != null && ri.optimized) {
            repository.getValue().saveRouteInterrupted(true, selectedDate);
        }
        data.get(lokacijaId).setNew(false);
        int count = (int) data.stream().filter(a -> a.isNew()).count();
        newItemsSeparatorPosition = count;
        addItems(data);
    }


    /**
     * Reads the row index from holder.getAdapterPosition() rather than the passed index. Separator
     * and GPS title rows record their index in separatorPosition when bound, so rows bound before
     * them still see -1.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int _position) {
        final int position = holder.getAdapterPosition();
        // Keeps holders out of the recycled pool. Visibility set by one branch and never reset by
        // another, such as tvRouteUnknown, then cannot carry over to a different row.
        holder.setIsRecyclable(false);
        switch (data.get(position).getType()) {
            case place:
            case place_optimized:
                PlaceViewHolder holderPlace = ((PlaceViewHolder) holder);
                holderPlace.tvPlaceName.setText(data.get(position).getPlace().naziv);
                if (StringHelper.isNullOrEmpty(data.get(position).getPlace().adresa))
                    holderPlace.tvPlaceAddress.setVisibility(View.INVISIBLE);
                else
                    holderPlace.tvPlaceAddress.setText(data.get(position).getPlace().adresa);
                holderPlace.locationId = data.get(position).getPlace().id;

                // A visited place gets the check drawable on its timeline, and an active marker
                // when its id matches visitInProgress.
                if (data.get(position).isVisited()) {
                    holderPlace.ivVisit.setVisibility(View.VISIBLE);
                    if (data.get(position).getPlace().id.equals(visitInProgress)) {
                        holderPlace.timeline.setActive(true);
                    }
                    holderPlace.ivVisit.setVisibility(View.INVISIBLE);
                    holderPlace.timeline.setDrawable(activity.getResources().getDrawable(R.drawable.routing_check));
                } else {
                    holderPlace.ivVisit.setVisibility(View.INVISIBLE);
                }

                // Duration, distance and the car icon appear only on optimized places that have a
                // route and sit above the separator. Other rows from index 2 upward above the
                // separator show the unknown-route label instead.
                if (data.get(position).getType() == RouteListItem.Type.place_optimized
                        && data.get(position).getRoute() != null
                        && (separatorPosition == -1 || position < separatorPosition)) {
                    holderPlace.tvRouteUnknown.setVisibility(View.INVISIBLE);
                    holderPlace.tvRouteDuration.setText(data.get(position).getRoute().getDurationText());
                    holderPlace.tvRouteDistance.setText(data.get(position).getRoute().getDistanceText());
                    holderPlace.tvRouteDistance.setVisibility(View.VISIBLE);
                    holderPlace.tvRouteDuration.setVisibility(View.VISIBLE);
                    holderPlace.ivCar.setVisibility(View.VISIBLE);
                } else {
                    if (position > 1 && (separatorPosition == -1 || position < separatorPosition)) {
                        holderPlace.tvRouteUnknown.setVisibility(View.VISIBLE);
                        holderPlace.tvRouteDistance.setVisibility(View.INVISIBLE);
                        holderPlace.tvRouteDuration.setVisibility(View.INVISIBLE);
                    }
                    holderPlace.ivCar.setVisibility(View.GONE);
                }

                // No scheduled time shows the any-time text; otherwise the time is formatted with
                // DateTimeUtil.
                if (data.get(position).getScheduledTime() == null) {
                    holderPlace.tvScheduledTime.setText(com.brabetix.core.R.string.clients_calendar_any_time);
                } else if (data.get(position).getScheduledTime() != null) {
                    holderPlace.tvScheduledTime.setText(DateTimeUtil.getStringTimeFromStandardFormat(3, data.get(position).getScheduledTime()));
                } else {
                    holderPlace.tvScheduledTime.setVisibility(View.INVISIBLE);
                }
                if (data.get(position).isEdited()) {
                    holderPlace.tvUpdatedTime.setVisibility(View.VISIBLE);
                } else {
                    holderPlace.tvUpdatedTime.setVisibility(View.INVISIBLE);
                }

                if (optimize)
                    holderPlace.tvScheduledTime.setTextColor(activity.getResources().getColor(com.brabetix.core.R.color.gray));
                else
                    holderPlace.tvScheduledTime.setTextColor(activity.getResources().getColor(com.brabetix.core.R.color.blue));

                // New rows and rows after the separator hide the timeline and route info, so only
                // the remaining rows get numbers and line shapes.
                if (data.get(position).isNew()) {
                    holderPlace.tvNew.setVisibility(View.VISIBLE);
                    holderPlace.timeline.setVisibility(View.INVISIBLE);
                    holderPlace.rlInfo.setVisibility(View.INVISIBLE);
                } else if (separatorPosition != -1 && position > separatorPosition) {
                    holderPlace.tvNew.setVisibility(View.GONE);
                    holderPlace.timeline.setVisibility(View.INVISIBLE);
                    holderPlace.rlInfo.setVisibility(View.INVISIBLE);
                } else {
                    holderPlace.rlInfo.setVisibility(isForReordering ? View.INVISIBLE : View.VISIBLE);
                    holderPlace.tvNew.setVisibility(View.GONE);
                    holderPlace.timeline.setVisibility(View.VISIBLE);

                    // Unvisited places with a nonzero latitude are numbered in bind order. After
                    // addItems counter is 1, so the first such row bound gets 1 and the next gets
                    // 2. A row that already has a number keeps it when bound again.
                    if (!data.get(position).isVisited() && data.get(position).getPlace().latitude != 0 && data.get(position).getCounter() == 0) {
                        data.get(position).setCounter(counter++);
                        holderPlace.timeline.setNumber(data.get(position).getCounter());

                    } else if (!data.get(position).isVisited() && data.get(position).getPlace().latitude != 0) {
                        holderPlace.timeline.setNumber(data.get(position).getCounter());
                    }
                    // Places whose latitude is 0 get an unfilled blue marker.
                    if (data.get(position).getPlace().latitude == 0) {
                        int color = holderPlace.timeline.getResources()
                                .getColor(com.brabetix.core.R.color.blue);
                        holderPlace.timeline.setMarkerColor(color);
                        holderPlace.timeline.setFillMarker(false);
                    }
                    // Row 1 starts the line, unless a separator follows it (timeline hidden) or
                    // the list has only two rows. A later row ends the line when it is last or
                    // when a separator or GPS title follows it. For example, with five rows, row 4
                    // gets END and row 3 gets NORMAL if row 4 is a place.
                    if (position == 1 && (getItemCount() > 2 && getItem(position + 1).getType() == RouteListItem.Type.separator)) {
                        holderPlace.timeline.setVisibility(View.INVISIBLE);
                    } else if (position == 1) {
                        if (getItemCount() != 2) {
                            holderPlace.timeline.setLineType(LineType.BEGIN);
                            holderPlace.tvRouteDistance.setVisibility(View.INVISIBLE);
                            holderPlace.tvRouteDuration.setVisibility(View.INVISIBLE);
                        } else {
                            holderPlace.timeline.setLineType(LineType.NORMAL);
                        }
                    } else if (!(getItemCount() > position + 1) || !(getItem(position + 1).getType() == RouteListItem.Type.separator || getItem(position + 1).getType() == RouteListItem.Type.gps_title)) {
                        if (position + 1 == getItemCount()) {
                            holderPlace.timeline.setLineType(LineType.END);
                        } else {
                            holderPlace.timeline.setLineType(LineType.NORMAL);
                        }
                    } else {
                        holderPlace.timeline.setLineType(LineType.END);
                    }

                }

                // Removed rows other than row 1 get the removed background at half opacity. A
                // removed row 1 only gets the active marker when its visit is in progress.
                if (getItem(position).isRemoved() && position != 1) {
                    holderPlace.rlPlaceView.setBackgroundResource(R.drawable.route_remote_item_bacground);
                    holderPlace.cardView.setAlpha(0.5f);
                } else if (getItem(position).isRemoved() && position == 1) {
                    if (data.get(position).getPlace().id.equals(visitInProgress)) {
                        holderPlace.timeline.setActive(true);
                    }
                }

                // With exactly two rows the lone place gets the ONLYONE line, overriding any line
                // type set above.
                if (getItemCount() == 2) {
                    holderPlace.timeline.setLineType(LineType.ONLYONE);
                }

                break;
            case separator:
                separatorPosition = position;
                break;
            case gps_title:
                ((GpsTitleViewHolder) holder).tvTitle.setText(com.brabetix.core.R.string.routing_places_without_gps);
                separatorPosition = position;
                break;
            case optimized_title:
                OptimizedTitleViewHolder holderTitle = ((OptimizedTitleViewHolder) holder);
                // The title shows the total duration and distance of the route; without a route
                // the car icon is hidden.
                if (data.get(position).getRoute() != null) {
                    final String title = RoutingUtils.formatDuration(data.get(position).getRoute().getDuration()) + " (" + RoutingUtils.formatDistance(data.get(position).getRoute().getDistance()) + ")";
                    holderTitle.tvTitle.setText(title);
                } else {
                    holderTitle.ivCar.setVisibility(View.INVISIBLE);
                }
                // In reordering mode the header is collapsed by setting its height to 0 as well as
                // GONE.
                if (isForReordering) {
                    holderTitle.wholeLayout.setVisibility(View.GONE);
                    holderTitle.wholeLayout.getLayoutParams().height = 0;
                } else {
                    holderTitle.wholeLayout.setVisibility(View.VISIBLE);
                    holderTitle.wholeLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }

                break;
            case start_place:
                // The start place is drawn as done, with the check drawable, a BEGIN line and the
                // three-dots control visible.
                PlaceViewHolder holderStart = ((PlaceViewHolder) holder);
                holderStart.tvPlaceName.setText(data.get(position).getPlace().naziv);
                if (StringHelper.isNullOrEmpty(data.get(position).getPlace().adresa))
                    holderStart.tvPlaceAddress.setVisibility(View.INVISIBLE);
                else
                    holderStart.tvPlaceAddress.setText(data.get(position).getPlace().adresa);
                holderStart.locationId = data.get(position).getPlace().id;
                holderStart.ivVisit.setVisibility(View.VISIBLE);
                if (data.get(position).getPlace().id.equals(visitInProgress)) {
                    holderStart.timeline.setActive(true);
                }
                holderStart.ivVisit.setVisibility(View.INVISIBLE);
                holderStart.timeline.setDrawable(activity.getResources().getDrawable(R.drawable.routing_check));
                holderStart.rlInfo.setVisibility(View.GONE);
                holderStart.timeline.setLineType(LineType.BEGIN);
                holderStart.ivVisit.setVisibility(View.INVISIBLE);
                holderStart.flThreeDots.setVisibility(View.VISIBLE);

                holderStart.tvRouteDistance.setVisibility(View.INVISIBLE);
                holderStart.tvRouteDuration.setVisibility(View.INVISIBLE);
                break;
            case start:
                PlaceViewHolder holderStartDest = ((PlaceViewHolder) holder);
                if (StringHelper.isNullOrEmpty(data.get(position).getPlace().adresa))
                    holderStartDest.tvPlaceAddress.setVisibility(View.GONE);
                else
                    holderStartDest.tvPlaceAddress.setText(data.get(position).getPlace().adresa);
                holderStartDest.tvPlaceName.setText(data.get(position).getPlace().naziv);
                // A type name instead of a place id makes onClick ignore this row.
                holderStartDest.locationId = RouteListItem.Type.start.name();
                holderStartDest.ivArrow.setVisibility(View.INVISIBLE);
                holderStartDest.rlInfo.setVisibility(View.GONE);
                holderStartDest.timeline.setLineType(LineType.BEGIN);
                holderStartDest.ivVisit.setVisibility(View.INVISIBLE);
                holderStartDest.flThreeDots.setVisibility(View.GONE);

                holderStartDest.tvRouteDistance.setVisibility(View.INVISIBLE);
                holderStartDest.tvRouteDuration.setVisibility(View.INVISIBLE);
                holderStartDest.timeline.setMarkerColor(holderStartDest.timeline.getResources()
                        .getColor(com.brabetix.core.R.color.blue));
                holderStartDest.timeline.setFillMarker(true);
                break;
            case destination:
                PlaceViewHolder holderDestinationHolder = ((PlaceViewHolder) holder);
                if (StringHelper.isNullOrEmpty(data.get(position).getPlace().adresa))
                    holderDestinationHolder.tvPlaceAddress.setVisibility(View.GONE);
                else
                    holderDestinationHolder.tvPlaceAddress.setText(data.get(position).getPlace().adresa);
                // Shows a fixed label instead of the place name; route texts are filled only when
                // a route is present.
                holderDestinationHolder.tvPlaceName.setText(activity.getString(com.brabetix.core.R.string.route_destination_point));
                holderDestinationHolder.ivArrow.setVisibility(View.INVISIBLE);
                holderDestinationHolder.locationId = RouteListItem.Type.destination.name();
                holderDestinationHolder.ivArrow.setVisibility(View.INVISIBLE);
                holderDestinationHolder.ivVisit.setVisibility(View.INVISIBLE);

                if (data.get(position).getRoute() != null) {
                    holderDestinationHolder.tvRouteDuration.setText(data.get(position).getRoute().getDurationText());
                    holderDestinationHolder.tvRouteDistance.setText(data.get(position).getRoute().getDistanceText());
                }

                holderDestinationHolder.timeline.setLineType(LineType.END);
                holderDestinationHolder.timeline.setMarkerColor(holderDestinationHolder.timeline.getResources()
                        .getColor(com.brabetix.core.R.color.blue));
                holderDestinationHolder.timeline.setFillMarker(true);
                holderDestinationHolder.flThreeDots.setVisibility(View.GONE);
                break;
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it are not reported to the view.
     */
    public List<RouteListItem> getData() {
        return data;
    }

    static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        SeparatorViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Holds the views of every place-like row; tapping the card opens the place visit, and the car
     * icon asks RoutingView for navigation.
     */
    class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView tvPlaceName;
        final TextView tvPlaceAddress;
        String locationId;
        final RelativeLayout rlPlaceView;
        final TextView tvScheduledTime;
        final TextView tvUpdatedTime;
        final TextView tvRouteDuration;
        final TextView tvRouteDistance;
        final TextView tvRouteUnknown;
        final ImageView ivCar;
        final ImageView ivArrow;
        final TimelineView timeline;
        final ImageView ivVisit;
        final CardView cardView;
        final RelativeLayout rlInfo;
        final FrameLayout flThreeDots;
        final TextView tvNew;

        PlaceViewHolder(View v) {
            super(v);
            tvPlaceName = v.findViewById(R.id.tv_place_name);
            tvPlaceAddress = v.findViewById(R.id.tv_place_address);
            rlPlaceView = v.findViewById(R.id.rl_recycler_place);
            tvScheduledTime = v.findViewById(R.id.tv_scheduled_time);
            tvUpdatedTime = v.findViewById(R.id.tv_updated_time);
            rlInfo = v.findViewById(R.id.rl_route_info);
            tvRouteDuration = v.findViewById(R.id.tv_route_duration);
            tvRouteDistance = v.findViewById(R.id.tv_route_distance);
            tvRouteUnknown = v.findViewById(R.id.tv_route_unknown);
            ivCar = v.findViewById(R.id.ivCar);
            ivCar.setOnClickListener(v2 -> {
                // Reads the adapter position at click time, so it follows rows moved by drag.
                routingView.onNavigationPressed(getAdapterPosition());
            });
            ivArrow = v.findViewById(R.id.iv_arrow);
            timeline = v.findViewById(R.id.timeline);
            ivVisit = v.findViewById(R.id.iv_visit);
            cardView = v.findViewById(R.id.cardView);
            flThreeDots = v.findViewById(R.id.fl_three_dots);
            tvNew = v.findViewById(R.id.tv_new);
            rlPlaceView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // Start and destination rows carry their type name as locationId and have no visit
            // screen to open.
            if (StringHelper.isNullOrEmpty(locationId) || locationId.equals(RouteListItem.Type.start.name()) || locationId.equals(RouteListItem.Type.destination.name()))
                return;

            final Bundle b = new Bundle();
            // Starts the place visit screen for this id with request code 1, so its result returns
            // to the activity; a failing start is only printed.
            Intent placeVisitActivity = new Intent(activity, navigationRouter.getValue().providePlaceVisitActivity());
            b.putString("LokacijaId", locationId);
            placeVisitActivity.putExtras(b);
            try {
                activity.startActivityForResult(placeVisitActivity, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    class OptimizedTitleViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final Button btnEditRoute;
        final RecyclerView recyclerView;
        final AppCompatImageView ivCar;
        RoutingSmallAdapter adapter;
        final RelativeLayout wholeLayout;

        OptimizedTitleViewHolder(View v) {
            super(v);
            wholeLayout = v.findViewById(R.id.header_whole_layout);
            btnEditRoute = v.findViewById(R.id.btn_edit_route);
            ivCar = v.findViewById(R.id.iv_title_total);
            // Takes the listener as it is now; a later setListener does not reach this button.
            btnEditRoute.setOnClickListener(listener);
            tvTitle = v.findViewById(R.id.tv_title);

            recyclerView = v.findViewById(R.id.recycler_new_items);


            recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));

        }

        /**
         * Each call builds a new RoutingSmallAdapter for the nested list, replacing the previous
         * one.
         */
        void setItems(List<RouteListItem> items) {
            adapter = new RoutingSmallAdapter(activity, items);
            recyclerView.setAdapter(adapter);
        }
    }

    static class GpsTitleViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;

        GpsTitleViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tvTitle);
        }
    }
}
