/*
 * Shows one price scan's items for a location as a list, read from the local database through
 * DbHandler. onCreate takes the scan id from arguments or saved state, and onViewCreated loads
 * data and builds the views when the scan exists locally. Otherwise onResume starts a download
 * whose onDataLoaded callback runs the same setup. Tapping an item opens a per-item screen, and
 * the menu or a dialog can open an emailing screen. The data list backs the adapter, so reloads
 * clear and refill that same list rather than replace it.
 */
package com.brabetix.android.ui.client.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;

import com.brabetix.android.R;
import com.brabetix.android.helpers.PriceScanFunctions;
import com.brabetix.android.interfaces.IDialogFragmentListener;
import com.brabetix.android.interfaces.IFiaLoadingListener;
import com.brabetix.android.services.LoadDataForActivity;
import com.brabetix.android.ui.emailing.EmailingActivity;
import com.brabetix.android.ui.pricescan.NavigationPriceScanItemActivity;
import com.brabetix.android.ui.pricescan.PriceScanSelectionAdapter;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.entity.extended.PriceScanStavkeListView;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.NetworkHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;

public class PriceScanPagerFragment extends ListFragment implements PriceScanSelectionAdapter.OnItemAddedListener,
        IDialogFragmentListener, IFiaLoadingListener {
    /**
     * Dialog tag checked in onDialogNegativeClick to tell the send dialog apart from others.
     */
    private static final String TAG_SEND = "tagSend";
    private static final int SEND_EMAIL = 5;
    private Lokacija mLokacija;
    private PriceScan mPricescan;
    /**
     * Set at the end of initViews and cleared in onActivityCreated; onResume reloads the list only
     * while it is true.
     */
    private boolean created = false;
    /**
     * Created by the first loadData call and later refilled in place, so the adapter keeps the
     * same reference.
     */
    private ArrayList<PriceScanStavkeListView> data;

    private PriceScanSelectionAdapter adapter;
    private String templateId;
    private String priceScanId;
    private String priceScanName;

    /**
     * First visible row, saved across recreation and used to restore the scroll position.
     */
    private int itemSelected = 0;
    private boolean readOnly = false;
    private boolean emailingEnabled;
    /**
     * Records that the scan was missing locally, so that becoming visible can still start the
     * download.
     */
    private boolean needsDownloading = false;

    /**
     * Item edits need no handling here; counts are refreshed in onResume.
     */
    @Override
    public void itemChanged(PriceScanStavkeListView stavka) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the values come from the fragment arguments; after recreation they
        // come from the saved bundle.
        if (savedInstanceState == null) {
            final Bundle args = getArguments();
            if (args != null) {
                priceScanId = args.getString("PriceScanId");
                readOnly = args.getBoolean("ReadOnly");
                priceScanName = args.getString("activity_display_name");

                // Without a supplied id, a freshly generated one is used for this scan.
                if (StringHelper.isNullOrEmpty(priceScanId)) {
                    priceScanId = GuidUtil.newId();
                }
            }
        } else {
            priceScanId = savedInstanceState.getString("PriceScanId");
            itemSelected = savedInstanceState.getInt("itemSelected");
            readOnly = savedInstanceState.getBoolean("ReadOnly");
            priceScanName = savedInstanceState.getString("PriceScanName");
        }

        // Can be null; onViewCreated, onResume and the status methods all branch on this.
        mPricescan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pricescan_selected_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a local scan nothing is built here; onDataLoaded builds the views once the
        // download finishes.
        if (mPricescan != null) {
            mLokacija = Lokacija.get(DbHandler.getDbHandler(), mPricescan.lokacijaId);

            initData();
            initViews(view);
        }
    }

    private void initViews(View view) {

        ListView listView = view.findViewById(android.R.id.list);
        // The header and the empty view get the same title, client name and address, so these show
        // even with no items.
        View listHeader = View.inflate(getActivity(), R.layout.pricescan_header_view, null);
        ViewHelper.setText(listHeader, R.id.title, priceScanName);

        ViewHelper.setText(listHeader, R.id.textClientName, mLokacija.naziv);
        ViewHelper.setText(listHeader, R.id.textClientAddress, mLokacija.adresa1);

        listView.addHeaderView(listHeader);

        View listEmpty = view.findViewById(android.R.id.empty);
        ViewHelper.setText(listEmpty, R.id.title, priceScanName);
        ViewHelper.setText(listEmpty, R.id.textClientName, mLokacija.naziv);
        ViewHelper.setText(listEmpty, R.id.textClientAddress, mLokacija.adresa1);

        // The adapter is built when getPriceScanBezStavki finds something or a template id is
        // known; otherwise the hosting activity is closed.
        if (PriceScanFunctions.getPriceScanBezStavki(priceScanId) != null) {
            adapter = new PriceScanSelectionAdapter(getActivity(), R.layout.price_scan_content2, data, this, 2);
        } else if (templateId != null) {
            adapter = new PriceScanSelectionAdapter(getActivity(), R.layout.price_scan_content2, data, this, 2);
        } else {
            getActivity().finish();
        }
        setListAdapter(adapter);

        getListView().setSelectionFromTop(itemSelected, 0);
        // Tapping the list hides the soft keyboard; returning false lets the list still scroll and
        // handle clicks.
        getListView().setOnTouchListener((v, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (getView() != null)
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            return false;
        });

        created = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so this clears the flag initViews just set.
        // The first onResume therefore does not reload data that was just loaded, and later
        // resumes do.
        created = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("PriceScanId", priceScanId);

        if (mLokacija != null)
            outState.putString("LokacijaId", mLokacija.id);

        outState.putString("TemplateId", templateId);
        outState.putString("PriceScanName", priceScanName);
        outState.putBoolean("ReadOnly", readOnly);
        outState.putInt("Mode", 1);

        // getListView throws if the content view is not yet created, so a failure here only skips
        // saving the scroll position.
        try {
            outState.putInt("itemSelected", getListView().getFirstVisiblePosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no local scan, the download starts now only if the page is visible; otherwise
        // setUserVisibleHint starts it when the page is shown.
        if (mPricescan == null) {
            needsDownloading = true;
            if (getUserVisibleHint()) {
                downloadData();
            }
        }


        if (created) {
            // Clearing first matters because loadData appends to an existing list; without it
            // every resume would duplicate the items.
            if (data != null)
                data.clear();

            loadData(itemSelected);
            updateSum();
        }

        updateListStatus();
    }

    /**
     * Fills templateId, the display name, the location and the emailing flag from the loaded scan,
     * then loads the items.
     */
    private void initData() {
        templateId = mPricescan.templateId;

        // The stored name replaces the one from the arguments only when it is non-empty.
        if (!StringHelper.isNullOrEmpty(mPricescan.naziv)) {
            priceScanName = mPricescan.naziv;
        }

        mLokacija = Lokacija.get(DbHandler.getDbHandler(), mPricescan.lokacijaId);

        emailingEnabled = ConfigHelper.getInstance().isEmailingEnabled();

        loadData(itemSelected);
    }

    private void updateListStatus() {
        if (mPricescan == null) {
            mPricescan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
        }

        int izabraniProizvodi = 0;

        if (mPricescan != null && mPricescan.stavke != null) {
            izabraniProizvodi = mPricescan.stavke.size();
        }

        String textInfo;
        // Shows the checked count over the second element returned by
        // getPriceScanStavkaSelectedUnselected. For example, 3 checked out of 10 reads "3 / 10 "
        // followed by the plural label, and exactly 1 checked uses the singular label.
        textInfo = izabraniProizvodi + " / " + DbHandler.getDbHandler().getPriceScanStavkaSelectedUnselected(priceScanId, templateId)[1] + " ";

        textInfo += izabraniProizvodi == 1 ? getString(com.brabetix.core.R.string.pricescan_item_checked) : getString(com.brabetix.core.R.string.pricescan_items_checked);

        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.textViewInfo)).setText(textInfo);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // emailingEnabled is only set in initData, so it stays false until a scan has been loaded.
        if (emailingEnabled)
            menu.add(0, SEND_EMAIL, 0, getString(com.brabetix.core.R.string.emailing_activity_title)).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_IF_ROOM);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case SEND_EMAIL:
                if (NetworkHelper.getInstance().checkNetworkConnection()) {
                    Intent i = new Intent(getActivity(), EmailingActivity.class);
                    // Marks the menu as the source; the dialog path sends 1 instead.
                    i.putExtra("EmailComesFromEmail", 2);
                    i.putExtra("LokacijaId", mLokacija.id);
                    i.putExtra("EmailActivityId", priceScanId);
                    i.putExtra("EmailActivityTemplateName", priceScanName);
                    i.putExtra("ActivityTypeEmail", 2);
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), com.brabetix.core.R.string.email_no_internet, Toast.LENGTH_SHORT).show();
                }
                return true;
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent i = new Intent(getActivity(), NavigationPriceScanItemActivity.class);

        Bundle b = new Bundle();
        b.putString("LokacijaId", mLokacija.id);

        b.putString("TemplateId", templateId);
        b.putString("PriceScanId", priceScanId);
        b.putString("PriceScanName", priceScanName);
        b.putStringArray("ProizvodNaziv", getProizvodNaziv());
        b.putStringArray("ProizvodSifra", getProizvodSifra());
        // Subtracts the header rows so the index matches the name and code arrays; with one
        // header, the first item (position 1) sends 0.
        b.putInt("Position", position - l.getHeaderViewsCount());

        b.putBoolean("ReadOnly", readOnly);

        i.putExtras(b);
        startActivity(i);

        super.onListItemClick(l, v, position, id);
    }

    /**
     * On the first call this only fetches the list, before the adapter exists. Later calls append
     * to the list and notify the adapter, so callers must clear it first. Nothing happens when no
     * database handler is available.
     */
    private void loadData(int scrollTo) {
        SpDbHelper dbHandler = DbHandler.getDbHandler();
        if (data == null && dbHandler != null) {
            data = dbHandler.getPriceScanStavkeArrayList(priceScanId);

            if (scrollTo > 0) {
                getListView().setSelectionFromTop(scrollTo, 0);
            }

        } else if (dbHandler != null) {
            data.addAll(dbHandler.getPriceScanStavkeArrayList(priceScanId));
            adapter.notifyDataSetChanged();
            if (scrollTo > 0) {
                getListView().setSelectionFromTop(scrollTo, 0);
            }

        }
    }


    /**
     * Builds an array parallel to data, in the same order as the list rows; getProizvodSifra below
     * does the same for product codes.
     */
    private String[] getProizvodNaziv() {
        String[] result = new String[data.size()];

        for (int x = 0; x < data.size(); x++) {
            result[x] = data.get(x).naziv;
        }
        return result;
    }

    private String[] getProizvodSifra() {
        String[] result = new String[data.size()];

        for (int x = 0; x < data.size(); x++) {
            result[x] = data.get(x).proizvodSifra;
        }
        return result;
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        if (TAG_SEND.equals(dialog.getTag())) {
            if (checkIfEmpty()) {
                if (NetworkHelper.getInstance().checkNetworkConnection()) {
                    Intent i = new Intent(getActivity(), EmailingActivity.class);
                    i.putExtra("EmailComesFromEmail", 1);
                    i.putExtra("LokacijaId", mLokacija.id);
                    i.putExtra("EmailActivityId", priceScanId);
                    i.putExtra("EmailActivityTemplateName", priceScanName);
                    i.putExtra("ActivityTypeEmail", 2);
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), com.brabetix.core.R.string.email_no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * True when the database returns null or no items for this scan.
     */
    private boolean checkIfEmpty() {
        ArrayList<PriceScanStavkeListView> items = DbHandler.getDbHandler().getPriceScanStavkeArrayList(priceScanId);
        return items == null || items.size() < 1;
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {

    }

    /**
     * Unlike updateListStatus, the total here is the in-memory list size. With no scan and 7
     * loaded items it reads "0 / 7 " followed by the plural label.
     */
    private void updateSum() {
        if (mPricescan == null) {
            mPricescan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
        }

        TextView textSum = null;
        if (getView() != null) {
            textSum = getView().findViewById(R.id.textViewInfo);
        }

        String textInfo;
        if (mPricescan != null && mPricescan.stavke != null) {
            textInfo = mPricescan.stavke.size() + " / " + data.size() + " ";

            textInfo += mPricescan.stavke.size() == 1 ? getString(com.brabetix.core.R.string.pricescan_item_checked) : getString(com.brabetix.core.R.string.pricescan_items_checked);
        } else {
            textInfo = 0 + " / " + data.size() + " ";

            textInfo += getString(com.brabetix.core.R.string.pricescan_items_checked);
        }


        if (textSum != null)
            textSum.setText(textInfo);
    }

    @Override
    public void onDataLoaded(FeedItemActivity activity) {
        // Re-reads the scan from the database after the download. Setup runs only when both the
        // scan and its location are found, and initViews also sets created for later resumes.
        needsDownloading = false;
        this.mPricescan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);

        if (this.mPricescan != null) {
            mLokacija = Lokacija.get(DbHandler.getDbHandler(), this.mPricescan.lokacijaId);
            if (this.mLokacija != null) {
                initData();
                updateListStatus();

                if (getView() != null) {
                    initViews(getView());
                }
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Starts a download that onResume deferred, once the pager shows this page.
        if (isVisibleToUser && needsDownloading) {
            downloadData();
        }

        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Loads the feed entry for this scan and hands it to LoadDataForActivity, which calls
     * onDataLoaded on this fragment when done.
     */
    private void downloadData() {
        FeedItemActivity feedItemActivity = DbHandler.getDbHandler().getFeedItemActivity(priceScanId);
        LoadDataForActivity loadData = new LoadDataForActivity(getActivity());
        loadData.setCallback(this);
        loadData.execute(feedItemActivity);
    }
}
