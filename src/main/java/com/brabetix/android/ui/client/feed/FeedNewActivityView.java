/*
 * Screen contract that FeedNewActivityPresenter drives: the activity list, the empty state, the
 * visit ribbon with its clock, and closing the screen.
 */
package com.brabetix.android.ui.client.feed;

import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;

import java.util.Date;
import java.util.List;

public interface FeedNewActivityView {

    void setActivities(List<AnketaTransakcijaListView> dataList);

    void finish();

    void showEmptyScreen();

    void hideEmptyScreen();

    void showRibbonlayout(String customerName);

    void hideRibbonLayout();

    void setRibbonClockTimer(Date date);
}
