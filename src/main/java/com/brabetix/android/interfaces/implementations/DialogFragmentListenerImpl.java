/*
 * Abstract although every callback is implemented, so callers subclass it and override only the
 * callbacks they need, leaving the rest to ignore the event.
 */
package com.brabetix.android.interfaces.implementations;

import androidx.fragment.app.DialogFragment;

import com.brabetix.android.interfaces.IDialogFragmentListener;

/**
 * {@link DialogFragment} listener implementation with no-op implementation of methods.
 */
public abstract class DialogFragmentListenerImpl implements IDialogFragmentListener {

	@Override
	public void onDialogPositiveClick( DialogFragment dialog ) {}

	@Override
	public void onDialogNegativeClick( DialogFragment dialog ) {}

	@Override
	public void onDialogCancel( DialogFragment dialog ) {}
}
