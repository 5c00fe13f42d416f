/*
 * Shows the activities a user can start at one location and sends each tapped row to the screen
 * that handles it. The rows can be orders, audits (price scans), forms, notes, photos or shelf
 * scans. onCreate reads the intent extras to pick one group, fills GetNewActivitiesTask.Params and
 * builds the presenter, which calls back into setActivities, the empty-screen methods and the
 * ribbon methods. An order tap runs a chain: orderClicked, then checkMultiplePricelists, then
 * choosePricelist, and each path ends in openOrder. On the way it may show a selection dialog or
 * download a price list in the background. Dialog answers come back through selectedItem and
 * onDialogPositiveClick, keyed by fragment tag, and rely on mAnketa or mPriceScanAudit having been
 * stored before the dialog was shown.
 */
package com.brabetix.android.ui.client.feed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;
import com.brabetix.android.entity.DataLink;
import com.brabetix.android.helpers.DogadjajOpenerHelper;
import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.android.ui.dialog.SingleSelectionDialogFragment;
import com.brabetix.android.ui.ordersnew.mainview.OrdersMainActivity;
import com.brabetix.android.ui.photo.TakePhotoActivity;
import com.brabetix.android.ui.pricescan.NavigationPriceScanSelectionActivity;
import com.brabetix.android.util.FormHelper;
import com.brabetix.core.AppController;
import com.brabetix.core.base.BaseActivity;
import com.brabetix.core.data.entity.CTvrtkaDefaults;
import com.brabetix.core.data.entity.CVrstaTransakcijePostavke;
import com.brabetix.core.data.entity.Cjenik;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.LocationPricelist;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.VrstaTransakcijeEnum;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.entity.extended.BasicListView;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.data.remote.NetworkServiceImpl;
import com.brabetix.core.data.remote.request.FormSubmission;
import com.brabetix.core.data.remote.response.ResponseType;
import com.brabetix.core.router.IDataRouter;
import com.brabetix.core.router.INavigationRouter;
import com.brabetix.core.ui.RibbonCheckedInAtView;
import com.brabetix.core.ui.dialogs.ChooseOptionsBottomSheetDialog;
import com.brabetix.core.ui.dialogs.SimpleQuestionDialogFragment;
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOption;
import com.brabetix.core.ui.dialogs.bottomsheetoption.BottomSheetOptionHelper;
import com.brabetix.core.ui.interfaces.IVisibility;
import com.brabetix.core.ui.stickyheader.StickyHeaderDecoration;
import com.brabetix.core.ui.stickyheader.StickyHeadersBuilder;
import com.brabetix.core.ui.stickyheader.StickyTitleAdapter;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.DocFunctions;
import com.brabetix.core.util.LokaliseHelper;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.BrabetixAnalytics;
import com.brabetix.core.util.ShelfScanType;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;
import com.brabetix.core.util.schedulers.SchedulerProvider;

import io.reactivex.Single;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/**
 * Serves three roles: the presenter's view, the click handler for adapter rows, and the listener
 * for the question and single-selection dialogs it opens. The dialog callbacks tell their dialogs
 * apart only by fragment tag.
 */
