package com.brabetix.android.ui.filter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the filter panels shown in a screen's drawer. The hosting activity implements
 * OnFilterListener and is told when the user applies or clears the filter.
 */
public abstract class FilterFragment extends Fragment {

	public interface OnFilterListener {
		void applyFilter();

		void clearFilter();
	}

	protected OnFilterListener mCallback;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context instanceof OnFilterListener) {
			mCallback = (OnFilterListener) context;
		} else {
			throw new ClassCastException(context + " must implement FilterFragment.OnFilterListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallback = null;
	}
}
