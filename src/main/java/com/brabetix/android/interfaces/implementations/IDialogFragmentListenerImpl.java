package com.brabetix.android.interfaces.implementations;

import androidx.fragment.app.DialogFragment;

import com.brabetix.android.interfaces.IDialogFragmentListener;

/**
 * Implementation of {@link IDialogFragmentListener} where all methods are implemented as no operations.
 */
public abstract class IDialogFragmentListenerImpl implements IDialogFragmentListener {

	/**
	 * Same empty defaults as DialogFragmentListenerImpl; both implement IDialogFragmentListener,
	 * so either serves as a base.
	 */
	@Override
	public void onDialogPositiveClick( DialogFragment dialog ) {}

	@Override
	public void onDialogNegativeClick( DialogFragment dialog ) {}

	@Override
	public void onDialogCancel( DialogFragment dialog ){}
}
