/*
 * Search box with a clear button and an optional barcode scan button. Only one of the two buttons
 * shows at a time when scanning is enabled. Text changes reach callers through OnQueryTextListener
 * and through the observable from getSearchObservable. mSubmitQuery is false only while
 * setQuery(..., false) sets the text, which lets the text change without notifying either path.
 * The scan result goes to the activity passed in, not to this view.
 */
package com.brabetix.android.ui.util.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.brabetix.android.R;
import com.brabetix.core.util.BarcodeScannerActivity;
import com.brabetix.core.util.StringHelper;

import io.reactivex.Observable;

public class SearchView extends RelativeLayout {

	private final EditText mSearchBox;
	private final ImageButton mClearButton;

	private final ImageButton scanButton;

	private CharSequence mOldSearchText;

	private OnQueryTextListener mOnQueryChangeListener;

	/**
	 * Checked by the text watcher and by the observable's filter. Both run synchronously inside
	 * setText, which lets setQuery turn notifications off for the length of one setText call.
	 */
	private boolean mSubmitQuery = true;
	private final boolean hasScanFunctionality;

	private final Activity currentActivity;

	public SearchView(Context context, Activity currentActivity, boolean hasScanFunctionality) {
		// Passes no attributes, so this view can only be created from code.
		super(context, null);
		this.hasScanFunctionality = hasScanFunctionality;
		this.currentActivity = currentActivity;


		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.search_view, this, true);

		mSearchBox = (EditText) findViewById(R.id.text_search);

		mClearButton = (ImageButton) findViewById(R.id.buttonClear);

		scanButton = (ImageButton) findViewById(R.id.btn_barcode_scan);

		mSearchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mSubmitQuery) {
					SearchView.this.onTextChanged(s);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mClearButton.setOnClickListener(view -> {
			// Clearing notifies listeners, then gives the box focus and asks for the soft
			// keyboard.
			setQuery("", true);
			mSearchBox.requestFocus();

			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mSearchBox, InputMethodManager.SHOW_IMPLICIT);
		});

		if (hasScanFunctionality) {
			scanButton.setOnClickListener(view -> navigateToBarcodeScanning());
		} else {
			scanButton.setVisibility(View.GONE);
		}

		// Sets the first button state from the current text, which is normally empty.
		updateCloseButton();
	}

	private void navigateToBarcodeScanning() {
		// Built from the activity, so the scan result arrives in that activity's onActivityResult.
		IntentIntegrator scanIntegrator = new IntentIntegrator(currentActivity);
		scanIntegrator.setCaptureActivity(BarcodeScannerActivity.class);
		scanIntegrator.setOrientationLocked(false);
		scanIntegrator.initiateScan();
	}

	private void onTextChanged(CharSequence newText) {
		updateCloseButton();
		// Notifies only when the text differs from the last text seen. For example, setting "ab"
		// when mOldSearchText is "ab" does not notify, but the stored text is still updated.
		if (mOnQueryChangeListener != null && !TextUtils.equals(newText, mOldSearchText)) {
			mOnQueryChangeListener.onQueryTextChange(newText.toString());
		}
		mOldSearchText = newText.toString();
	}

	private void updateCloseButton() {

		// With scanning enabled, text shows the clear button and hides the scan button, and empty
		// text does the opposite. Without scanning, only the clear button changes.
		boolean isEmpty = StringHelper.isNullOrEmpty(mSearchBox.getText().toString());
		if (hasScanFunctionality) {
			if (!isEmpty) {
				mClearButton.setVisibility(View.VISIBLE);
				scanButton.setVisibility(View.GONE);
			} else {
				mClearButton.setVisibility(View.GONE);
				scanButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (!isEmpty) {
				mClearButton.setVisibility(View.VISIBLE);
			} else {
				mClearButton.setVisibility(View.GONE);
			}
		}
	}


	public void setOnQueryTextListener(OnQueryTextListener listener) {
		mOnQueryChangeListener = listener;
	}

	/**
	 * Skips the value that is current when subscribing and drops changes made while notifications
	 * are off. It also updates the buttons and the last-seen text, which the listener path also
	 * uses.
	 */
	public Observable<CharSequence> getSearchObservable() {
		return RxTextView.textChanges(mSearchBox)
				.skipInitialValue()
				.filter(text -> mSubmitQuery)
				.doOnNext(text -> {
					updateCloseButton();
					mOldSearchText = text.toString();
				});
	}

	public void setQueryHint(CharSequence hint) {
		mSearchBox.setHint(hint);
	}


	/**
	 * Sets a query string in the text field and optionally notifies the query listener.
	 *
	 * @param query  the query string
	 * @param submit whether the text change is passed to the query listener
	 */
	public void setQuery(CharSequence query, boolean submit) {
		// setText runs the watchers synchronously, so setting the flag to true right after it
		// affects only this one change. The buttons are updated separately, because the watcher
		// skips that step when submit is false.
		mSubmitQuery = submit;
		mSearchBox.setText(query);
		if (query != null) {
			// Puts the cursor at the end of the new text.
			mSearchBox.setSelection(mSearchBox.length());
		}

		mSubmitQuery = true;
		updateCloseButton();
	}

	public interface OnQueryTextListener {
		void onQueryTextChange(String newText);
	}

}
