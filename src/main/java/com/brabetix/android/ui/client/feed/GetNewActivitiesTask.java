/*
 * Builds the list of activity rows (forms, price scans, orders, shelf-scan entries, photos, notes)
 * that can be started at a location, and emits it once through an RxJava Single. getNewActivities
 * picks one source from the Params flags and gathers rows from the local database, the app
 * dictionaries and ConfigHelper switches. For schedule tasks it then marks unavailable rows, sorts
 * the list, puts an optional note header first, and flags rows already done in the unfinished
 * visit. The private helpers fetch forms, audits and order types, and share the SpDbHelper
 * obtained from DbHandler.
 */
package com.brabetix.android.ui.client.feed;

import android.content.Context;

import com.brabetix.core.R;
import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.CVrstaTransakcije;
import com.brabetix.core.data.entity.DocumentType;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.FeedItem;
import com.brabetix.core.data.entity.FeedItemActivity;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.Obilazak;
import com.brabetix.core.data.entity.VrstaTransakcijeEnum;
import com.brabetix.core.data.entity.extended.AnketaTipEnum;
import com.brabetix.core.data.entity.extended.AnketaTransakcijaListView;
import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.entity.schedule.ScheduleEntry;
import com.brabetix.core.data.entity.schedule.ScheduleTask;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.PreferenceManager;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.LokaliseHelper;
import com.brabetix.core.util.ShelfScanType;
import com.brabetix.core.util.StringHelper;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Stateless: each call to getNewActivities builds a fresh list, so one instance can serve many
 * requests.
 */
class GetNewActivitiesTask {

    /**
     * Inputs for one request; the first true flag in the order forms, audits, orders, other, tasks
     * decides what is listed, and any later true flags are ignored.
     */
    static class Params {
        boolean showForms;
        boolean showAudits;
        boolean showOrders;
        boolean showOther;
        boolean showTasks;
        /**
         * Its id is read by the forms, audits, orders and other branches, and by form and order
         * tasks.
         */
        Lokacija lokacija;
        /**
         * Read only when showTasks is the chosen source, to load the schedule entry and its tasks.
         */
        String scheduleId;
    }

