/*
 * Static helpers for price-scan items: two predicates decide whether an item holds any entered
 * data, and two lookups fetch a template, or a price scan without its items, from the shared
 * DbHandler instance. The predicates return true only when every field they check is zero, empty
 * or unset.
 */
package com.brabetix.android.helpers;

import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.entity.PriceScanTemplate;
import com.brabetix.core.data.entity.extended.PriceScanStavka;
import com.brabetix.core.data.entity.extended.PriceScanStavkeListView;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.util.StringHelper;

public class PriceScanFunctions {

    public static final String VISIBILITY_ZALIHA = "ZALIHA";
    public static final String VISIBILITY_RASPRODAN = "RASPRODAN";
    public static final String VISIBILITY_NAPOMENA = "NAPOMENA";
    public static final String VISIBILITY_UDIO_NA_POLICI = "UDIO_NA_POLICI";
    public static final String VISIBILITY_UDIO_NA_POLICI_POSTOTAK = "UDIO_NA_POLICI_POSTOTAK";

    /**
     * Returns true only when presence, price, stock and promotion are 0, the note is null or
     * empty, rasprodan is null or false, both shelf-share values are null or zero, and
     * AnketaHelper reports the pitanja form empty; any one set field gives false.
     */
    public static boolean checkPriceScanStavkaEmpty(PriceScanStavka stavka) {
        if(stavka.prisutan != 0 ||
                stavka.cijena != 0 ||
                !StringHelper.isNullOrEmpty(stavka.napomena) ||
                stavka.zaliha != 0 ||
                stavka.promocija != 0 ||
                (stavka.rasprodan != null && stavka.rasprodan) ||
                (stavka.udioNaPolici != null && stavka.udioNaPolici.intValue() != 0) ||
                (stavka.udioNaPoliciPostotak != null && stavka.udioNaPoliciPostotak.intValue() != 0)||
                !AnketaHelper.checkFormIsEmpty(stavka.pitanja)){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Lighter check for list rows: only presence, price and note count, so a row whose only data
     * is prisutan 1 is not empty.
     */
    public static boolean checkPriceScanStavkeListViewEmpty(PriceScanStavkeListView stavka) {
        if(stavka.prisutan != 0 ||
                stavka.cijena != 0 ||
                !StringHelper.isNullOrEmpty(stavka.napomena)){
            return false;
        } else {
            return true;
        }
    }

    public static PriceScanTemplate getPriceScanTemplate(String priceScanTemplateTempId) {
        return DbHandler.getDbHandler().getPriceScanTemplate(priceScanTemplateTempId);
    }

    public static PriceScan getPriceScanBezStavki(String priceScanId) {
        return DbHandler.getDbHandler().getPriceScanBezStavki(priceScanId);
    }
}
