/*
 * Forwards lifecycle events to an AppTerminatedListener, acting only on ON_STOP by calling
 * onAppInBackground. Calls flagged onAny return at once, and when a MethodCallsLogger is given,
 * the call runs only if the logger approves it, which skips a repeat for the same event.
 */
package com.brabetix.android.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppTerminatedListener_LifecycleAdapter implements GeneratedAdapter {
  final AppTerminatedListener mReceiver;

  AppTerminatedListener_LifecycleAdapter(AppTerminatedListener receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onAppInBackground", 1)) {
        mReceiver.onAppInBackground();
      }
    }
  }
}
