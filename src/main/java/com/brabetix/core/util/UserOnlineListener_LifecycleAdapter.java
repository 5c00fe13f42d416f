/*
 * Forwards lifecycle events to a UserOnlineListener: ON_START calls onAppInForeground and ON_STOP
 * calls onAppInBackground. When a logger is given, it must approve each call.
 */
package com.brabetix.core.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class UserOnlineListener_LifecycleAdapter implements GeneratedAdapter {
    final UserOnlineListener mReceiver;

    UserOnlineListener_LifecycleAdapter(UserOnlineListener receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Catch-all ON_ANY dispatches are ignored because the listener has no handler for them.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // The logger lets each handler run once per dispatch even if the adapter is reached
            // more than once for the same event.
            if (!hasLogger || logger.approveCall("onAppInForeground", 1)) {
                mReceiver.onAppInForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onAppInBackground", 1)) {
                mReceiver.onAppInBackground();
            }
        }
    }
}