    /**
     * The work runs inside Single.create, so it executes on whatever thread subscribes, once per
     * subscription; an exception thrown while building the list reaches the subscriber as an error
     * instead of a value.
     */
    Single<List<AnketaTransakcijaListView>> getNewActivities(Params params) {
        return Single.create(singleEmitter -> {
            List<AnketaTransakcijaListView> activity = new ArrayList<>();

            SpDbHelper db = DbHandler.getDbHandler();
            // Defaults are read once here and passed to getOrders so every order lookup in this
            // call uses the same values.
            CDefaults mDefaults = (CDefaults) DbHandler.getDbHandler().getAppDictionary("defaults");
            if (params.showForms) {
                activity.addAll(db.getAnketaTemplateArrayList(params.lokacija.id, AnketaTipEnum.anketa));
            } else if (params.showAudits) {
                activity.addAll(db.getPriceScanTemplateArrayList(params.lokacija.id));
            } else if (params.showOrders){
                activity.addAll(getOrders(params.lokacija, db, mDefaults));
            } else if (params.showOther) {
                CVrstaTransakcije[] vrsteTransakcija = (CVrstaTransakcije[]) DbHandler.getDbHandler().getAppDictionary("vrsteTransakcija");
                // Price scan audits appear among "other" activities only when the defaults switch
                // is exactly 1.
                if(mDefaults.koristiPricescan == 1){
                    activity.addAll(db.getPriceScanTemplateArrayList(params.lokacija.id));
                }
                // Orders are offered only when at least one transaction type exists in the
                // dictionary, even if document types are in use.
                if(vrsteTransakcija.length != 0){
                    activity.addAll(getOrders(params.lokacija, db, mDefaults));
                }

                // The real-time and non-real-time shelf scan rows are independent, so both can
                // appear; each gets a fresh random id and the same localised title.
                if (ConfigHelper.getInstance().isARShelfScanEnabled()) {
                    AnketaTransakcijaListView row = new AnketaTransakcijaListView();
                    row.type = AnketaTransakcijaListView.DataType.IMAGE_AI;
                    row.id = GuidUtil.newId();
                    row.naziv = LokaliseHelper.getInstance().getStringFromLokalise(R.string.image_ai);
                    // If no real-time draft is saved, the empty result sends the lookup on to a
                    // training draft, so a saved training scan can still be resumed from this row.
                    row.spremljenoId = DbHandler.getDbHandler().getShelfScanDraftForPlace(params.lokacija.id, ShelfScanType.REAL_TIME);
                    if(StringHelper.isNullOrEmpty(row.spremljenoId)){
                        row.spremljenoId = DbHandler.getDbHandler().getShelfScanDraftForPlace(params.lokacija.id, ShelfScanType.TRAINING);    // fall back to a saved training draft
                    }
                    activity.add(row);
                }

                if (ConfigHelper.getInstance().isARShelfScanNonRealTimeEnabled()) {
                    AnketaTransakcijaListView row = new AnketaTransakcijaListView();
                    row.type = AnketaTransakcijaListView.DataType.IMAGE_AI_NON_REAL_TIME;
                    row.id = GuidUtil.newId();
                    row.naziv = LokaliseHelper.getInstance().getStringFromLokalise(R.string.image_ai);
                    row.spremljenoId = DbHandler.getDbHandler().getShelfScanDraftForPlace(params.lokacija.id, ShelfScanType.NON_REAL_TIME);
                    if(StringHelper.isNullOrEmpty(row.spremljenoId)){
                        row.spremljenoId = DbHandler.getDbHandler().getShelfScanDraftForPlace(params.lokacija.id, ShelfScanType.TRAINING);    // fall back to a saved training draft
                    }
                    activity.add(row);
                }

                // The training row is a fallback shown only when training is enabled and neither
                // other shelf scan mode is, so no more than one training-type entry point appears.
                if (ConfigHelper.getInstance().isARShelfScanTrainingEnabled() && !ConfigHelper.getInstance().isARShelfScanNonRealTimeEnabled() && !ConfigHelper.getInstance().isARShelfScanEnabled()) {
                    AnketaTransakcijaListView row = new AnketaTransakcijaListView();
                    row.type = AnketaTransakcijaListView.DataType.IMAGE_AI_TRAINING;
                    row.id = GuidUtil.newId();
                    row.naziv = LokaliseHelper.getInstance().getStringFromLokalise(R.string.image_ai);
                    row.spremljenoId = DbHandler.getDbHandler().getShelfScanDraftForPlace(params.lokacija.id, ShelfScanType.TRAINING);
                    activity.add(row);
                }
            } else if (params.showTasks) {
                // Loaded before the loop but used only after sorting, for the optional header row.
                ScheduleEntry scheduleEntry = db.getScheduleEntry(params.scheduleId);

                // Task types other than the five handled below are skipped without adding a row.
                for (ScheduleTask task : db.getScheduleTasks(params.scheduleId)) {

                    switch (task.type) {
                        case "form":
                            activity.addAll(getForm(task.entityId, params.lokacija.id));
                            break;
                        case "audit":
                            activity.addAll(getAudit(task.entityId));
                            break;
                        case "order":
                            // With document types each order task yields at most one row for its
                            // own type; without them each order task adds the full order list
                            // again.
                            if (ConfigHelper.getInstance().isUsingDocumentTypes()) {
                                AnketaTransakcijaListView order = getOrder(task.entityId, db, params.lokacija);
                                if(order != null){
                                    activity.add(order);
                                }
                            } else {
                                activity.addAll(getOrders(params.lokacija, db, mDefaults));
                            }
                            break;
                        case "photo": {
                            AnketaTransakcijaListView row = new AnketaTransakcijaListView();
                            row.type = AnketaTransakcijaListView.DataType.PHOTO;
                            row.id = GuidUtil.newId();
                            // A stored literal "null" string is treated like a missing note,
                            // giving an empty title.
                            row.naziv = task.taskNote != null && !task.taskNote.equals("null") ? task.taskNote : "";
                            activity.add(row);
                            break;
                        }
                        case "note": {
                            AnketaTransakcijaListView row = new AnketaTransakcijaListView();
                            row.type = AnketaTransakcijaListView.DataType.NOTE;
                            row.id = GuidUtil.newId();
                            row.naziv = task.taskNote != null && !task.taskNote.equals("null") ? task.taskNote : "";
                            activity.add(row);
                            break;
                        }
                    }
                }

                // Runs before the header is added, so only real template rows can be marked
                // unavailable.
                checkPermissionsBulkNewWay(activity, db);

                // Relies on the row type's natural ordering; the header is inserted afterwards so
                // the sort cannot move it.
                Collections.sort(activity);

                if (!StringHelper.isNullOrEmpty(scheduleEntry.getNote())) {
                    AnketaTransakcijaListView row = new AnketaTransakcijaListView();
                    row.naziv = scheduleEntry.getNote();
                    row.type = AnketaTransakcijaListView.DataType.DESCRIPTION_HEADER;
                    row.id = scheduleEntry.id;
                    // Index 0 keeps the schedule note above every task row; it shares the schedule
                    // entry's id, not a generated one.
                    activity.add(0, row);
                }

                // Completion is checked only while a visit is in progress; otherwise every row
                // keeps its state as built.
                Obilazak visit = db.getUnfinishedVisit();
                if(visit != null) {
                    FeedItem feedItem = db.getFeedItemWithActivities(visit.id);
                    checkFinishedTasks(activity, feedItem, params.scheduleId);
                }
            }
            singleEmitter.onSuccess(activity);
        });
    }

