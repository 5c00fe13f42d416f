package com.brabetix.android.interfaces;

/**
 * Interface for notification that adapter items have finished loading.
 */
public interface OnAdapterItemLoaded {

    /**
     * Invoked once the adapter's items have finished loading.
     */
    void onAdapterItemLoaded();

}
