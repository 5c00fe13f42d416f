/*
 * Maps lifecycle events onto a SegmentSessionListener: ON_START calls onAppInForeground, ON_STOP
 * calls onAppInBackground, and every other event or onAny pass does nothing. When a
 * MethodCallsLogger is supplied, each call runs only if the logger approves it for that method
 * name.
 */
package com.brabetix.android.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SegmentSessionListener_LifecycleAdapter implements GeneratedAdapter {
  final SegmentSessionListener mReceiver;

  SegmentSessionListener_LifecycleAdapter(SegmentSessionListener receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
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
