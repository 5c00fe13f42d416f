/*
 * Turns JSON text from the server into the app's entity objects, and also builds a few small JSON
 * objects used as feed extra data. The public entry points (parseREAD, parseHISTORY,
 * parseREADMORE, parseWRITE, parseFeed, parseFeedNotification and the config parsers) take a whole
 * response string, look up each top-level key and pass the matching array or object to a private
 * per-entity parser, which in turn calls smaller parsers for nested parts such as contacts, GPS
 * fixes, packagings, questions and items. Most parsing uses org.json with has() and isNull()
 * guards, so an absent key leaves the entity's own default in place, while a few simple lists go
 * through Gson. The class holds no state: the only thing shared during one call is the
 * SimpleDateFormat that parseHISTORY creates and hands down to every nested date conversion. Entry
 * points turn a JSONException into a null result, whereas several list parsers catch their own
 * errors and return whatever they had read so far.
 */
package com.brabetix.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brabetix.core.data.entity.Anketa;
import com.brabetix.core.data.entity.AnketaTemplate;
import com.brabetix.core.data.entity.BreadcrumbSettings;
import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.CGeneration;
import com.brabetix.core.data.entity.CNaciniDostave;
import com.brabetix.core.data.entity.CNaciniPlacanja;
import com.brabetix.core.data.entity.CPutnik;
import com.brabetix.core.data.entity.CRokoviPlacanjaPostavke;
import com.brabetix.core.data.entity.CStatusKupca;
import com.brabetix.core.data.entity.CTransakcijaBrojac;
import com.brabetix.core.data.entity.CTvrtkaDefaults;
import com.brabetix.core.data.entity.CVrstaTransakcije;
import com.brabetix.core.data.entity.CVrstaTransakcijePostavke;
import com.brabetix.core.data.entity.Cjenik;
import com.brabetix.core.data.entity.Contact;
import com.brabetix.core.data.entity.DeletedRecord;
import com.brabetix.core.data.entity.DocumentType;
import com.brabetix.core.data.entity.Dogadjaj;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.FeedItemComment;
import com.brabetix.core.data.entity.FeedNotification;
import com.brabetix.core.data.entity.Foto;
import com.brabetix.core.data.entity.JSONFeedNotificationObject;
import com.brabetix.core.data.entity.JsonConfig;
import com.brabetix.core.data.entity.JsonFeedObject;
import com.brabetix.core.data.entity.JsonReadMoreObject;
import com.brabetix.core.data.entity.JsonReadObject;
import com.brabetix.core.data.entity.JsonServerError;
import com.brabetix.core.data.entity.LocationPricelist;
import com.brabetix.core.data.entity.LogData;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.MessagingInfo;
import com.brabetix.core.data.entity.NotificationsLastRead;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.PlaceStoreModel;
import com.brabetix.core.data.entity.PlaceStoreSalesDataModel;
import com.brabetix.core.data.entity.PoreznaPolitikaEnum;
import com.brabetix.core.data.entity.PriceScan;
import com.brabetix.core.data.entity.PriceScanTemplate;
import com.brabetix.core.data.entity.Product;
import com.brabetix.core.data.entity.ProductGroup;
import com.brabetix.core.data.entity.RabatnaPolitikaEnum;
import com.brabetix.core.data.entity.Referent;
import com.brabetix.core.data.entity.Representative;
import com.brabetix.core.data.entity.RestPeriod;
import com.brabetix.core.data.entity.ServerWriteResult;
import com.brabetix.core.data.entity.SummaryDocumentTypeReportData;
import com.brabetix.core.data.entity.SummaryFormReportData;
import com.brabetix.core.data.entity.SummaryPriceScanReportData;
import com.brabetix.core.data.entity.Tag;
import com.brabetix.core.data.entity.TagType;
import com.brabetix.core.data.entity.Tagovi;
import com.brabetix.core.data.entity.Territory;
import com.brabetix.core.data.entity.UnresolvedIncidentsModel;
import com.brabetix.core.data.entity.ValidGpsMovementSettings;
import com.brabetix.core.data.entity.VersionData;
import com.brabetix.core.data.entity.VrstaTransakcijeEnum;
import com.brabetix.core.data.entity.extended.AnketaFileIds;
import com.brabetix.core.data.entity.extended.AnketaOptions;
import com.brabetix.core.data.entity.extended.AnketaPredupis;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaQuestionEnum;
import com.brabetix.core.data.entity.extended.AnketaTipEnum;
import com.brabetix.core.data.entity.extended.BasicListView;
import com.brabetix.core.data.entity.extended.CjenikGrupaRabat;
import com.brabetix.core.data.entity.extended.DistributionItem;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.extended.DokumentStavka;
import com.brabetix.core.data.entity.extended.FeedItemExtraData;
import com.brabetix.core.data.entity.extended.FeedItemType;
import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.data.entity.extended.JsonChartSummaryData;
import com.brabetix.core.data.entity.extended.JsonSummaryReportData;
import com.brabetix.core.data.entity.extended.MultiPhotoAnswer;
import com.brabetix.core.data.entity.extended.Pakiranje;
import com.brabetix.core.data.entity.extended.PriceScanStavka;
import com.brabetix.core.data.entity.extended.ProductCategory;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleException;
import com.brabetix.core.data.entity.schedule.ScheduleTask;
import com.brabetix.core.data.remote.response.ResponseType;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Every member is static. Most parsers come in pairs: a public overload that takes the raw text
 * and only wraps it in a new JSONObject or JSONArray, and a private overload that does the work on
 * the already parsed org.json value.
 */
public class SPJsonReader {

    /**
     * Walks the Config array of objects shaped like {id, data} and fills one JsonConfig. Ids are
     * compared case-insensitively, an id not listed here is ignored, and a later entry with the
     * same id overwrites the earlier value. A missing id or data key throws JSONException, which
     * parseREAD turns into a null result for the whole response.
     */
    private static JsonConfig parseConfig(final JSONArray jsonArray) throws JSONException {
        JsonConfig config = new JsonConfig();

        JSONObject jsonObject;
        String id;
        // Loop order follows the server array; nothing here depends on which entry comes first
        // because each id writes its own field.
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            id = jsonObject.getString("id");
            if (id.equalsIgnoreCase("generation")) {
                config.generation = SPJsonReader.parseConfigGeneration(jsonObject.getJSONObject("data"));
            } else if (id.equalsIgnoreCase("defaults")) {
                config.defaults = SPJsonReader.parseConfigDefaults(jsonObject.getJSONObject("data"));
            } else if (id.equalsIgnoreCase("salesDataSyncDate")) {
                // The date helpers called here return null instead of throwing, so a bad sync date
                // does not abort the whole Config parse.
                config.salesData = SPJsonReader.parseSalesDataSyncDate(jsonObject.getJSONObject("data"));
            } else if (id.equalsIgnoreCase("Territories")) {
                config.territoriesHasChanges = SPJsonReader.parseTerritoriesHasChanges(jsonObject.getJSONObject("data"));
            }else if(id.equalsIgnoreCase("productCategorySyncDate")){
                config.productCategory = SPJsonReader.parseProductCategoryDate(jsonObject.getJSONObject("data"));
            }else if(id.equalsIgnoreCase("UserTeams")){
                config.userTeamsHasChanges = SPJsonReader.parseTeamsHasChanges(jsonObject.getJSONObject("data"));
            }else if(id.equalsIgnoreCase("Teams")){
                config.teamsHasChanges = SPJsonReader.parseTeamsHasChanges(jsonObject.getJSONObject("data"));
            }
        }