public class FeedNewActivity extends BaseActivity implements
        IDialogFragmentListener,
        SingleSelectionDialogFragment.IDialogSelection,
        FeedNewActivityAdapter.Actions,
        FeedNewActivityView {

    /**
     * Request code for the forms screen. onActivityResult closes this list when that screen
     * returns RESULT_OK with this code.
     */
    private final static int FORMS_ACTIVITY_REQUEST_CODE = 10000;

    private FeedNewActivityPresenter presenter;

    /**
     * Default teal toolbar background, RGB 0, 165, 156. The forms and audits branches in onCreate
     * replace it with their own colour.
     */
    private final ColorDrawable cd = new ColorDrawable(Color.rgb(0, 165, 156));

    private RecyclerView recycler;
    private FeedNewActivityAdapter adapter;

    private RibbonCheckedInAtView ribbonCheckedInAtView;
    /**
     * Location loaded from the "LokacijaId" extra. Most click handlers read its id and cjenikId,
     * and selectedItem overwrites its cjenikId when one of several location price lists is picked.
     */
    private Lokacija lokacija;

    /**
     * Set only when the intent carries both the tasks key and "schedule_id". Together with
     * isSubmitted on a row, it makes each handler open the submitted record through
     * DogadjajOpenerHelper instead of starting a new one.
     */
    private boolean tasksView;

    /**
     * Order row that was tapped last. The dialog callbacks have no row of their own, so they
     * continue the order flow with this value.
     */
    private AnketaTransakcijaListView mAnketa;

    /** The audit whose started price scans are offered in the scan selector. */
    private AnketaTransakcijaListView mPriceScanAudit;

    /**
     * Fragment tags that selectedItem and onDialogPositiveClick switch on. Each dialog must be
     * shown with its matching tag or its answer is ignored.
     */
    private static final String TAG_PRICELIST = "tag_pricelist";
    private static final String TAG_PRICESCAN_SELECTION = "tag_pricescan_selection";
    private static final String TAG_MULTIPLE_PRICELIST = "tag_multiple_pricelist";
    private static final String TAG_CJENIK_DOWNLOADED = "cjenikDownloaded";
    private static final String TAG_SPECIAL_CONDITIONS_QUESTION = "SpecialConditionsQuestion";
    /**
     * Replaced by every showProgress call; hideProgress dismisses whichever dialog was created
     * last.
     */
    private ProgressDialog dialog;
    /**
     * True between onPostResume and onPause. The price list download result is shown only while
     * this is true, so a result that arrives while paused produces no dialog.
     */
    private boolean isActivityVisible;
    private IVisibility mVisibilityListener = null;

    /**
     * Non-null while the shelf scan bottom sheet is open, so a second tap does not stack another
     * sheet.
     */
    private ChooseOptionsBottomSheetDialog shelfScanChooseDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.feed_new_activity);

        // The extras are read below with no null check, so callers must start this activity with
        // extras.
        Bundle arguments = getIntent().getExtras();

        getWindow().setBackgroundDrawable(null);
        setSupportActionBar(findViewById(com.brabetix.core.R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(cd);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        ribbonCheckedInAtView = findViewById(com.brabetix.core.R.id.ribbonCheckedIn);

        // Passed to the adapter; defaults to false when the extra is absent.
        boolean readOnly = arguments.getBoolean("ReadOnly", false);

        GetNewActivitiesTask.Params params = new GetNewActivitiesTask.Params();

        // Without this extra, lokacija and params.lokacija stay null.
        if (arguments.containsKey("LokacijaId")) {
            String lokacijaId = arguments.getString("LokacijaId");
            lokacija = Lokacija.get(DbHandler.getDbHandler(), lokacijaId);
            params.lokacija = lokacija;
        }

        // The group keys are tested in order and only the first match applies. An intent that
        // carries both the form and audit keys shows forms only. The tasks group also needs
        // "schedule_id"; without it no group flag is set.
        if (arguments.containsKey("feed_new_activity_form")) {
            params.showForms = true;
            setToolbarTitle(com.brabetix.core.R.string.reports_forms);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(com.brabetix.core.R.color.blue))
                );
                // setStatusBarColor takes effect only while the window draws system bar
                // backgrounds and the status bar is not translucent, hence the flag changes first.
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(com.brabetix.core.R.color.blue_status_bar));
            }
        } else if (arguments.containsKey("feed_new_activity_audit")) {
            params.showAudits = true;
            setToolbarTitle(com.brabetix.core.R.string.audits);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(com.brabetix.core.R.color.orange))
                );
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(com.brabetix.core.R.color.orange_status_bar));
            }
        } else if (arguments.containsKey("feed_new_activity_order")) {
            params.showOrders = true;
            // Companies that use document types see the sales documents title; the others see the
            // visit order group title.
            if(ConfigHelper.getInstance().isUsingDocumentTypes()){
                setToolbarTitle(com.brabetix.core.R.string.sales_documents);
            }
            else {
                setToolbarTitle(com.brabetix.core.R.string.visit_order_group);
            }
        } else if (arguments.containsKey("feed_new_activity_other")) {
            params.showOther = true;
            setToolbarTitle(com.brabetix.core.R.string.client_more_activities);
        } else if (arguments.containsKey("feed_new_activity_tasks") && arguments.containsKey("schedule_id")) {
            tasksView = true;
            params.showTasks = true;
            params.scheduleId = arguments.getString("schedule_id");
            setToolbarTitle(com.brabetix.core.R.string.tasks_activity_title);
        }

        // Created after the extras are parsed, so the adapter receives the final tasksView value.
        adapter = new FeedNewActivityAdapter(this, readOnly, tasksView);

        recycler = findViewById(R.id.rv_activities);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recycler.addItemDecoration(decoration);

        // Sticky section headers are added only for the "other" and tasks lists. They are built
        // over the adapter's items so the titles follow the same rows.
        if (params.showOther || params.showTasks) {
            StickyHeaderDecoration stickyHeaderDecoration = new StickyHeadersBuilder(false)
                    .setAdapter(adapter)
                    .setRecyclerView(recycler)
                    .setStickyHeadersAdapter(new StickyTitleAdapter(adapter.getItems()))
                    .build();
            recycler.addItemDecoration(stickyHeaderDecoration);
        }

        // Built last, once the views exist. The model gets the params chosen above together with a
        // network service that reads preferences and config.
        presenter = new FeedNewActivityPresenter(
                this,
                new FeedNewActivityModel(
                        params,
                        new NetworkServiceImpl(
                                PreferenceManager.getInstance(),
                                ConfigHelper.getInstance()
                        )
                ),
                SchedulerProvider.getInstance(),
                PreferenceManager.getInstance(),
                LokaliseHelper.getInstance()
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands control to the presenter on every resume, including the return from any screen
        // started here.
        presenter.onResume();
    }

    private void setToolbarTitle(int titleId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void orderClicked(AnketaTransakcijaListView selectedAnketa) {
        this.mAnketa = selectedAnketa;

        // The row's id is a transaction type code. It is mapped through
        // VrstaTransakcijeEnum.fromCode to look up the settings for that order type.
        CVrstaTransakcijePostavke cVrstaTransakcijePostavke = ConfigHelper.getInstance().getVrstaTransakcijePostavke(VrstaTransakcijeEnum.fromCode(mAnketa.id));

        // The settings name a special-conditions location that is not in the local database, so
        // the user is warned first. A positive answer resumes at checkMultiplePricelists through
        // onDialogPositiveClick.
        if(cVrstaTransakcijePostavke!=null
                && !StringHelper.isNullOrEmpty(cVrstaTransakcijePostavke.lokacijaDiskontId)
                && Lokacija.get(DbHandler.getDbHandler(), cVrstaTransakcijePostavke.lokacijaDiskontId)==null) {

            SimpleQuestionDialogFragment.getInstance(getString(com.brabetix.core.R.string.visit_special_conditions_warning), null, 1)
                    .show(getSupportFragmentManager(), TAG_SPECIAL_CONDITIONS_QUESTION);
        } else if (mAnketa.isSubmitted && tasksView) {
            if (mAnketa.anketaId == null || StringHelper.isNullOrEmpty(mAnketa.anketaId)) {
                Toast.makeText(getApplicationContext(), "Order not available.", Toast.LENGTH_SHORT).show();
            } else {
                openOrder(null, lokacija.id, mAnketa, null);
            }
        } else{
            // Every other case goes on to price list selection.
            checkMultiplePricelists();
        }
    }

    /**
     * Picks a price list from the location's own lists. A saved draft skips the choice entirely,
     * because openOrder takes the price list from the stored document. When the location has no
     * lists at all, the choice falls through to choosePricelist.
     */
    private void checkMultiplePricelists() {
        boolean noPriceList = false;

        if(!StringHelper.isNullOrEmpty(mAnketa.spremljenoId)){
            openOrder(null, null, mAnketa, null);
        } else {
            ArrayList<LocationPricelist> pricelist = DbHandler.getDbHandler().getLocationPricelist(lokacija.id);

            ArrayList<Object> availablePricelist = new ArrayList<>();
            // The order limits which price lists are allowed. For each allowed GUID, the loop
            // keeps the first location list with that id and a name. For example, GUIDs A and B
            // against location lists A (named) and C keep only A, and A then opens directly.
            if (mAnketa.priceListGUIDs != null && mAnketa.priceListGUIDs.size() > 0) {

                if (pricelist.size() > 0) {
                    for (String priceListGUID : mAnketa.priceListGUIDs) {
                        for (LocationPricelist p : pricelist) {
                            if (priceListGUID.equals(p.pricelistId))
                                if (!StringHelper.isNullOrEmpty(p.pricelistName)) {
                                    availablePricelist.add(p);
                                    break;
                                }
                        }
                    }
                    // Reached only when the order has a GUID restriction, the location has lists,
                    // and none of them matched. The presenter marks the schedule task finished and
                    // the user is told no product is available. If the location has no lists at
                    // all, this check is skipped.
                    if (availablePricelist.size() == 0) {
                        presenter.markOrderFinishedScheduleTasks(mAnketa.id);
                        Toast.makeText(this, com.brabetix.core.R.string.no_product_available, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else {
                // With no restriction, every named location list is offered. noPriceList is set
                // only when the location has lists but none of them has a name.
                for (LocationPricelist p : pricelist) {
                    if (!StringHelper.isNullOrEmpty(p.pricelistName)) {
                        availablePricelist.add(p);
                    }
                }
                if (availablePricelist.size() == 0 && pricelist.size() > 0) {
                    noPriceList = true;
                }
            }

            // With two or more candidates the user chooses in the TAG_MULTIPLE_PRICELIST dialog.
            // selectedItem stores the pick in lokacija.cjenikId and calls choosePricelist in
            // multiple-currency mode. A single candidate opens at once.
            if (availablePricelist.size() > 0) {

                SingleSelectionDialogFragment.ListItem[] mMarkets = new SingleSelectionDialogFragment.ListItem[availablePricelist.size()];

                for (int i = 0; i < availablePricelist.size(); i++) {
                    mMarkets[i] = new SingleSelectionDialogFragment.ListItem();
                    mMarkets[i].name = ((LocationPricelist) availablePricelist.get(i)).pricelistName;
                    mMarkets[i].id = ((LocationPricelist) availablePricelist.get(i)).pricelistId;
                }

                if (availablePricelist.size() > 1) {
                    SingleSelectionDialogFragment.newInstance().setTitleText(getString(com.brabetix.core.R.string.visit_pricelist))
                            .setList(mMarkets).show(getSupportFragmentManager(), TAG_MULTIPLE_PRICELIST);
                } else {
                    openOrder(((LocationPricelist) availablePricelist.get(0)).pricelistId, null, mAnketa, null);
                }
            }
            else if (noPriceList) {
                ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.visit_no_pricelist_message));
            }
            else {
                // The location has no price lists, so the settings or company lists are used.
                choosePricelist(mAnketa, false);
            }
        }
    }

    /**
     * Decides which price list an order opens with. The decision draws on the order type's
     * settings, the location's own list, a special-conditions location and a draft. The possible
     * outcomes are: opening directly, downloading first, merging with the location's list, or
     * letting the user pick.
     */
    private void choosePricelist(AnketaTransakcijaListView selectedAnketa, boolean multipleCurrencyCase) {
        this.mAnketa = selectedAnketa;

        CVrstaTransakcijePostavke postavke = ConfigHelper.getInstance().getVrstaTransakcijePostavke(VrstaTransakcijeEnum.fromCode(mAnketa.id));
        Lokacija lokacijaDiskont = null;

        // A special-conditions location, when configured and present locally, blocks the
        // location-list branch below. Its own price list is used instead.
        if(postavke != null && !StringHelper.isNullOrEmpty(postavke.lokacijaDiskontId))
            lokacijaDiskont = Lokacija.get(DbHandler.getDbHandler(), postavke.lokacijaDiskontId);

        // lokacija.cjenikId was just set from the TAG_MULTIPLE_PRICELIST choice, so it opens
        // without any further checks.
        if(multipleCurrencyCase){
            openOrder(lokacija.cjenikId, null, mAnketa, null);
            return;
        }
        if (!StringHelper.isNullOrEmpty(lokacija.cjenikId)
                && (ConfigHelper.getInstance().isCjenikReplaced(postavke) || ConfigHelper.getInstance().isCjenikMerged(postavke))
            && lokacijaDiskont==null) // if location price list exists and the price list settings is to use location price list and there isn't special condition settings
        {
            // When the download setting is on and there is no draft, the location's price list is
            // fetched first. The result dialog's positive click, TAG_CJENIK_DOWNLOADED in
            // onDialogPositiveClick, then repeats the replaced-or-merged choice below. Drafts skip
            // the download.
            if(ConfigHelper.getInstance().hasDownloadCjenikKupac()
                    && StringHelper.isNullOrEmpty(mAnketa.spremljenoId)) {

                showProgress();
                // The network and database work runs on the io scheduler and the dialog on the ui
                // scheduler. Registering the subscription with the presenter lets
                // presenter.dispose in onPause cancel it.
                presenter.addDisposable(getPlacePriceList(lokacija.cjenikId)
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(respStringId -> {
                        hideProgress();
                        SimpleQuestionDialogFragment subdfrag = SimpleQuestionDialogFragment.getInstance(respStringId, null, 1);
                        // Not shown while paused; the user then has to tap the order again.
                        if(isActivityVisible) subdfrag.show(getSupportFragmentManager(), TAG_CJENIK_DOWNLOADED);
                    }, throwable -> {
                        // getPlacePriceList reports server and connection failures as message
                        // strings, so this handler only sees thrown exceptions.
                        Timber.d(throwable);
                        hideProgress();
                    }));
            }
            else if(ConfigHelper.getInstance().isCjenikReplaced(postavke))
                openOrder(lokacija.cjenikId, null, mAnketa, null);
            else if(ConfigHelper.getInstance().isCjenikMerged(postavke)) {
                // Merged mode: the base list is the first id in the settings, falling back to the
                // company default when that id is missing or empty. The location's list is passed
                // as the merge list. For example, settings ids X and Y give base X merged with the
                // location's list, while an empty array gives the company default.
                String defaultCjenikId = postavke.cjenikId!=null && postavke.cjenikId.length>0 ? postavke.cjenikId[0] : null;
                if(StringHelper.isNullOrEmpty(defaultCjenikId))
                    defaultCjenikId = ((CTvrtkaDefaults) DbHandler.getDbHandler().getAppDictionary("tvrtkaDefaults")).cjenikId;
                String mergeCjenikId = lokacija.cjenikId;
                openOrder(defaultCjenikId, null, mAnketa, mergeCjenikId);
            }
        } else {
            String preselectedLocationDiscountId = null;

            // A special-conditions location or a draft opens directly. For a draft, the null price
            // list passed here is replaced in openOrder by the document's own list.
            if (lokacijaDiskont != null || !StringHelper.isNullOrEmpty(mAnketa.spremljenoId)){
                if(lokacijaDiskont!=null){
                    preselectedLocationDiscountId = lokacijaDiskont.id;
                }

                String cjenikId = lokacijaDiskont != null ? lokacijaDiskont.cjenikId : null;
                openOrder(cjenikId, preselectedLocationDiscountId, mAnketa, null);
            }
            else{
                ArrayList<BasicListView> array;
                // Candidates come from the settings ids that have a name in the database. Each is
                // inserted at index 0, so settings X, Y, Z appear in the dialog as Z, Y, X.
                if(postavke != null && postavke.cjenikId!=null && postavke.cjenikId.length>0) {
                    array = new ArrayList<>();
                    for(String id : postavke.cjenikId) {
                        if(DbHandler.getDbHandler().getCjenikNaziv(id)!=null) {
                            BasicListView basicListItem = new BasicListView();
                            basicListItem.id = id;
                            basicListItem.naziv = DbHandler.getDbHandler().getCjenikNaziv(id);
                            array.add(0, basicListItem);
                        }
                    }
                } else
                    array = DbHandler.getDbHandler().getCjenikList(((CTvrtkaDefaults) DbHandler.getDbHandler().getAppDictionary("tvrtkaDefaults")).cjenikId, 1);

                ArrayList<Object> availablePriceLists = new ArrayList<>();

                // Applies the same GUID filter as checkMultiplePricelists. If the candidate array
                // is empty, nothing is filtered and the snackbar below is shown.
                if (mAnketa.priceListGUIDs != null && mAnketa.priceListGUIDs.size() > 0){
                    if(array.size()>0){
                        for (String priceListGUID : mAnketa.priceListGUIDs) {
                            for (BasicListView b : array) {
                                if (priceListGUID.equals(b.id))
                                    if (!StringHelper.isNullOrEmpty(b.naziv)) {
                                        availablePriceLists.add(b);
                                        break;
                                    }
                            }
                        }
                        if (availablePriceLists.size() == 0) {
                            presenter.markOrderFinishedScheduleTasks(mAnketa.id);
                            Toast.makeText(this, com.brabetix.core.R.string.no_product_available, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                else {
                    for (BasicListView b : array) {
                        if (!StringHelper.isNullOrEmpty(b.naziv)) {
                            availablePriceLists.add(b);
                        }
                    }
                }

                SingleSelectionDialogFragment.ListItem[] mMarkets = new SingleSelectionDialogFragment.ListItem[availablePriceLists.size()];

                for (int i = 0; i < availablePriceLists.size(); i++) {
                    mMarkets[i] = new SingleSelectionDialogFragment.ListItem();
                    mMarkets[i].name = ((BasicListView) availablePriceLists.get(i)).naziv;
                    mMarkets[i].id = ((BasicListView) availablePriceLists.get(i)).id;

                }

                // More than one candidate opens the TAG_PRICELIST dialog, and selectedItem then
                // opens the chosen id. One candidate opens directly, and none shows a snackbar.
                // preselectedLocationDiscountId is still null here, because this branch runs only
                // without a special-conditions location.
                if (availablePriceLists.size() > 1) {
                    SingleSelectionDialogFragment.newInstance().setTitleText(getString(com.brabetix.core.R.string.visit_pricelist))
                            .setList(mMarkets).show(getSupportFragmentManager(), TAG_PRICELIST);
                } else if (availablePriceLists.size() == 1){
                    openOrder(((BasicListView)availablePriceLists.get(0)).id, preselectedLocationDiscountId, mAnketa, null);
                } else {
                    ViewHelper.showSnackBar(this, getString(com.brabetix.core.R.string.visit_no_pricelist_message));
                }
            }
        }
    }

    private void openOrder(String cjenikId, String lokacijaDiscountId, AnketaTransakcijaListView anketa, String cjenikMergeId){
        // A submitted order in the tasks view opens as a read-only document feed item keyed by
        // anketaId.
        if (anketa.isSubmitted && tasksView) {
            DataLink dataLink = new DataLink(anketa.anketaId, DogadjajTypeEnum.dokument, null, false);

            DogadjajOpenerHelper.openDogadjaj(
                    dataLink,
                    this,
                    FeedItemActivity.get(DbHandler.getDbHandler(), anketa.anketaId),
                    null,
                    lokacija.id
            );

        } else {
            // For a draft, the stored document's values override both the price list and the row's
            // type id, so the screen reopens it as saved. A document with status 0 has its
            // discounts and taxes recalculated from the current policies and is saved before the
            // screen opens.
            if (!StringHelper.isNullOrEmpty(anketa.spremljenoId)) {
                Dokument d = DocFunctions.openDocument(anketa.spremljenoId);

                cjenikId = d.cjenikId;
                anketa.id = d.vrstaTransakcije.name();
                if (d.status == 0) {
                    DocFunctions.setDokumentRabatPorez(d,
                            DocFunctions.getRabatnaPolitika(d.vrstaTransakcije),
                            DocFunctions.getPoreznaPolitika()
                    );
                    DocFunctions.saveDokumentSaStavkama(d);
                }
            }

            Bundle args = new Bundle();
            // The draft id is added only when set. The discount location, price list and merge
            // list are put even when null.
            if(anketa.spremljenoId !=null) {
                args.putString("DokumentId", anketa.spremljenoId);
            }
                args.putString("LokacijaDiskontId", lokacijaDiscountId);

            args.putString("LokacijaId", lokacija.id);
            args.putString("CjenikId", cjenikId);
            args.putString("MergeCjenikId", cjenikMergeId);

            // The new orders screen is the only one launched here. When the company is not on new
            // orders, this method starts no screen.
            if (ConfigHelper.getInstance().isCompanyUsingNewOrders()) {
                if(ConfigHelper.getInstance().isUsingDocumentTypes()){
                    // With document types, the transaction type is fixed to VPNAR and the row id
                    // travels as the document type id.
                    args.putString("VrstaTransakcije", VrstaTransakcijeEnum.VPNAR.name());
                    args.putString("state_document_type_id", anketa.id);
                }
                else{
                    args.putString("VrstaTransakcije", anketa.id);
                }

                startActivity(new Intent(this, OrdersMainActivity.class).putExtras(args));
            }
        }
    }

    /**
     * When a draft exists and more than one started price scan matches this location and template,
     * the user picks one first. The picked entry reaches openPriceScan with the template id, the
     * picked scan id as a draft, and naziv set.
     */
    @Override
    public void auditClicked(AnketaTransakcijaListView selectedAudit) {
        // Only rows with a draft look up started scans for this location and template.
        SpDbHelper dbHelper = DbHandler.getDbHandler();

        if(!StringHelper.isNullOrEmpty(selectedAudit.spremljenoId)) {
            ArrayList<BasicListView> questionnaires = dbHelper.getPriceScanStartedList(lokacija.id, selectedAudit.id);
            if(questionnaires.size()>1){
                // Stored so that selectedItem can rebuild the row once a scan is picked.
                mPriceScanAudit = selectedAudit;
                showPriceScanSelector(questionnaires);
                return;
            }
        }

        // With zero or one started scan, the tapped row opens as it is.
        String title = getString(com.brabetix.core.R.string.act_client);
        String lokacijaId = lokacija.id;

        openPriceScan(title, lokacijaId, selectedAudit);
    }

    private void openPriceScan(String title,
                               String lokacijaId,
                               AnketaTransakcijaListView selectedAudit) {
        // A submitted scan in the tasks view opens read-only, showing the row's name as the feed
        // name.
        if (selectedAudit.isSubmitted && tasksView) {
            DataLink dataLink = new DataLink(selectedAudit.anketaId, DogadjajTypeEnum.priceScan, null, false);
            dataLink.displayFeedName = selectedAudit.naziv;
            DogadjajOpenerHelper.openDogadjaj(
                    dataLink,
                    this,
                    FeedItemActivity.get(DbHandler.getDbHandler(), selectedAudit.anketaId),
                    null,
                    lokacijaId
            );
        } else {
            Intent intent = new Intent(this, NavigationPriceScanSelectionActivity.class);
            Bundle args = new Bundle();

            args.putString("Title", title);

            args.putString("LokacijaId", lokacijaId);

            args.putString("TemplateId", selectedAudit.id);
            args.putString("PriceScanName", selectedAudit.naziv);
            args.putBoolean("opening_form_no_privilages", true);

            // hasDraft equal to 1 makes the target screen resume the saved scan instead of
            // starting a new one.
            if (selectedAudit.hasDraft == 1) {
                args.putString("PriceScanId", selectedAudit.spremljenoId);
            } else if (selectedAudit.isSubmitted && tasksView) {
                args.putString("PriceScanId", selectedAudit.anketaId);
                args.putBoolean("ReadOnly", true);
            }

            // Passes this activity's own intent as a URI under "Back", so the target screen can
            // return here.
            args.putString("Back", getIntent().toUri(0));
            args.putString("putnik", null);

            intent.putExtras(args);

            // A launch failure is only printed, and the user stays on this list.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showPriceScanSelector(ArrayList<BasicListView> questionnaires){
        // Each entry's naziv holds an ISO date-time for when the scan was started. The label joins
        // that value's date and time in the app's formats with ", ", and the entry id is the scan
        // id.
        SingleSelectionDialogFragment.ListItem[] mMarkets = new SingleSelectionDialogFragment.ListItem[questionnaires.size()];

        DateFormat df1 = DateTimeUtil.getDateFormats().getDf1();
        SimpleDateFormat sdf2 = DateTimeUtil.getDateFormats().getSdf2();

        for (int i = 0 ; i < questionnaires.size(); i++) {
            mMarkets[i] = new SingleSelectionDialogFragment.ListItem();
            mMarkets[i].name = df1.format(DateTimeUtil.fromISODateTime(questionnaires.get(i).naziv)) + ", " + sdf2.format(DateTimeUtil.fromISODateTime(questionnaires.get(i).naziv));
            mMarkets[i].id = questionnaires.get(i).id;
        }

        SingleSelectionDialogFragment.newInstance().setTitleText(getString(com.brabetix.core.R.string.visit_select))
                .setList(mMarkets).show(getSupportFragmentManager(), TAG_PRICESCAN_SELECTION);
    }

    // opening Forms
    @Override
    public void formClicked(AnketaTransakcijaListView selectedForm) {
        // A submitted form in the tasks view is checked for visibility and shown through
        // FormHelper, keyed by anketaId.
        if (selectedForm.isSubmitted && tasksView) {
            FormHelper.Companion.checkFormSubmissionVisibility(
                    this,
                    selectedForm.anketaId,
                    true,
                    false,
                    false,
                    lokacija.id);
        } else {
            // The forms screen class and the draft store come from the Koin-injected routers.
            Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);
            Lazy<IDataRouter> dataRouter = KoinJavaComponent.inject(IDataRouter.class);

            Intent intent = new Intent(this, navigationRouter.getValue().provideFormsActivity());
            // A local draft for this template and location switches the forms screen to its draft
            // flow, using the draft's submission id.
            FormSubmission draftFormSubmission = dataRouter.getValue().getDraftFormSubmissionLocal(selectedForm.id, lokacija.id);
            Bundle args = new Bundle();

            args.putString("Title", selectedForm.naziv);
            args.putString("LokacijaId", lokacija.id);
            args.putString("AnketaTemplateId", selectedForm.id);
            args.putBoolean("opening_form_no_privilages", true);

            if (selectedForm.spremljenoId != null) {
                args.putString("AnketaId", selectedForm.spremljenoId);
            }

            if (draftFormSubmission != null) {
                args.putBoolean("form_draft_flow", true);
                args.putString("form_submission_id", draftFormSubmission.getId());
            }

            args.putString("form_template_id", selectedForm.id);
            args.putString("form_template_name", selectedForm.naziv);
            args.putString("Back", getIntent().toUri(0));
            intent.putExtras(args);

            try {
                // Started for a result so that onActivityResult can close this list when the form
                // returns RESULT_OK. Launch failures are logged to analytics.
                startActivityForResult(intent, FORMS_ACTIVITY_REQUEST_CODE);
            } catch (Exception e) {
                BrabetixAnalytics.Companion.log(e);
            }
        }
    }

    @Override
    public void formBuilderClicked() {
        // Opens the form builder web page in whatever app handles ACTION_VIEW for that URI.
        Intent web = new Intent(Intent.ACTION_VIEW);
        web.setData(Uri.parse("https://www.vendor.example/mobile-forms"));
        startActivity(web);
    }

    @Override
    public void noteClicked(AnketaTransakcijaListView selectedNote, int position) {
        // A submitted note in the tasks view opens as a read-only client message feed item.
        if (selectedNote.isSubmitted && tasksView) {
            DataLink dataLink = new DataLink(selectedNote.anketaId, DogadjajTypeEnum.porukaKlijent, null, false);
            DogadjajOpenerHelper.openDogadjaj(
                    dataLink,
                    this,
                    FeedItemActivity.get(DbHandler.getDbHandler(), selectedNote.anketaId),
                    null,
                    lokacija.id
            );
        } else {
            Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);

            Intent intent = new Intent(this, navigationRouter.getValue().provideNoteActivity());
            Bundle args = new Bundle();
            args.putString("LokacijaId", lokacija.id);
            args.putString("Title", getString(com.brabetix.core.R.string.visit_message));
            // The row position travels with the intent so the note screen can report back which
            // task it belongs to.
            args.putInt("task_position", position); // data needed for tasks
            intent.putExtras(args);

            startActivity(intent);
        }
    }

    @Override
    public void photoClicked(AnketaTransakcijaListView selectedPhoto, int position) {
        if (selectedPhoto.isSubmitted && tasksView) {
            DataLink dataLink = new DataLink(selectedPhoto.anketaId, DogadjajTypeEnum.foto, null, false);

            DogadjajOpenerHelper.openDogadjaj(
                    dataLink,
                    this,
                    FeedItemActivity.get(DbHandler.getDbHandler(), selectedPhoto.anketaId),
                    null,
                    lokacija.id
            );
        } else {
            Intent myIntent = new Intent(this, TakePhotoActivity.class);
            Bundle extras = new Bundle();
            extras.putString("LokacijaId", lokacija.id);
            extras.putInt("task_position", position); // data needed for tasks
            // The row's name is passed as the photo note only when it is non-empty and differs
            // from the default photo label, so the generic label never becomes a note.
            if (!StringHelper.isNullOrEmpty(selectedPhoto.naziv) && !selectedPhoto.naziv.equals(getString(com.brabetix.core.R.string.act_photo))) {
                extras.putString("photo_note", selectedPhoto.naziv);
            }

            myIntent.putExtras(extras);

            startActivity(myIntent);
        }
    }

    @Override
    public void showEmptyScreen() {
        // The empty view and the list are toggled together, so exactly one of them is visible.
        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyScreen() {
        findViewById(R.id.empty_view).setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void setActivities(List<AnketaTransakcijaListView> activities) {
        // Replaces the adapter's rows with the presenter's latest list.
        adapter.setItems(activities);
    }

    @Override
    public void showRibbonlayout(String locationName) {
        ribbonCheckedInAtView.showRibbonLayout();
        ribbonCheckedInAtView.setCheckedInPlaceName(locationName);
    }

    @Override
    public void hideRibbonLayout() {
        ribbonCheckedInAtView.hideRibbonLayout();
    }

    @Override
    public void setRibbonClockTimer(Date checkedInDate) {
        // Stops any running ribbon timer before setting the clock and starting again, so each call
        // restarts the count from checkedInDate.
        ribbonCheckedInAtView.disposeRibbonCheckInTimer();
        ribbonCheckedInAtView.setClockTime(checkedInDate);
        ribbonCheckedInAtView.startRibbonCheckInTimer(checkedInDate);
    }

    @Override
    public void openImageAI(ShelfScanType shelfScanType) {
        // The type chooser appears only when training is enabled and the requested type is not
        // TRAINING. In every other case the screen opens with the given type.
        if (shelfScanType != ShelfScanType.TRAINING && ConfigHelper.getInstance().isARShelfScanTrainingEnabled()) {
            showShelfScanTypeDialog(
                    BottomSheetOptionHelper
                            .INSTANCE
                            .getShelfScanDialogOptions(shelfScanType, lokacija.id)
            );
        }
        else {
            openImageAIActivity(shelfScanType);
        }
    }

    private void openImageAIActivity(ShelfScanType shelfScanType) {
        Lazy<INavigationRouter> navigationRouter = KoinJavaComponent.inject(INavigationRouter.class);

        Intent intent = new Intent(this, navigationRouter.getValue().provideImageAIActivity());
        Bundle args = new Bundle();
        args.putString("LokacijaId", lokacija.id);
        args.putString("shelf_scan_type", shelfScanType.getTypeValue());
        intent.putExtras(args);

        // Started through resultLauncher so that its result codes reach the callback registered
        // below.
        resultLauncher.launch(intent);
    }

    private void showShelfScanTypeDialog(List<BottomSheetOption> options) {
        // A sheet that is already open is left alone, and the new options are ignored.
        if (shelfScanChooseDialog == null) {
            shelfScanChooseDialog = new ChooseOptionsBottomSheetDialog(
                    this,
                    com.brabetix.core.R.style.ThemeOverlay_App_BottomSheetDialog,
                    options,
                    getString(com.brabetix.core.R.string.shelf_scan_dialog_title)
            );

            // Clearing the field on dismiss lets the next openImageAI call build a fresh sheet.
            shelfScanChooseDialog.setOnDismissListener(dialog -> shelfScanChooseDialog = null);

            shelfScanChooseDialog.setOnItemClickListener(selectedOption -> {
                // The option id is mapped back to a ShelfScanType. The sheet is then cancelled and
                // the field cleared after the screen starts.
                ShelfScanType selectedShelfScanType = ShelfScanType.Companion.from(selectedOption.getOptionId());
                openImageAIActivity(selectedShelfScanType);
                shelfScanChooseDialog.cancel();
                shelfScanChooseDialog = null;
            });

            shelfScanChooseDialog.show();
        }
    }

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires. Result code 444 is passed up unchanged and this list
     * closes. 445 closes it without setting a result, and any other code keeps it open.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                if (result.getResultCode() == 444) {
                    setResult(444);
                    finish();
                } else if (result.getResultCode() == 445) {
                    finish();
                }
            }
    );

    private void showProgress(){
        // Not cancelable, so the user waits until hideProgress runs from the download callback or
        // from onPause.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(getString(com.brabetix.core.R.string.visit_downloading_prices));
        dialog.show();
    }

    private void hideProgress(){
        // Does nothing before the first showProgress.
        if(dialog!=null)
            dialog.dismiss();
    }

    private Single<String> getPlacePriceList(String cjenikId) {
        // Always emits success with a message string to show. Server errors and a missing
        // connection come out as messages too, not as errors.
        return Single.create(emitter -> {
            AppController appController = new AppController();
            ResponseType responseType = ResponseType.OK;

            // The local price list is read before the download. The "not available" line below
            // therefore reflects whether the list existed locally beforehand.
            Cjenik cjenik = DbHandler.getDbHandler().getCjenikByCjenikId(lokacija.cjenikId);
            // Both the generation and the discount-group maximum generation go to the server
            // reads, with 0 when there is no local list or no generation.
            long generation = 0;
            if(cjenik != null && cjenik.generacija != null) {
                generation = cjenik.generacija;
            }
            long grupaRabatGeneration = DbHandler.getDbHandler().getCjenikGrupaRabatMaxGeneration(lokacija.cjenikId, null);

            if (NetworkHelper.getInstance().checkNetworkConnection()) {
                responseType = AppController.serverReadCjenik(ConfigHelper.getInstance().getAppConfig(),
                        DbHandler.getDbHandler(), cjenikId, generation, appController);

                // Discount groups are read only after the price list read returns OK. Either
                // failure produces the download error message.
                if (responseType == ResponseType.OK) {
                    responseType = AppController.serverReadCjenikGrupaRabat(ConfigHelper.getInstance().getAppConfig(),
                            DbHandler.getDbHandler(), cjenikId, grupaRabatGeneration,
                            appController);
                }

                if (responseType != ResponseType.OK) {
                    emitter.onSuccess(getString(com.brabetix.core.R.string.visit_download_error));
                } else {
                    String downloadResponse = getString(com.brabetix.core.R.string.visit_download_complete);
                    if (cjenik == null) {
                        downloadResponse += "\n" + getString(com.brabetix.core.R.string.visit_prices_not_available);
                    } else {
                        downloadResponse += "\n" + getString(com.brabetix.core.R.string.visit_prices_available);
                        if (cjenik.vrijemeSinkronizacije != null) {
                            // The last sync time is formatted with the device's date and time
                            // formats.
                            downloadResponse += " \n" + getString(com.brabetix.core.R.string.visit_pricelist_last_update) + " " +
                                    android.text.format.DateFormat.getDateFormat(this).format(cjenik.vrijemeSinkronizacije) + " " +
                                    android.text.format.DateFormat.getTimeFormat(this).format(cjenik.vrijemeSinkronizacije);
                        }
                    }
                    emitter.onSuccess(downloadResponse);
                }
            } else {
                // Without a network connection, the server is not called and only the message is
                // emitted.
                emitter.onSuccess(getString(com.brabetix.core.R.string.visit_no_internet_connection));
            }
        });
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // After the download dialog, the replaced-or-merged choice from choosePricelist is
        // repeated using the stored mAnketa.
        if(TAG_CJENIK_DOWNLOADED.equals(dialog.getTag())){
            CVrstaTransakcijePostavke postavke = ConfigHelper.getInstance().getVrstaTransakcijePostavke(VrstaTransakcijeEnum.fromCode(mAnketa.id));

            if(ConfigHelper.getInstance().isCjenikReplaced(postavke))
                openOrder(lokacija.cjenikId, null, mAnketa, null);
            else if(ConfigHelper.getInstance().isCjenikMerged(postavke)) {
                String defaultCjenikId = postavke.cjenikId!=null && postavke.cjenikId.length>0 ? postavke.cjenikId[0] : null;
                if(StringHelper.isNullOrEmpty(defaultCjenikId))
                    defaultCjenikId = ((CTvrtkaDefaults) DbHandler.getDbHandler().getAppDictionary("tvrtkaDefaults")).cjenikId;
                String mergeCjenikId = lokacija.cjenikId;
                openOrder(defaultCjenikId, null, mAnketa, mergeCjenikId);
            }
            return;
        } else if(TAG_SPECIAL_CONDITIONS_QUESTION.equals(dialog.getTag())) {
            checkMultiplePricelists();
            return;
        }
    }
    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {}

    @Override
    public void onDialogCancel(DialogFragment dialog) {}

    @Override
    public void selectedItem(DialogFragment dialog, SingleSelectionDialogFragment.ListItem listItem) {
        String tag = dialog.getTag();

        // A dialog without a tag is ignored.
        if (dialog.getTag() != null) {

            switch (tag) {
                case TAG_PRICELIST: {
                    openOrder(listItem.id, null, mAnketa, null);
                    break;
                }
                case TAG_MULTIPLE_PRICELIST: {
                    // Writes the pick into the in-memory location. choosePricelist in
                    // multiple-currency mode then opens that list directly.
                    lokacija.cjenikId = listItem.id;
                    choosePricelist(mAnketa, true);
                    break;
                }
                case TAG_PRICESCAN_SELECTION: {
                    // Rebuilds a row for the picked started scan from the stored audit's template
                    // id. openPriceScan then resumes it through its hasDraft branch.
                    AnketaTransakcijaListView selectedQuestionnaire = new AnketaTransakcijaListView();
                    selectedQuestionnaire.id = mPriceScanAudit.id;
                    selectedQuestionnaire.spremljenoId = listItem.id;
                    selectedQuestionnaire.hasDraft = 1;
                    selectedQuestionnaire.naziv = listItem.name;
                    String title = getString(com.brabetix.core.R.string.act_client);
                    String lokacijaId = lokacija.id;

                    openPriceScan(title, lokacijaId, selectedQuestionnaire);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen hidden and tells the listener before anything else. It then disposes
        // the presenter's subscriptions, which cancels a running price list download, and hides
        // the progress dialog.
        isActivityVisible = false;
        if (mVisibilityListener != null) {
            mVisibilityListener.visibilityChange(false);
        }
        presenter.dispose();
        hideProgress();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Set in onPostResume, after fragments have resumed, so the download result dialog is
        // shown only when fragment transactions can run.
        isActivityVisible = true;
        if (mVisibilityListener != null) {
            mVisibilityListener.visibilityChange(true);
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setVisibilityListener(IVisibility listener) {
        mVisibilityListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A form submitted from this list closes the list as well.
        if (requestCode == FORMS_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
