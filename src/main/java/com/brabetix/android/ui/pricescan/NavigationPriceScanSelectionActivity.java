package com.brabetix.android.ui.pricescan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.brabetix.core.data.entity.extended.PriceScanStavkeListView;
import com.brabetix.core.ui.SingleFragmentActivity;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;

/**
 * First step of a retail audit: the template's products, from PriceScanSelectionFragment. A tapped
 * product opens the product pager at that product. The audit id is fixed here (a new one for a new
 * audit) and handed to both, so the values the pager saves belong to the audit the list shows.
 * Next saves the audit through the fragment and, when it holds products and no required answer is
 * missing, opens the audit's summary (NavigationPriceScanSelectedActivity), where it is submitted.
 */
public class NavigationPriceScanSelectionActivity extends SingleFragmentActivity implements PriceScanSelectionFragment.OnPriceScanSelectedListener {

    private static final String TAG_SELECTION = "price_scan_selection";

    private static final int MENU_NEXT = Menu.FIRST;

    private Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = savedInstanceState != null ? savedInstanceState.getBundle("arguments") : null;
        if (arguments == null) {
            arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            if (StringHelper.isNullOrEmpty(arguments.getString("PriceScanId"))) {
                arguments.putString("PriceScanId", GuidUtil.newId());
            }
        }
        addFragmentToView(PriceScanSelectionFragment.class, TAG_SELECTION, arguments);

        String title = arguments.getString("PriceScanName");
        if (StringHelper.isNullOrEmpty(title)) {
            title = arguments.getString("Title");
        }
        setTitle(title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBundle("arguments", arguments);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_NEXT, Menu.FIRST, com.brabetix.core.R.string.pricescan_next)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == MENU_NEXT) {
            PriceScanSelectionFragment fragment = (PriceScanSelectionFragment) getSupportFragmentManager().findFragmentByTag(TAG_SELECTION);
            if (fragment != null && fragment.savePriceScan(true)) {
                Bundle bundle = new Bundle(arguments);
                bundle.putBoolean("ReadOnly", false);
                startActivity(new Intent(this, NavigationPriceScanSelectedActivity.class).putExtras(bundle));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPriceScanSelected(ArrayList<PriceScanStavkeListView> data, int position) {
        String[] names = new String[data.size()];
        String[] codes = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            names[i] = data.get(i).naziv;
            codes[i] = data.get(i).proizvodSifra;
        }
        Bundle bundle = new Bundle();
        bundle.putString("LokacijaId", arguments.getString("LokacijaId"));
        bundle.putString("TemplateId", arguments.getString("TemplateId"));
        bundle.putString("PriceScanId", arguments.getString("PriceScanId"));
        bundle.putString("PriceScanName", arguments.getString("PriceScanName"));
        bundle.putStringArray("ProizvodNaziv", names);
        bundle.putStringArray("ProizvodSifra", codes);
        bundle.putInt("Position", position);
        bundle.putBoolean("ReadOnly", false);
        startActivity(new Intent(this, NavigationPriceScanItemActivity.class).putExtras(bundle));
    }
}
