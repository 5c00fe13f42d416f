/*
 * Callback invoked once a background database task, such as DeleteOldDbRecords, completes.
 */
package com.brabetix.core.data.local;

public interface OnActionFinishedListener {
    void onFinish();
}
