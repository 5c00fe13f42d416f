package com.brabetix.android.ui.client.salesdata;

import android.content.ContentValues;

import com.brabetix.core.data.entity.PlaceStoreProductsAndGroupModel;
import com.brabetix.core.data.entity.PlaceStoreSalesDataModel;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A place's sales data as the sales screen reads it: stored per product, summed week by week into
 * the product groups and into the all-products chart, which comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSalesModelTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = DbHandler.getDbHandler().getDatabase();
        group("g-drinks", "Drinks");
        group("g-snacks", "Snacks");
        product("p-water", "g-drinks");
        product("p-juice", "g-drinks");
        product("p-chips", "g-snacks");
        sales("place-1", "p-water", "Water", week(1, 10, false) + "," + week(2, 20, true));
        sales("place-1", "p-juice", "Juice", week(1, 5, false) + "," + week(2, 0, true));
        sales("place-1", "p-chips", "Chips", week(1, 7, false) + "," + week(2, 1, true));
        sales("place-2", "p-water", "Water", week(1, 100, false) + "," + week(2, 100, false));
    }

    @After
    public void tearDown() {
        DbHandler.closeAndSetDbHelperToNull();
        ConfigHelper.getInstance().invalidate();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void salesAreSummedWeekByWeekPerGroupAndForAllProducts() {
        List<PlaceStoreProductsAndGroupModel> charts = new PlaceSalesModel().getSalesDataGroupsRx("place-1", "").blockingGet();

        assertEquals(3, charts.size());
        assertEquals("all_products_from_all_groups_id", charts.get(0).getProductGroupId());
        assertWeeks(charts.get(0), 22f, 21f);
        assertEquals("Drinks", charts.get(1).getChartName());
        assertWeeks(charts.get(1), 15f, 20f);
        assertEquals("Snacks", charts.get(2).getChartName());
        assertWeeks(charts.get(2), 7f, 1f);
    }

    @Test
    public void searchKeepsTheGroupsWhoseNameMatches() {
        List<PlaceStoreProductsAndGroupModel> charts = new PlaceSalesModel().getSalesDataGroupsRx("place-1", "SNA").blockingGet();

        assertEquals(1, charts.size());
        assertEquals("Snacks", charts.get(0).getChartName());
        assertWeeks(charts.get(0), 7f, 1f);
    }

    private static void assertWeeks(PlaceStoreProductsAndGroupModel chart, float first, float second) {
        List<PlaceStoreSalesDataModel> weeks = chart.getStoreSalesData();
        assertEquals(2, weeks.size());
        assertEquals(first, weeks.get(0).getTotalAmmount(), 0.001f);
        assertEquals(second, weeks.get(1).getTotalAmmount(), 0.001f);
    }

    private static String week(int number, float amount, boolean visited) {
        return "{\"Visited\":" + visited + ",\"StartDate\":\"2026-03-0" + number + "T00:00:00\",\"WeekNumber\":\"" + number
                + "\",\"EndDate\":\"2026-03-0" + (number + 6) + "T00:00:00\",\"TotalAmount\":" + amount + ",\"Quantity\":1}";
    }

    private void group(String id, String title) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("title", title);
        v.put("active", 1);
        db.insert("ProductGroups", null, v);
    }

    private void product(String id, String groupId) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("title", id);
        v.put("active", 1);
        v.put("productGroupRowId", groupId);
        db.insert("Products", null, v);
    }

    private void sales(String placeId, String productId, String name, String weeks) {
        ContentValues v = new ContentValues();
        v.put("locationId", placeId);
        v.put("productId", productId);
        v.put("productBrabetixId", productId);
        v.put("productName", name);
        v.put("storeDataProducts", "[" + weeks + "]");
        db.insert("SalesData", null, v);
    }
}
