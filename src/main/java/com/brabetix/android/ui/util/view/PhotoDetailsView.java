/*
 * Shows a photo's details: place name and address, date, user, note, team and a sorted row of tag
 * labels. Values come from the setters or, in the two-argument constructor, from XML attributes.
 * The note and team views are hidden when their text is empty. show and hide fade the whole view
 * in and out.
 */
package com.brabetix.android.ui.util.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetix.android.ui.util.TagHelper;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.TagFilter;
import com.brabetix.core.ui.view.FlowLayout;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhotoDetailsView extends LinearLayout {

	private FlowLayout flowTags;

	private TextView tvPlaceName;
	private TextView tvPlaceAddress;
	private TextView tvPhotoDate;
	private TextView tvPhotoUser;
	private TextView tvPhotoNote;
	private TextView tvPhotoTeam;

	public PhotoDetailsView(Context context) {
		super(context);

		// In the layout editor the children are not inflated, so the TextView fields stay null.
		if (!isInEditMode()) {
			inflate(context);
		}
	}

	public PhotoDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates before reading attributes, because the attribute values go straight into the
		// child views.
		inflate(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhotoDetailsView, 0, 0);

		tvPlaceName.setText(a.getString(R.styleable.PhotoDetailsView_placeName));
		tvPlaceAddress.setText(a.getString(R.styleable.PhotoDetailsView_placeAddress));
		tvPhotoDate.setText(a.getString(R.styleable.PhotoDetailsView_photoDate));
		tvPhotoUser.setText(a.getString(R.styleable.PhotoDetailsView_userName));
		tvPhotoNote.setText(a.getString(R.styleable.PhotoDetailsView_photoNote));
		final int res = a.getResourceId(R.styleable.PhotoDetailsView_photoTags, 0);
		// 0 means the photoTags attribute names no string-array resource, so no tags are set.
		if (res != 0) {
			setTags(Arrays.asList(getResources().getStringArray(res)));
		}
		a.recycle();
	}

	private void inflate(Context context) {

		LayoutInflater inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) return;

		// attachToRoot is true, so the layout's views become children of this LinearLayout.
		View rootView = inflater.inflate(com.brabetix.android.R.layout.view_photo_details, this, true);

		tvPlaceName = (TextView) rootView.findViewById(com.brabetix.android.R.id.location_name);
		tvPlaceAddress = (TextView) rootView.findViewById(com.brabetix.android.R.id.location_address);
		tvPhotoDate = (TextView) rootView.findViewById(com.brabetix.android.R.id.created_at_date);
		tvPhotoUser = (TextView) rootView.findViewById(com.brabetix.android.R.id.created_by);
		tvPhotoNote = (TextView) rootView.findViewById(com.brabetix.android.R.id.photo_note);
		tvPhotoTeam = (TextView) rootView.findViewById(com.brabetix.android.R.id.photo_team);

		flowTags = (FlowLayout) rootView.findViewById(com.brabetix.android.R.id.tags_information_new);
	}

	public void setPlaceName(String placeName) {
		tvPlaceName.setText(placeName);
	}

	public void setPlaceAddress(String placeAddress) {
		tvPlaceAddress.setText(placeAddress);
	}

	public void setPhotoDate(String photoDate) {
		tvPhotoDate.setText(photoDate);
	}

	public void setPhotoUserName(String photoUserName) {
		tvPhotoUser.setText(photoUserName);
	}

	public void setPhotoNote(String photoNote) {
		// A null or empty note hides the view, so it takes no space.
		if (!StringHelper.isNullOrEmpty(photoNote)) {
			tvPhotoNote.setVisibility(View.VISIBLE);
		} else {
			tvPhotoNote.setVisibility(View.GONE);
		}
		tvPhotoNote.setText(photoNote);
	}

	public void setPhotoTeam(String teamName) {
		if (!StringHelper.isNullOrEmpty(teamName)) {
			tvPhotoTeam.setVisibility(VISIBLE);
		} else {
			tvPhotoTeam.setVisibility(GONE);
		}
		tvPhotoTeam.setText(teamName);
	}


	public void setTags(List<String> tags) {

		if (tags != null && !tags.isEmpty()) {
			// Sorts the list the caller passed in place. The list must allow its elements to be
			// replaced, as the Arrays.asList list from the constructor does.
			Collections.sort(tags);
			ArrayList<TagFilter> tagFilters = new ArrayList<>();

			for (String tag : tags) {
				TagFilter filter = new TagFilter(tag);
				// Every tag is marked as selected, so the selected check below adds a label for
				// each tag.
				filter.selected = true;
				tagFilters.add(filter);
			}

			// Old labels are removed only when there are new tags. A null or empty list just makes
			// the row INVISIBLE, which keeps its space.
			flowTags.removeAllViews();

			if (tagFilters.size() > 0) {
				flowTags.setVisibility(View.VISIBLE);
			}

			for (TagFilter tagFilter : tagFilters) {
				if (tagFilter.selected) {
					flowTags.addView(TagHelper.getNewTagLabelDark(tagFilter.naziv, null, getContext()));
				}
			}
		} else {
			flowTags.setVisibility(View.INVISIBLE);
		}
	}

	public void show() {
		setVisibility(VISIBLE);
		// Starts from fully transparent. Clearing the listener drops the one set by hide, so a
		// fade-out that ends later does not set this view to GONE.
		setAlpha(0);
		animate().alpha(1).setListener(null);
	}

	public void hide() {
		// Becomes GONE only after the fade to 0 ends, so the fade stays visible.
		animate().alpha(0).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setVisibility(GONE);
			}
		});

	}
}