    /**
     * Marks rows whose work already appears among the visit's recorded activities, storing that
     * activity's id in anketaId; matched activities are removed from feedItem.activities so one
     * activity never completes two rows.
     */
    private void checkFinishedTasks(List<AnketaTransakcijaListView> activity, FeedItem feedItem, String scheduleId) {
        // Starts from a clean state so only matches found below count as submitted.
        for (AnketaTransakcijaListView item : activity) {
            item.isSubmitted = false;
        }

        // Keys are positions in the activity list, compared against i below, so they depend on the
        // final order including the header at index 0; e.g. with a header present, the first
        // sorted photo row sits at index 1 and needs the entry keyed 1.
        HashMap<Integer, String> doneTasks = PreferenceManager.getInstance().getDonePhotoAndNoteTasks();
        // Maps an order row id to a schedule id; a row counts as done when its id maps to the
        // current schedule, even with no recorded document.
        HashMap<String, String> orderWithoutPriceList = PreferenceManager.getInstance().getOrderWithoutPriceListTask();
        // Pass one: exact matches, taking for each row the first remaining recorded activity that
        // fits it.
        for (int i = 0; i < activity.size(); i++) {
            AnketaTransakcijaListView item = activity.get(i);

            Iterator<FeedItemActivity> it = feedItem.activities.iterator(); // call from iterator so we can remove
            doneLoop:
            while(it.hasNext()) {// go through all remaining done activities, stop at the first match
                FeedItemActivity itemActivity = it.next();

                // Each plain break only leaves the switch, so the scan goes on to the next
                // recorded activity; break doneLoop ends the search for this row.
                switch (item.type) {
                    case ANKETA:
                        if (itemActivity.activityTypeId == DogadjajTypeEnum.anketa
                                && itemActivity.secondaryId.equals(item.id)) {
                            item.isSubmitted = true;
                            item.anketaId = itemActivity.id;
                            it.remove();
                            break doneLoop;
                        }
                        break;
                    case PRICE_SCAN:
                        if (itemActivity.activityTypeId == DogadjajTypeEnum.priceScan
                                && itemActivity.secondaryId.equals(item.id)) {
                            item.isSubmitted = true;
                            item.anketaId = itemActivity.id;
                            it.remove();
                            break doneLoop;
                        }
                        break;
                    // With document types a document activity must carry this row's type id, e.g.
                    // documentTypeId 5 matches the row with id "5"; without them any recorded
                    // document completes the first order row reached.
                    case TRANSAKCIJA:
                        if (ConfigHelper.getInstance().isUsingDocumentTypes()) {
                            if (itemActivity.activityTypeId == DogadjajTypeEnum.dokument
                                    && Objects.equals(String.valueOf(itemActivity.documentTypeId), item.id)) {
                                item.isSubmitted = true;
                                item.anketaId = itemActivity.id;
                                it.remove();
                                break doneLoop;
                            }
                        } else if (itemActivity.activityTypeId == DogadjajTypeEnum.dokument) {
                            item.isSubmitted = true;
                            item.anketaId = itemActivity.id;
                            it.remove();
                            break doneLoop;
                        }
                        break;
                    // Photo and note rows match only the activity id saved for their list
                    // position, so an unsaved position never matches here.
                    case PHOTO:
                        if (itemActivity.activityTypeId == DogadjajTypeEnum.foto
                                && doneTasks.get(i) != null
                                && itemActivity.id.equals(doneTasks.get(i))) {
                            item.isSubmitted = true;
                            item.anketaId = itemActivity.id;
                            it.remove();
                            break doneLoop;
                        }
                        break;
                    case NOTE:
                        if (itemActivity.activityTypeId == DogadjajTypeEnum.porukaKlijent
                                && doneTasks.get(i) != null
                                && itemActivity.id.equals(doneTasks.get(i))) {
                            item.isSubmitted = true;
                            item.anketaId = itemActivity.id;
                            it.remove();
                            break doneLoop;
                        }
                        break;
                }
            }

            // Rows already matched above are set true again here with no change to anketaId.
            if(orderWithoutPriceList != null && item.type == AnketaTransakcijaListView.DataType.TRANSAKCIJA){
                if(Objects.equals(orderWithoutPriceList.get(item.id), scheduleId)){
                    item.isSubmitted = true;
                }
            }
        }

        // Pass two: each leftover photo or note activity completes the first unsubmitted photo or
        // note row in list order; e.g. two photo rows and one leftover photo activity mark only
        // the first row.
        if (!feedItem.activities.isEmpty()) {// go through all remaining done activities
            Iterator<FeedItemActivity> it = feedItem.activities.iterator(); // call from iterator so we can remove
            activityLoop:
            while(it.hasNext()) {
                FeedItemActivity itemActivity = it.next();
                // A row of another type leaves the switch and the next row is tried; continue
                // activityLoop moves on once the activity has been used.
                for (AnketaTransakcijaListView item : activity) {
                    switch (item.type) {
                        case PHOTO:
                            if (itemActivity.activityTypeId == DogadjajTypeEnum.foto
                                    && !item.isSubmitted) {
                                item.isSubmitted = true;
                                item.anketaId = itemActivity.id;
                                it.remove();
                                continue activityLoop;
                            }
                            break;
                        case NOTE:
                            if (itemActivity.activityTypeId == DogadjajTypeEnum.porukaKlijent
                                    && !item.isSubmitted) {
                                item.isSubmitted = true;
                                item.anketaId = itemActivity.id;
                                it.remove();
                                continue activityLoop;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds the single order row for a scheduled order task, or returns null when the task has no
     * entity id or its document type is not found, so the caller adds nothing.
     */
    private AnketaTransakcijaListView getOrder(String entityId, SpDbHelper db, Lokacija lokacija) {

        if(!StringHelper.isNullOrEmpty(entityId)){
            DocumentType documentType = db.getDocumentTypeByRowId(entityId);
            if(documentType == null) {
                return null;
            }
            // Drafts are queried by this type's id only if it is the default type, and by 0
            // otherwise; rows are still matched to drafts by exact type id below.
            int documentTypeId = documentType.isDefault() ? documentType.getDocumentTypeId() : 0;

            List<Dokument> draftOrders = db.getDocumentDraftsForPlace(lokacija.id, documentTypeId);

            AnketaTransakcijaListView o = new AnketaTransakcijaListView();
            o.id = String.valueOf(documentType.getDocumentTypeId());
            o.naziv = documentType.getName();
            o.type = AnketaTransakcijaListView.DataType.TRANSAKCIJA;
            o.priceListGUIDs = documentType.getPriceListGUIDs();
            // The first draft of the same type becomes the resumable draft; with none,
            // spremljenoId stays unset.
            for(Dokument d: draftOrders) {
                if(Objects.equals(d.documentTypeId, String.valueOf(documentType.getDocumentTypeId()))) {
                    o.spremljenoId = d.id;
                    break;
                }
            }
            // Inactive types are still listed but flagged unavailable; active ones keep the
            // availability the row was created with.
            if(!documentType.getActive()){
                o.isAvailable = false;
            }
            return o;
        }
        return null;
    }

    /**
     * Templates for the given place, narrowed by entityId to the one named by the task.
     */
    private ArrayList<AnketaTransakcijaListView> getForm(String entityId, String clientId){
        SpDbHelper db = DbHandler.getDbHandler();
        return db.getAnketaTemplateArrayList(clientId, AnketaTipEnum.anketa, entityId, false);
    }

    /**
     * The place argument is null here, so the audit template is looked up by entityId alone.
     */
    private ArrayList<AnketaTransakcijaListView> getAudit(String entityId){
        SpDbHelper db = DbHandler.getDbHandler();
        return db.getPriceScanTemplateArrayList(null, entityId, false);
    }

    /**
     * Returns the orderable types for a place, or an empty list when new orders are off or the
     * place's blocking state rules them out; the caller adds the result to its own list.
     */
    private List<AnketaTransakcijaListView> getOrders(Lokacija lokacija, SpDbHelper db, CDefaults mDefaults){

        // Without new orders neither branch runs and the empty list at the end is returned.
        if(ConfigHelper.getInstance().isCompanyUsingNewOrders()){
            if(ConfigHelper.getInstance().isUsingDocumentTypes()){
                List<DocumentType> orderTypes = db.getDocumentTypes();
                List<AnketaTransakcijaListView> transactionTypes = new ArrayList<>();

                // Falls back to 0 when no type is marked default.
                int documentTypeid = 0;
                for(DocumentType dt: orderTypes) {
                    if(dt.isDefault()) {
                        documentTypeid = dt.getDocumentTypeId();
                        break;
                    }
                }
                // One draft query serves every type row; each row then takes the first draft whose
                // type id equals its own.
                List<Dokument> draftOrders = db.getDocumentDraftsForPlace(lokacija.id, documentTypeid);

                for (DocumentType type : orderTypes) {
                    AnketaTransakcijaListView o = new AnketaTransakcijaListView();
                    o.id = String.valueOf(type.getDocumentTypeId());
                    o.naziv = type.getName();
                    o.type = AnketaTransakcijaListView.DataType.TRANSAKCIJA;
                    o.priceListGUIDs = type.getPriceListGUIDs();
                    for(Dokument d: draftOrders) {
                        if(Objects.equals(d.documentTypeId, String.valueOf(type.getDocumentTypeId()))) {
                            o.spremljenoId = d.id;
                            break;
                        }
                    }
                    transactionTypes.add(o);
                }
                return transactionTypes;
            } else if (mDefaults.koristiProizvode == 1 && (lokacija.blokiran == 0
                    || lokacija.blokiran == 1
                    || (lokacija.blokiran == 2 && ConfigHelper.getInstance().isDozvoljenVirmanski()))) {

                // Reached when products are used and blokiran is 0 or 1, or 2 with virman payment
                // allowed; any other blokiran value gives the empty list.
                List<AnketaTransakcijaListView> transactionTypes = db.getVrstaTransakcijeByLokacijaArrayList(lokacija.id);

                // At state 2 types blocked by the payment method are removed through the iterator,
                // which keeps the loop valid while removing.
                if(lokacija.blokiran == 2){
                    // The Koin lookup is lazy; the Context is resolved on the first getValue call
                    // inside the loop.
                    final Lazy<Context> context = KoinJavaComponent.inject(Context.class);
                    for(Iterator<AnketaTransakcijaListView> iterator = transactionTypes.iterator(); iterator.hasNext();){
                        AnketaTransakcijaListView transaction = iterator.next();
                        if (ConfigHelper.getInstance().isBlokiranaTransakcijaByNacinPlacanja(VrstaTransakcijeEnum.fromCode(transaction.id), context.getValue())) {
                            iterator.remove();
                        }
                    }
                }

                // Types on this list are removed only for places without a contact or without an
                // OIB.
                ArrayList<VrstaTransakcijeEnum> blockedByOIBList = ConfigHelper.getInstance().getBlokiraneTransakcijeByOIB();
                if (transactionTypes != null && transactionTypes.size() > 0 && blockedByOIBList != null && blockedByOIBList.size() > 0 && (lokacija.kontakt == null || StringHelper.isNullOrEmpty(lokacija.kontakt.oib))) {
                    for (Iterator<AnketaTransakcijaListView> iterator = transactionTypes.iterator(); iterator.hasNext(); ) {
                        AnketaTransakcijaListView transaction = iterator.next();
                        if (ConfigHelper.getInstance().isBlokiranaTransakcijaByOIB(VrstaTransakcijeEnum.fromCode(transaction.id))) {
                            iterator.remove();
                        }
                    }
                }

                return transactionTypes;
            }
        }

        // Also the result when new orders are on but none of the conditions above hold.
        return new ArrayList<>();
    }

    /**
     * Marks form and price scan rows the current rep may not use; it never sets a row back to
     * available.
     */
    private void checkPermissionsBulkNewWay(List<AnketaTransakcijaListView> items, SpDbHelper db) {
        for (AnketaTransakcijaListView o : items) {
            // && binds tighter than ||, so this reads as (form and not allowed for rep and place)
            // or (price scan and no document access).
            if (o.type == AnketaTransakcijaListView.DataType.ANKETA
                    && !db.isTemplateAvailableForRepAndPlace(o.id)
                    || o.type == AnketaTransakcijaListView.DataType.PRICE_SCAN
                    && !db.userCanAccessDocumentBulk(o.id, "PriceScanTemplate", false)) {
                o.isAvailable = false;
            }
        }
    }
}
