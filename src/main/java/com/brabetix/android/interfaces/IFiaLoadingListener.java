package com.brabetix.android.interfaces;

import com.brabetix.core.data.entity.FeedItemActivity;

/**
 * Defines interface for loading FeedItemActivity data
 */
public interface IFiaLoadingListener {

    /**
     * Called when FeedItemActivity data is loaded
     *
     * @param feedItemActivity FeedItemActivity entity
     */
    void onDataLoaded(FeedItemActivity feedItemActivity);

}
