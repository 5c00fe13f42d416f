/*
 * Binds each route place to one row layout showing its name, address, scheduled time and a visited
 * icon, reading straight from the list it was given, so changes to that list appear only after the
 * owner notifies the adapter. Each row keeps its place id and on tap starts the visit screen
 * provided by the navigation router for result with request code 1, passing the id under
 * "LokacijaId".
 */
package com.brabetix.scheduling.routing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.core.R;
import com.brabetix.core.data.entity.RouteListItem;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.StringHelper;

import java.text.DateFormat;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Shows route places using the given list reference, not a copy. Tapping a row opens
 * the place visit screen for that location.
 */
class RoutingSmallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final List<RouteListItem> data;
	/**
	 * Resolved through Koin only when a row is first tapped.
	 */
	private Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);

	private final Activity activity;

	public RoutingSmallAdapter(Activity activity, List<RouteListItem> items) {
		this.data = items;
		this.activity = activity;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The view type is the layout resource id itself, so it can be inflated directly.
		View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

		return new PlaceViewHolder(v);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		PlaceViewHolder viewHolder = (PlaceViewHolder) holder;
		viewHolder.tvPlaceName.setText(data.get(position).getPlace().naziv);
		viewHolder.tvPlaceAddress.setText(data.get(position).getPlace().adresa);
		// Stored on each bind because holders are recycled; the click handler reads this field,
		// not the list.
		viewHolder.locationId = data.get(position).getPlace().id;

		// An item without a scheduled time shows the any-time string instead of a formatted time.
		if (data.get(position).getScheduledTime() == null)
			viewHolder.tvScheduledTime.setText(R.string.clients_calendar_any_time);
		else
			viewHolder.tvScheduledTime.setText(DateTimeUtil.getStringTimeFromStandardFormat(DateFormat.SHORT, data.get(position).getScheduledTime()));

		if (data.get(position).isVisited()) {
			viewHolder.ivVisit.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space so rows stay aligned.
			viewHolder.ivVisit.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Every position uses the same layout, which onCreateViewHolder inflates by this id.
		return com.brabetix.scheduling.schedule.R.layout.route_new_item;
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty instead of failing.
		return data != null ? data.size() : 0;
	}

	class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final TextView tvPlaceName;
		final TextView tvPlaceAddress;
		final TextView tvScheduledTime;
		final ImageView ivVisit;
		String locationId;

		PlaceViewHolder(View itemView) {
			super(itemView);

			tvPlaceName = itemView.findViewById(com.brabetix.scheduling.schedule.R.id.tv_place_name);
			tvPlaceAddress = itemView.findViewById(com.brabetix.scheduling.schedule.R.id.tv_place_address);
			tvScheduledTime = itemView.findViewById(com.brabetix.scheduling.schedule.R.id.tv_scheduled_time);
			ivVisit = itemView.findViewById(com.brabetix.scheduling.schedule.R.id.iv_visit);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Rows bound without a place id ignore taps.
			if (StringHelper.isNullOrEmpty(locationId))
				return;

			Bundle extras = new Bundle();
			Intent myIntent = new Intent(v.getContext(), navigationRouter.getValue().providePlaceVisitActivity());
			extras.putString("LokacijaId", locationId);
			myIntent.putExtras(extras);

			try {
				// A failure to launch the screen is printed and otherwise ignored.
				activity.startActivityForResult(myIntent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
