/*
 * Shows the items of one price scan for a location as a list, with a header holding the scan name
 * and the client's name and address, and opens an item screen when a row is tapped. onCreate takes
 * the ids from the arguments or from saved state and loads the scan and location, which
 * onCreateView then uses for the header. onActivityCreated fills the shared data list and picks an
 * adapter type. Later onResume calls reload the rows and refresh the checked/total summary.
 * onSaveInstanceState writes back the same keys that onCreate restores.
 */
package com.brabetix.android.ui.pricescan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.brabetix.android.R;
import com.brabetix.android.helpers.PriceScanFunctions;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.entity.extended.PriceScanStavkeListView;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.LaunchDarklyHelper;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.ViewHelper;

import java.util.ArrayList;

public class PriceScanSelectedFragment extends ListFragment implements PriceScanSelectionAdapter.OnItemAddedListener {

    /**
     * Stays false until the first onResume after onActivityCreated, so that resume skips reloading
     * rows that were just loaded; later resumes reload.
     */
    private boolean created = false;
    private String lokacijaId;
    private String priceScanId;
    private String priceScanName;
    private String templateId;
    /**
     * First visible list position, saved and restored so the list scrolls back to where it was.
     */
    private int itemSelected = 0;
    private int mode = 1;
    private boolean readOnly = false;
    private Integer themeId;

    private PriceScan mPricescan;
    private Lokacija mLokacija;

    private PriceScanSelectionAdapter adapter;
    /**
     * The same list object is handed to the adapter, so loadData appends into it instead of
     * replacing it after the first load.
     */
    private ArrayList<PriceScanStavkeListView> data;

    @Override
    public void onCreate(Bundle savedInstanceState) {//Firstly we load the pricescan id
        super.onCreate(savedInstanceState);
        // Arguments are read only on a fresh start; on recreation the saved state also carries the
        // scroll position and any template id cleared in onActivityCreated.
        if (savedInstanceState == null) {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                lokacijaId = bundle.getString("LokacijaId");
                templateId = bundle.getString("TemplateId");
                priceScanId = bundle.getString("PriceScanId");
                priceScanName = bundle.getString("PriceScanName");
                readOnly = bundle.getBoolean("ReadOnly");
                mode = bundle.getInt("Mode");

                // A scan without an id gets a new one, so it may not exist in the database yet;
                // updateSum checks for a null scan.
                if (StringHelper.isNullOrEmpty(priceScanId))
                    priceScanId = GuidUtil.newId();

                // ThemeId is optional: themeId stays null when absent and is then neither saved
                // nor forwarded.
                if (bundle.containsKey("ThemeId")) {
                    themeId = bundle.getInt("ThemeId");
                }
            }
        } else {
            templateId = savedInstanceState.getString("TemplateId");
            lokacijaId = savedInstanceState.getString("LokacijaId");
            priceScanId = savedInstanceState.getString("PriceScanId");
            priceScanName = savedInstanceState.getString("PriceScanName");
            itemSelected = savedInstanceState.getInt("itemSelected");
            readOnly = savedInstanceState.getBoolean("ReadOnly");
            mode = savedInstanceState.getInt("Mode");
            if (savedInstanceState.containsKey("ThemeId")) {
                themeId = savedInstanceState.getInt("ThemeId");
            }
        }

        // Loaded only after the ids are known, whichever source they came from.
        mPricescan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
        mLokacija = Lokacija.get(DbHandler.getDbHandler(), lokacijaId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pricescan_selected_fragment, container, false);
        ListView list = v.findViewById(android.R.id.list);
        View header = View.inflate(getActivity(), R.layout.pricescan_header_view, null);

        ViewHelper.setText(header, R.id.title, priceScanName);
        // Relies on mLokacija having been loaded in onCreate for lokacijaId.
        ViewHelper.setText(header, R.id.textClientName, mLokacija.naziv);
        ViewHelper.setText(header, R.id.textClientAddress, mLokacija.adresa1);

        // Because of this header, click positions are shifted by the header count in
        // onListItemClick.
        list.addHeaderView(header);

        // The empty view repeats the title and client data so they still show when the scan has no
        // rows.
        View emptyView = v.findViewById(android.R.id.empty);

        ViewHelper.setText(emptyView, R.id.title, priceScanName);
        ViewHelper.setText(emptyView, R.id.textClientName, mLokacija.naziv);
        ViewHelper.setText(emptyView, R.id.textClientAddress, mLokacija.adresa1);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset so that the onResume right after this does not reload the rows loaded here.
        created = false;

        // A template that no longer exists is treated as none, which affects the adapter choice
        // below, the item screen extras and the saved state.
        if (DbHandler.getDbHandler().getPriceScanTemplate(templateId) == null) {
            //This means my template is deleted, so I set it to null
            templateId = null;
        }
        // Clearing first makes loadData's append branch refill the list instead of duplicating the
        // rows.
        if (data != null) {
            data.clear();
        }
        loadData(itemSelected);

