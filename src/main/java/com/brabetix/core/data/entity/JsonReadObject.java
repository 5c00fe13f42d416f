/*
 * Holds one read payload as public fields: a duration, a parsed JsonConfig alongside rawConfig
 * text, and lists of locations, products, price lists, visits, templates, history records, tags,
 * deleted records and rest periods. Nothing is initialised, so any list that is never assigned
 * stays null and readers must check before iterating.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.CjenikGrupaRabat;
import com.brabetix.core.data.entity.extended.JsonSummaryReportData;

import java.util.ArrayList;
import java.util.List;

public class JsonReadObject {
    
    public int duration;
    public JsonConfig config;

    public ArrayList<Lokacija> lokacijaList;
    public ArrayList<ProductGroup> productGroupList;
    public ArrayList<Referent> referentList;
    public ArrayList<Product> proizvodList;
    public ArrayList<AnketaTemplate> anketaTemplateList;
    public ArrayList<PriceScanTemplate> priceScanTemplateList;
    public ArrayList<Cjenik> cjenikList;
    public ArrayList<Obilazak> visits;

    public ArrayList<Anketa> anketaHistory;
    public ArrayList<Dokument> dokumentHistory;
    public ArrayList<Tagovi> tagovi;
    public ArrayList<Tag> tags;
    public ArrayList<Dogadjaj> dogadjajHistory;
    public ArrayList<Foto> fotoHistory;
    public ArrayList<PriceScan> priceScanHistory;
    public ArrayList<Representative> representativeList;

    public ArrayList<DocumentType> documentTypes;

    public ArrayList<CjenikGrupaRabat> cjenikGrupaRabati;
    public ArrayList<DeletedRecord> deletedRecords;
    public ArrayList<LocationPricelist> locationPricelist;
    public ArrayList<NotificationsLastRead> notificationLastRead;
    public JsonSummaryReportData jsonSummaryReportData;
    public ArrayList<String> locationUpdatedList;
    public List<RestPeriodHistory> restPeriodRealization;
    public List<RestPeriod> restPeriods;
    public String rawConfig;
}
