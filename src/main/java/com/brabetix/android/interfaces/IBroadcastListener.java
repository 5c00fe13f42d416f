package com.brabetix.android.interfaces;

/**
 * Interface for broadcast receiver listener
 */
public interface IBroadcastListener {

    /**
     * Called with the received broadcast's action and its error code.
     */
    void broadcastReceived(String action, int errorCode);

}