        // Type 3 is used when built-in fields are hidden. Otherwise type 2 is used when the scan
        // exists without items or a template remains; with neither, the host activity is finished.
        if (LaunchDarklyHelper.INSTANCE.isRetailAuditBuiltInFieldsHidden()) {
            adapter = new PriceScanSelectionAdapter(getActivity(), R.layout.price_scan_content2, data, this, 3);
        } else {
            if (PriceScanFunctions.getPriceScanBezStavki(priceScanId) != null) {
                adapter = new PriceScanSelectionAdapter(getActivity(), R.layout.price_scan_content2, data, this, 2);
            } else if (templateId != null) {
                adapter = new PriceScanSelectionAdapter(getActivity(), R.layout.price_scan_content2, data, this, 2);
            } else {
                getActivity().finish();
            }
        }

        setListAdapter(adapter);
        getListView().setSelectionFromTop(itemSelected, 0);

        // Hide the soft keyboard whenever the list is touched
        getListView().setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getView() != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }

            return false;
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("PriceScanId", priceScanId);
        outState.putString("LokacijaId", lokacijaId);
        outState.putString("TemplateId", templateId);
        outState.putString("PriceScanName", priceScanName);
        outState.putBoolean("ReadOnly", readOnly);
        outState.putInt("Mode", mode);
        if (themeId != null) {
            outState.putInt("ThemeId", themeId);
        }

        // getListView throws when the fragment has no view; the catch lets the other keys still be
        // saved, and itemSelected then restores as 0.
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
        // Reloads on return from the item screen so changes made there show, and re-reads the scan
        // so the checked count is current.
        if (created) {
            data.clear();
            loadData(itemSelected);
            mPricescan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
            updateSum();
        }
        created = true;
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        Intent i = new Intent(getActivity(), NavigationPriceScanItemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("LokacijaId", lokacijaId);
        bundle.putString("TemplateId", templateId);
        bundle.putString("PriceScanId", priceScanId);
        bundle.putString("PriceScanName", priceScanName);
        // Names and codes are parallel arrays in data order, indexed by the Position extra below.
        bundle.putStringArray("ProizvodNaziv", getProizvodNaziv());
        bundle.putStringArray("ProizvodSifra", getProizvodSifra());
        // Converts the list position to a data index: with one header, tapping the first item
        // gives position 1 and sends 0.
        bundle.putInt("Position", position - listView.getHeaderViewsCount());
        bundle.putBoolean("ReadOnly", readOnly);

        if (themeId != null) {
            bundle.putInt("ThemeId", themeId);
        }

        i.putExtras(bundle);
        startActivity(i);
        super.onListItemClick(listView, v, position, id);
    }

    @Override
    public void itemChanged(PriceScanStavkeListView stavka) {
    }

    /**
     * The first call takes the database list itself; later calls append into the same list and
     * notify the adapter, so callers must clear data first. If there is no db handler, nothing is
     * loaded.
     */
    private void loadData(int selectedPosition) {

        SpDbHelper db = DbHandler.getDbHandler();
        if (data == null && db != null) {
            data = db.getPriceScanStavkeArrayList(priceScanId);
            if (selectedPosition > 0)
                getListView().setSelectionFromTop(selectedPosition, 0);
        } else {
            if (db != null) {
                data.addAll(db.getPriceScanStavkeArrayList(priceScanId));
                adapter.notifyDataSetChanged();
                if (selectedPosition > 0)
                    getListView().setSelectionFromTop(selectedPosition, 0);
            }

        }
    }

    /**
     * Product names of the loaded rows, one per row in list order.
     */
    private String[] getProizvodNaziv() {
        String[] arr = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            arr[i] = data.get(i).naziv;
        }
        return arr;
    }

    /**
     * Product codes of the loaded rows, one per row in list order.
     */
    private String[] getProizvodSifra() {
        String[] arr = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            arr[i] = data.get(i).proizvodSifra;
        }
        return arr;
    }

    /**
     * Builds "checked / total" from the scan's saved items and the loaded rows. For example, 3
     * items against 10 rows gives "3 / 10 " plus the plural label, and exactly 1 item uses the
     * singular label.
     */
    private void updateSum() {
        TextView resultSum;
        if (mPricescan == null) {
            mPricescan = PriceScan.get(DbHandler.getDbHandler(), priceScanId);
        }

        // Without a view, the text is still built but not shown.
        if (getView() != null) {
            resultSum = getView().findViewById(R.id.textViewInfo);
        } else
            resultSum = null;

        String totals = "";

        int clientStavkeTotal = data.size();


        if (mPricescan != null && mPricescan.stavke != null) {
            totals = mPricescan.stavke.size() + " / " + clientStavkeTotal + " ";
            totals = totals + (mPricescan.stavke.size() == 1 ? getString(com.brabetix.core.R.string.pricescan_item_checked) : getString(com.brabetix.core.R.string.pricescan_items_checked));

        } else {
            totals = "0" + " / " + clientStavkeTotal + " ";
            totals = totals + getString(com.brabetix.core.R.string.pricescan_items_checked);
        }

        if (resultSum != null) {
            resultSum.setText(totals);
        }
    }
}
