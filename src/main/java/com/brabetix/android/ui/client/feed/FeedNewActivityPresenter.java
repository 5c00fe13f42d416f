/*
 * Loads the activity feed and, when forms are shown, the visit ribbon on each resume, and pushes
 * the results to FeedNewActivityView. Both loads run on the io scheduler and report on the ui
 * scheduler, with their subscriptions kept by BaseDisposable. Errors become the empty screen or a
 * hidden ribbon instead of propagating. Blank note and photo names are replaced with localized
 * titles before the list reaches the view.
 */
package com.brabetix.android.ui.client.feed;

import com.brabetix.core.BaseDisposable;
import com.brabetix.core.R;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.util.LokaliseHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.schedulers.BaseSchedulerProvider;

import java.util.List;

class FeedNewActivityPresenter extends BaseDisposable {

    private final FeedNewActivityView view;
    private final FeedNewActivityModel model;
    private final PreferenceManager preferenceManager;
    private final LokaliseHelper lokaliseHelper;

    FeedNewActivityPresenter(FeedNewActivityView view,
                             FeedNewActivityModel model,
                             BaseSchedulerProvider schedulerProvider,
                             PreferenceManager preferenceManager,
                             LokaliseHelper lokaliseHelper) {
        super(schedulerProvider);
        this.view = view;
        this.model = model;
        this.preferenceManager = preferenceManager;
        this.lokaliseHelper = lokaliseHelper;
    }

    void onResume() {
        addDisposable(
                model.getActivities()
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(
                                this::onActivitiesLoaded,
                                throwable -> onActivitiesError()
                        )
        );

        // The ribbon is loaded only when params.showForms is set; otherwise its visibility is left
        // as the view already has it.
        if (model.params.showForms) {
            addDisposable(
                    model.getVisitForRibbon()
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                    this::onVisitLoaded,
                                    throwable -> onVisitError()
                            )
            );
        }
    }

    private void onVisitLoaded(Obilazak visit) {
        // The ribbon needs both a place id and a name. The clock starts only when the visit has a
        // start time, so a visit without one shows the ribbon with no timer.
        if (visit != null
                && !StringHelper.isNullOrEmpty(visit.lokacijaId) && !StringHelper.isNullOrEmpty(visit.lokacijaNaziv)) {
            view.showRibbonlayout(visit.lokacijaNaziv);
            if (visit.datumVrijemePoc != null) {
                view.setRibbonClockTimer(visit.datumVrijemePoc);
            }
        } else {
            view.hideRibbonLayout();
        }
    }

    private void onVisitError() {
        view.hideRibbonLayout();
    }

    private void onActivitiesLoaded(List<AnketaTransakcijaListView> dataList) {
        // The empty screen is hidden even for an empty list; only a load error shows it.
        view.hideEmptyScreen();
        for (AnketaTransakcijaListView item : dataList) {
            item.naziv = getTaskNote(item.naziv, item.type);
        }
        view.setActivities(dataList);
    }

    /**
     * Keeps any non-empty name. A blank NOTE becomes the localized act_note title and a blank
     * PHOTO the act_photo title; a blank name of any other type becomes an empty string, so no
     * null reaches the view.
     */
    private String getTaskNote(String naziv, AnketaTransakcijaListView.DataType type) {
        String title = naziv;
        if (StringHelper.isNullOrEmpty(title)) {
            if (type == AnketaTransakcijaListView.DataType.NOTE) {
                title = lokaliseHelper.getStringFromLokalise(R.string.act_note);
            } else if (type == AnketaTransakcijaListView.DataType.PHOTO) {
                title = lokaliseHelper.getStringFromLokalise(R.string.act_photo);
            } else {
                title = "";
            }
        }
        return title;
    }

    private void onActivitiesError() {
        view.showEmptyScreen();
    }

    public void markOrderFinishedScheduleTasks(String visitId) {
        // Without a schedule id nothing is recorded and the screen stays open. With one, the visit
        // and schedule are stored in preferences before the screen finishes.
        if (!StringHelper.isNullOrEmpty(model.params.scheduleId)) {
            preferenceManager.addOrderWithoutPriceListTask(visitId, model.params.scheduleId);
            view.finish();
        }
    }
}