        return config;
    }

    /**
     * Public wrapper: malformed text throws JSONException straight to the caller instead of
     * returning null.
     */
    public static CGeneration parseConfigGeneration(final String json) throws JSONException {
        return parseConfigGeneration(new JSONObject(json));
    }

    /**
     * generation and isLast are mandatory and throw JSONException when absent; the three id fields
     * and maxGeneration are optional and also tolerate an explicit JSON null, leaving the
     * CGeneration defaults in place.
     */
    private static CGeneration parseConfigGeneration(final JSONObject jsonObject) throws JSONException {
        CGeneration result = new CGeneration();

        // the ids can be present but null
        if (jsonObject.has("dataPackageItemID") && !jsonObject.isNull("dataPackageItemID")) {
            result.dataPackageItemID = jsonObject.getInt("dataPackageItemID");
        }
        if (jsonObject.has("dataTransferID") && !jsonObject.isNull("dataTransferID")) {
            result.dataTransferID = jsonObject.getInt("dataTransferID");
        }
        if (jsonObject.has("maxDataPackageItemID") && !jsonObject.isNull("maxDataPackageItemID")) {
            result.maxDataPackageItemID = jsonObject.getInt("maxDataPackageItemID");
        }

        // generation is read as a long because it is compared against the long maxGeneration and
        // the long MaxGeneration used for price-list rows.
        result.generation = jsonObject.getLong("generation");
        result.isLast = jsonObject.getBoolean("isLast");

        if (jsonObject.has("maxGeneration") && !jsonObject.isNull("maxGeneration")) {
            result.maxGeneration = jsonObject.getLong("maxGeneration");
        }

        return result;
    }

    /**
     * Public wrapper for the current representative's profile; malformed text throws
     * JSONException.
     */
    public static CPutnik parseConfigPutnik(final String json) throws JSONException {
        return parseConfigPutnik(new JSONObject(json));
    }

    /**
     * id, putnik, tvrtka, active, confirmed and email must all be present or JSONException is
     * thrown. The optional flags arrive as integers where only 1 means true, so sendEmailEnabled 0
     * or 2 both give false.
     */
    private static CPutnik parseConfigPutnik(final JSONObject jsonObject) throws JSONException {
        CPutnik result = new CPutnik();
        result.id = jsonObject.getString("id");
        // avatarUrl and putnikPrefiks are only read when the key exists; a missing key keeps the
        // CPutnik default rather than becoming null.
        if(jsonObject.has("avatarUrl")){
            result.avatarUrl = jsonObject.getString("avatarUrl");
        }
        if(jsonObject.has("putnikPrefiks")){
            result.putnikPrefiks = jsonObject.getString("putnikPrefiks");
        }
        result.putnik = jsonObject.getString("putnik");
        result.tvrtka = jsonObject.getString("tvrtka");

        result.active = jsonObject.getInt("active");
        result.confirmed = jsonObject.getInt("confirmed");
        result.email = jsonObject.getString("email");

        // slikeTagoviPopis holds the tag list text, while slikeTagovi is the integer switch
        // converted to a boolean.
        if (jsonObject.has("slikeTagoviPopis")) {
            result.slikeTagoviPopis = jsonObject.getString("slikeTagoviPopis");
        }
        if (jsonObject.has("slikeTagovi")) {
            result.slikeTagovi = jsonObject.getInt("slikeTagovi") == 1;
        }
        if (jsonObject.has("sendEmailEnabled")) {
            result.sendEmailEnabled = jsonObject.getInt("sendEmailEnabled") == 1;
        }
        if(jsonObject.has("isInTrial")) {
            result.isInTrial = jsonObject.getInt("isInTrial") == 1;
        }
        // The getString helper returns null both for a missing key and for JSON null, so a cleared
        // note arrives as null.
        result.napomena = getString(jsonObject, "napomena");

        // A missing or null GDPRConsented reads as 0 through getInt, so consent defaults to false.
        result.gdprConsented = getInt(jsonObject, "GDPRConsented") == 1;

        // optString gives an empty string rather than null when the key is absent, unlike the
        // getString helper used just above.
        result.tvrtkaRowId = jsonObject.optString("TvrtkaRowId");

        result.s3Avatar = jsonObject.optString("S3Avatar");

        return result;
    }

    /**
     * Public wrapper for the company defaults block; malformed text throws JSONException.
     */
    public static CDefaults parseConfigDefaults(final String json) throws JSONException {
        return parseConfigDefaults(new JSONObject(json));
    }

    /**
     * artikliSort, imaRabat, imaRokPlacanja and imaUpisCijene are required; most other keys are
     * optional and keep the CDefaults default when absent.
     */
    private static CDefaults parseConfigDefaults(final JSONObject jsonObject) throws JSONException {
        CDefaults result = new CDefaults();
        result.artikliSort = jsonObject.getString("artikliSort");
        result.imaRabat = jsonObject.getInt("imaRabat");

        // The item-level and header-level discount switches are independent optional keys and each
        // keeps its default when missing.
        if (jsonObject.has("imaRabatStavka")) {
            result.imaRabatStavka = jsonObject.getInt("imaRabatStavka");
        }

        if (jsonObject.has("imaRabatZaglavlje")) {
            result.imaRabatZaglavlje = jsonObject.getInt("imaRabatZaglavlje");
        }

        result.imaRokPlacanja = jsonObject.getInt("imaRokPlacanja");
        result.imaUpisCijene = jsonObject.getInt("imaUpisCijene");
        if (jsonObject.has("kupacLokacijaAddNew")) {
            result.kupacLokacijaAddNew = jsonObject.getInt("kupacLokacijaAddNew");
        }
        if (jsonObject.has("kupacLokacijaEdit")) {
            result.kupacLokacijaEdit = jsonObject.getInt("kupacLokacijaEdit");
        }
        // Any failure to map the text to the enum, such as an unknown name, falls back to PDV;
        // when the key is absent the field keeps its default instead.
        if (jsonObject.has("poreznaPolitika")) {
            try {
                result.poreznaPolitika = PoreznaPolitikaEnum.valueOf(jsonObject.getString("poreznaPolitika"));
            } catch (Exception e) {
                result.poreznaPolitika = PoreznaPolitikaEnum.PDV;
            }
        }
        // Same fallback rule as the tax policy, defaulting to SVE when the name does not match an
        // enum constant.
        if (jsonObject.has("rabatnaPolitika")) {
            try {
                result.rabatnaPolitika = RabatnaPolitikaEnum.valueOf(jsonObject.getString("rabatnaPolitika"));
            } catch (Exception e) {
                result.rabatnaPolitika = RabatnaPolitikaEnum.SVE;
            }
        }
        if (jsonObject.has("imaGeoTragove")) {
            result.imaGeoTragove = jsonObject.getInt("imaGeoTragove");
        }
        // The reset and upload switches are copied as plain integers; their meaning is decided by
        // the code that reads CDefaults.
        if (jsonObject.has("resetData")) {
            result.resetData = jsonObject.getInt("resetData");
        }
        if (jsonObject.has("resetDataHard")) {
            result.resetDataHard = jsonObject.getInt("resetDataHard");
        }
        if (jsonObject.has("resetMaster")) {
            result.resetMaster = jsonObject.getInt("resetMaster");
        }
        if (jsonObject.has("forceUpload")) {
            result.forceUpload = jsonObject.getInt("forceUpload");
        }
        // callEvidenceFormRowId refers to a form template row id and is copied as text when
        // present.
        if (jsonObject.has("callEvidenceFormRowId")) {
            result.callEvidenceFormRowId = jsonObject.getString("callEvidenceFormRowId");
        }
        if (jsonObject.has("proizvodPrikazFormat")) {
            result.proizvodPrikazFormat = jsonObject.getString("proizvodPrikazFormat");
        }
        if (jsonObject.has("potpisPrikaz")) {
            // A present but JSON-null potpisPrikaz explicitly clears the field to null, which
            // differs from an absent key that leaves the default.
            result.potpisPrikaz = jsonObject.isNull("potpisPrikaz") ? null : jsonObject.getString("potpisPrikaz");
        }
        // uploadData and uploadPhotos ignore an explicit null, so only a real number replaces the
        // default.
        if (jsonObject.has("uploadData") && !jsonObject.isNull("uploadData")) {
            result.uploadData = jsonObject.getInt("uploadData");
        }
        if (jsonObject.has("uploadPhotos") && !jsonObject.isNull("uploadPhotos")) {
            result.uploadPhotos = jsonObject.getInt("uploadPhotos");
        }
        // The koristi switches and Povrat go through getInt, so an absent or null key becomes 0
        // instead of keeping any default set by CDefaults.
        result.koristiProizvode = getInt(jsonObject, "koristiProizvode");
        result.koristiForme = getInt(jsonObject, "koristiForme");
        result.koristiPhoto = getInt(jsonObject, "koristiPhoto");
        result.koristiPricescan = getInt(jsonObject, "koristiPricescan");
        result.imaPovrat = getInt(jsonObject, "Povrat");
        result.koristiCustomClientInfo = getInt(jsonObject, "koristiCustomClientInfo");
        result.koristiGooglePlaces = getInt(jsonObject, "koristiGooglePlaces");

        return result;
    }

    /**
     * All three keys are required; a missing one throws JSONException and aborts the surrounding
     * array.
     */
    private static CNaciniPlacanja parseConfigNaciniPlacanja(final JSONObject jsonObject) throws JSONException {
        CNaciniPlacanja result = new CNaciniPlacanja();
        result.id = jsonObject.getString("id");
        result.naziv = jsonObject.getString("naziv");
        result.sifra = jsonObject.getString("sifra");

        return result;
    }

    /**
     * Public wrapper for the payment-method list; malformed text throws JSONException.
     */
    public static CNaciniPlacanja[] parseConfigNaciniPlacanjaArray(final String json) throws JSONException {
        return parseConfigNaciniPlacanjaArray(new JSONArray(json));
    }

    /**
     * The result has exactly the input length; a single bad element throws and no partial array is
     * returned.
     */
    private static CNaciniPlacanja[] parseConfigNaciniPlacanjaArray(final JSONArray jsonArray) throws JSONException {
        CNaciniPlacanja[] result = new CNaciniPlacanja[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = parseConfigNaciniPlacanja(jsonArray.getJSONObject(i));
        }

        return result;
    }

    /**
     * id and naziv are both required.
     */
    private static CNaciniDostave parseConfigNaciniDostave(final JSONObject jsonObject) throws JSONException {
        CNaciniDostave result = new CNaciniDostave();
        result.id = jsonObject.getString("id");
        result.naziv = jsonObject.getString("naziv");

        return result;
    }

    /**
     * Public wrapper; only the text parsing can throw here, the field reads cannot.
     */
    public static VersionData parseVersionUpdate(final String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return parseVersionUpdate(jsonObject);
    }

    /**
     * Uses only opt reads, so it never throws: a missing string becomes empty and a missing
     * versionCheck becomes 0.
     */
    private static VersionData parseVersionUpdate(final JSONObject jsonObject) {
        VersionData result = new VersionData();
        result.latestVersion = jsonObject.optString("latestVersion");
        result.versionCheck = jsonObject.optInt("versionCheck");
        result.lastOkVersion = jsonObject.optString("lastOkVersion");
        result.regularUpdateVersion = jsonObject.optString("regularUpdateVersion");
        result.regularUpdateDate = jsonObject.optString("regularUpdateDate");

        return result;
    }

    /**
     * Public wrapper for the delivery-method list; malformed text throws JSONException.
     */
    public static CNaciniDostave[] parseConfigNaciniDostaveArray(final String json) throws JSONException {
        return parseConfigNaciniDostaveArray(new JSONArray(json));
    }

    /**
     * Same all-or-nothing array rule as the payment methods.
     */
    private static CNaciniDostave[] parseConfigNaciniDostaveArray(final JSONArray jsonArray) throws JSONException {
        CNaciniDostave[] result = new CNaciniDostave[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = parseConfigNaciniDostave(jsonArray.getJSONObject(i));
        }
        return result;
    }

    /**
     * Returns null instead of throwing when syncDate is missing or DateTimeUtil cannot convert it,
     * so a bad date never fails the whole Config parse.
     */
    private static Date parseSalesDataSyncDate(final JSONObject jsonObject) {
        try {
            return DateTimeUtil.fromServerISOTime(jsonObject.getString("syncDate"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same null-on-failure rule, applied to the product category sync date.
     */
    private static Date parseProductCategoryDate(final JSONObject jsonObject){
        try {
            return DateTimeUtil.fromServerISOTime(jsonObject.getString("syncDate"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any error, including a missing or non-boolean hasChanges, reads as no changes.
     */
    private static boolean parseTerritoriesHasChanges(final JSONObject jsonObject) {
        try {
            return jsonObject.getBoolean("hasChanges");
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Shared by the UserTeams and Teams entries of Config with the same false-on-error rule.
     */
    private static boolean parseTeamsHasChanges(final JSONObject jsonObject) {
        try {
            return jsonObject.getBoolean("hasChanges");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Public entry for the company defaults; the name differs from the private parser it calls.
     */
    public static CTvrtkaDefaults tvrtkaDefaults(final String json) throws JSONException {
        return parseConfigTvrtkaDefaults(new JSONObject(json));
    }

    /**
     * nacinPlacanjaId, rabat and rokPlacanja are required; nacinDostaveId and currencyISOCode
     * become null when missing or JSON null, while cjenikId and porezPostotak keep their defaults
     * when missing.
     */
    private static CTvrtkaDefaults parseConfigTvrtkaDefaults(final JSONObject jsonObject) throws JSONException {
        CTvrtkaDefaults result = new CTvrtkaDefaults();

        result.nacinPlacanjaId = jsonObject.getString("nacinPlacanjaId");
        result.nacinDostaveId = SPJsonReader.getString(jsonObject, "nacinDostaveId");
        result.rabat = jsonObject.getDouble("rabat");
        result.rokPlacanja = jsonObject.getInt("rokPlacanja");
        if (jsonObject.has("cjenikId")) {
            result.cjenikId = jsonObject.getString("cjenikId");
        }
        if (jsonObject.has("porezPostotak")) {
            result.porezPostotak = jsonObject.getDouble("porezPostotak");
        }
        result.currencyISOCode = getString(jsonObject, "currencyISOCode");

        return result;
    }

    /**
     * Public wrapper for the list of allowed payment terms.
     */
    public static int[] parseConfigRokPlacanjaArray(final String json) throws JSONException {
        return parseConfigRokPlacanjaArray(new JSONArray(json));
    }

    /**
     * Reads a flat array of integers in order, e.g. [0, 15, 30] gives {0, 15, 30}; an element
     * getInt cannot convert throws JSONException.
     */
    private static int[] parseConfigRokPlacanjaArray(final JSONArray jsonArray) throws JSONException {
        int[] result = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = jsonArray.getInt(i);
        }

        return result;
    }

    /**
     * Public wrapper for the list of allowed discount values.
     */
    public static int[] parseConfigRabatArray(final String json) throws JSONException {
        return parseConfigRabatArray(new JSONArray(json));
    }

    /**
     * Same conversion as the payment-term list, applied to discounts; an empty array gives an
     * empty int array.
     */
    private static int[] parseConfigRabatArray(final JSONArray jsonArray) throws JSONException {
        int[] result = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = jsonArray.getInt(i);
        }

        return result;
    }

    /**
     * id, naziv and nacinProdaje are all required.
     */
    private static CVrstaTransakcije parseConfigVrstaTransakcije(final JSONObject jsonObject) throws JSONException {
        CVrstaTransakcije result = new CVrstaTransakcije();
        result.id = jsonObject.getString("id");
        result.naziv = jsonObject.getString("naziv");
        result.nacinProdaje = jsonObject.getString("nacinProdaje");

        return result;
    }

    /**
     * Public wrapper for transaction kinds; malformed text throws JSONException.
     */
    public static CVrstaTransakcije[] parseConfigVrstaTransakcijeArray(final String json) throws JSONException {
        return parseConfigVrstaTransakcijeArray(new JSONArray(json));
    }

    private static CVrstaTransakcije[] parseConfigVrstaTransakcijeArray(final JSONArray jsonArray) throws JSONException {
        CVrstaTransakcije[] result = new CVrstaTransakcije[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = parseConfigVrstaTransakcije(jsonArray.getJSONObject(i));
        }

        return result;
    }

    /**
     * Every key is optional, so an empty object yields a counter holding only its defaults.
     */
    private static CTransakcijaBrojac parseConfigTransakcijaBrojac(final JSONObject jsonObject) throws JSONException {
        CTransakcijaBrojac result = new CTransakcijaBrojac();
        if (jsonObject.has("sifra")) {
            result.sifra = jsonObject.getString("sifra");
        }
        if (jsonObject.has("godina")) {
            result.godina = jsonObject.getInt("godina");
        }
        if (jsonObject.has("zadnjiBroj")) {
            result.zadnjiBroj = jsonObject.getInt("zadnjiBroj");
        }

        return result;
    }

    /**
     * Public wrapper for the document number counters.
     */
    public static CTransakcijaBrojac[] parseConfigTransakcijaBrojacArray(final String json) throws JSONException {
        return parseConfigTransakcijaBrojacArray(new JSONArray(json));
    }

    private static CTransakcijaBrojac[] parseConfigTransakcijaBrojacArray(final JSONArray jsonArray) throws JSONException {
        CTransakcijaBrojac[] result = new CTransakcijaBrojac[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = parseConfigTransakcijaBrojac(jsonArray.getJSONObject(i));
        }

        return result;
    }

    /**
     * Every field of a customer location is optional; napomena, rabat and rokPlacanja are
     * additionally skipped when the value is JSON null.
     */
    private static Lokacija parseLokacija(final JSONObject jsonObject) throws JSONException {
        Lokacija result = new Lokacija();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("adresa1")) {
            result.adresa1 = jsonObject.getString("adresa1");
        }
        if (jsonObject.has("aktivan")) {
            result.aktivan = jsonObject.getInt("aktivan");
        }
        if (jsonObject.has("blokiran")) {
            result.blokiran = jsonObject.getInt("blokiran");
        }
        // The nested kontakt object goes through the same parser as standalone contacts.
        if (jsonObject.has("kontakt")) {
            result.kontakt = parseContact(jsonObject.getJSONObject("kontakt"));
        }
        if (jsonObject.has("nacinPlacanjaId")) {
            result.nacinPlacanjaId = jsonObject.getString("nacinPlacanjaId");
        }
        if (jsonObject.has("napomena") && !jsonObject.isNull("napomena")) {
            result.napomena = jsonObject.getString("napomena");
        }
        if (jsonObject.has("naziv")) {
            result.naziv = jsonObject.getString("naziv");
        }
        if (jsonObject.has("rabat") && !jsonObject.isNull("rabat")) {
            result.rabat = jsonObject.getDouble("rabat");
        }
        if (jsonObject.has("rokPlacanja") && !jsonObject.isNull("rokPlacanja")) {
            result.rokPlacanja = jsonObject.getInt("rokPlacanja");
        }
        if (jsonObject.has("search")) {
            result.search = jsonObject.getString("search");
        }
        if (jsonObject.has("sifra")) {
            result.sifra = jsonObject.getString("sifra");
        }
        if (jsonObject.has("sort")) {
            result.sort = jsonObject.getString("sort");
        }
        if (jsonObject.has("statusKupcaId")) {
            result.statusKupcaId = jsonObject.getString("statusKupcaId");
        }
        // territoryId is only set when StringHelper.checkIfValueEmptyOrNullValue returns false for
        // the value.
        if (jsonObject.has("PoslovnaJedinicaRowID") && !StringHelper.checkIfValueEmptyOrNullValue(jsonObject.getString("PoslovnaJedinicaRowID"))) {
            result.territoryId = jsonObject.getString("PoslovnaJedinicaRowID");
        }

        // Coordinates arrive as strings; both start empty so a missing key and an empty value are
        // handled the same way.
        String gpsLatitude = "";
        String gpsLongitude = "";
        if (jsonObject.has("gpsLatitude")) {
            gpsLatitude = jsonObject.getString("gpsLatitude");
        }
        if (jsonObject.has("gpsLongitude")) {
            gpsLongitude = jsonObject.getString("gpsLongitude");
        }
        // Both coordinates must be non-empty and not the literal text null before either is set,
        // e.g. latitude 45.81 with an empty longitude leaves both unset. Double.parseDouble throws
        // NumberFormatException on other non-numeric text, and that is not caught by the
        // JSONException handlers of the callers.
        if (!gpsLatitude.isEmpty() && !gpsLatitude.equalsIgnoreCase("null") && !gpsLongitude.isEmpty() && !gpsLongitude.equalsIgnoreCase("null")) {
            result.latitude = Double.parseDouble(gpsLatitude);
            result.longitude = Double.parseDouble(gpsLongitude);
        }

        // These use the getString helper, so absent or JSON-null values become null instead of
        // throwing.
        result.tags = SPJsonReader.getString(jsonObject, "tags");
        result.cjenikId = SPJsonReader.getString(jsonObject, "cjenikId");

        result.nazivKupac = SPJsonReader.getString(jsonObject, "nazivKupac");
        result.sifraKupac = SPJsonReader.getString(jsonObject, "sifraKupac");
        result.adresaKupac = SPJsonReader.getString(jsonObject, "adresaKupac");

        // The place id, S3 URL and attributions are read with the same null-safe helper.
        result.placeId = SPJsonReader.getString(jsonObject, "placeID");
        result.s3URL = SPJsonReader.getString(jsonObject, "s3URL");
        result.attributions = SPJsonReader.getString(jsonObject, "attributions");

        // The assignment flag is copied as an integer when present.
        if (jsonObject.has("IsAssignedToMe")) {
            result.isDirectlyAssignedToMe = jsonObject.getInt("IsAssignedToMe");
        }

        // Each file id is appended to the list held by the new Lokacija; an empty array adds
        // nothing.
        if (jsonObject.has("FileIds")) {
            JSONArray fileIds = jsonObject.getJSONArray("FileIds");
            if (fileIds.length() > 0) {
                for (int i = 0; i < fileIds.length(); i++) {
                    result.fileIds.add(fileIds.getString(i));
                }
            }
        }

        if (jsonObject.has("AccountId")) {
            result.accountId = jsonObject.getString("AccountId");
        }

        return result;
    }

    /**
     * Keeps server order; one bad location throws and parseREAD then returns null.
     */
    private static ArrayList<Lokacija> parseLokacijaArrayList(final JSONArray jsonArray) throws JSONException {
        ArrayList<Lokacija> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseLokacija(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    //rowids of Location
    private static ArrayList<String> parseLocationUpdatedList(final JSONArray jsonArray) throws JSONException {
        // Each element must be an object with a rowid string; order and any duplicates are kept as
        // sent.
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(jsonArray.getJSONObject(i).getString("rowid"));
        }
        return result;
    }

    /**
     * Public wrapper for a contact object; malformed text throws JSONException.
     */
    public static Contact parseContact(final String json) throws JSONException {
        return parseContact(new JSONObject(json));
    }

    /**
     * All keys are optional; website maps to webSite and paymentMethodId to paymentId, and only
     * paymentMethodId is skipped when JSON null.
     */
    private static Contact parseContact(final JSONObject jsonObject) throws JSONException {
        Contact result = new Contact();
        if (jsonObject.has("person")) {
            result.person = jsonObject.getString("person");
        }
        if (jsonObject.has("email")) {
            result.email = jsonObject.getString("email");
        }
        if (jsonObject.has("contactName")) {
            result.contactName = jsonObject.getString("contactName");
        }
        if (jsonObject.has("contactTitle")) {
            result.contactTitle = jsonObject.getString("contactTitle");
        }
        if (jsonObject.has("phone")) {
            result.phone = jsonObject.getString("phone");
        }
        if (jsonObject.has("mobile")) {
            result.mobile = jsonObject.getString("mobile");
        }
        if (jsonObject.has("other")) {
            result.other = jsonObject.getString("other");
        }
        if (jsonObject.has("note")) {
            result.note = jsonObject.getString("note");
        }
        if (jsonObject.has("name")) {
            result.name = jsonObject.getString("name");
        }
        if (jsonObject.has("streetAddress")) {
            result.streetAddress = jsonObject.getString("streetAddress");
        }
        if (jsonObject.has("city")) {
            result.city = jsonObject.getString("city");
        }
        if (jsonObject.has("zip")) {
            result.zip = jsonObject.getString("zip");
        }
        if (jsonObject.has("zipEx")) {
            result.zipEx = jsonObject.getString("zipEx");
        }
        if (jsonObject.has("state")) {
            result.state = jsonObject.getString("state");
        }
        if (jsonObject.has("country")) {
            result.country = jsonObject.getString("country");
        }
        // discount and dueDays are numeric and are read with getDouble and getInt.
        if (jsonObject.has("discount")) {
            result.discount = jsonObject.getDouble("discount");
        }
        if (jsonObject.has("dueDays")) {
            result.dueDays = jsonObject.getInt("dueDays");
        }
        if (jsonObject.has("paymentMethodId") && !jsonObject.isNull("paymentMethodId")) {
            result.paymentId = jsonObject.getString("paymentMethodId");
        }
        if (jsonObject.has("oib")) {
            result.oib = jsonObject.getString("oib");
        }
        if (jsonObject.has("website")) {
            result.webSite = jsonObject.getString("website");
        }
        return result;
    }

    /**
     * Public wrapper for a GPS fix object.
     */
    public static GPS parseGPS(final String json) throws JSONException {
        return parseGPS(new JSONObject(json));
    }

    /**
     * Missing keys keep the GPS defaults; starostOcitanja and preciznost are read with getInt.
     */
    private static GPS parseGPS(final JSONObject jsonObject) throws JSONException {
        GPS result = new GPS();
        if (jsonObject.has("longitude")) {
            result.longitude = jsonObject.getDouble("longitude");
        }
        if (jsonObject.has("latitude")) {
            result.latitude = jsonObject.getDouble("latitude");
        }
        if (jsonObject.has("starostOcitanja")) {
            result.starostOcitanja = jsonObject.getInt("starostOcitanja");
        }
        if (jsonObject.has("preciznost")) {
            result.preciznost = jsonObject.getInt("preciznost");
        }
        return result;
    }

    /**
     * A row without id gets its id from GuidUtil.newId instead, so it is not left empty.
     */
    private static Cjenik parseCjenik(final JSONObject jsonObject) throws JSONException {
        Cjenik result = new Cjenik();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        } else {
            result.id = GuidUtil.newId();
        }
        if (jsonObject.has("sifra")) {
            result.sifra = jsonObject.getString("sifra");
        }
        if (jsonObject.has("naziv")) {
            result.naziv = jsonObject.getString("naziv");
        }
        if (jsonObject.has("cijena")) {
            result.cijena = jsonObject.getDouble("cijena");
        }
        if (jsonObject.has("cijenaMP")) {
            result.cijenaMP = jsonObject.getDouble("cijenaMP");
        }
        if (jsonObject.has("porezPostotak")) {
            result.porezPostotak = jsonObject.getDouble("porezPostotak");
        }
        if (jsonObject.has("rabatPostotak")) {
            result.rabatPostotak = jsonObject.getDouble("rabatPostotak");
        }
        if (jsonObject.has("aktivan")) {
            result.aktivan = jsonObject.getInt("aktivan");
        }
        if (jsonObject.has("cjenikNaziv")) {
            result.cjenikNaziv = jsonObject.getString("cjenikNaziv");
        }
        if (jsonObject.has("cjenikID")) {
            result.cjenikId = jsonObject.getString("cjenikID");
        }
        if (jsonObject.has("sort")) {
            result.sort = jsonObject.getString("sort");
        }
        if (jsonObject.has("grupa")) {
            result.grupa = jsonObject.getString("grupa");
        }
        if (jsonObject.has("grupaSort")) {
            result.grupaSort = jsonObject.getString("grupaSort");
        }
        if (jsonObject.has("search")) {
            result.search = jsonObject.getString("search");
        }

        // The four marker flags are read as JSON booleans, unlike the many 0/1 integer flags
        // elsewhere.
        if (jsonObject.has("vaznoOznaka")) {
            result.vaznoOznaka = jsonObject.getBoolean("vaznoOznaka");
        }
        if (jsonObject.has("defaultList")) {
            result.defaultList = jsonObject.getBoolean("defaultList");
        }
        if (jsonObject.has("specPonuda")) {
            result.specPonuda = jsonObject.getBoolean("specPonuda");
        }
        if (jsonObject.has("niskaZaliha")) {
            result.niskaZaliha = jsonObject.getBoolean("niskaZaliha");
        }

        // tags is skipped when JSON null, while extra and zaliha are copied whenever the key
        // exists.
        if (jsonObject.has("tags") && !jsonObject.isNull("tags")) {
            result.tags = jsonObject.getString("tags");
        }
        if (jsonObject.has("extra")) {
            result.extra = jsonObject.getString("extra");
        }
        if (jsonObject.has("zaliha")) {
            result.zaliha = jsonObject.getString("zaliha");
        }
        if (jsonObject.has("napomena") && !jsonObject.isNull("napomena")) {
            result.napomena = jsonObject.getString("napomena");
        }
        // Packaging options are parsed into a fixed-size array with one entry per element.
        if (jsonObject.has("pakiranja")) {
            result.pakiranja = parsePakiranjeArray(jsonObject.getJSONArray("pakiranja"));
        }

        if (jsonObject.has("omoguciOdabir")) {
            result.omoguciOdabir = jsonObject.getInt("omoguciOdabir");
        }

        // Three keys feed prikazRabat and later ones overwrite earlier ones, so the priority is
        // rabatPrikaz, then rabatStavPrikaz, then prikazRabat; e.g. rabatStavPrikaz X with
        // rabatPrikaz Y ends as Y. A later key holding JSON null overwrites with null.
        if (jsonObject.has("prikazRabat")) {
            result.prikazRabat = SPJsonReader.getString(jsonObject, "prikazRabat");
        }
        if (jsonObject.has("rabatStavPrikaz")) {
            result.prikazRabat = SPJsonReader.getString(jsonObject, "rabatStavPrikaz");
        }
        if (jsonObject.has("rabatPrikaz")) {
            result.prikazRabat = SPJsonReader.getString(jsonObject, "rabatPrikaz");
        }

        // Minimum and maximum quantity are only set when they hold a real number.
        if (jsonObject.has("MinQuantity") && !jsonObject.isNull("MinQuantity")) {
            result.minQuantity = SPJsonReader.getInt(jsonObject, "MinQuantity");
        }

        if (jsonObject.has("MaxQuantity") && !jsonObject.isNull("MaxQuantity")) {
            result.maxQuantity = SPJsonReader.getInt(jsonObject, "MaxQuantity");
        }

        // generacija is a nullable Long from the getLong helper; the sync time is the value
        // DateTimeUtil.getDateTime returns for this row.
        result.generacija = SPJsonReader.getLong(jsonObject, "generacija");
        result.vrijemeSinkronizacije = DateTimeUtil.getDateTime();

        result.grupaProizvodaId = SPJsonReader.getString(jsonObject, "grupaProizvodaId");
        // optString leaves an empty string when the availability bounds are missing.
        result.dateAvailableFrom = jsonObject.optString("DateAvailableFrom");
        result.dateAvailableTo = jsonObject.optString("DateAvailableTo");

        return result;
    }

    /**
     * Used when the response has no usable MaxGeneration; each row keeps its own generacija and
     * sync time.
     */
    private static ArrayList<Cjenik> parseCjenikArrayList(final JSONArray jsonArray) throws JSONException {
        ArrayList<Cjenik> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseCjenik(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Overrides each row's generacija with the response-wide MaxGeneration and gives every row the
     * same sync time, taken once before the loop, so all rows of one response carry equal
     * vrijemeSinkronizacije values.
     */
    private static ArrayList<Cjenik> parseCjenikArrayList(final JSONArray jsonArray, final long generation) throws JSONException {
        ArrayList<Cjenik> result = new ArrayList<>();
        Cjenik item;
        Date vrijeme = DateTimeUtil.getDateTime();
        for (int i = 0; i < jsonArray.length(); i++) {
            item = parseCjenik(jsonArray.getJSONObject(i));
            item.generacija = generation;
            item.vrijemeSinkronizacije = vrijeme;
            result.add(item);
        }

        return result;
    }

    /**
     * The sdf passed in is handed to DateTimeUtil for datumVrijeme, so one format instance serves
     * the whole history response; a document without id gets one from GuidUtil.newId.
     */
    private static Dokument parseDokument(final JSONObject jsonObject, final SimpleDateFormat sdf) throws JSONException {
        Dokument result = new Dokument();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        } else {
            result.id = GuidUtil.newId();
        }
        if (jsonObject.has("cjenikId")) {
            result.cjenikId = jsonObject.getString("cjenikId");
        }
        // The three date fields are integers, while datumVrijeme is a full timestamp string.
        if (jsonObject.has("datum")) {
            result.datum = jsonObject.getInt("datum");
        }
        if (jsonObject.has("datumDVO")) {
            result.datumDVO = jsonObject.getInt("datumDVO");
        }
        if (jsonObject.has("datumValute")) {
            result.datumValute = jsonObject.getInt("datumValute");
        }
        if (jsonObject.has("datumVrijeme")) {
            result.datumVrijeme = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("datumVrijeme"), sdf);
        }
        // The nested gps object goes through the shared GPS parser.
        if (jsonObject.has("gps")) {
            result.gps = parseGPS(jsonObject.getJSONObject("gps"));
        }
        if (jsonObject.has("iznos")) {
            result.iznos = jsonObject.getDouble("iznos");
        }
        if (jsonObject.has("lokacijaId")) {
            result.lokacijaId = jsonObject.getString("lokacijaId");
        }

        // An empty ProjectId string is treated the same as an absent one.
        if (jsonObject.has("ProjectId") && !jsonObject.getString("ProjectId").equals("")) {
            result.projectId = jsonObject.getString("ProjectId");
        }

        if (jsonObject.has("nacinDostaveId")) {
            result.nacinDostaveId = jsonObject.getString("nacinDostaveId");
        }
        if (jsonObject.has("nacinPlacanjaId")) {
            result.nacinPlacanjaId = jsonObject.getString("nacinPlacanjaId");
        }
        if (jsonObject.has("napomena")) {
            result.napomena = jsonObject.getString("napomena");
        }
        if (jsonObject.has("brojNarudzbeKupca")) {
            result.brojNarudzbeKupca = jsonObject.getString("brojNarudzbeKupca");
        }

        if (jsonObject.has("osnovicaIznos")) {
            result.osnovicaIznos = jsonObject.getDouble("osnovicaIznos");
        }
        if (jsonObject.has("porezIznos")) {
            result.porezIznos = jsonObject.getDouble("porezIznos");
        }
        if (jsonObject.has("rabatDodatniPostotak")) {
            result.rabatDodatniPostotak = jsonObject.getDouble("rabatDodatniPostotak");
        }
        if (jsonObject.has("rabatIznos")) {
            result.rabatIznos = jsonObject.getDouble("rabatIznos");
        }
        if (jsonObject.has("rabatRedovniPostotak")) {
            result.rabatRedovniPostotak = jsonObject.getDouble("rabatRedovniPostotak");
        }
        // If we have rokPlacanja -> set rokPlacanja
        if (jsonObject.has("rokPlacanja")) {
            result.rokPlacanja = jsonObject.getInt("rokPlacanja");
        }
        // If we don't have rokPlacanja, but datumDVO and datumValute -> calculate
        if (!jsonObject.has("rokPlacanja") && jsonObject.has("datumDVO") && jsonObject.has("datumValute")) {
            // The derived term reads datumDVO and datumValute back from result, which is why they
            // must be copied above first; the (int) cast narrows whatever DateTimeUtil.daysBetween
            // returns.
            result.rokPlacanja = (int) DateTimeUtil.daysBetween(DateTimeUtil.getDate(result.datumDVO), DateTimeUtil.getDate(result.datumValute));
        }

        // Items use the item parser below.
        if (jsonObject.has("stavke")) {
            result.stavke = parseDokumentStavkaArrayList(jsonObject.getJSONArray("stavke"));
        }

        // Custom attributes use the document question format with capitalised keys, not the form
        // question format.
        if (jsonObject.has("CustomAttributes")) {
            result.anketaQuestion = parseDokumentAnketaQuestionArray(jsonObject.getJSONArray("CustomAttributes"));
        }

        if (jsonObject.has("status")) {
            result.status = jsonObject.getInt("status");
        }
        // storno 1 means cancelled; any other number leaves isCanceled false.
        if (jsonObject.has("storno")) {
            result.isCanceled = (jsonObject.getInt("storno") == 1);
        }
        if (jsonObject.has("ukupnoIznos")) {
            result.ukupnoIznos = jsonObject.getDouble("ukupnoIznos");
        }
        if (jsonObject.has("vrstaTransakcijeSifra")) {
            // The transaction kind is looked up by its code through VrstaTransakcijeEnum.fromCode.
            result.vrstaTransakcije = VrstaTransakcijeEnum.fromCode(jsonObject.getString("vrstaTransakcijeSifra"));
        }
        if (jsonObject.has("putnikId")) {
            result.putnikId = jsonObject.getString("putnikId");
        }
        if (jsonObject.has("putnikNaziv")) {
            result.putnikNaziv = jsonObject.getString("putnikNaziv");
        }

        // The server's invoice number key fills brojDokumenta.
        if (jsonObject.has("brojFakture")) {
            result.brojDokumenta = jsonObject.getInt("brojFakture");
        }

        if (jsonObject.has("originalRowId")) {
            result.originalRowId = jsonObject.getString("originalRowId");
        }

        // DocumentTypeID is copied as text even though the summary report reads the same key as an
        // integer.
        if (jsonObject.has("DocumentTypeID")) {
            result.documentTypeId = jsonObject.getString("DocumentTypeID");
        }

        // datumIsporuke becomes 0 when missing or null through getInt.
        result.datumIsporuke = SPJsonReader.getInt(jsonObject, "datumIsporuke");

        if (jsonObject.has("URBrojNarudzbe")) {
            result.documentNumber = jsonObject.getString("URBrojNarudzbe");
        }

        // Empty tag strings are dropped, e.g. ["a", "", "b"] becomes [a, b]; when tags is absent
        // the field keeps its default.
        if (jsonObject.has("tags")) {
            JSONArray tags = jsonObject.getJSONArray("tags");
            ArrayList<String> tagsList = new ArrayList<>();
            for (int i=0; i<tags.length(); i++) {
                if (!tags.getString(i).equals("")) {
                    tagsList.add(tags.getString(i));
                }
            }
            result.tags = tagsList;
        }

        return result;
    }

    /**
     * One shared sdf for every document; a bad document throws and the history parse returns null.
     */
    private static ArrayList<Dokument> parseDokumentArrayList(final JSONArray jsonArray, final SimpleDateFormat sdf) throws JSONException {
        ArrayList<Dokument> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseDokument(jsonArray.getJSONObject(i), sdf));
        }
        return result;
    }

    /**
     * Like documents, an item without id gets an id from GuidUtil.newId.
     */
    private static DokumentStavka parseDokumentStavka(final JSONObject jsonObject) throws JSONException {
        DokumentStavka result = new DokumentStavka();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        } else {
            result.id = GuidUtil.newId();
        }
        if (jsonObject.has("cijena")) {
            result.cijena = jsonObject.getDouble("cijena");
        }
        if (jsonObject.has("iznos")) {
            result.iznos = jsonObject.getDouble("iznos");
        }
        // kolicina is read with getInt.
        if (jsonObject.has("kolicina")) {
            result.kolicina = jsonObject.getInt("kolicina");
        }
        if (jsonObject.has("maloprodaja")) {
            result.maloprodaja = jsonObject.getInt("maloprodaja");
        }
        if (jsonObject.has("napomena")) {
            result.napomena = jsonObject.getString("napomena");
        }
        if (jsonObject.has("naziv")) {
            result.naziv = jsonObject.getString("naziv");
        }
        if (jsonObject.has("osnovicaIznos")) {
            result.osnovicaIznos = jsonObject.getDouble("osnovicaIznos");
        }
        if (jsonObject.has("ukupnoIznos")) {
            result.ukupnoIznos = jsonObject.getDouble("ukupnoIznos");
        }
        if (jsonObject.has("porezIznos")) {
            result.porezIznos = jsonObject.getDouble("porezIznos");
        }
        // The chosen packaging is a single nested object, not an array.
        if (jsonObject.has("pakiranje")) {
            result.pakiranje = parsePakiranje(jsonObject.getJSONObject("pakiranje"));
        }
        if (jsonObject.has("porezIznos")) {
            result.porezIznos = jsonObject.getDouble("porezIznos");
        }
        if (jsonObject.has("porezPostotak")) {
            result.porezPostotak = jsonObject.getDouble("porezPostotak");
        }
        if (jsonObject.has("rabatDodatniPostotak")) {
            result.rabatDodatniPostotak = jsonObject.getDouble("rabatDodatniPostotak");
        }
        if (jsonObject.has("rabatIznos")) {
            result.rabatIznos = jsonObject.getDouble("rabatIznos");
        }
        if (jsonObject.has("rabatPostotak")) {
            result.rabatPostotak = jsonObject.getDouble("rabatPostotak");
        }
        if (jsonObject.has("rabatPostotakPersisted")) {
            result.rabatPostotakPersisted = jsonObject.getDouble("rabatPostotakPersisted");
        }
        if (jsonObject.has("rabatRedovniPostotak")) {
            result.rabatRedovniPostotak = jsonObject.getDouble("rabatRedovniPostotak");
        }
        if (jsonObject.has("sifra")) {
            result.sifra = jsonObject.getString("sifra");
        }
        // Here rabatStavPrikaz is read last and wins over rabatPrikaz, the opposite of the order
        // used for price-list rows.
        if (jsonObject.has("rabatPrikaz")) {
            result.prikazRabat = jsonObject.getString("rabatPrikaz");
        }
        if (jsonObject.has("rabatStavPrikaz")) {
            result.prikazRabat = jsonObject.getString("rabatStavPrikaz");
        }
        // DocumentItemTagID is numeric in JSON and stored as its decimal text, e.g. 42 becomes
        // "42"; JSON null leaves the field unset.
        if (jsonObject.has("DocumentItemTagID") && !jsonObject.isNull("DocumentItemTagID")) {
            result.documentItemTagID = String.valueOf(jsonObject.getInt("DocumentItemTagID"));
        }

        return result;
    }

    private static ArrayList<DokumentStavka> parseDokumentStavkaArrayList(final JSONArray jsonArray) throws JSONException {
        ArrayList<DokumentStavka> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseDokumentStavka(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Each entry reports one write outcome by id, table and status; every key is optional.
     */
    private static ServerWriteResult parseServerWriteResult(final JSONObject jsonObject) throws JSONException {
        ServerWriteResult result = new ServerWriteResult();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("table")) {
            result.table = jsonObject.getString("table");
        }
        if (jsonObject.has("status")) {
            result.status = jsonObject.getInt("status");
        }

        return result;
    }

    /**
     * Private text wrapper used by parseWRITE.
     */
    private static ServerWriteResult[] parseServerWriteResultArray(final String json) throws JSONException {
        return parseServerWriteResultArray(new JSONArray(json));
    }

    /**
     * All-or-nothing array: one bad element throws and parseWRITE returns null.
     */
    private static ServerWriteResult[] parseServerWriteResultArray(final JSONArray jsonArray) throws JSONException {
        ServerWriteResult[] result = new ServerWriteResult[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = parseServerWriteResult(jsonArray.getJSONObject(i));
        }
        return result;
    }

    /**
     * Fills the template header, maps the numeric tipAnkete to an enum, then parses distributions
     * and questions.
     */
    public static AnketaTemplate parseAnketaTemplate(final JSONObject jsonObject) throws JSONException {
        AnketaTemplate result = new AnketaTemplate();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("naziv")) {
            result.naziv = jsonObject.getString("naziv");
        }
        if (jsonObject.has("sort")) {
            result.sort = jsonObject.getString("sort");
        }
        if (jsonObject.has("aktivan")) {
            result.aktivan = jsonObject.getInt("aktivan");
        }
        if (jsonObject.has("koristiPredupis")) {
            result.koristiPredupis = jsonObject.getInt("koristiPredupis");
        }
        if (jsonObject.has("description")) {
            result.description = jsonObject.getString("description");
        }

        // A missing tipAnkete stays 0 and, like any unlisted number, falls to the default anketa
        // type; e.g. 3 gives extraInfo and 7 gives anketa.
        int tipAnkete = 0;
        if (jsonObject.has("tipAnkete")) {
            tipAnkete = jsonObject.getInt("tipAnkete");
        }

        switch (tipAnkete) {
            case 1:
                result.tipAnkete = AnketaTipEnum.radniNalogInput;
                break;
            case 2:
                result.tipAnkete = AnketaTipEnum.radniNalogOutput;
                break;
            case 3:
                result.tipAnkete = AnketaTipEnum.extraInfo;
                break;
            case 4:
                result.tipAnkete = AnketaTipEnum.globalnaAnketa;
                break;
            default:
                result.tipAnkete = AnketaTipEnum.anketa;
        }

        // Distributions become a fixed-size array through the shared distribution parser.
        if (jsonObject.has("distributions")) {
            result.distribution = parseDistributionItemArray(jsonObject.getJSONArray("distributions"));
        }

        // Questions go through the form question parser, which also decides each question's type.
        if (jsonObject.has("pitanja")) {
            result.pitanja = parseAnketaQuestionArray(jsonObject.getJSONArray("pitanja"));
        }

        if (jsonObject.has("uniDocVersion")) {
            result.uniDocVersion = jsonObject.getInt("uniDocVersion");
        }

        return result;
    }

    private static ArrayList<AnketaTemplate> parseAnketaTemplateArrayList(final JSONArray jsonArray) throws JSONException {
        ArrayList<AnketaTemplate> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseAnketaTemplate(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Options must be read before the type is decided, because the type check inspects them to
     * recognise a yes/no select, and odgovor must already be set for the multiselect and
     * multiphoto answer parsing that follows.
     */
    private static AnketaQuestion parseAnketaQuestion(final JSONObject jsonObject) throws JSONException {
        AnketaQuestion result = new AnketaQuestion();
        if (jsonObject.has("isRequired")) {
            result.isRequired = jsonObject.getInt("isRequired");
        }
        if (jsonObject.has("pitanje")) {
            result.pitanje = jsonObject.getString("pitanje");
        }
        if (jsonObject.has("odgovor")) {
            result.odgovor = jsonObject.getString("odgovor");
        }

        if (jsonObject.has("instructions")) {
            result.instructions = jsonObject.getString("instructions");
        }

        // With both arrays present, names and ids are paired by index and the loop runs over
        // options, so an optionIds array shorter than options throws JSONException; an empty
        // options array leaves options null.
        if (jsonObject.has("options") && jsonObject.has("optionIds")) {
            JSONArray options = jsonObject.getJSONArray("options");
            JSONArray optionIds = jsonObject.getJSONArray("optionIds");
            if (options.length() > 0) {
                result.options = new AnketaOptions();
                result.options.name = new String[options.length()];
                result.options.id = new String[options.length()];
                for (int i = 0; i < options.length(); i++) {
                    result.options.name[i] = options.getString(i);
                    result.options.id[i] = optionIds.getString(i);
                }
            }
        } else if (jsonObject.has("options") && !jsonObject.has("optionIds")) {
            // Without optionIds only names are filled and options.id stays unset.
            JSONArray options = jsonObject.getJSONArray("options");
            if (options.length() > 0) {
                result.options = new AnketaOptions();
                result.options.name = new String[options.length()];
                for (int i = 0; i < options.length(); i++) {
                    result.options.name[i] = options.getString(i);
                }
            }
        }

        // Plain FileIds carry no version, so the version slot is null.
        if (jsonObject.has("FileIds")) {
            JSONArray fileIds = jsonObject.getJSONArray("FileIds");
            if (fileIds.length() > 0) {
                for (int i = 0; i < fileIds.length(); i++) {
                    result.fileIds.add(new AnketaFileIds(null, fileIds.getString(i)));
                }
            }
        }

        // Files entries lacking FileId or FileVersionId are skipped; both lists append into the
        // same fileIds.
        if (jsonObject.has("Files")) {
            JSONArray files = jsonObject.getJSONArray("Files");
            if (files.length() > 0) {
                for (int i = 0; i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i);
                    if (file.has("FileId") && file.has("FileVersionId")) {
                        result.fileIds.add(new AnketaFileIds(file.getString("FileVersionId"), file.getString("FileId")));
                    }
                }
            }
        }

        // determine pitanje tip
        checkIfAnketaQuestionHasType(jsonObject, result);

        // Runs after the type check, since it only acts on questions already typed multiselect.
        checkMultiselectQuestionType(result);

        // Also depends on the type set above and on odgovor read earlier.
        checkMultiPhotoQuestionType(jsonObject, result);

        // id, then key, is the identifier; poljeId, when present, overrides either.
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        } else if (jsonObject.has("key")) {
            result.id = jsonObject.getString("key");
        }

        if (jsonObject.has("poljeId")) {
            result.id = jsonObject.getString("poljeId");
        }

        if (jsonObject.has("sort")) {
            result.sort = jsonObject.getString("sort");
        }

        // The condition parent id and term are copied as text when present.
        if(jsonObject.has("conditionUniDocStavRowID")){
            result.conditionParentId = jsonObject.getString("conditionUniDocStavRowID");
        }

        if(jsonObject.has("conditionTerm")){
            result.conditionTerm = jsonObject.getString("conditionTerm");
        }

        // optJSONObject returns null when extraData is not an object, so product code and name are
        // only taken from a real object.
        if (jsonObject.has("extraData")) {
            JSONObject extraData = jsonObject.optJSONObject("extraData");
            if (extraData != null) {
                result.productCode = extraData.optString("code");
                result.productName = extraData.optString("name");
            }
        }

        return result;
    }

    /**
     * Links a template to a representative or to a customer group tag; every key is optional.
     */
    private static DistributionItem parseDistributionItem(final JSONObject jsonObject) throws JSONException {
        DistributionItem result = new DistributionItem();
        if (jsonObject.has("PutnikRowid")) {
            result.putnikRowid = jsonObject.getString("PutnikRowid");
        }
        if (jsonObject.has("TemplateKey")) {
            result.anketaTemplateId = jsonObject.getString("TemplateKey");
        }
        if (jsonObject.has("KupacPodjelaGrupaTag")) {
            result.kupacPodjelaGrupaTag = jsonObject.getString("KupacPodjelaGrupaTag");
        }

        return result;
    }

    /**
     * Public wrapper for a question list.
     */
    public static List<AnketaQuestion> parseAnketaQuestionArray(final String json) throws JSONException {
        return parseAnketaQuestionArray(new JSONArray(json));
    }

    /**
     * Keeps server order; one bad question throws and aborts the list.
     */
    private static List<AnketaQuestion> parseAnketaQuestionArray(final JSONArray jsonArray) throws JSONException {
        List<AnketaQuestion> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseAnketaQuestion(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Same list shape, using the document attribute parser.
     */
    private static List<AnketaQuestion> parseDokumentAnketaQuestionArray(final JSONArray jsonArray) throws JSONException {
        List<AnketaQuestion> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseDokumentAnketaQuestion(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Reads a document custom attribute, with capitalised keys ID, Title, Value and Type, into the
     * same AnketaQuestion shape as a form question.
     */
    private static AnketaQuestion parseDokumentAnketaQuestion(final JSONObject jsonObject) throws JSONException {

        AnketaQuestion result = new AnketaQuestion();

        if (jsonObject.has("ID")) {
            result.id = jsonObject.getString("ID");
        }
        if (jsonObject.has("Title")) {
            result.pitanje = jsonObject.getString("Title");
        }
        if (jsonObject.has("Value")) {
            result.odgovor = jsonObject.getString("Value");
        }

        if(jsonObject.has("Type")){
            String type = jsonObject.getString("Type");
            if(StringHelper.isNullOrEmpty(type)){
                result.type = AnketaQuestionEnum.text;
            }else{
                // A missing or empty Type means text and numeric maps to decimal; any other value
                // must match an AnketaQuestionEnum constant name exactly, otherwise Enum.valueOf
                // throws IllegalArgumentException, which the JSONException handlers do not catch.
                if (type.equals("numeric")) {
                    result.type = AnketaQuestionEnum.decimal;
                } else {
                    //jednostavna pretvorba
                    result.type = AnketaQuestionEnum.valueOf(AnketaQuestionEnum.class, type);
                }
            }
        }else{
            result.type = AnketaQuestionEnum.text;
        }

        // Form-only fields are set to neutral values, so a document attribute is not required, has
        // no sort key and has no condition.
        result.isRequired = 0;
        result.sort = "";
        result.instructions = "";
        result.conditionParentId = "";
        result.conditionTerm = "";
        
        return result;
    }

    /**
     * Fixed-size array with one distribution per element.
     */
    private static DistributionItem[] parseDistributionItemArray(final JSONArray jsonArray) throws JSONException {
        DistributionItem[] result = new DistributionItem[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = parseDistributionItem(jsonArray.getJSONObject(i));
        }
        return result;
    }

    /**
     * Private text wrapper; parseREADMORE passes it the whole response text.
     */
    private static AnketaPredupis parseAnketaPredupis(final String json) throws JSONException {
        return parseAnketaPredupis(new JSONObject(json));
    }

    /**
     * The author is skipped when JSON null.
     */
    private static AnketaPredupis parseAnketaPredupis(final JSONObject jsonObject) throws JSONException {
        AnketaPredupis result = new AnketaPredupis();
        if (jsonObject.has("autor") && !jsonObject.isNull("autor")) {
            result.autor = jsonObject.getString("autor");
        }
        // A missing, null or empty datumVrijemeAnkete is replaced by the current time, so the
        // prefill always carries a date.
        if (jsonObject.has("datumVrijemeAnkete") && !jsonObject.isNull("datumVrijemeAnkete") && !jsonObject.getString("datumVrijemeAnkete").equals("")) {
            result.datumVrijeme = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("datumVrijemeAnkete"));
        } else {
            result.datumVrijeme = new Date();
        }
        // Prefill questions use their own parser, which does not read options.
        if (jsonObject.has("pitanja")) {
            result.pitanja = parseAnketaQuestionPredupisArray(jsonObject.getJSONArray("pitanja"));
        }

        return result;
    }

    /**
     * Options are not read here, so a select question stays select because the yes/no check needs
     * options; the id comes only from id, with no key or poljeId fallback.
     */
    private static AnketaQuestion parseAnketaQuestionPredupis(final JSONObject jsonObject) throws JSONException {
        AnketaQuestion result = new AnketaQuestion();
        if (jsonObject.has("pitanje")) {
            result.pitanje = jsonObject.getString("pitanje");
        }
        if (jsonObject.has("odgovor")) {
            result.odgovor = jsonObject.getString("odgovor");
        }
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("sort")) {
            result.sort = jsonObject.getString("sort");
        }

        // determine pitanje tip
        checkIfAnketaQuestionHasType(jsonObject, result);

        // Same ordering as form questions: multiselect and multiphoto answers are parsed only
        // after the type is known.
        checkMultiselectQuestionType(result);

        checkMultiPhotoQuestionType(jsonObject, result);

        // extraData is read unconditionally through optJSONObject, which returns null when it is
        // absent.
        JSONObject extraData = jsonObject.optJSONObject("extraData");
        if (extraData != null) {
            result.productCode = extraData.optString("code");
            result.productName = extraData.optString("name");
        }

        return result;
    }

    /**
     * Matches the server type case-insensitively against enum names plus the aliases foto and
     * header; checkbox is shown as yesNo and any unknown name becomes text.
     */
    private static void checkIfAnketaQuestionHasType(JSONObject jsonObject, AnketaQuestion result) throws JSONException {
        if (jsonObject.has("type")) {
            String type = jsonObject.getString("type");
            if (type.equalsIgnoreCase(AnketaQuestionEnum.photo.toString())) result.type = AnketaQuestionEnum.photo;
            else if (type.equalsIgnoreCase(AnketaQuestionEnum.select.toString())) {
                // A select whose options are exactly the three-entry yes/no toggle set becomes
                // yesNo; any other option count or content stays select.
                if (result.options != null) {
                    if (result.options.name.length == 3) {
                        if (checkIfSelectTypeIsYesNoToggle(result.options.name)) {
                            result.type = AnketaQuestionEnum.yesNo;
                        } else {
                            result.type = AnketaQuestionEnum.select;
                        }
                    } else {
                        result.type = AnketaQuestionEnum.select;
                    }
                } else {
                    result.type = AnketaQuestionEnum.select;
                }
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.checkbox.toString())) {
                result.type = AnketaQuestionEnum.yesNo;
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.yesNo.toString())) {
                result.type = AnketaQuestionEnum.yesNo;
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.text.toString())) {
                result.type = AnketaQuestionEnum.text;
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.textarea.toString())) {
                result.type = AnketaQuestionEnum.textarea;
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.decimal.toString())) {
                result.type = AnketaQuestionEnum.decimal;
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.integer.toString())) {
                result.type = AnketaQuestionEnum.integer;
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.product.toString())) {
                result.type = AnketaQuestionEnum.product;
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.date.toString())) {
                result.type = AnketaQuestionEnum.date;
            } else if (type.equalsIgnoreCase("foto")) {
                result.type = AnketaQuestionEnum.photo;
            } else if (type.equalsIgnoreCase("header")) {
                result.type = AnketaQuestionEnum.header;
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.barcode.toString())) {
                result.type = AnketaQuestionEnum.barcode;
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.multiselect.toString())) {
                result.type = AnketaQuestionEnum.multiselect;
            } else if (type.equalsIgnoreCase(AnketaQuestionEnum.multiphoto.toString())) {
                result.type = AnketaQuestionEnum.multiphoto;
            } else {
                result.type = AnketaQuestionEnum.text;
            }
        } else {
            // A missing type is printed with a stack trace, including the question text when
            // known, and the question falls back to text; nothing is thrown.
            if (result.pitanje != null) {
                Exception ex = new Exception("Nema tipa pitanja! Pitanje: " + result.pitanje);
                ex.printStackTrace();
            } else {
                Exception ex = new Exception("Nema tipa pitanja!");
                ex.printStackTrace();
            }
            result.type = AnketaQuestionEnum.text;
        }
    }

    /**
     * For multiselect, odgovor holds a JSON array of strings, e.g. ["a","b"] gives answerMultiple
     * [a, b]. Gson returns null for the literal null, which is replaced by an empty list;
     * malformed text throws JsonSyntaxException, which nothing here catches.
     */
    private static void checkMultiselectQuestionType(AnketaQuestion result) {
        if (result.type == AnketaQuestionEnum.multiselect && !StringHelper.isNullOrEmpty(result.odgovor)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            result.answerMultiple = gson.fromJson(result.odgovor, type);

            if (result.answerMultiple == null) {
                result.answerMultiple = new ArrayList<>();
            }
        }
    }

    /**
     * For multiphoto, odgovor is an object with answer and categories arrays; each is parsed in
     * its own try block so a broken categories array does not lose the photo answers.
     */
    private static void checkMultiPhotoQuestionType(JSONObject jsonObject, AnketaQuestion result) {
        // isForImageRecognition is only read for multiphoto questions; a non-integer value is
        // printed and ignored.
        if (result.type == AnketaQuestionEnum.multiphoto && jsonObject.has("isForImageRecognition")) {
            try {
                result.isImageRecognition = jsonObject.getInt("isForImageRecognition");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (result.type == AnketaQuestionEnum.multiphoto && !StringHelper.isNullOrEmpty(result.odgovor)) {
            Gson gson = new Gson();

            try {
                // Any failure, such as odgovor not being JSON or lacking answer, is logged to
                // analytics and leaves an empty list.
                JSONObject joAnswer = new JSONObject(result.odgovor);
                JSONArray jaMultiPhotoAnswer = joAnswer.getJSONArray("answer");
                Type type = new TypeToken<List<MultiPhotoAnswer>>() {
                }.getType();
                result.multiPhotoAnswers = gson.fromJson(jaMultiPhotoAnswer.toString(), type);

                if (result.multiPhotoAnswers == null) {
                    result.multiPhotoAnswers = new ArrayList<>();
                }
            } catch (Exception e) {
                BrabetixAnalytics.Companion.log("checkMultiPhotoQuestionType - multiPhotoAnswers parsing from Read failed.");
                result.multiPhotoAnswers = new ArrayList<>();
            }

            try {
                // odgovor is parsed a second time for the categories, independently of the answer
                // parse above.
                JSONObject joAnswer = new JSONObject(result.odgovor);
                JSONArray jaProductCategory = joAnswer.getJSONArray("categories");
                Type type = new TypeToken<List<ProductCategory>>() {
                }.getType();
                result.productCategories = gson.fromJson(jaProductCategory.toString(), type);

                if (result.productCategories == null) {
                    result.productCategories = new ArrayList<>();
                }
            } catch (Exception e) {
                // A missing or malformed categories array is logged and gives an empty list.
                BrabetixAnalytics.Companion.log("checkMultiPhotoQuestionType - categoriesJson parsing from Read failed.");
                result.productCategories = new ArrayList<>();
            }
        }
    }

    /**
     * Looks at the first three names and returns true only when every one of them is ..., yes or
     * no. Duplicates also pass, e.g. [yes, yes, no] counts 3, while [..., yes, maybe] counts 2 and
     * returns false.
     */
    private static boolean checkIfSelectTypeIsYesNoToggle(String[] options) {
        boolean result = false;
        int count = 0;

        for (int h = 0; h < 3; h++) {
            if (options[h].equals("...") | options[h].equals("yes") | options[h].equals("no")) {
                count = count + 1;
            }
            // The check sits inside the loop but can only succeed on the last pass, when all three
            // positions have been counted.
            if (count == 3) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Keeps server order of prefill questions.
     */
    private static List<AnketaQuestion> parseAnketaQuestionPredupisArray(final JSONArray jsonArray) throws JSONException {
        List<AnketaQuestion> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseAnketaQuestionPredupis(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Fills a submitted form from history; sdf is shared with the other history parsers of the
     * same call.
     */
    private static Anketa parseAnketa(final JSONObject jsonObject, final SimpleDateFormat sdf) throws JSONException {
        Anketa result = new Anketa();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("naziv")) {
            result.naziv = jsonObject.getString("naziv");
        }

        // datum is set to 0 explicitly so the fallback below can detect that it was not sent.
        if (jsonObject.has("datum")) {
            result.datum = jsonObject.getInt("datum");
        } else {
            result.datum = 0;
        }

        if (jsonObject.has("datumVrijeme")) {
            result.datumVrijeme = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("datumVrijeme"), sdf);
            
            // A form that has only a timestamp still gets its integer date, derived from
            // datumVrijeme through DateTimeUtil.getDate.
            if(result.datum == 0){
                result.datum = DateTimeUtil.getDate(result.datumVrijeme);
            }
        }
        if (jsonObject.has("templateId")) {
            result.templateId = jsonObject.getString("templateId");
        }
        if (jsonObject.has("status")) {
            result.status = jsonObject.getInt("status");
        }
        if (jsonObject.has("putnikNaziv")) {
            result.putnikNaziv = jsonObject.getString("putnikNaziv");
        }
        if (jsonObject.has("putnikId")) {
            result.putnikId = jsonObject.getString("putnikId");
        }
        if (jsonObject.has("lokacijaId")) {
            result.lokacijaId = jsonObject.getString("lokacijaId");
        }
        // As with documents, an empty ProjectId is treated as absent.
        if(jsonObject.has("ProjectId") && !jsonObject.getString("ProjectId").equals("")) {
            result.projectId = jsonObject.getString("ProjectId");
        }
        if (jsonObject.has("extra")) {
            result.extra = jsonObject.getString("extra");
        }
        if (jsonObject.has("description")) {
            result.description = jsonObject.getString("description");
        }
        // Questions of a submitted form use the same parser as template questions, so answers are
        // typed the same way.
        if (jsonObject.has("pitanja")) {
            result.pitanja = parseAnketaQuestionArray(jsonObject.getJSONArray("pitanja"));
        }
        if (jsonObject.has("gps")) {
            result.gps = parseGPS(jsonObject.getJSONObject("gps"));
        }
        if (jsonObject.has("uniDocVersion")) {
            result.uniDocVersion = jsonObject.getInt("uniDocVersion");
        }

        return result;
    }

    /**
     * One bad form throws and the history parse returns null.
     */
    private static ArrayList<Anketa> parseAnketaArrayList(final JSONArray jsonArray, final SimpleDateFormat sdf) throws JSONException {
        ArrayList<Anketa> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseAnketa(jsonArray.getJSONObject(i), sdf));
        }
        return result;
    }

    /**
     * Parses a full sync response: each top-level key present fills one field of JsonReadObject
     * and absent keys leave that field at its default. A JSONException anywhere returns null and
     * discards what was parsed; several list parsers (products, groups, representatives and
     * others) catch their own errors and return partial lists instead.
     */
    public static JsonReadObject parseREAD(String json) {
        LogData logData = new LogData().startCounting();

        JsonReadObject result = new JsonReadObject();

        try {
            JSONObject jsonObject = new JSONObject(json);

            // Parse general data
            if (jsonObject.has("Config")) {
                result.config = SPJsonReader.parseConfig(jsonObject.getJSONArray("Config"));
                // rawConfig keeps the text getString returns for the Config value, next to the
                // parsed JsonConfig.
                result.rawConfig = jsonObject.getString("Config");
            }

            // Parse products
            if (jsonObject.has("Proizvod")) {
                // Products and product groups catch their own errors, so a bad product never nulls
                // the whole response.
                result.proizvodList = SPJsonReader.parseProducts(jsonObject.getJSONArray("Proizvod"));
            }

            if (jsonObject.has("ProizvodGrupa")) {
                result.productGroupList = SPJsonReader.parseProductGroups(jsonObject.getJSONArray("ProizvodGrupa"));
            }

            // Parse representative's colleagues
            if (jsonObject.has("Putnik")) {
                result.representativeList = SPJsonReader.parseRepresentatives(jsonObject.getJSONArray("Putnik"));
            }

            if(jsonObject.has("LokacijaUpdated")){
                // Updated locations arrive as bare row ids, separate from the full Lokacija rows.
                result.locationUpdatedList = SPJsonReader.parseLocationUpdatedList(jsonObject.getJSONArray("LokacijaUpdated"));
            }
            // Parse customers' locations
            if (jsonObject.has("Lokacija")) {
                result.lokacijaList = SPJsonReader.parseLokacijaArrayList(jsonObject.getJSONArray("Lokacija"));
            }

            // Parse pricelist items
            if (jsonObject.has("Cjenik")) {
                // With a non-null MaxGeneration every price-list row is stamped with that
                // generation and one shared sync time; otherwise each row keeps its own values.
                if(jsonObject.has("MaxGeneration") && !jsonObject.isNull("MaxGeneration")){
                    result.cjenikList = SPJsonReader.parseCjenikArrayList(jsonObject.getJSONArray("Cjenik"), jsonObject.getLong("MaxGeneration"));
                }else{
                    result.cjenikList = SPJsonReader.parseCjenikArrayList(jsonObject.getJSONArray("Cjenik"));
                }
            }

            // Parse questionnaire template
            if (jsonObject.has("AnketaTemplate")) {
                result.anketaTemplateList = SPJsonReader.parseAnketaTemplateArrayList(jsonObject.getJSONArray("AnketaTemplate"));
            }

            // Parse priceScan template items
            if (jsonObject.has("PriceScan")) {
                result.priceScanTemplateList = SPJsonReader.parsePriceScanTemplateArrayList(jsonObject.getJSONArray("PriceScan"));
            }

            // Parse Tagovi
            if (jsonObject.has("PodjelaTagovi")) {
                // The same PodjelaTagovi array is read twice: once grouped by tag set and once
                // flattened into typed Tag rows.
                result.tagovi = SPJsonReader.parseTagoviArrayList(jsonObject.getJSONArray("PodjelaTagovi"));
                result.tags = SPJsonReader.parseTags(jsonObject.getJSONArray("PodjelaTagovi"));
            }


            // Group discounts are only parsed when MaxGeneration is present and non-null, because
            // every row is stamped with it; without it the array is ignored.
            if (jsonObject.has("CjenikAsortimanskiRabat") && jsonObject.has("MaxGeneration") && !jsonObject.isNull("MaxGeneration")) {
                result.cjenikGrupaRabati = SPJsonReader.parseCjenikGrupaRabatList(jsonObject.getJSONArray("CjenikAsortimanskiRabat"), jsonObject.getLong("MaxGeneration"));
            }

            if(jsonObject.has("List")){
                // Only the first element of List is used; an empty List throws and the whole
                // response parses to null.
                result.jsonSummaryReportData = SPJsonReader.parseSummaryReportData(jsonObject.getJSONArray("List"));
            }

            if(jsonObject.has("Referent")){
                result.referentList = SPJsonReader.parseReferents(jsonObject.getJSONArray("Referent"));
            }

            if(jsonObject.has("NotificationsLastRead")){
                result.notificationLastRead = SPJsonReader.parseNotificationLastRead(jsonObject.getJSONArray("NotificationsLastRead"));
            }

            if(jsonObject.has("KupacLokacija_Cjenik")){
                result.locationPricelist = SPJsonReader.parseLocationPricelist(jsonObject.getJSONArray("KupacLokacija_Cjenik"));
            }

            if(jsonObject.has("DeletedRecords")){
                result.deletedRecords = SPJsonReader.parseDeletedRecords(jsonObject.getJSONArray("DeletedRecords"));
            }

            if(jsonObject.has("DocumentTypes")){
                // Document types and rest periods use Gson; their Gson exceptions are not
                // JSONException.
                result.documentTypes = SPJsonReader.parseDocumentTypes(jsonObject.getJSONArray("DocumentTypes"));
            }

            if(jsonObject.has("RestPeriods")){
                result.restPeriods = SPJsonReader.parseRestPeriods(jsonObject.getJSONArray("RestPeriods"));
            }

        } catch (JSONException e) {
            // Only JSONException is caught here; runtime exceptions such as NumberFormatException
            // or IllegalArgumentException from nested parsers reach the caller.
            result = null;
        }

        if (result != null) {
            // duration is the value LogData.getDiff reports since startCounting and is only
            // recorded for a successful parse.
            result.duration = logData.getDiff();
        }

        return result;
    }

    /**
     * A response without pitanja yields an empty JsonReadMoreObject rather than null.
     */
    public static JsonReadMoreObject parseREADMORE(String json) {
        JsonReadMoreObject result = new JsonReadMoreObject();

        try {
            JSONObject jsonObject = new JSONObject(json);

            // Parse predupis ankete - pitanja
            if (jsonObject.has("pitanja")) {
                // The prefill parser receives the whole response text and parses it again, so
                // pitanja and datumVrijemeAnkete are read from the top level.
                result.predupisAnkete = SPJsonReader.parseAnketaPredupis(json);
            }
        } catch (JSONException e) {
            result = null;
        }

        return result;
    }

    /**
     * Expects a top-level array of write results; malformed JSON or a non-object element gives
     * null.
     */
    public static ServerWriteResult[] parseWRITE(String json) {
        ServerWriteResult[] result = null;

        try {
            result = SPJsonReader.parseServerWriteResultArray(json);
        } catch (JSONException e) {
            result = null;
        }

        return result;
    }

    /**
     * Success is signalled by an empty JSON object: {} gives OK, while any non-empty object or
     * unparsable text gives DATA_ERROR.
     */
    public static int parseSendSummaryReportByEmail(final String jsonResponse) {
        int result = ResponseType.DATA_ERROR.value();
        try {
            JSONObject jsonObj = new JSONObject(jsonResponse);
            if (jsonObj.length() == 0) {
                return ResponseType.OK.value();
            }
        } catch (JSONException e) {
            return ResponseType.DATA_ERROR.value();
        }
        return result;
    }

    /**
     * Returns null only for null or empty input; otherwise a settings object is returned even if
     * parsing fails, holding whatever was read before the error.
     */
    public static ValidGpsMovementSettings parseGpsMovementSettings(String json) {
        ValidGpsMovementSettings result = null;
        if (!StringHelper.isNullOrEmpty(json)) {
            try {
                // The object is created before the text is parsed, which is why a JSON error still
                // returns it.
                result = new ValidGpsMovementSettings();
                JSONObject jsonObject = new JSONObject(json);

                if (jsonObject.has("enabled")) {
                    result.enabled = jsonObject.getString("enabled");
                }

                if (jsonObject.has("valid_movements")) {
                    JSONArray validMovements = jsonObject.getJSONArray("valid_movements");
                    int iteration = validMovements.length();
                    // Each movement has distance_km and time_minutes as strings converted with
                    // Double.parseDouble, e.g. {"distance_km":"5","time_minutes":"10"} calls
                    // addMovement(5.0, 10.0); non-numeric text throws NumberFormatException past
                    // the JSONException catch.
                    for (int i = 0; i < iteration; i++) {

                        String distance_km = validMovements.getJSONObject(i).getString("distance_km");
                        String time_minutes = validMovements.getJSONObject(i).getString("time_minutes");

                        result.addMovement(Double.parseDouble(distance_km), Double.parseDouble(time_minutes));
                    }
                }

            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Same rule as the GPS settings: null only for empty input, and a parse error is logged while
     * the object keeps its default betaLabel.
     */
    public static MessagingInfo parseMessagingBetaIconInfo(String json) {
        MessagingInfo result = null;
        if (!StringHelper.isNullOrEmpty(json)) {
            try {
                result = new MessagingInfo();
                JSONObject jsonObject = new JSONObject(json);

                if (jsonObject.has("BetaLabel")) {
                    result.betaLabel = jsonObject.getBoolean("BetaLabel");
                }
            } catch (JSONException e) {
                Timber.tag("MessagingInfoFailed").d(e);
            }
        }
        return result;
    }

    /**
     * Template keys are capitalised (Naziv, SortOrder, Aktivan, KoristiPredupis, DostupnaPolja)
     * while nested pitanja, distributions and stavke use the shared parsers.
     */
    public static PriceScanTemplate parsePriceScanTemplate(final JSONObject jsonObject) throws JSONException {
        PriceScanTemplate result = new PriceScanTemplate();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("Naziv")) {
            result.naziv = jsonObject.getString("Naziv");
        }
        if (jsonObject.has("SortOrder")) {
            result.sort = jsonObject.getString("SortOrder");
        }
        if (jsonObject.has("Aktivan")) {
            result.aktivan = jsonObject.getInt("Aktivan");
        }
        if (jsonObject.has("KoristiPredupis")) {
            result.koristiPredupis = jsonObject.getInt("KoristiPredupis");
        }
        if (jsonObject.has("DostupnaPolja")) {
            result.dostupnaPolja = jsonObject.getString("DostupnaPolja");
        }

        if (jsonObject.has("pitanja")) {
            result.pitanja = parseAnketaQuestionArray(jsonObject.getJSONArray("pitanja"));
        }
        if (jsonObject.has("distributions")) {
            result.distribution = parseDistributionItemArray(jsonObject.getJSONArray("distributions"));
        }
        if (jsonObject.has("stavke")) {
            result.stavke = parsePriceScanStavkeArrayList(jsonObject.getJSONArray("stavke"));
        }

        return result;
    }

    /**
     * Keeps server order; one bad template throws and parseREAD returns null.
     */
    private static ArrayList<PriceScanTemplate> parsePriceScanTemplateArrayList(final JSONArray jsonArray) throws JSONException {
        ArrayList<PriceScanTemplate> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parsePriceScanTemplate(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Reads one product line of a price scan; every key is optional.
     */
    private static PriceScanStavka parsePriceScanStavka(final JSONObject jsonObject) throws JSONException {
        PriceScanStavka result = new PriceScanStavka();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("proizvodSifra")) {
            result.proizvodSifra = jsonObject.getString("proizvodSifra");
        }
        if (jsonObject.has("proizvodNaziv")) {
            result.proizvodNaziv = jsonObject.getString("proizvodNaziv");
        }
        if (jsonObject.has("sortOrder")) {
            result.sort = jsonObject.getString("sortOrder");
        }
        if (jsonObject.has("napomena")) {
            // A JSON-null napomena clears the field, while promocija just skips null.
            result.napomena = jsonObject.isNull("napomena") ? null : jsonObject.getString("napomena");
        }
        if (jsonObject.has("prisutan")) {
            result.prisutan = jsonObject.getInt("prisutan");
        }
        if (jsonObject.has("cijena")) {
            result.cijena = jsonObject.getDouble("cijena");
        }

        if (jsonObject.has("promocija") && !jsonObject.isNull("promocija")) {
            result.promocija = jsonObject.getInt("promocija");
        }
        if (jsonObject.has("zaliha")) {
            result.zaliha = jsonObject.getDouble("zaliha");
        }
        // rasprodan is true only for 1; udioNaPolici and its percentage stay null when missing,
        // unlike getInt which would give 0.
        result.rasprodan = SPJsonReader.getInt(jsonObject, "rasprodan") == 1;
        result.udioNaPolici = SPJsonReader.getInteger(jsonObject, "udioNaPolici");
        result.udioNaPoliciPostotak = SPJsonReader.getInteger(jsonObject, "udioNaPoliciPostotak");

        // A line can carry its own question list, parsed like template questions.
        if (jsonObject.has("pitanja")) {
            result.pitanja = parseAnketaQuestionArray(jsonObject.getJSONArray("pitanja"));
        }

        return result;
    }

    private static ArrayList<PriceScanStavka> parsePriceScanStavkeArrayList(final JSONArray jsonArray) throws JSONException {
        ArrayList<PriceScanStavka> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parsePriceScanStavka(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Fills a submitted price scan from history; sdf is shared with the other history parsers.
     */
    private static PriceScan parsePriceScan(final JSONObject jsonObject, final SimpleDateFormat sdf) throws JSONException {
        PriceScan result = new PriceScan();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("naziv")) {
            result.naziv = jsonObject.getString("naziv");
        }
        if (jsonObject.has("templateId")) {
            result.templateId = jsonObject.getString("templateId");
        }
        if (jsonObject.has("storno")) {
            result.storno = jsonObject.getInt("storno");
        }
        if (jsonObject.has("status")) {
            result.status = jsonObject.getInt("status");
        }
        if (jsonObject.has("putnikNaziv")) {
            result.putnikNaziv = jsonObject.getString("putnikNaziv");
        }
        if (jsonObject.has("putnikId")) {
            result.putnikId = jsonObject.getString("putnikId");
        }
        if (jsonObject.has("lokacijaId")) {
            result.lokacijaId = jsonObject.getString("lokacijaId");
        }
        if(jsonObject.has("ProjectId") && !jsonObject.getString("ProjectId").equals("")) {
            result.projectId = jsonObject.getString("ProjectId");
        }
        if (jsonObject.has("dostupnaPolja")) {
            result.dostupnaPolja = jsonObject.getString("dostupnaPolja");
        }
        if (jsonObject.has("datum")) {
            result.datum = jsonObject.getInt("datum");
        }
        if (jsonObject.has("datumVrijeme")) {
            result.datumVrijeme = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("datumVrijeme"), sdf);
        }
        if (jsonObject.has("stavke")) {
            result.stavke = parsePriceScanStavkeArrayList(jsonObject.getJSONArray("stavke"));
        }
        if (jsonObject.has("gps")) {
            result.gps = parseGPS(jsonObject.getJSONObject("gps"));
        }

        return result;
    }

    /**
     * One bad price scan throws and the history parse returns null.
     */
    private static ArrayList<PriceScan> parsePriceScanArrayList(final JSONArray jsonArray, final SimpleDateFormat sdf) throws JSONException {
        ArrayList<PriceScan> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parsePriceScan(jsonArray.getJSONObject(i), sdf));
        }
        return result;
    }

    /*
     * OPSIRNIJE PARSERE
     */
    // Parse configurations.Tagovi
    public static String[] parseConfigTagsArray(final String json) throws JSONException {
        // Public wrapper for the configured tag names.
        return parseConfigTagsArray(new JSONArray(json));
    }

    /**
     * Copies each element through getString, keeping order and duplicates.
     */
    private static String[] parseConfigTagsArray(final JSONArray jsonArray) throws JSONException {
        String[] result = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = jsonArray.getString(i);
        }

        return result;
    }

    // Parse configurations.StatusKupaca
    private static CStatusKupca parseConfigStatusKupca(final JSONObject jsonObject) throws JSONException {
        // The id comes from kupacStatusId, not id, and both keys are required.
        CStatusKupca result = new CStatusKupca();

        result.id = jsonObject.getString("kupacStatusId");
        result.naziv = jsonObject.getString("naziv");

        return result;
    }

    /**
     * Public wrapper for customer statuses; malformed text throws JSONException.
     */
    public static CStatusKupca[] parseConfigStatusKupcaArray(final String json) throws JSONException {
        return parseConfigStatusKupcaArray(new JSONArray(json));
    }

    private static CStatusKupca[] parseConfigStatusKupcaArray(final JSONArray jsonArray) throws JSONException {
        CStatusKupca[] result = new CStatusKupca[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = parseConfigStatusKupca(jsonArray.getJSONObject(i));
        }

        return result;
    }

    // Parse Cjenik.Pakiranja
    public static Pakiranje parsePakiranje(final String json) throws JSONException {
        // Public wrapper for a single packaging.
        return parsePakiranje(new JSONObject(json));
    }

    /**
     * Accepts two spellings for two fields: pakiranjeId overrides id and zadano overrides default,
     * so when both are sent the second key wins, e.g. id A with pakiranjeId B gives B.
     */
    private static Pakiranje parsePakiranje(final JSONObject jsonObject) throws JSONException {
        Pakiranje result = new Pakiranje();
        if (jsonObject.has("id")) {
            result.pakiranjeId = jsonObject.getString("id");
        }
        if (jsonObject.has("pakiranjeId")) {
            result.pakiranjeId = jsonObject.getString("pakiranjeId");
        }
        if (jsonObject.has("sifra")) {
            result.sifra = jsonObject.getString("sifra");
        }
        if (jsonObject.has("naziv")) {
            result.naziv = jsonObject.getString("naziv");
        }
        if (jsonObject.has("pretvorba")) {
            result.pretvorba = jsonObject.getInt("pretvorba");
        }

        if (jsonObject.has("default")) {
            result.zadano = jsonObject.getInt("default");
        }

        if (jsonObject.has("zadano")) {
            result.zadano = jsonObject.getInt("zadano");
        }

        // kolicinaPakiranja is read with getInt when present.
        if (jsonObject.has("kolicinaPakiranja")) {
            result.kolicinaPakiranja = jsonObject.getInt("kolicinaPakiranja");
        }

        return result;
    }

    /**
     * Public wrapper for a packaging list.
     */
    public static Pakiranje[] parsePakiranjeArray(final String json) throws JSONException {
        return parsePakiranjeArray(new JSONArray(json));
    }

    private static Pakiranje[] parsePakiranjeArray(final JSONArray jsonArray) throws JSONException {
        Pakiranje[] result = new Pakiranje[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = parsePakiranje(jsonArray.getJSONObject(i));
        }

        return result;
    }

    // Parse AnketaQuestion.BasicListView
    private static BasicListView parseAnketaQuestionProduct(final JSONObject jsonObject) throws JSONException {
        // A product reference keeps its sifra as the list id and its naziv as the label.
        BasicListView result = new BasicListView();
        if (jsonObject.has("sifra")) {
            result.id = jsonObject.getString("sifra");
        }
        if (jsonObject.has("naziv")) {
            result.naziv = jsonObject.getString("naziv");
        }

        return result;
    }

    /**
     * Public wrapper for the product picker list of a form question.
     */
    public static BasicListView[] parseAnketaQuestionProductArray(final String json) throws JSONException {
        return parseAnketaQuestionProductArray(new JSONArray(json));
    }

    private static BasicListView[] parseAnketaQuestionProductArray(final JSONArray jsonArray) throws JSONException {
        BasicListView[] result = new BasicListView[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            result[i] = parseAnketaQuestionProduct(jsonArray.getJSONObject(i));
        }

        return result;
    }

    /**
     * Parses a history response where each section is optional. A JSONException in any section
     * nulls the whole result.
     */
    public static JsonReadObject parseHISTORY(String json) {
        JsonReadObject result = new JsonReadObject();

        // One format for the ISO pattern without zone is created per call and shared by every
        // nested parser; SimpleDateFormat is not thread-safe, so it is kept local to this call
        // rather than static.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

        try {
            JSONObject jsonObject = new JSONObject(json);

            // parse history anketa
            if (jsonObject.has("Ankete")) {
                result.anketaHistory = SPJsonReader.parseAnketaArrayList(jsonObject.getJSONArray("Ankete"), sdf);
            }

            // parse history dokument
            if (jsonObject.has("Dokumenti")) {
                result.dokumentHistory = SPJsonReader.parseDokumentArrayList(jsonObject.getJSONArray("Dokumenti"), sdf);
            }

            // parse history priceScan
            if (jsonObject.has("PriceScan")) {
                result.priceScanHistory = SPJsonReader.parsePriceScanArrayList(jsonObject.getJSONArray("PriceScan"), sdf);
            }

            // parse history dogadjaj
            if (jsonObject.has("Dogadjaji")) {
                result.dogadjajHistory = SPJsonReader.parseDogadjajArrayList(jsonObject.getJSONArray("Dogadjaji"), sdf);
            }

            // parse history photo
            if (jsonObject.has("Fotke")) {
                result.fotoHistory = SPJsonReader.parseFotoArrayList(jsonObject.getJSONArray("Fotke"), sdf);
            }

            if (jsonObject.has("Obilasci")) {
                // Visits come back sorted newest first, unlike the other history lists, which keep
                // server order.
                result.visits = SPJsonReader.parseVisitsArrayList(jsonObject.getJSONArray("Obilasci"), sdf);
            }

        } catch (JSONException e) {
            result = null;
        }

        return result;
    }

    /**
     * Reads one history event; sdf converts datumVrijeme.
     */
    private static Dogadjaj parseDogadjaj(final JSONObject jsonObject, final SimpleDateFormat sdf) throws JSONException {
        Dogadjaj result = new Dogadjaj();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("datum")) {
            result.datum = jsonObject.getInt("datum");
        }
        if (jsonObject.has("datumVrijeme")) {
            result.datumVrijeme = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("datumVrijeme"), sdf);
        }
        if (jsonObject.has("putnikId")) {
            result.putnikId = jsonObject.getString("putnikId");
        }
        if (jsonObject.has("putnikNaziv")) {
            result.putnikNaziv = jsonObject.getString("putnikNaziv");
        }
        if (jsonObject.has("porukaId")) {
            result.porukaId = jsonObject.getString("porukaId");
        }
        if (jsonObject.has("opis")) {
            result.opis = jsonObject.getString("opis");
        }
        if (jsonObject.has("lokacijaId")) {
            result.lokacijaId = jsonObject.getString("lokacijaId");
        }
        if (jsonObject.has("extra")) {
            result.extra = jsonObject.getString("extra");
        }
        if (jsonObject.has("status")) {
            result.status = jsonObject.getInt("status");
        }
        if (jsonObject.has("gps")) {
            result.gps = parseGPS(jsonObject.getJSONObject("gps"));
        }

        // TeamIds is handed as JSON text to StringHelper.getStringListFromJsonArray, which builds
        // the string list.
        if (jsonObject.has("TeamIds") && !jsonObject.isNull("TeamIds")) {
            result.teamIds = StringHelper.getStringListFromJsonArray(jsonObject.getJSONArray("TeamIds").toString());
        }

        // An unknown tip prints its stack trace and leaves tip unset instead of failing the whole
        // event.
        if (jsonObject.has("tip")) {
            try {
                result.tip = DogadjajTypeEnum.valueOf(jsonObject.getString("tip"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static ArrayList<Dogadjaj> parseDogadjajArrayList(final JSONArray jsonArray, final SimpleDateFormat sdf) throws JSONException {
        ArrayList<Dogadjaj> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseDogadjaj(jsonArray.getJSONObject(i), sdf));
        }
        return result;
    }

    /**
     * Every photo starts with status 2 and dataType foto; entryType comes from the entryType key
     * when present, and an unknown name there throws IllegalArgumentException, which is not caught
     * here.
     */
    private static Foto parseFoto(final JSONObject jsonObject, final SimpleDateFormat sdf) throws JSONException {
        Foto result = new Foto();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("datum")) {
            result.datum = jsonObject.getInt("datum");
        }
        if (jsonObject.has("datumVrijeme")) {
            result.datumVrijeme = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("datumVrijeme"), sdf);
        }
        if (jsonObject.has("putnikId")) {
            result.putnikId = jsonObject.getString("putnikId");
        }
        if (jsonObject.has("putnikNaziv")) {
            result.putnikNaziv = jsonObject.getString("putnikNaziv");
        }
        if (jsonObject.has("lokacijaId")) {
            result.lokacijaId = jsonObject.getString("lokacijaId");
        }
        result.status = 2;
        if (jsonObject.has("filePath")) {
            result.filePath = jsonObject.getString("filePath");
        }
        // The thumbnail path comes from S3Thumbnail and the full URL from url.
        if (jsonObject.has("S3Thumbnail")) {
            result.thumbFilePath = jsonObject.getString("S3Thumbnail");
        }

        if (jsonObject.has("url")) {
            result.fileUrl = jsonObject.getString("url");
        }
        if (jsonObject.has("napomena")) {
            result.napomena = jsonObject.getString("napomena");
        }
        if (jsonObject.has("gps")) {
            result.gps = parseGPS(jsonObject.getJSONObject("gps"));
        }
        if (jsonObject.has("entryType")) {
            result.entryType = Foto.EntryType.valueOf(jsonObject.getString("entryType"));
        } else {
            result.entryType = Foto.EntryType.foto;
        }

        if (jsonObject.has("TeamIds") && !jsonObject.isNull("TeamIds")) {
            result.teamIds = StringHelper.getStringListFromJsonArray(jsonObject.getJSONArray("TeamIds").toString());
        }

        // tags is passed as text, null when absent or JSON null, to
        // StringHelper.getStringListFromJsonArray.
        result.tags = StringHelper.getStringListFromJsonArray(getString(jsonObject, "tags"));

        // vezanoTip overrides the entry type
        if (jsonObject.has("vezanoTip")) {
            // Both anketaPolje and anketa_pitanje map to anketaFoto; any unlisted vezanoTip resets
            // the type to foto.
            String vezanoTip = jsonObject.getString("vezanoTip");
            switch (vezanoTip) {
                case "anketa":
                    result.entryType = Foto.EntryType.signaturePoll;
                    break;
                case "dokument":
                    result.entryType = Foto.EntryType.signatureDocument;
                    break;
                case "multiPhoto":
                    result.entryType = Foto.EntryType.multiPhoto;
                    result.entryType = Foto.EntryType.foto;
                    break;
                case "anketaPolje":
                case "anketa_pitanje":
                    result.entryType = Foto.EntryType.anketaFoto;
                    break;
                case "documentFoto":
                    result.entryType = Foto.EntryType.documentFoto;
                    break;
                default:
                    result.entryType = Foto.EntryType.foto;
                    break;
            }
        }
        // The linked event id is copied when present so the photo can be tied to its event.
        if (jsonObject.has("vezanoDogadjajId")) {
            result.vezanoDogadjajId = jsonObject.getString("vezanoDogadjajId");
        }

        result.dataType = Foto.DataType.foto;

        return result;
    }

    private static ArrayList<Foto> parseFotoArrayList(final JSONArray jsonArray, final SimpleDateFormat sdf) throws JSONException {
        ArrayList<Foto> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseFoto(jsonArray.getJSONObject(i), sdf));
        }
        return result;
    }


    /**
     * Grouped tag sets, one Tagovi per group, in server order.
     */
    private static ArrayList<Tagovi> parseTagoviArrayList(final JSONArray jsonArray) throws JSONException {
        ArrayList<Tagovi> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseTagovi(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Keeps the group id and name with the plain list of tag names.
     */
    private static Tagovi parseTagovi(final JSONObject jsonObject) throws JSONException {
        Tagovi result = new Tagovi();
        if (jsonObject.has("id")) {
            result.id = jsonObject.getString("id");
        }
        if (jsonObject.has("naziv")) {
            result.naziv = jsonObject.getString("naziv");
        }
        if (jsonObject.has("tagovi")) {
            result.tagoviList = parseTagArray(jsonObject.getJSONArray("tagovi"));
        }

        return result;
    }

    /**
     * A tag without naziv becomes an empty string instead of being skipped, so list positions
     * match the input.
     */
    private static String parseTag(final JSONObject jsonObject) throws JSONException {
        String tag = "";
        if (jsonObject.has("naziv")) {
            tag = jsonObject.getString("naziv");
        }
        return tag;
    }

    private static List<String> parseTagArray(final JSONArray jsonArray) throws JSONException {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseTag(jsonArray.getJSONObject(i)));
        }

        return result;
    }

    /**
     * Flattens every group's tagovi into one list, each tag typed by its group's naziv; a group
     * without tagovi adds nothing, e.g. groups with 2 and 3 tags give 5 Tag objects.
     */
    private static ArrayList<Tag> parseTags(final JSONArray jsonArray) throws JSONException {
        ArrayList<Tag> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The type is taken from the group object before its tags are read, so every tag in
            // one group shares it.
            TagType type = parseTagType(jsonArray.getJSONObject(i));

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject.has("tagovi")) {
                JSONArray tagsJSONObject = jsonObject.getJSONArray("tagovi");
                for (int j = 0; j < tagsJSONObject.length(); j++) {
                    result.add(parseTagWithRowId(tagsJSONObject.getJSONObject(j), type));
                }
            }
        }

        return result;
    }

    /**
     * Compares the group name exactly, case included, against each TagType value; any other name,
     * or no name, gives NONE.
     */
    private static TagType parseTagType(final JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("naziv")) {
            String type = jsonObject.getString("naziv");
            if (type.equals(TagType.PHOTO.getValue())) {
                return TagType.PHOTO;
            }
            if (type.equals(TagType.PRODUCT.getValue())) {
                return TagType.PRODUCT;
            }
            if (type.equals(TagType.DOCUMENT.getValue())) {
                return TagType.DOCUMENT;
            }
            if (type.equals(TagType.LOCATION.getValue())) {
                return TagType.LOCATION;
            }
        }
        return TagType.NONE;
    }

    /**
     * rowId becomes the tag's GUID and naziv its name; both are optional.
     */
    private static Tag parseTagWithRowId(final JSONObject jsonObject, TagType type) throws JSONException {
        Tag tag = new Tag();
        if (jsonObject.has("rowId")) {
            tag.setGuid(jsonObject.getString("rowId"));
        }
        if (jsonObject.has("naziv")) {
            tag.setName(jsonObject.getString("naziv"));
        }
        tag.setType(type);

        return tag;
    }

    /**
     * Null-safe read used throughout: returns null for a missing key or JSON null instead of
     * throwing.
     */
    public static String getString(final JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            return jsonObject.getString(name);
        } else {
            return null;
        }
    }

    /**
     * Absent or null gives 0, so callers cannot tell a missing value from a real 0.
     */
    private static int getInt(final JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            return jsonObject.getInt(name);
        } else {
            return 0;
        }
    }

    /**
     * Boxed variant for fields where absence must stay distinguishable from 0.
     */
    private static Integer getInteger(final JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            return jsonObject.getInt(name);
        } else {
            return null;
        }
    }

    /**
     * Returns null for absent or JSON-null values, like getInteger.
     */
    private static Long getLong(final JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            return jsonObject.getLong(name);
        } else {
            return null;
        }
    }

    /**
     * Absent or null gives 0.0, the double counterpart of getInt.
     */
    private static double getDouble(final JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject.has(name) && !jsonObject.isNull(name)) {
            return jsonObject.getDouble(name);
        } else {
            return 0.0;
        }
    }

    /*
    * PARSERE KORISTENE U CDb PARSEREIMA
    * */

    public static HashMap<String, String> parseConfigKeyValues(final String json) throws JSONException {
        // Public wrapper for a flat key-to-text settings map.
        return parseConfigKeyValues(new JSONObject(json));
    }

    /**
     * Copies every top-level key into the map with its value read through getString; the
     * iterator's key order has no effect on the HashMap.
     */
    private static HashMap<String, String> parseConfigKeyValues(final JSONObject jsonObject) throws JSONException {
        HashMap<String, String> result = new HashMap<>();
        Iterator<?> keys = jsonObject.keys();
        String key;
        while (keys.hasNext()) {
            key = (String) keys.next();
            result.put(key, jsonObject.getString(key));
        }
        return result;
    }

    /**
     * A null returned for one entry is added as is, so the list can contain null elements.
     */
    public static ArrayList<CRokoviPlacanjaPostavke> parseRokoviPlacanjaPostavkeArray(final String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        ArrayList<CRokoviPlacanjaPostavke> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parseRokoviPlacanjaPostavke(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * rokoviPlacanja is a pipe-separated string of day counts, e.g. "0|15|30" gives {0, 15, 30}.
     * If any part is not an integer, such as "15|x", the whole entry is returned as null; a
     * missing value leaves rokoviPlacanja unset.
     */
    private static CRokoviPlacanjaPostavke parseRokoviPlacanjaPostavke(final JSONObject jsonObject) throws JSONException {
        CRokoviPlacanjaPostavke result = new CRokoviPlacanjaPostavke();

        result.nacinPlacanjaSifra = SPJsonReader.getString(jsonObject, "nacinPlacanja");
        String rokoviPlacanjaList = SPJsonReader.getString(jsonObject, "rokoviPlacanja");

        if (rokoviPlacanjaList != null) {
            // The pipe is escaped because split takes a regular expression, where a bare | would
            // split between every character.
            String[] rokoviPlacanjaArray = rokoviPlacanjaList.split("\\|");
            result.rokoviPlacanja = new Integer[rokoviPlacanjaArray.length];

            int rok;
            for (int j = 0; j < rokoviPlacanjaArray.length; j++) {
                try {
                    rok = Integer.valueOf(rokoviPlacanjaArray[j]);
                    result.rokoviPlacanja[j] = rok;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return result;
    }

    /**
     * Public entry for per-transaction-kind settings; one entry per array element.
     */
    public static ArrayList<CVrstaTransakcijePostavke> parseVrstaTransakcijePostavkeArray(final String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        ArrayList<CVrstaTransakcijePostavke> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(parseVrstaTransakcijePostavke(jsonArray.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Every field uses the null-safe helpers, so a sparse settings object never throws on missing
     * keys.
     */
    private static CVrstaTransakcijePostavke parseVrstaTransakcijePostavke(final JSONObject jsonObject) throws JSONException {
        CVrstaTransakcijePostavke result = new CVrstaTransakcijePostavke();
        result.vrstaTransakcijeSifra = SPJsonReader.getString(jsonObject, "vrstaTransakcijeSifra");
        // cjenikId holds a comma-separated list, e.g. "a,b" becomes [a, b]; missing or null gives
        // null.
        result.cjenikId = SPJsonReader.getString(jsonObject, "cjenikId") != null ? SPJsonReader.getString(jsonObject, "cjenikId").split(",") : null;
        result.lokacijaDiskontId = SPJsonReader.getString(jsonObject, "lokacijaDiskontId");
        result.nacinPlacanja = SPJsonReader.getString(jsonObject, "nacinPlacanja");
        result.ponasanje = SPJsonReader.getString(jsonObject, "ponasanje");
        result.povrat = getBool(jsonObject);
        result.storno = SPJsonReader.getString(jsonObject, "storno");
        result.brojTemplate = SPJsonReader.getString(jsonObject, "brojTemplate");


        return result;
    }

    /**
     * Reads only povrat: true only when the key is present, non-null and true.
     */
    private static boolean getBool(final JSONObject jsonObject) throws JSONException {
        return jsonObject.has("povrat") &&
                !jsonObject.isNull("povrat") &&
                jsonObject.getBoolean("povrat");
    }

    /**
     * Stamps every row with the response-wide MaxGeneration, overwriting any Generacija read from
     * the row itself.
     */
    private static ArrayList<CjenikGrupaRabat> parseCjenikGrupaRabatList(final JSONArray jsonArray, final long generacija) throws JSONException {
        ArrayList<CjenikGrupaRabat> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            CjenikGrupaRabat cjenikGrupaRabat = parseCjenikGrupaRabat(jsonArray.getJSONObject(i));
            cjenikGrupaRabat.generacija = generacija;
            list.add(cjenikGrupaRabat);
        }

        return list;
    }

    /**
     * All reads are null-safe, so a sparse row never throws: id and generacija stay null, rabat
     * becomes 0.0 and aktivan 0 when missing.
     */
    private static CjenikGrupaRabat parseCjenikGrupaRabat(final JSONObject jsonObject) throws JSONException {
        CjenikGrupaRabat result = new CjenikGrupaRabat();

        result.id = SPJsonReader.getInteger(jsonObject, "id");

        result.cjenikId = SPJsonReader.getString(jsonObject, "CjenikID");
        result.grupaProizvodaId = SPJsonReader.getString(jsonObject, "ProizvodGrupaID");
        result.rabat = SPJsonReader.getDouble(jsonObject, "Rabat");
        result.rabatPrikaz = SPJsonReader.getString(jsonObject, "RabatPrikaz");
        result.generacija = SPJsonReader.getLong(jsonObject, "Generacija");
        result.aktivan = SPJsonReader.getInt(jsonObject, "Aktivan");

        return result;
    }

    /**
     * Public wrapper for an error body.
     */
    public static JsonServerError parseServerError(final String json) throws JSONException {
        return parseServerError(new JSONObject(json));
    }

    /**
     * A missing or null status reads as 0.
     */
    private static JsonServerError parseServerError(final JSONObject jsonObject) throws JSONException {
        JsonServerError result = new JsonServerError();
        result.status = SPJsonReader.getInt(jsonObject, "status");
        return result;
    }

    /**
     * parseVisitSchedule returns null for entries without StartDate, and those nulls are added, so
     * callers must expect null elements.
     */
    public static ArrayList<ScheduleEntry> parseVisitScheduleArray(final JSONArray jsonArray) throws JSONException {
        ArrayList<ScheduleEntry> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseVisitSchedule(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * CreatedDateTimeUTC, IsRecurring and RecurringInterval are required and throw JSONException
     * when missing; StartDate is checked only after CreatedDateTimeUTC has been read.
     */
    private static ScheduleEntry parseVisitSchedule(final JSONObject jsonObject) throws JSONException {
        ScheduleEntry scheduleEntry = new ScheduleEntry(SPJsonReader.getString(jsonObject, "ScheduleId"));
        scheduleEntry.setLocationId(SPJsonReader.getString(jsonObject, "PlaceId"));

        scheduleEntry.setCreatedDateTimeUTC(DateTimeUtil.fromServerISODateTime2(jsonObject.getString("CreatedDateTimeUTC")));

        if (!jsonObject.has("StartDate") || jsonObject.isNull("StartDate")) {
            Timber.w("Schedule entry without required DateBegin id = %s", scheduleEntry.id);
            return null;
        }
        // no need to preserve time for schedule date
        Date date = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("StartDate"));

        // Keeps only the calendar day: clearing HOUR together with AM_PM sets the time to midnight
        // in the device time zone before conversion to the integer date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.AM_PM, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        scheduleEntry.setIntDateBegin(DateTimeUtil.getDate(calendar.getTime()));

        // EndDate is cut to its day the same way, reusing the calendar; an absent or null EndDate
        // is stored as 0.
        if (jsonObject.has("EndDate") && !jsonObject.isNull("EndDate")) {
            date = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("EndDate"));
            calendar.setTime(date);
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.AM_PM, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            scheduleEntry.setIntDateEnd(DateTimeUtil.getDate(calendar.getTime()));
        } else {
            scheduleEntry.setIntDateEnd(0);
        }

        // The due-date and realized flags are only set for non-null values, keeping the entry's
        // defaults otherwise.
        if (jsonObject.has("HasDueDate") && !jsonObject.isNull("HasDueDate")) {
            scheduleEntry.setDueDate(jsonObject.getBoolean("HasDueDate"));
        }

        if (jsonObject.has("IsRealized") && !jsonObject.isNull("IsRealized")) {
            scheduleEntry.setRealized(jsonObject.getBoolean("IsRealized"));
        }

        // StartTime is a time-of-day string converted by DateTimeUtil.fromServerISOTime; an empty
        // value is skipped.
        if (jsonObject.has("StartTime") && !StringHelper.isNullOrEmpty(jsonObject.getString("StartTime")) && !jsonObject.isNull("StartTime")) {
            String serverISOTime = jsonObject.getString("StartTime");
            scheduleEntry.setTime(DateTimeUtil.fromServerISOTime(serverISOTime));
        }

        if (jsonObject.has("EventDuration") && !jsonObject.isNull("EventDuration")) {
            scheduleEntry.setDuration(jsonObject.getInt("EventDuration"));
        }
        if (jsonObject.has("Note") && !jsonObject.isNull("Note")) {
            scheduleEntry.setNote(jsonObject.getString("Note"));
        }
        scheduleEntry.setRecurring(jsonObject.getBoolean("IsRecurring"));

        // Only week and multipleDaysInWeek are recognised; any other value leaves the recurring
        // period unchanged.
        if (jsonObject.has("RecurringType") && !jsonObject.isNull("RecurringType")) {
            if ("week".equals(jsonObject.getString("RecurringType"))) {
                scheduleEntry.setRecurringPeriod(ScheduleEntry.RecurringPeriod.week);
            } else if ("multipleDaysInWeek".equals(jsonObject.getString("RecurringType"))) {
                scheduleEntry.setRecurringPeriod(ScheduleEntry.RecurringPeriod.multipleDaysInWeek);
            }
        }
        scheduleEntry.setRecurringInterval(jsonObject.getInt("RecurringInterval"));

        // The multi-week data array is converted from its JSON text by
        // ArrayUtil.getIntegerListFromJsonArray.
        if (jsonObject.has("RecurringMultiWeekData") && !jsonObject.isNull("RecurringMultiWeekData")) {
            scheduleEntry.setRecurringMultiWeekData(ArrayUtil.getIntegerListFromJsonArray(jsonObject.getJSONArray("RecurringMultiWeekData").toString()));
        }

        if (jsonObject.has("IsDeleted") && !jsonObject.isNull("IsDeleted")) {
            scheduleEntry.setDeleted(jsonObject.getBoolean("IsDeleted"));
        }

        if (jsonObject.has("Exceptions") && !jsonObject.isNull("Exceptions")) {
            ScheduleException scheduleException;
            JSONObject jsonObjExceptions;
            JSONArray jsonArray = jsonObject.getJSONArray("Exceptions");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObjExceptions = jsonArray.getJSONObject(i);
                // Each exception date is tied to this entry's id and given status 2, the same
                // value other server-parsed records get here.
                scheduleException = new ScheduleException(scheduleEntry.id, DateTimeUtil.fromServerISODateTime2(jsonObjExceptions.getString("ExceptionDate")));
                scheduleException.setStatus(2);

                scheduleEntry.addException(scheduleException);
            }
        }

        // Tasks go through parseScheduleTasks, which swallows its own errors and returns the tasks
        // read so far.
        if (jsonObject.has("Tasks") && !jsonObject.isNull("Tasks")) {
            scheduleEntry.setTasks(parseScheduleTasks(jsonObject.getJSONArray("Tasks")));
        }

        if(jsonObject.has("ProjectId") && !jsonObject.isNull("ProjectId")) {
            scheduleEntry.setProjectId(jsonObject.getString("ProjectId"));
        }

        if (jsonObject.has("ProjectVisitId") && !jsonObject.isNull("ProjectVisitId")) {
            scheduleEntry.setProjectVisitId(jsonObject.getString("ProjectVisitId"));
        }

        return scheduleEntry;
    }

    /**
     * Only the first element of the array is read; an empty array throws JSONException.
     */
    private static JsonSummaryReportData parseSummaryReportData(final JSONArray jsonArray) throws JSONException {
        return parseJsonSummaryReportData(jsonArray.getJSONObject(0));
    }


    /**
     * Each chart series is an object whose Values key holds the list, while the x-axis categories
     * are read directly from Categories.
     */
    private static JsonChartSummaryData parseChartSummaryData(final JSONObject chartObject) throws JSONException {
        JsonChartSummaryData jsonChartSummaryData = new JsonChartSummaryData();

        if (chartObject.has("DayDifference")) {
            jsonChartSummaryData.setChartDayDifference(SPJsonReader.getInt(chartObject, "DayDifference"));
        }
        if (chartObject.has("Categories")) {
            jsonChartSummaryData.setChartXAxisValues(getListOfStrings(chartObject, "Categories"));
        }
        if (chartObject.has("TimeAtClient")) {
            jsonChartSummaryData.setChartTimeAtClientValues(getListOfStrings(chartObject.getJSONObject("TimeAtClient"), "Values"));
        }
        if (chartObject.has("VisitedClients")) {
            jsonChartSummaryData.setChartVisitedClientsValues(getListOfStrings(chartObject.getJSONObject("VisitedClients"), "Values"));
        }
        if (chartObject.has("TotalActivities")) {
            jsonChartSummaryData.setChartTotalActivitiesValues(getListOfStrings(chartObject.getJSONObject("TotalActivities"), "Values"));
        }
        return jsonChartSummaryData;
    }

    /**
     * Turns an array-like value into strings by removing quotes and brackets and splitting on
     * commas, e.g. ["Mon","Tue"] gives {Mon, Tue}. An item containing a comma is split in two, and
     * an empty array text gives one empty string because "".split returns a single empty element;
     * a missing or null key gives an empty array.
     */
    private static String[] getListOfStrings(JSONObject chartObject, String key) throws JSONException {
        String[] resultListOfStrings = new String[]{};
        if (chartObject.has(key)) {
            String valueString = SPJsonReader.getString(chartObject, key);
            if (valueString != null) {
                valueString = valueString.replaceAll("\"", "");
                valueString = valueString.replaceAll("\\[", "");
                valueString = valueString.replaceAll("\\]", "");
                resultListOfStrings = valueString.split(",");
            }
        }
        return resultListOfStrings;
    }

    /**
     * Every summary figure is kept as the server's text, and null when the key holds JSON null;
     * absent keys keep the defaults of JsonSummaryReportData.
     */
    private static JsonSummaryReportData parseJsonSummaryReportData(final JSONObject jsonObject) throws JSONException {
        JsonSummaryReportData result = new JsonSummaryReportData();
        // chart data
        if(jsonObject.has("Chart")){
            result.chartData = SPJsonReader.parseChartSummaryData(jsonObject.getJSONObject("Chart"));
        }
        // summary data
        if (jsonObject.has("UkVrijemeKodKupcaSati")) {
            result.timeAtClientHours = SPJsonReader.getString(jsonObject, "UkVrijemeKodKupcaSati");
        }

        if (jsonObject.has("UkVrijemeKodKupcaMinuta")) {
            result.timeAtClientMinutes = SPJsonReader.getString(jsonObject, "UkVrijemeKodKupcaMinuta");
        }

        if (jsonObject.has("UkObilazaka")) {
            result.numberOfClientVisits = SPJsonReader.getString(jsonObject, "UkObilazaka");
        }

        if (jsonObject.has("ProsjekLokacijaPoDanu")) {
            result.numberOfClientVisitsAvg = SPJsonReader.getString(jsonObject, "ProsjekLokacijaPoDanu");
        }

        if (jsonObject.has("UkupnoAktivnosti")) {
            result.numberOfActivities = SPJsonReader.getString(jsonObject, "UkupnoAktivnosti");
        }

        if (jsonObject.has("ProsjekAktivnostiPoDanu")) {
            result.numberOfActivitiesAvg = SPJsonReader.getString(jsonObject, "ProsjekAktivnostiPoDanu");
        }

        if (jsonObject.has("UkRadnihDana")) {
            result.daysActive = SPJsonReader.getString(jsonObject, "UkRadnihDana");
        }

        if (jsonObject.has("UkRadnoVrijemeSati")) {
            result.workingTimeHours = SPJsonReader.getString(jsonObject, "UkRadnoVrijemeSati");
        }

        if (jsonObject.has("UkRadnoVrijemeMinuta")) {
            result.workingTimeMin = SPJsonReader.getString(jsonObject, "UkRadnoVrijemeMinuta");
        }

        if (jsonObject.has("UkKilometri")) {
            result.totalMileage = SPJsonReader.getString(jsonObject, "UkKilometri");
        }

        if (jsonObject.has("UkLokacija")) {
            result.visitedClients = SPJsonReader.getString(jsonObject, "UkLokacija");
        }

        if (jsonObject.has("UkAnketa")) {
            result.numberOfForms = SPJsonReader.getString(jsonObject, "UkAnketa");
        }
        if (jsonObject.has("UkAsortimanInfo")) {
            result.numberOfPriceScans = SPJsonReader.getString(jsonObject, "UkAsortimanInfo");
        }

        if (jsonObject.has("UkDatoteka")) {
            result.numberOfPhotos = SPJsonReader.getString(jsonObject, "UkDatoteka");
        }

        if (jsonObject.has("UkPorukaKupac")) {
            result.numberOfClientNotes = SPJsonReader.getString(jsonObject, "UkPorukaKupac");
        }

        if (jsonObject.has("UkNovihKupaca")) {
            result.numberOfNewClients = SPJsonReader.getString(jsonObject, "UkNovihKupaca");
        }
        if (jsonObject.has("UkKupacPromjenaStatusa")) {
            result.numberOfStatusChanged = SPJsonReader.getString(jsonObject, "UkKupacPromjenaStatusa");
        }
        if (jsonObject.has("UkDokumenata")) {
            result.numberOfOrders = SPJsonReader.getString(jsonObject, "UkDokumenata");
        }
        if (jsonObject.has("UkPosjetaTotal")) {
            result.numberOfTotalVisitsDone = SPJsonReader.getString(jsonObject, "UkPosjetaTotal");
        }
        if (jsonObject.has("UkPosjetaPlanirano")) {
            result.numberOfScheduled = SPJsonReader.getString(jsonObject, "UkPosjetaPlanirano");
        }
        if (jsonObject.has("UkPosjetaPoPlanu")) {
            result.numberOfScheduledVisited = SPJsonReader.getString(jsonObject, "UkPosjetaPoPlanu");
        }
        if (jsonObject.has("UkPosjetaNeplanirano")) {
            result.numberOfUnscheduledVisited = SPJsonReader.getString(jsonObject, "UkPosjetaNeplanirano");
        }
        if (jsonObject.has("UkPosjetaNeobavljeno")) {
            result.numberOfMissedVisits = SPJsonReader.getString(jsonObject, "UkPosjetaNeobavljeno");
        }
        // parse summary report forms
        if (jsonObject.has("KarticaAnketa")) {
            // Per-form counts are read into SummaryFormReportData rows in server order.
            result.formReportDataList = SPJsonReader.parseFormReportDataList(jsonObject.getJSONArray("KarticaAnketa"));
        }
        // parse summary report pricescan types
        if (jsonObject.has("Pricescans")) {
            result.priceScanReportDataList = SPJsonReader.parsePriceScanReportDataList(jsonObject.getJSONArray("Pricescans"));
        }
        // Ukupno prodaja
        if (jsonObject.has("UkOsnovica")) {
            // Total sales is kept as text like the other figures.
            result.totalSalesCurrency = SPJsonReader.getString(jsonObject, "UkOsnovica");
        }

        if(jsonObject.has("DocumentsByType")){
            // Document counts per type are read through the record constructor below.
            result.documentTypeReportDataList = parseDocumentTypesReportDataList(jsonObject.getJSONArray("DocumentsByType"));
        }

        return result;
    }

    /**
     * One row per form; a non-object element throws and parseREAD returns null.
     */
    private static ArrayList<SummaryFormReportData> parseFormReportDataList(JSONArray jsonArray) throws JSONException {
        ArrayList<SummaryFormReportData> formsArray = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            formsArray.add(parseFormReportData(jsonArray.getJSONObject(i)));
        }
        return formsArray;
    }

    /**
     * Form name and count are read with the null-safe helper.
     */
    private static SummaryFormReportData parseFormReportData(JSONObject jsonObject) throws JSONException {
        SummaryFormReportData summaryFormReportData = new SummaryFormReportData();
        if (jsonObject.has("Naziv")) {
            summaryFormReportData.formName = SPJsonReader.getString(jsonObject, "Naziv");
        }
        if (jsonObject.has("UkAnketa")) {
            summaryFormReportData.numberOfOccurrences = SPJsonReader.getString(jsonObject, "UkAnketa");
        }

        return summaryFormReportData;
    }

    private static ArrayList<SummaryPriceScanReportData> parsePriceScanReportDataList(JSONArray jsonArray) throws JSONException {
        ArrayList<SummaryPriceScanReportData> priceScansTypeArray = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            priceScansTypeArray.add(parsePriceScanReportData(jsonArray.getJSONObject(i)));
        }
        return priceScansTypeArray;
    }

    /**
     * Price scan name and count are read with the null-safe helper.
     */
    private static SummaryPriceScanReportData parsePriceScanReportData(JSONObject jsonObject) throws JSONException {
        SummaryPriceScanReportData priceScanReportData = new SummaryPriceScanReportData();
        if (jsonObject.has("Naziv")) {
            priceScanReportData.priceScanName = SPJsonReader.getString(jsonObject, "Naziv");
        }
        if (jsonObject.has("Count")) {
            priceScanReportData.numberOfOccurrences = SPJsonReader.getString(jsonObject, "Count");
        }
        return priceScanReportData;
    }

    private static ArrayList<SummaryDocumentTypeReportData> parseDocumentTypesReportDataList(JSONArray jsonArray) throws JSONException {
        ArrayList<SummaryDocumentTypeReportData> summaryDocumentTypeArray = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            summaryDocumentTypeArray.add(parseDocumentTypeReportdata(jsonArray.getJSONObject(i)));
        }
        return summaryDocumentTypeArray;
    }

    /**
     * UsesPrices is required and throws when missing; the other fields fall back to 0, null or
     * 0.0.
     */
    private static SummaryDocumentTypeReportData parseDocumentTypeReportdata(JSONObject jsonObject) throws JSONException {
        return new SummaryDocumentTypeReportData(
                SPJsonReader.getInt(jsonObject,"DocumentTypeID"),
                SPJsonReader.getString(jsonObject,"DocumentTypeName"),
                SPJsonReader.getInt(jsonObject,"Quantity"),
                SPJsonReader.getDouble(jsonObject,"TotalPrice"),
                jsonObject.getBoolean("UsesPrices")
        );
    }

    /**
     * The whole loop sits in one try block: the first bad product, e.g. an Aktivan that is not an
     * integer, stops parsing and the products read so far are returned with no error reported to
     * parseREAD.
     */
    private static ArrayList<Product> parseProducts(final JSONArray jsonArray){
        ArrayList<Product> productArrayList = new ArrayList<>();
        JSONObject jsonObject;
        Product product;
        try{
            for(int i = 0; i < jsonArray.length(); i++){
                jsonObject = jsonArray.getJSONObject(i);
                product = new Product();
                if(jsonObject.has("rowid")){
                    product.setId(jsonObject.getString("rowid"));
                }
                if(jsonObject.has("Aktivan")){
                    // Aktivan arrives as text and counts as active only when it parses to 1.
                    product.setActive(Integer.parseInt(jsonObject.getString("Aktivan")) == 1);
                }
                if(jsonObject.has("Naziv")){
                    product.setTitle(jsonObject.getString("Naziv"));
                }
                if(jsonObject.has("ProizvodGrupaRowID")){
                    product.setProductGroupRowid(jsonObject.getString("ProizvodGrupaRowID"));
                }
                if (jsonObject.has("Napomena") && !jsonObject.isNull("Napomena")) {
                    product.setNote(jsonObject.getString("Napomena"));
                }
                if(jsonObject.has("Sort")){
                    product.setSort(jsonObject.getString("Sort"));
                }
                if(jsonObject.has("Sifra")){
                    product.setKey(jsonObject.getString("Sifra"));
                }
                if(jsonObject.has("NazivSearch")){
                    product.setTitleSearch(jsonObject.getString("NazivSearch"));
                }
                // EAN, image names and Barcodes are skipped when JSON null.
                if(jsonObject.has("EAN") && !jsonObject.isNull("EAN")){
                    product.setEan(jsonObject.getString("EAN"));
                }
                if(jsonObject.has("Tags")){
                    product.setTags(jsonObject.getString("Tags"));
                }
                if(jsonObject.has("ImageFilename") && !jsonObject.isNull("ImageFilename")){
                    product.setImageFileName(jsonObject.getString("ImageFilename"));
                }
                if(jsonObject.has("ThumbnailFilename") && !jsonObject.isNull("ThumbnailFilename")){
                    product.setImageThumbnailFileName(jsonObject.getString("ThumbnailFilename"));
                }
                if(jsonObject.has("CategoryID")){
                    product.setCategoryID(jsonObject.getString("CategoryID"));
                }
                if(jsonObject.has("Barcodes") && !jsonObject.isNull("Barcodes")){
                    product.setAdditionalBarcodes(jsonObject.getString("Barcodes"));
                }
                productArrayList.add(product);
            }
        } catch (Exception e){
            //
        }
        return productArrayList;
    }

    /**
     * All six keys are required; a group missing one ends the loop and the earlier groups are
     * returned.
     */
    private static ArrayList<ProductGroup> parseProductGroups(JSONArray jsonArray) {
        ArrayList<ProductGroup> productGroupArrayList = new ArrayList<>();

        String rowId;
        String active;
        String name;
        String ref;
        String sort;
        String search;

        JSONObject jsonObject;
        ProductGroup productGroup;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                rowId = jsonObject.getString("rowid");
                active = jsonObject.getString("Aktivan");
                name = jsonObject.getString("Naziv");
                ref = jsonObject.getString("Sifra");
                sort = jsonObject.getString("Sort");
                search = jsonObject.getString("NazivSearch");

                productGroup = new ProductGroup();
                productGroup.id = rowId;
                // Aktivan is parsed from text, so a non-numeric value also ends the loop.
                productGroup.active = Integer.parseInt(active);
                productGroup.title = name;
                productGroup.key = ref;
                productGroup.sort = sort;
                productGroup.titleSearch = search;
                productGroupArrayList.add(productGroup);
            }
        } catch (Exception e) {
            //
        }
        return productGroupArrayList;
    }

    /**
     * Errors are caught around the whole loop, so the first bad entry ends parsing and earlier
     * representatives are kept.
     */
    private static ArrayList<Representative> parseRepresentatives(final JSONArray jsonArray){
        ArrayList<Representative> representativeArrayList = new ArrayList<>();
        long idPutnik, idTvrtka;
        int active, isVisibleInFilters;
        String email, idRow, idRowCompany, idRowBusinessUnit, name, language, avatar, sifra;
        JSONObject jsonObject;
        Representative representative;
        try{
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                // IDPutnik, TvrtkaID, rowid, TvrtkaRowID, Naziv, S3Avatar and sifra are required;
                // PoslovnaJedinicaRowID, Jezik and EMail are optional and become empty strings.
                idPutnik = jsonObject.getLong("IDPutnik");
                idTvrtka = jsonObject.getLong("TvrtkaID");
                idRow = jsonObject.getString("rowid");
                idRowCompany = jsonObject.getString("TvrtkaRowID");
                idRowBusinessUnit = jsonObject.optString("PoslovnaJedinicaRowID");
                name = jsonObject.getString("Naziv");
                language = jsonObject.optString("Jezik");
                avatar = jsonObject.getString("S3Avatar");
                sifra = jsonObject.getString("sifra");
                email = jsonObject.optString("EMail");

                // -1 marks an absent flag so the defaults can be applied below: active falls back
                // to 1 and isVisibleInFilters to 0.
                active = -1;
                isVisibleInFilters = -1;
                if (jsonObject.has("IsVisibleInFilters")) {
                    isVisibleInFilters = jsonObject.getInt("IsVisibleInFilters");
                }
                if(jsonObject.has("active")){
                    active = jsonObject.getInt("active");
                }
                // An absent or null TeamIds gives an empty list rather than null.
                List<String> teamIds = new ArrayList<>();
                if (jsonObject.has("TeamIds") && !jsonObject.isNull("TeamIds")) {
                    teamIds = StringHelper.getStringListFromJsonArray(jsonObject.getJSONArray("TeamIds").toString());
                }

                representative = new Representative();
                representative.id = idPutnik;
                representative.idCompany = idTvrtka;
                representative.idRow = idRow;
                representative.idRowCompany = idRowCompany;
                representative.idRowBusinessUnit = idRowBusinessUnit;
                representative.name = name;
                representative.language = language;
                representative.avatar = avatar;
                representative.key = sifra;
                representative.email = email;
                representative.active = active == -1 ? 1 : active;
                representative.isVisibleInFilters = isVisibleInFilters == -1 ? 0 : isVisibleInFilters;
                representative.teamIds = teamIds;
                representativeArrayList.add(representative);
            }
        }catch (Exception e){
            //
        }
        return representativeArrayList;
    }

    /**
     * Same stop-on-first-error rule; Email and Aktivan are optional, giving an empty string and 0.
     */
    private static ArrayList<Referent> parseReferents(final JSONArray jsonArray){
        ArrayList<Referent> referentArrayList = new ArrayList<>();
        JSONObject jsonObject;
        Referent referent;
        try{
            for (int i = 0; i < jsonArray.length(); i++){
                jsonObject = jsonArray.getJSONObject(i);

                referent = new Referent();
                referent.id = jsonObject.getString("rowid");
                referent.referentId = jsonObject.getLong("IDReferent");
                referent.tvrtkaId = jsonObject.getLong("TvrtkaID");
                referent.tvrtkaRowId = jsonObject.getString("TvrtkaRowID");
                referent.naziv = jsonObject.getString("Naziv");
                referent.avatar = jsonObject.getString("S3Avatar");
                referent.email = jsonObject.optString("Email");
                referent.active = jsonObject.optInt("Aktivan");
                referentArrayList.add(referent);
            }
        }catch (Exception e){
            //
        }
        return referentArrayList;
    }

    /**
     * Same stop-on-first-error rule for last-read markers.
     */
    private static ArrayList<NotificationsLastRead> parseNotificationLastRead(JSONArray jsonArray){
        ArrayList<NotificationsLastRead> notificationsLastReadList = new ArrayList<>();
        NotificationsLastRead notificationsLastRead;
        JSONObject jsonObject;
        try{
            for (int i = 0;  i < jsonArray.length(); i++){
                jsonObject = jsonArray.getJSONObject(i);
                notificationsLastRead = new NotificationsLastRead();
                // Every entry gets the fixed id "1" and status 2, so several entries share one id.
                notificationsLastRead.id = "1";
                // LastReadGeneration arrives as text and is parsed to long; a non-number ends the
                // loop.
                notificationsLastRead.generation = Long.parseLong(jsonObject.getString("LastReadGeneration"));
                notificationsLastRead.putnikRowId = jsonObject.getString("PutnikRowID");
                notificationsLastRead.tvrtkaRowID = jsonObject.getString("TvrtkaRowID");
                notificationsLastRead.status = 2;

                notificationsLastReadList.add(notificationsLastRead);
            }
        } catch (Exception e){
            //
        }
        return notificationsLastReadList;
    }

    /**
     * All three keys are required; a missing one ends the loop with the earlier links kept.
     */
    private static ArrayList<LocationPricelist> parseLocationPricelist(JSONArray jsonArray){
        ArrayList<LocationPricelist> locationPricelistList = new ArrayList<>();
        LocationPricelist  locationPricelist;
        JSONObject jsonObject;
        try{
            for(int i = 0; i < jsonArray.length(); i++){
                jsonObject = jsonArray.getJSONObject(i);
                locationPricelist = new LocationPricelist();
                locationPricelist.locationId = jsonObject.getString("KupacLokacijaRowID");
                locationPricelist.pricelistId = jsonObject.getString("CjenikRowID");
                // Aktivan 1 means active; any other number inactive.
                locationPricelist.active = jsonObject.getInt("Aktivan") == 1;

                locationPricelistList.add(locationPricelist);
            }
        } catch (Exception e){
            //
        }
        return locationPricelistList;
    }

    /**
     * Each record names the table and row id of a server-side deletion; a missing key ends the
     * loop.
     */
    private static ArrayList<DeletedRecord> parseDeletedRecords(JSONArray jsonArray){
        ArrayList<DeletedRecord> deletedRecords = new ArrayList<>();
        DeletedRecord deletedRecord;
        JSONObject jsonObject;
        try{
            for(int i = 0; i < jsonArray.length(); i++){
                jsonObject = jsonArray.getJSONObject(i);
                deletedRecord = new DeletedRecord();
                deletedRecord.tableName = jsonObject.getString("TableName");
                deletedRecord.rowId = jsonObject.getString("rowid");
                deletedRecords.add(deletedRecord);
            }
        } catch (Exception e){
            //
        }

        return deletedRecords;
    }

    /**
     * Gson maps the array by DocumentType's field names and builds an ArrayList for the List type;
     * Gson exceptions are not caught here or in parseREAD.
     */
    private static ArrayList<DocumentType> parseDocumentTypes(JSONArray jsonArray){
        Gson gson = new Gson();
        Type type = new TypeToken<List<DocumentType>>() {}.getType();
        return gson.fromJson(jsonArray.toString(), type);
    }

    /**
     * opt reads mean missing task fields become empty strings; only a non-object element ends the
     * loop.
     */
    private static ArrayList<ScheduleTask> parseScheduleTasks(JSONArray jsonArray){
        ArrayList<ScheduleTask> scheduleTasks = new ArrayList<>();
        ScheduleTask scheduleTask;
        JSONObject jsonObject;
        try{
            for(int i = 0; i < jsonArray.length(); i++){
                jsonObject = jsonArray.getJSONObject(i);
                scheduleTask = new ScheduleTask();
                scheduleTask.entityId = jsonObject.optString("EntityId");
                scheduleTask.taskNote = jsonObject.optString("TaskNote");
                scheduleTask.type = jsonObject.optString("TaskType");
                scheduleTasks.add(scheduleTask);
            }


        } catch (Exception e){
            //
        }
        return scheduleTasks;
    }

    //FEED
    public static JsonFeedObject parseFeed(String json) {
        // Reads the Feed array; a JSONException gives null. Items without rowid become null
        // entries in feedItemList.
        JsonFeedObject result = new JsonFeedObject();

        try {
            JSONObject jsonObject = new JSONObject(json);

            // Parse feedItem
            if (jsonObject.has("Feed")) {
                result.feedItemList = SPJsonReader.parseFeedItemArrayList(jsonObject.getJSONArray("Feed"));
            }

        } catch (JSONException e) {
            result = null;
        }
        return result;
    }

    private static ArrayList<FeedItem> parseFeedItemArrayList(final JSONArray jsonArray) throws JSONException{
        ArrayList<FeedItem> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseFeedItem(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Returns null when rowid is missing; otherwise date and text fields holding JSON null are
     * stored as null.
     */
    private static FeedItem parseFeedItem(final JSONObject jsonObject) throws JSONException{
        if(jsonObject.has("rowid")){
            FeedItem feedItem = new FeedItem(jsonObject.getString("rowid"));
            if (jsonObject.has("DateTimeLocal")) {
                // DateTimeLocal is converted without a null check, unlike the end and UTC times
                // below.
                feedItem.dateTimeLocal = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("DateTimeLocal"));
            }
            if (jsonObject.has("DateTimeEndLocal")) {
                feedItem.dateTimeEndLocal = jsonObject.isNull("DateTimeEndLocal") ? null : DateTimeUtil.fromServerISODateTime2(jsonObject.getString("DateTimeEndLocal"));
            }
            if (jsonObject.has("DateTimeUTC")) {
                feedItem.dateTimeUTC = jsonObject.isNull("DateTimeUTC") ? null : DateTimeUtil.fromServerISODateTime2(jsonObject.getString("DateTimeUTC"));
            }
            if (jsonObject.has("FeedItemTypeID")) {
                // FeedItemTypeID is read as text and converted with Integer.parseInt, so a
                // non-numeric value throws NumberFormatException.
                feedItem.feedItemType = FeedItemType.fromValue(Integer.parseInt(jsonObject.getString("FeedItemTypeID")));
            }
            if (jsonObject.has("PutnikRowID")) {
                feedItem.mobileUserId = jsonObject.isNull("PutnikRowID") ? null : jsonObject.getString("PutnikRowID");
            }
            if (jsonObject.has("ReferentID")) {
                feedItem.backofficeUserId = jsonObject.getLong("ReferentID");
            }
            if (jsonObject.has("KupacLokacijaRowID")) {
                feedItem.locationId = jsonObject.isNull("KupacLokacijaRowID") ? null : jsonObject.getString("KupacLokacijaRowID");
            }
            // An empty ProjectId is treated as absent.
            if(jsonObject.has("ProjectId") && !jsonObject.getString("ProjectId").equals("")) {
                feedItem.projectId = jsonObject.getString("ProjectId");
            }
            if (jsonObject.has("VisitIsVirtual") && !jsonObject.isNull("VisitIsVirtual")) {
                feedItem.visitIsVirtual = jsonObject.getBoolean("VisitIsVirtual");
            }
            if (jsonObject.has("PoslovnaJedinicaRowID")) {
                feedItem.territoryId = jsonObject.isNull("PoslovnaJedinicaRowID") ? null : jsonObject.getString("PoslovnaJedinicaRowID");
            }
            if (jsonObject.has("Text")) {
                feedItem.textPost = jsonObject.isNull("Text") ? null : jsonObject.getString("Text");
            }
            if (jsonObject.has("ClientName")) {
                feedItem.clientName = jsonObject.isNull("ClientName") ? null : jsonObject.getString("ClientName");
            }
            if (jsonObject.has("ClientAddress")) {
                feedItem.clientAddress = jsonObject.isNull("ClientAddress") ? null : jsonObject.getString("ClientAddress");
            }
            if (jsonObject.has("ExplicitCheckIn")) {
                feedItem.explicitCheckIn = jsonObject.getBoolean("ExplicitCheckIn");
            }
            if (jsonObject.has("EmployeeName")) {
                feedItem.userName = jsonObject.isNull("EmployeeName") ? null : jsonObject.getString("EmployeeName");
            }
            if (jsonObject.has("TerritoryName")) {
                feedItem.territoryName = jsonObject.isNull("TerritoryName") ? null : jsonObject.getString("TerritoryName");
            }
            if (jsonObject.has("Longitude")) {
                feedItem.longitude = jsonObject.getDouble("Longitude");
            }
            if (jsonObject.has("Latitude")) {
                feedItem.latitude = jsonObject.getDouble("Latitude");
            }
            if (jsonObject.has("Activities")) {
                // Activities and comments are nested arrays parsed by their own list parsers.
                feedItem.activities = parseFeedItemActivityArrayList(jsonObject.getJSONArray("Activities"));
            }
            if (jsonObject.has("Comments")) {
                feedItem.comments = parseFeedItemCommentArrayList(jsonObject.getJSONArray("Comments"));
            }
            if (jsonObject.has("ExtraData")) {
                // ExtraData is kept as raw text; the pause and mileage helpers below read it
                // later.
                feedItem.extraData = jsonObject.getString("ExtraData");
            }
            if (jsonObject.has("TeamIds") && !jsonObject.isNull("TeamIds")) {
                feedItem.teamIds = StringHelper.getStringListFromJsonArray(jsonObject.getJSONArray("TeamIds").toString());
            }

            // status 2 is applied to every item, activity and comment parsed from the feed.
            feedItem.status = 2;

            return feedItem;
        } else {
            return null;
        }
    }

    /**
     * Keeps server order; one bad activity throws and parseFeed returns null.
     */
    private static ArrayList<FeedItemActivity> parseFeedItemActivityArrayList(final JSONArray jsonArray) throws JSONException {
        ArrayList<FeedItemActivity> result = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseFeedItemActivity(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Reads one activity of a feed item; every key up to the document fields is optional.
     */
    private static FeedItemActivity parseFeedItemActivity(final JSONObject jsonObject) throws JSONException {
            FeedItemActivity feedItemActivity = new FeedItemActivity();
            if (jsonObject.has("rowid")) {
                feedItemActivity.id = jsonObject.getString("rowid");
            }
            if (jsonObject.has("DogadjajVrstaID")) {
                // The numeric activity kind is mapped through EnumUtil.getDogadjajType.
                feedItemActivity.activityTypeId = EnumUtil.getDogadjajType(jsonObject.getInt("DogadjajVrstaID"));
            }
            if (jsonObject.has("DateTimeLocal")) {
                feedItemActivity.dateTimeLocal = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("DateTimeLocal"));
            }
            if (jsonObject.has("DateTimeUTC")) {
                feedItemActivity.dateTimeUTC = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("DateTimeUTC"));
            }
            if (jsonObject.has("PutnikRowID")) {
                feedItemActivity.mobileUserId = jsonObject.getString("PutnikRowID");
            }
            if (jsonObject.has("KupacLokacijaRowID")) {
                feedItemActivity.locationId = jsonObject.getString("KupacLokacijaRowID");
            }
            if(jsonObject.has("ProjectId") && !jsonObject.getString("ProjectId").equals("")) {
                feedItemActivity.projectId = jsonObject.getString("ProjectId");
            }
            if (jsonObject.has("PoslovnaJedinicaRowID")) {
                feedItemActivity.territoryId = jsonObject.getString("PoslovnaJedinicaRowID");
            }
            if (jsonObject.has("ActivityDisplayName")) {
                feedItemActivity.activityDisplayName = jsonObject.getString("ActivityDisplayName");
            }
            if (jsonObject.has("ActivityDisplayDetail")) {
                feedItemActivity.activityDisplayDetail = jsonObject.isNull("ActivityDisplayDetail") ? null : jsonObject.getString("ActivityDisplayDetail");
            }
            if (jsonObject.has("S3URL")) {
                feedItemActivity.S3URL = jsonObject.getString("S3URL");
            }
            if (jsonObject.has("S3Thumbnail")){
                feedItemActivity.thumbS3URL = jsonObject.getString("S3Thumbnail");
            }
            if (jsonObject.has("SecondaryRowID")) {
                feedItemActivity.secondaryId = jsonObject.getString("SecondaryRowID");
            }
            if (jsonObject.has("Longitude")) {
                feedItemActivity.longitude = jsonObject.getDouble("Longitude");
            }
            if (jsonObject.has("Latitude")) {
                feedItemActivity.latitude = jsonObject.getDouble("Latitude");
            }
            if (jsonObject.has("Tags")) {
                // Tags and TeamIds go through StringHelper from the array's JSON text; only
                // TeamIds is skipped when null.
                feedItemActivity.tags = StringHelper.getStringListFromJsonArray(jsonObject.getJSONArray("Tags").toString());
            }
            if (jsonObject.has("TeamIds") && !jsonObject.isNull("TeamIds")) {
                feedItemActivity.teamIds = StringHelper.getStringListFromJsonArray(jsonObject.getJSONArray("TeamIds").toString());
            }

        // These four use opt reads: names become null when missing or null, ids 0.
        feedItemActivity.documentTypeName = optString(jsonObject,"DocumentTypeName");
        feedItemActivity.documentTypeId = jsonObject.optInt("DocumentTypeID");
        feedItemActivity.documentStatusId = jsonObject.optInt("DocumentStatusID");
        feedItemActivity.documentStatusName = optString(jsonObject,"DocumentStatusName");

            feedItemActivity.status = 2;
            return feedItemActivity;
    }

    /**
     * Keeps server order; one bad comment throws and parseFeed returns null.
     */
    private static ArrayList<FeedItemComment> parseFeedItemCommentArrayList(final JSONArray jsonArray) throws JSONException {
        ArrayList<FeedItemComment> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseFeedItemComment(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Built with the false constructor flag; every key is optional.
     */
    private static FeedItemComment parseFeedItemComment(final JSONObject jsonObject) throws JSONException{
            FeedItemComment feedItemComment = new FeedItemComment(false);
            if (jsonObject.has("rowid")) {
                feedItemComment.id = jsonObject.getString("rowid");
            }
            if (jsonObject.has("FeedItemRowID")) {
                feedItemComment.feedItemId = jsonObject.getString("FeedItemRowID");
            }
            if (jsonObject.has("FeedItemActivityRowID")) {
                feedItemComment.feedItemActivityId = jsonObject.getString("FeedItemActivityRowID");
            }
            if (jsonObject.has("DateTimeLocal")) {
                feedItemComment.dateTimeLocal = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("DateTimeLocal"));
            }
            if (jsonObject.has("DateTimeUTC")) {
                feedItemComment.dateTimeUTC = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("DateTimeUTC"));
            }
            if (jsonObject.has("Comment")) {
                feedItemComment.comment = jsonObject.getString("Comment");
            }
            // A missing PutnikRowID becomes an empty string rather than null.
            if (jsonObject.has("PutnikRowID")) {
                feedItemComment.mobileUserId = jsonObject.getString("PutnikRowID");
            } else {
                feedItemComment.mobileUserId = "";
            }

            if (jsonObject.has("ReferentID")) {
                feedItemComment.backofficeUserId = jsonObject.getLong("ReferentID");
            }
            if (jsonObject.has("EmployeeName")) {
                feedItemComment.userName = jsonObject.getString("EmployeeName");
            }
            feedItemComment.status = 2;

            return feedItemComment;
    }

    //FEED NOTIFICATION
    public static JSONFeedNotificationObject parseFeedNotification(String json) {
        // Same shape as parseFeed, for the Notifications array; a JSONException gives null.
        JSONFeedNotificationObject result = new JSONFeedNotificationObject();

        try {
            JSONObject jsonObject = new JSONObject(json);

            // Parse feedItem
            if (jsonObject.has("Notifications")) {
                result.feedNotificationList = parseFeedNotificationArrayList(jsonObject.getJSONArray("Notifications"));
            }

        } catch (JSONException e) {
            result = null;
        }
        return result;
    }

    /**
     * Keeps server order; one bad notification throws and the whole result is null.
     */
    private static ArrayList<FeedNotification> parseFeedNotificationArrayList(final JSONArray jsonArray) throws JSONException {
        ArrayList<FeedNotification> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseFeedNotification(jsonArray.getJSONObject(i)));
        }
        return result;
    }


    /**
     * Every key is optional; DogadjajVrstaID feeds both activityTypeId and eventTypeId.
     */
    private static FeedNotification parseFeedNotification(final JSONObject jsonObject) throws JSONException {
            FeedNotification feedNotification = new FeedNotification();
            if (jsonObject.has("Generation")) {
                feedNotification.generation = jsonObject.getLong("Generation");
            }
            if (jsonObject.has("FeedItemTypeID")) {
                feedNotification.feedItemTypeID = jsonObject.getInt("FeedItemTypeID");
            }
            if (jsonObject.has("FeedItemRowID")) {
                feedNotification.feedItemRowID = jsonObject.getString("FeedItemRowID");
            }
            if (jsonObject.has("FeedItemActivityRowID")) {
                feedNotification.feedItemActivityRowID = jsonObject.getString("FeedItemActivityRowID");
            }
            if (jsonObject.has("AuthorPutnikRowID")) {
                feedNotification.authorPutnikRowID = jsonObject.getString("AuthorPutnikRowID");
            }
            if (jsonObject.has("AuthorReferentRowID")) {
                feedNotification.authorReferentRowID = jsonObject.getString("AuthorReferentRowID");
            }
            if (jsonObject.has("AuthorReferentID")) {
                feedNotification.authorReferentId = jsonObject.getLong("AuthorReferentID");
            }
            if (jsonObject.has("FeedItemClientRowID")) {
                feedNotification.feedItemClientRowID = jsonObject.getString("FeedItemClientRowID");
            }
            if (jsonObject.has("FeedItemClientName")) {
                feedNotification.feedItemClientName  = jsonObject.getString("FeedItemClientName");
            }
            if (jsonObject.has("AuthorName")) {
                feedNotification.authorName = jsonObject.getString("AuthorName");
            }
            if (jsonObject.has("NotificationType")) {
                feedNotification.notificationType = jsonObject.getString("NotificationType");
            }
            if (jsonObject.has("LocationName")) {
                feedNotification.locationName = jsonObject.getString("LocationName");
            }
            if(jsonObject.has("FeedItemAuthorName")) {
                feedNotification.feedItemAuthor = jsonObject.getString("FeedItemAuthorName");
            }
            if(jsonObject.has("DateTimeUTC")){
                feedNotification.dateTimeUTC = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("DateTimeUTC"));
            }
            if(jsonObject.has("DogadjajVrstaID")) {
                feedNotification.activityTypeId = jsonObject.getInt("DogadjajVrstaID");
            }
            if(jsonObject.has("readFlag")){
                feedNotification.readFlag = jsonObject.getString("readFlag");
            }
            if (jsonObject.has("TextRowID")) {
                feedNotification.textRowId = jsonObject.getString("TextRowID");
            }
            if (jsonObject.has("DogadjajVrstaID")) {
                feedNotification.eventTypeId = jsonObject.getInt("DogadjajVrstaID");
            }
            if (jsonObject.has("BillboardSubject")) {
                feedNotification.billboardSubject = jsonObject.getString("BillboardSubject");
            }
            // DocumentTypeName is skipped when JSON null, leaving the default.
            if (jsonObject.has("DocumentTypeName") && !jsonObject.isNull("DocumentTypeName")) {
                feedNotification.documentTypeName = jsonObject.getString("DocumentTypeName");
            }
        return feedNotification;
    }

    /**
     * min_distance is read as text and parsed with Float.parseFloat, whose NumberFormatException
     * is not caught; the result is null only for empty input and keeps partial values after a JSON
     * error.
     */
    public static BreadcrumbSettings parseBreadcrumbSettings(String json) {
        BreadcrumbSettings result = null;
        if (!StringHelper.isNullOrEmpty(json)){
            try {
                result = new BreadcrumbSettings();
                JSONObject jsonObject = new JSONObject(json);

                if (jsonObject.has("min_distance")) {
                    result.minDistance = Float.parseFloat(jsonObject.getString("min_distance"));
                }
                if(jsonObject.has("min_seconds")){
                    result.minSeconds = jsonObject.getInt("min_seconds");
                }
                if(jsonObject.has("min_precision")){
                    result.minFilterPrecision = jsonObject.getInt("min_precision");
                }
                if (jsonObject.has("sync_intervals")){
                    result.syncIntervals = jsonObject.getInt("sync_intervals");
                }
            } catch (JSONException e){
            }
        }
        return result;
    }

    /**
     * Worked example: 5400000 is over 1440 and becomes 5400000 / 60000 = 90, while 45 passes
     * through as 45.
     */
    public static float fixPauseTime(float rawPause){
        if(rawPause > 1440.0F) { //pause sent from back office in miliseconds
            BrabetixAnalytics.Companion.log("PauseLongerThanOneDay");
            rawPause = rawPause / 60000.0F;
        }
        // values longer than a day in minutes are treated as milliseconds and converted to minutes
        return rawPause;
    }

    /**
     * totalDiff is truncated to int before fixPauseTime, so fractional minutes are dropped; a
     * missing pause or mileage keeps the FeedItemExtraData defaults, and malformed text is printed
     * and returns those defaults.
     */
    public static FeedItemExtraData methodForGettingCurrentPauseAndMileage(String extraData){
        FeedItemExtraData result = new FeedItemExtraData();
        try {
            JSONObject jsonObject = new JSONObject(extraData);
            if(jsonObject.has("pause") && !jsonObject.isNull("pause")) {
                JSONObject pause = jsonObject.getJSONObject("pause");
                if(pause.has("totalDiff") && !pause.isNull("totalDiff")){
                    result.currentDif = fixPauseTime((int) pause.getDouble("totalDiff"));
                }
            }
            if(jsonObject.has("mileage") && !jsonObject.isNull("mileage")) {
                result.mileage = jsonObject.getInt("mileage");
            }
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 for empty text, a missing pause or totalDiff, or malformed JSON, so -1 signals no
     * pause data; a JSON-null totalDiff makes getLong throw and also ends at -1.
     */
    public static long getWorkdayPauseDiff(String extraDataString) {
        try {
            if(!StringHelper.isNullOrEmpty(extraDataString)) {
                JSONObject jsonObject = new JSONObject(extraDataString);
                if (jsonObject.has("pause") && !jsonObject.isNull("pause")) {
                    JSONObject pause = jsonObject.getJSONObject("pause");
                    if (pause.has("totalDiff")){
                        // The long goes through the float-based fixPauseTime and back, so a
                        // millisecond value is converted to minutes, e.g. 600000 gives 10.
                        return (long) fixPauseTime(pause.getLong("totalDiff"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Builds {"mileage": n}; the empty fallback object is only reached if put throws.
     */
    public static JSONObject generateMileageJsonObjectForExtradata(long mileage) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mileage", mileage);

                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        return new JSONObject();
    }

    /**
     * Adds wasPaused true to existing extra data, keeping its other keys; empty input gives
     * {"wasPaused":true} and malformed input gives null.
     */
    public static JSONObject parseFeedItemExtraDataForVisit(String extraData) {
        try {
            JSONObject jsonObject;
            if(StringHelper.isNullOrEmpty(extraData)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(extraData);
            }
            jsonObject.put("wasPaused", true);

            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Sorted by start time, newest first, after all visits are parsed.
     */
    private static ArrayList<Obilazak> parseVisitsArrayList(final JSONArray jsonArray, final SimpleDateFormat sdf) throws JSONException {
        ArrayList<Obilazak> result = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(parseVisit(jsonArray.getJSONObject(i), sdf));
        }

        // The comparator swaps rhs and lhs to get descending order.
        Collections.sort(result, (lhs, rhs) -> rhs.datumVrijemePoc.compareTo(lhs.datumVrijemePoc));

        return result;
    }

    /**
     * lokacijaId, key, datum, datumVrijemePoc and datumVrijemeKraj are required; datum is a full
     * timestamp reduced to the integer date.
     */
    private static Obilazak parseVisit(final JSONObject jsonObject, final SimpleDateFormat sdf) throws JSONException{
        Obilazak visit = new Obilazak(jsonObject.getString("lokacijaId"));
        visit.id = jsonObject.getString("key");
        visit.datum = DateTimeUtil.getDate(DateTimeUtil.fromServerISODateTime2(jsonObject.getString("datum"),sdf));
        visit.datumVrijemePoc = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("datumVrijemePoc"),sdf);
        visit.datumVrijemeKraj = DateTimeUtil.fromServerISODateTime2(jsonObject.getString("datumVrijemeKraj"),sdf);
        // dirtyData and visitDone are true only for 1, with optInt giving 0 when missing.
        visit.dirtyData = jsonObject.optInt("dirtyData") == 1;

        // isNull is also true for a missing key, so an absent visitScheduleRowId leaves scheduleId
        // unset.
        if(!jsonObject.isNull("visitScheduleRowId")) {
            visit.scheduleId = jsonObject.optString("visitScheduleRowId");
        }

        // The ProjectId check covers absent, JSON null and empty text together.
        if(!jsonObject.isNull("ProjectId") && !jsonObject.optString("ProjectId").equals("")) {
            visit.projectId = jsonObject.optString("ProjectId");
        }

        visit.visitDone = jsonObject.optInt("visitDone") == 1;

        if (jsonObject.has("visitIsVirtual") && !jsonObject.isNull("visitIsVirtual")) {
            visit.visitIsVirtual = jsonObject.optInt("visitIsVirtual") == 1;
        }

        if (jsonObject.has("TeamIds") && !jsonObject.isNull("TeamIds")) {
            visit.teamIds = StringHelper.getStringListFromJsonArray(jsonObject.getJSONArray("TeamIds").toString());
        }

        // Same status value 2 that the other server-parsed records get.
        visit.status = 2;
        return visit;
    }

    /**
     * url defaults to an empty string when page or its url is missing.
     */
    public static UnresolvedIncidentsModel parseUnresolvedIncidents(JSONObject jsonObject) throws JSONException {
        UnresolvedIncidentsModel unresolvedIncidentsModel = new UnresolvedIncidentsModel();
        if (jsonObject.has("page")) {
            JSONObject page = jsonObject.getJSONObject("page");
            if (page.has("url")) {
                unresolvedIncidentsModel.url = page.getString("url");
            } else {
                unresolvedIncidentsModel.url = "";
            }
        } else {
            unresolvedIncidentsModel.url = "";
        }
        // incidentsEmpty becomes false only when some incident name contains [Mobile]; without an
        // incidents key it keeps its default.
        if (jsonObject.has("incidents")) {
            JSONArray incidents = jsonObject.getJSONArray("incidents");
            boolean isIncidentsEmpty = true;
            if (incidents != null && incidents.length() > 0) {
                for (int i = 0; i < incidents.length(); i++) {
                    JSONObject incident = incidents.getJSONObject(i);
                    // name is required on every incident checked; the loop stops at the first
                    // match.
                    if (incident.getString("name").contains("[Mobile]")) {
                        isIncidentsEmpty = false;
                        break;
                    }
                }
            }
            unresolvedIncidentsModel.incidentsEmpty = isIncidentsEmpty;
        }
        return unresolvedIncidentsModel;
    }

    /**
     * Flattens places into one model per StoreData entry, each carrying its place's PlaceID and
     * the ProductSalesData array kept as JSON text. A place without StoreData adds nothing, and a
     * JSON error stops the loop and returns the models gathered so far.
     */
    public static ArrayList<PlaceStoreModel> parseSalesDataForLocation(String body){
        ArrayList<PlaceStoreModel> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(body);

            for(int i = 0; i<jsonArray.length();i++){
                JSONObject singleObject = jsonArray.getJSONObject(i);
                JSONArray storeDataArray= singleObject.optJSONArray("StoreData");
                if(storeDataArray != null) {

                    for (int j = 0; j < storeDataArray.length(); j++) {
                        JSONObject innerObject = storeDataArray.getJSONObject(j);
                        PlaceStoreModel model = new PlaceStoreModel(
                                singleObject.getString("PlaceID"),
                                innerObject.getJSONArray("ProductSalesData").toString(),
                                innerObject.optString("ProductID"),
                                innerObject.optString("ProductName"),
                                innerObject.optString("ProductBrabetixID")
                        );

                        result.add(model);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Visited, StartDate, WeekNumber, EndDate and TotalAmount are required; a miss stops the loop
     * and returns the earlier rows. Dates go through DateTimeUtil.getDateForSales.
     */
    public static ArrayList<PlaceStoreSalesDataModel> parseSalesDataModel(JSONArray jsonArray){
        ArrayList<PlaceStoreSalesDataModel> result = new ArrayList<>();
        PlaceStoreSalesDataModel model;
        JSONObject jsonObject;
        try{
            for(int i = 0; i < jsonArray.length();i++){
                model = new PlaceStoreSalesDataModel();
                jsonObject = jsonArray.getJSONObject(i);
                model.setVisited(jsonObject.getBoolean("Visited"));
                model.setStartDate(DateTimeUtil.getDateForSales(jsonObject.getString("StartDate")));
                model.setWeekNumber(jsonObject.getString("WeekNumber"));
                model.setEndDate(DateTimeUtil.getDateForSales(jsonObject.getString("EndDate")));
                // TotalAmount is narrowed from double to float; Quantity and UnitsOnHand default
                // to 0.
                model.setTotalAmmount((float)jsonObject.getDouble("TotalAmount"));
                model.setQuantity(jsonObject.optInt("Quantity"));
                model.setUnitsOnHand(jsonObject.optInt("UnitsOnHand"));
                result.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads a flat array of place ids; a JSON error is printed and the ids read so far are
     * returned.
     */
    public static ArrayList<String> parseSalesDataPlaces(String json){
        ArrayList<String> result = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);

            for(int i = 0; i < jsonArray.length(); i++){
                result.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Flattens the territory tree into one list through recursion.
     */
    public static List<Territory> parseTerritories(JSONArray jsonArray){
        List<Territory> territories = new ArrayList<>();
        parseOneTerritory(jsonArray, territories);
        return territories;
    }

    /**
     * Children are recursed into before their parent is added, so each subtree appears ahead of
     * its parent, e.g. A with child B gives [B, A]. An error inside a child array is logged there
     * and only ends that level.
     */
    private static void parseOneTerritory(JSONArray jsonArray, List<Territory> territories){
        Territory territory;
        JSONObject jsonObject;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                territory = new Territory();
                jsonObject = jsonArray.getJSONObject(i);
                territory.territoryId = jsonObject.optString("TerritoryId");
                territory.name = jsonObject.optString("Name");
                // optBoolean gives false when Active is missing.
                territory.active = jsonObject.optBoolean("Active");
                territory.path = jsonObject.optString("Path");
                territory.parentPath = jsonObject.optString("ParentPath");
                territory.territoryRowId = jsonObject.optString("TerritoryRowId");
                if(jsonObject.has("Children") && !jsonObject.isNull("Children")) {
                    parseOneTerritory(jsonObject.optJSONArray("Children"), territories);
                }
                territories.add(territory);
            }
        } catch (JSONException e) {
            Timber.tag("ERROR parsing").d(e);
        }
    }

    /**
     * Null for a missing key or JSON null, since isNull covers both, and the value's text
     * otherwise.
     */
    private static String optString(JSONObject jsonObject, final String name){
        return jsonObject.isNull(name) ? null : jsonObject.optString(name,null);
    }

    /**
     * Gson syntax errors are logged with the raw array and give null instead of an empty list.
     */
    private static List<RestPeriod> parseRestPeriods(JSONArray jsonArray){
        try {
            return new Gson().fromJson(jsonArray.toString(), getListType(RestPeriod.class));
        } catch (JsonSyntaxException e){
            Timber.e("Cannot parse rest periods: %s", jsonArray.toString());
            return null;
        }
    }

    /**
     * Builds the reflective List<T> type Gson needs to keep the element class of a generic list.
     */
    private static <T> Type getListType(final Class<T> clazz){
        return TypeToken.getParameterized(List.class, clazz).getType();
    }
}
