/*
 * Pages through the products of one price scan, creating one PriceScanItemFragment per product
 * code, and sets the action bar and status bar to orange. Settings come from saved state when the
 * activity is recreated, and otherwise from the launch extras; onSaveInstanceState writes them
 * back under the same keys. Without product codes it shows a toast and finishes. The adapter
 * copies the scan-wide values, plus each page's code, into each fragment's bundle.
 */
package com.brabetix.android.ui.pricescan;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brabetix.android.ui.PagerFragmentActivity;

public class NavigationPriceScanItemActivity extends PagerFragmentActivity {

    private String lokacijaId;
    private String templateId;
    private String[] proizvodSifra;
    private String priceScanId;
    private String priceScanName;
    private boolean readOnly = false;
    private int position = 0;

    private int total;

    private int selected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the window background.
        getWindow().setBackgroundDrawable(null);

        // The styling applies only when an action bar exists; the status bar color is set inside
        // the same check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.brabetix.core.R.color.orange)));
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(com.brabetix.core.R.color.orange_status_bar));
        }

        // Saved state takes priority over the extras; position is read only from the extras and
        // keeps its default of 0 in this branch.
        if (savedInstanceState != null) {
            templateId = savedInstanceState.getString("TemplateId");
            lokacijaId = savedInstanceState.getString("LokacijaId");
            priceScanId = savedInstanceState.getString("PriceScanId");
            proizvodSifra = savedInstanceState.getStringArray("ProizvodSifra");
            readOnly = savedInstanceState.getBoolean("ReadOnly");
            selected = savedInstanceState.getInt("Selected");
            total = savedInstanceState.getInt("Total");
            priceScanName = savedInstanceState.getString("PriceScanName");
        } else {
            final Bundle data = getIntent().getExtras();

            if (data != null) {
                lokacijaId = data.getString("LokacijaId");
                templateId = data.getString("TemplateId");
                priceScanId = data.getString("PriceScanId");
                proizvodSifra = data.getStringArray("ProizvodSifra");
                priceScanName = data.getString("PriceScanName");
                readOnly = data.getBoolean("ReadOnly");
                selected = data.getInt("Selected");
                total = data.getInt("Total");
                position = data.getInt("Position");
            }
        }

        final ViewPager pager = findViewById(com.brabetix.android.R.id.pager);

        // A null or empty code array shows the toast and finishes the activity before any pager is
        // set up.
        if (proizvodSifra != null && proizvodSifra.length > 0) {
            // The names array has the same length as the codes but only null entries, so getCount
            // equals the number of codes; for 3 codes there are 3 pages, each with a null
            // ProizvodNaziv.
            final PagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), new String[proizvodSifra.length], proizvodSifra, lokacijaId, templateId, priceScanId, priceScanName);

            if (pager != null) {
                pager.setAdapter(pagerAdapter);

                // Opens at the requested page; for example, position 2 with 3 codes opens the
                // third product.
                pager.setCurrentItem(position);

            }
        } else {
            Toast.makeText(this, getString(com.brabetix.core.R.string.no_products_on_retail_audit), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read back in onCreate.
        outState.putString("PriceScanId", priceScanId);
        outState.putString("LokacijaId", lokacijaId);
        outState.putString("TemplateId", templateId);
        outState.putBoolean("ReadOnly", readOnly);
        outState.putInt("Selected", selected);
        outState.putInt("Total", total);
        outState.putStringArray("ProizvodSifra", proizvodSifra);
        outState.putString("PriceScanName", priceScanName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button closes the activity instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentStatePagerAdapter may destroy fragments for off-screen pages and save their state,
     * so getItem must be able to build any page again from its bundle alone.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        final String[] proizvodNaziv;
        final String[] proizvodSifra;
        final String lokacijaId;
        final String templateId;
        final String priceScanId;
        final String priceScanName;

        MyFragmentPagerAdapter(FragmentManager fm, String[] proizvodNaziv, String proizvodSifra[], final String lokacijaId, final String templateId, final String priceScanId, final String priceScanName) {
            super(fm);
            this.proizvodNaziv = proizvodNaziv;
            this.proizvodSifra = proizvodSifra;
            this.lokacijaId = lokacijaId;
            this.templateId = templateId;
            this.priceScanId = priceScanId;
            this.priceScanName = priceScanName;
        }

        @Override
        public Fragment getItem(int position) {
            // Selected, ReadOnly and Total are read from the activity when each page is created,
            // and total refers to the activity's field because the adapter has none of its own.
            Bundle bundle = new Bundle();

            bundle.putString("PriceScanId", this.priceScanId);
            bundle.putString("LokacijaId", this.lokacijaId);
            bundle.putString("TemplateId", this.templateId);
            bundle.putString("PriceScanName", this.priceScanName);

            bundle.putString("ProizvodNaziv", this.proizvodNaziv[position]);
            bundle.putString("ProizvodSifra", this.proizvodSifra[position]);
            bundle.putInt("Selected", NavigationPriceScanItemActivity.this.selected);
            bundle.putBoolean("ReadOnly", NavigationPriceScanItemActivity.this.readOnly);
            bundle.putInt("Total", total);

            return PriceScanItemFragment.newInstance(bundle);
        }

        @Override
        public int getCount() {
            // The page count follows the names array, which onCreate sizes to the code array.
            if (proizvodNaziv != null) {
                return proizvodNaziv.length;
            }
            return 0;
        }
    }
}
