/*
 * Pairs a LinearLayout with an AnketaTransakcijaListView; mLokacijaId and readFromServerFailed
 * start as null and false and are set by callers after construction.
 */
package com.brabetix.android.entity;

import android.widget.LinearLayout;

import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;

public class ExtraInfo {
    public final LinearLayout mLayout;
    public final AnketaTransakcijaListView mAnketa;
    public String mLokacijaId = null;
    public boolean readFromServerFailed = false;

    public ExtraInfo(LinearLayout layout, AnketaTransakcijaListView anketa) {
        mLayout = layout;
        mAnketa = anketa;
    }
}
