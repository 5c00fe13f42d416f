/*
 * Holds the local SQLite schema as data: an array of table names, a map from table name to a
 * DbTableDefinition column list, and a list of CREATE INDEX statements, each filled by its own
 * init method. The init methods must run before anything that reads their fields;
 * getDeactivateSqls and getDropTableSqls iterate tableNames, so calling them before initTableNames
 * throws NullPointerException. The static helpers each build one DbTableDefinition, and
 * initTableDefinition stores them keyed by table name. The remaining methods only build SQL text
 * for wiping tables, dropping them, or pruning rows by status, and none of them executes a
 * statement.
 */
package com.brabetix.core.data.local;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Nothing in this class calls the three init methods, not even a constructor, so the owner decides
 * when and in what order the fields get filled.
 */
public class DbInitializator {

	/**
	 * Package-visible index statements, so the same text is reachable outside initIndexDefinition,
	 * which appends each of them after its inline statements. Every statement uses "if not
	 * exists", so running the list against a database that already has the index does nothing
	 * instead of failing.
	 */
	static final String INDEX_FILES_FILE_ID = "create index if not exists idx_Files_fileId on Files(fileId);";

	static final String INDEX_REST_PERIOD_REALIZATION = "create index if not exists idx_RestPeriodHistory_DnevnikRadaRowId on RestPeriodHistory(DnevnikRadaRowId)";

	/**
	 * Composite index on (locationId, pricelistId). By the leftmost-prefix rule, a lookup on
	 * locationId alone or on both columns can use it, but a lookup on pricelistId alone cannot.
	 */
	static final String INDEX_LOCATION_PRICE_LIST = "create index if not exists idx_LocationPricelist on LocationPricelist(locationId, pricelistId);";

	static final String INDEX_SALES_DATA_SEARCH = "create index if not exists idx_SalesData_search on SalesData(productName);";
	static final String INDEX_SALES_DATA_PROD_ID = "create index if not exists idx_SalesData_prodId on SalesData(productId);";
	static final String INDEX_SALES_DATA_LOCATION_ID = "create index if not exists idx_SalesData_locationId on SalesData(locationId);";
	/**
	 * Leads with locationId and then productName. For example, WHERE locationId = 7 ORDER BY
	 * productName can seek on the location and read rows already sorted by name.
	 */
	static final String INDEX_SALES_DATA_LOCATION_ID_PRODUCT_NAME = "create index if not exists idx_SalesData_locationId_prodName on SalesData(locationId, productName);";


	static final String INDEX_PROJECTS_PROJECT_ID = "create index if not exists idx_Projects on Projects(projectId);";
	static final String INDEX_BRANDS_BRAND_ID = "create index if not exists idx_Brands on Brands(brandId);";
	/**
	 * Jobs is keyed by visitId, so this index on projectId is the way to reach all visits of one
	 * project without a full scan.
	 */
	static final String INDEX_JOBS_PROJECT_ID = "create index if not exists idx_Jobs on Jobs(projectId);";
	static final String INDEX_PROJECT_TASKS_PROJECT_ID = "create index if not exists idx_ProjectTasks on ProjectTasks(projectId);";
	static final String INDEX_PRODUCT_CATEGORY_ID = "create index if not exists idx_ProductCategory on ProductCategory(rowid);";

	/**
	 * Column order is placeId, status, timestamp, so equality on placeId and status followed by a
	 * sort or range on timestamp can use the whole index, e.g. placeId = 3 AND status = 1 ORDER BY
	 * timestamp.
	 */
	static final String INDEX_SHELF_SCAN_STATUS_PLACE_ID_TIMESTAMP = "create index if not exists idx_ShelfScan_status_placeId_timestamp on ShelfScan(placeId, status, timestamp);";
	static final String INDEX_STORE_POSITION_ACTIVITY_ID = "create index if not exists idx_StorePosition_activityId on StorePosition(activityId);";
	static final String INDEX_FOTO_STORE_POSITION_ID = "create index if not exists idx_Foto_storePositionId on Foto(storePositionId);";
	static final String INDEX_PRODUCT_ACTION_ACTIVITY_ID = "create index if not exists idx_ProductAction_activityId on ProductAction(activityId);";
	static final String INDEX_RESTOCK_FAIL_REASON_ACTIVITY_ID = "create index if not exists idx_RestockFailReason_activityId on RestockFailReason(activityId);";

	/**
	 * These form indexes lead with formTemplateId. The composite keys of FormTemplateQuestion and
	 * FormTemplateQuestionGroup lead with id, so without these indexes fetching all rows of one
	 * template would need a scan.
	 */
	static final String INDEX_FORMS_FORM_TEMPLATE_QUESTION_TEMPLATE = "create index if not exists idx_FormTemplateQuestionTemplate on FormTemplateQuestion(formTemplateId);";
	static final String INDEX_FORMS_FORM_TEMPLATE_QUESTION_GROUP = "create index if not exists idx_FormTemplateQuestionGroup on FormTemplateQuestionGroup(formTemplateId);";
	static final String INDEX_FORMS_FORM_TEMPLATE_QUESTION_GROUP_TRIGGER = "create index if not exists idx_FormTemplateQuestionGroupTrigger on FormTemplateQuestionGroupTrigger(formTemplateId, questionGroupId);";
	static final String INDEX_FORMS_FORM_TEMPLATE_QUESTION_OPTION = "create index if not exists idx_FormTemplateQuestionOption on FormTemplateQuestionOption(formTemplateQuestionId);";
	static final String INDEX_FORMS_FORM_SUBMISSION_PLACE = "create index if not exists idx_FormSubmission_place on FormSubmission(placeId);";
	/**
	 * Unlike the placeId-only index above, this one serves filters by template, or by template and
	 * place together, e.g. templateId = 4 AND placeId = 9.
	 */
	static final String INDEX_FORMS_FORM_SUBMISSION_ID_PLACE = "create index if not exists idx_FormSubmission_id_place on FormSubmission(templateId, placeId);";


	/**
	 * Null until initTableNames runs. Its order is the order of the statements produced by
	 * getDeactivateSqls and getDropTableSqls.
	 */
	String[] tableNames;
	/**
	 * Null until initIndexDefinition runs. Each call replaces it with a fresh list, so statements
	 * never pile up across repeated calls.
	 */
	ArrayList<String> indexDefinitions;
	/**
	 * Created with the instance and never reassigned; only its contents change. Hashtable throws
	 * NullPointerException on a null key or value. A put on an existing name replaces the earlier
	 * definition, so running initTableDefinition twice still leaves one entry per name.
	 */
	final Hashtable<String, DbTableDefinition> tableDefinitions = new Hashtable<String, DbTableDefinition>();

	/**
	 * Assigns a new array on each call. These names feed the bulk delete and drop statements, so a
	 * table added to initTableDefinition but not here is left out of both.
	 */
	public void initTableNames() {
		tableNames = new String[]{
				"AppDictionary",
				"Anketa",
				"AnketaTemplate",
				"Cjenik",
				"Dokument",
				"DokumentStavka",
				"DokumentStavkaSlijednost",
				"Distributions",
				"DnevnikRada",
				"Dogadjaj",
				"Foto",
				"Lokacija",
				"Poruka",
				"Logs",
				"RadniNalog",
				"PlanObilaska",
				"PriceScan",
				"PriceScanStavka",
				"PriceScanTemplate",
				"PriceScanStavkaTemplate",
				"Breadcrumbs",
				"Tagovi",
				"Obilazak",
				"Skladiste",
				"InternaNarudzba",
				"InternaNarudzbaStavka",
				"CjenikGrupaRabat",
				"ScheduleEntry",
				"ScheduleException",
				"SavedEmails",
				"Products",
				"ProductGroups",
				"Representatives",
				"FeedItem",
				"FeedItemActivity",
				"FeedItemComment",
				"FeedNotification",
				"Referents",
				"NotificationsGroupsNotRead",
				"NotificationsLastRead",
				"LocationPricelist",
				"ScheduleTask",
				"SalesData",
				"SalesDataPlacesStatus",
				"RouteCaching",
				"Territories",
				"DocumentType",
				"DocumentStatus",
				"DocumentTag",
				"RestPeriod",
				"RestPeriodHistory",
				"ProductOrderHistory",
				"ProductOrderPlaceStatus",
				"DeleteActivity",
				"DeleteComment",
				"Files",
				"PlaceFiles",
				"Brands",
				"Projects",
				"Jobs",
				"ProjectTasks",
				"ProductCategory",
				"Accounts",
				"ShelfScan",
				"StorePosition",
				"ProductAction",
				"RestockFailReason",
				"FormTemplate",
				"FormTemplateQuestion",
				"FormTemplateQuestionGroup",
				"FormTemplateQuestionGroupTrigger",
				"FormTemplateVisibility",
				"FormTemplateQuestionOption",
				"FormSubmission",
				"TagsLocation",
				"UserAttributes",
				"FormSubmissionMatrix",
				"FormTemplateQuestionGroupFreeFormItems",
				"ProductCustomAttribute",
				"UserTeams",
				"Teams"
		};
	}

	/**
	 * Registers one definition per table, keyed by the same name string passed into the
	 * definition. Two constructor shapes appear. One is name, flag, columns, optionally followed
	 * by a table-constraint string and a second flag. The other is name, columns, flag. The
	 * boolean sits in a different position in each, so keep the argument order of whichever shape
	 * a copied line uses.
	 */
	void initTableDefinition() {
		tableDefinitions.put("AppDictionary", new DbTableDefinition("AppDictionary", false, new String[]{"value"}));
		tableDefinitions.put("Anketa", new DbTableDefinition("Anketa", false, new String[]{"datum", "lokacijaId", "templateId", "status", "naziv", "pitanja", "datumVrijeme", "gps", "extra", "description", "putnikId", "putnikNaziv", "uniDocVersion", "projectId", "usingSurveys"}));
		tableDefinitions.put("AnketaTemplate", new DbTableDefinition("AnketaTemplate", false, new String[]{"naziv", "sort", "aktivan", "pitanja", "koristiPredupis", "tipAnkete", "description", "uniDocVersion"}));
		tableDefinitions.put("Cjenik", new DbTableDefinition("Cjenik", false, new String[]{"sifra", "naziv", "cijena", "cijenaMP", "rabatPostotak", "porezPostotak", "cjenikNaziv", "cjenikId", "grupa", "grupaSort", "sort", "aktivan", "search", "pakiranja", "vaznoOznaka", "defaultList", "specPonuda", "niskaZaliha", "tags", "extra", "zaliha", "napomena", "omoguciOdabir", "prikazRabat", "generacija", "vrijemeSinkronizacije", "grupaProizvodaId", "ean", "DateAvailableFrom", "DateAvailableTo", "minQuantity", "maxQuantity"}));
		tableDefinitions.put("Dokument", new DbTableDefinition("Dokument", false, new String[]{"datum", "lokacijaId", "nacinPlacanjaId", "nacinDostaveId", "vrstaTransakcijeSifra", "cjenikId", "status", "iznos", "ukupnoIznos", "rabatRedovni", "rabatDodatni", "brStavaka", "brProizvoda", "napomena", "stavke", "storno", "rokPlacanja", "datumVrijemeUnosa", "datumDVO", "datumValute", "rabatIznos", "porezIznos", "osnovicaIznos", "proizvodiKolicina", "porezi", "gps", "putnikId", "putnikNaziv", "brojDokumenta", "URBrojDokumenta", "ZKI", "JIR", "originalRowId", "datumIsporuke", "tags", "brojNarudzbeKupca", "DocumentTypeID", "Questions", "projectId", "URBrojNarudzbe"}));
		tableDefinitions.put("DokumentStavka", new DbTableDefinition("DokumentStavka", false, new String[]{"dokumentId", "sifra", "naziv", "cijena", "kolicina", "osnovicaIznos", "porezPostotak", "porezIznos", "ukupnoIznos", "rabatIznos", "rabatPostotak", "rabatDodatniPostotak", "rabatRedovniPostotak", "napomena", "sort", "pakiranje", "prikazRabat", "ean", "timeWhenAddedToCart", "DocumentItemTagID", "DocumentItemTagName", "rabatPostotakPersisted"}));
		tableDefinitions.put("DokumentStavkaSlijednost", new DbTableDefinition("DokumentStavkaSlijednost", false, new String[]{"dokumentId", "dokumentStavkaId", "kolicina", "lot", "opis", "akcija", "datumProizvodnje", "datumIsteka"}));
		tableDefinitions.put("Distributions", new DbTableDefinition("Distributions", false, new String[]{"anketaTemplateId", "putnikRowid", "kupacPodjelaGrupaTag"}));
		tableDefinitions.put("DnevnikRada", new DbTableDefinition("DnevnikRada", false, new String[]{"datum", "status", "radnoVrijeme", "kilometri", "vrijemePocetka", "kilometriPocetak", "vrijemeKraja", "kilometriKraj", "paused", "pauseTotal", "extraData", "latStart", "latEnd", "longStart", "longEnd", "startStatus", "endStatus", "editStatus", "updateStatus"}));
		tableDefinitions.put("Dogadjaj", new DbTableDefinition("Dogadjaj", false, new String[]{"tip", "lokacijaId", "status", "opis", "datumVrijeme", "gps", "porukaId", "extra", "datum", "putnikId", "putnikNaziv", "projectId", "teamIds"}));
		tableDefinitions.put("Foto", new DbTableDefinition("Foto", false, new String[]{"datum", "lokacijaId", "status", "napomena", "datumVrijeme", "gps", "filePath", "thumbFilePath", "entryType", "dataType", "putnikId", "putnikNaziv", "fileUrl", "vezanoDogadjajId", "tags", "fromGallery", "edited", "photoGroupID", "photoGroupSequence", "photoGroupCount", "storePositionId", "areaOfInterest", "overlayLeftPercentage", "photoOrder", "shelfScanStatus", "teamIds"}));
		tableDefinitions.put("Lokacija", new DbTableDefinition("Lokacija", false, new String[]{"naziv", "nazivKupac", "adresa1", "napomena", "latitude", "longitude", "aktivan", "rokPlacanja", "rabat", "blokiran", "nacinPlacanjaId", "status", "search", "sort", "sifra", "sifraKupac", "kontakt", "statusKupcaId", "tags", "cjenikId", "adresaKupac", "territoryId", "s3URL", "placeId", "attributions", "isDirectlyAssignedToMe", "accountId"}));
		tableDefinitions.put("Poruka", new DbTableDefinition("Poruka", false, new String[]{"conversationId", "tekst", "autor", "procitana", "type", "vezano", "datumVrijeme", "lokacijaId", "lokacijaNaziv", "dogadjajDatumVrijeme", "vezanoDogadjajId", "vezaniDogadjajTip", "brojac", "avatarUrl", "datumVrijemeDolaska"}));
		tableDefinitions.put("RadniNalog", new DbTableDefinition("RadniNalog", false, new String[]{"naziv", "urBroj", "lokacijaId", "status", "prioritet", "akcija", "opis", "datum", "datumVrijeme", "rokIzvrsenja", "zadatak", "templateId", "napomena", "izvrsenjeId"}));
		tableDefinitions.put("PlanObilaska", new DbTableDefinition("PlanObilaska", false, new String[]{"datum", "lokacijaId", "status", "porukaKupcu", "napomena", "sort", "napomenaPutnika", "opravdanoNeostvareno", "zadanoObilazaka", "posjeta", "sortServer"}));
		tableDefinitions.put("PriceScan", new DbTableDefinition("PriceScan", false, new String[]{"datum", "lokacijaId", "templateId", "status", "naziv", "stavke", "datumVrijeme", "gps", "dostupnaPolja", "storno", "putnikId", "putnikNaziv", "projectId"}));
		tableDefinitions.put("PriceScanStavka", new DbTableDefinition("PriceScanStavka", false, new String[]{"priceScanId", "proizvodSifra", "proizvodNaziv", "sort", "napomena", "prisutan", "cijena", "pitanja", "promocija", "zaliha", "rasprodan", "udioNaPolici", "udioNaPoliciPostotak", "stavkaPrazna"}));
		tableDefinitions.put("PriceScanTemplate", new DbTableDefinition("PriceScanTemplate", false, new String[]{"naziv", "sort", "aktivan", "koristiPredupis", "dostupnaPolja", "pitanja"}));
		// This table adds UNIQUE(templateId, proizvodSifra) ON CONFLICT REPLACE. Inserting a
		// second row for template 5 and product code A1 makes SQLite delete the stored 5/A1 row
		// and keep the new one, so each product code appears at most once per template.
		tableDefinitions.put("PriceScanStavkaTemplate", new DbTableDefinition("PriceScanStavkaTemplate", true, new String[]{"templateStavkaId", "templateId", "proizvodSifra", "proizvodNaziv", "sort", "napomena"}, "UNIQUE(templateId, proizvodSifra) ON CONFLICT REPLACE", true));
		tableDefinitions.put("Breadcrumbs", new DbTableDefinition("Breadcrumbs", false, new String[]{"datumVrijeme", "datumVrijemeUTC", "gps", "extraData"}));
		tableDefinitions.put("Tagovi", new DbTableDefinition("Tagovi", false, new String[]{"naziv", "tagovi"}));
		// Longer column lists live in helper methods. The key passed to put must match the name
		// inside the helper, as it does here; otherwise a lookup by table name would return
		// another table's definition.
		tableDefinitions.put("Obilazak", getObilazakTableDef());
		tableDefinitions.put("Skladiste", new DbTableDefinition("Skladiste", true, new String[]{"datumVrijeme", "sifra", "cjenikId", "kolicinaPocetno", "kolicina", "naziv", "urbroj", "sort"}));
		tableDefinitions.put("InternaNarudzba", new DbTableDefinition("InternaNarudzba", false, new String[]{"datumVrijeme", "datumVrijemeNarudbe", "napomena", "status", "storno", "urBroj", "cjenikId"}));
		tableDefinitions.put("InternaNarudzbaStavka", new DbTableDefinition("InternaNarudzbaStavka", false, new String[]{"internaNarudzbaId", "sifra", "naziv", "kolicina", "napomena"}));
		tableDefinitions.put("CjenikGrupaRabat", new DbTableDefinition("CjenikGrupaRabat", false, new String[]{"cjenikId", "grupaProizvodaId", "rabat", "rabatPrikaz", "generacija", "aktivan"}));
		tableDefinitions.put("ScheduleEntry", getScheduleEntryTableDef());
		tableDefinitions.put("ScheduleException", getScheduleExceptionTableDef());
		tableDefinitions.put("SavedEmails", new DbTableDefinition("SavedEmails", false, new String[]{"clientId", "activityType", "recipients", "recipientsCC"}));
		tableDefinitions.put("Products", new DbTableDefinition("Products", false, new String[]{"active", "title", "productGroupRowId", "note", "sort", "key", "titleSearch", "ean", "tags", "imageFilename", "imageThumbnailFilename", "imageUrl", "imageThumbnailUrl", "localPhotoUri", "categoryID", "additionalBarcodes"}));
		tableDefinitions.put("ProductGroups", new DbTableDefinition("ProductGroups", false, new String[]{"active", "title", "key", "sort", "titleSearch"}));
		tableDefinitions.put("Representatives", new DbTableDefinition("Representatives", false, new String[]{"idRow", "idCompany", "idRowCompany", "name", "language", "avatar", "key", "idRowBusinessUnit", "EMail", "active", "isVisibleInFilters", "teamIds"}));
		tableDefinitions.put("FeedItem", new DbTableDefinition("FeedItem", false, new String[]{"dateTimeLocal", "dateTimeEndLocal", "dateTimeUTC", "feedItemTypeId", "mobileUserId", "backofficeUserId", "locationId", "territoryId", "textPost", "clientName", "clientAddress", "explicitCheckIn", "userName", "territoryName", "isMine", "numberOfComments", "longitude", "latitude", "status", "starostOcitanja", "extraData", "projectId", "visitIsVirtual", "teamIds"}));
		tableDefinitions.put("FeedItemActivity", new DbTableDefinition("FeedItemActivity", false, new String[]{"feedItemId", "activityTypeId", "dateTimeLocal", "dateTimeUTC", "mobileUserId", "locationId", "territoryId", "secondaryId", "activityDisplayName", "activityDisplayDetail", "S3URL", "thumbS3Url", "isDraft", "isLocal", "thumbnailAvailable", "numberOfComments", "longitude", "latitude", "status", "starostOcitanja", "tags", "DocumentTypeID", "DocumentTypeName", "DocumentStatusID", "DocumentStatusName", "projectId", "teamIds"}));
		tableDefinitions.put("FeedItemComment", new DbTableDefinition("FeedItemComment", false, new String[]{"feedItemId", "feedItemActivityId", "dateTimeLocal", "dateTimeUTC", "comment", "mobileUserId", "backofficeUserId", "userName", "isLocal", "status", "lat", "lon", "starostOcitanja"}));
		tableDefinitions.put("FeedNotification", new DbTableDefinition("FeedNotification", false, new String[]{"Generation", "FeedItemRowID", "AuthorName", "FeedItemTypeID", "NotificationType", "FeedItemAuthorName", "FeedItemClientName", "DateTimeUTC", "Avatar", "AuthorPutnikRowID", "FeedItemClientRowID", "AuthorReferentID", "AuthorReferentRowID", "FeedItemActivityRowID", "TextRowID", "DogadjajVrstaID", "BillboardSubject", "DocumentTypeName"}));
		tableDefinitions.put("Referents", new DbTableDefinition("Referents", false, new String[]{"referentId", "tvrtkaId", "tvrtkaRowId", "naziv", "avatarUrl", "EMail", "active"}));
		tableDefinitions.put("NotificationsLastRead", new DbTableDefinition("NotificationsLastRead", false, new String[]{"tvrtkaRowID", "putnikRowID", "lastReadGeneration", "status"}));
		// From here down to RouteCaching, the columns array comes second and the boolean last, the
		// reverse of the entries above.
		tableDefinitions.put("NotificationsGroupsNotRead", new DbTableDefinition("NotificationsGroupsNotRead", new String[]{"feedItemRowId", "feedItemActivityRowId"}, false));
		tableDefinitions.put("LocationPricelist", new DbTableDefinition("LocationPricelist", new String[]{"locationId", "pricelistId", "active"}, false));
		tableDefinitions.put("ScheduleTask", new DbTableDefinition("ScheduleTask", new String[]{"ScheduleId", "TaskType", "EntityId", "TaskNote"}, false));
		tableDefinitions.put("Logs", new DbTableDefinition("Logs", new String[]{"startTime", "message"}, false));
		tableDefinitions.put("RouteCaching", new DbTableDefinition("RouteCaching", new String[]{"routeDate", "routes", "polyline", "optimized", "interrupted", "timeline"}, false));
		tableDefinitions.put("Territories", new DbTableDefinition("Territories", false, new String[]{"name", "active", "path", "parentPath", "territoryRowId"}));
		tableDefinitions.put("DocumentType", getDocumentTypeTableDef());
		tableDefinitions.put("DocumentStatus", getDocumentStatusTableDef());
		tableDefinitions.put("DocumentTag", getDocumentTagsTableDef());
		tableDefinitions.put("RestPeriod", getRestPeriodTableDef());
		tableDefinitions.put("RestPeriodHistory", getRestPeriodHistoryTableDef());
		tableDefinitions.put("ProductOrderHistory", getProductOrderHistoryTableDef());
		tableDefinitions.put("ProductOrderPlaceStatus", getProductOrderPlaceStatusTableDef());
		tableDefinitions.put("DeleteActivity", getDeleteActivityTableDef());
		tableDefinitions.put("DeleteComment", getDeleteCommentTableDef());
		tableDefinitions.put("SalesData", getSalesDataTableDef());
		tableDefinitions.put("SalesDataPlacesStatus", getSalesDataPlacesStatusTableDef());
		tableDefinitions.put("Files", getFilesTableDef());
		tableDefinitions.put("PlaceFiles", getPlaceFilesTableDef());
		tableDefinitions.put("Brands", getBrandsTableDef());
		tableDefinitions.put("Projects", getProjectsTableDef());
		tableDefinitions.put("Jobs", getJobsTableDef());
		tableDefinitions.put("ProjectTasks", getProjectTasksTableDef());
		tableDefinitions.put("ProductCategory", getProductCategoryDef());
		tableDefinitions.put("FormTemplate", getFormTemplateDef());
		tableDefinitions.put("FormTemplateQuestion", getFormTemplateQuestionDef());
		tableDefinitions.put("FormTemplateQuestionGroup", getFormTemplateQuestionGroupDef());
		tableDefinitions.put("FormTemplateQuestionGroupTrigger", getFormTemplateQuestionGroupTriggerDef());
		tableDefinitions.put("FormTemplateQuestionGroupFreeFormItems", getFormTemplateQuestionGroupFreeFormItemsDef());
		tableDefinitions.put("FormTemplateVisibility", getFormTemplateVisibilityDef());
		tableDefinitions.put("FormTemplateQuestionOption", getFormTemplateQuestionOptionDef());
		tableDefinitions.put("FormSubmission", getFormSubmissionDef());
		tableDefinitions.put("FormSubmissionMatrix", getFormSubmissionMatrixDef());
		tableDefinitions.put("Accounts", getAccountsTableDef());
		tableDefinitions.put("ShelfScan", getShelfScanTableDef());
		tableDefinitions.put("StorePosition", getStorePositionsTableDef());
		tableDefinitions.put("ProductAction", getProductActionsTableDef());
		tableDefinitions.put("RestockFailReason", getRestockFailReasonTableDef());
		tableDefinitions.put("TagsLocation", getTagsLocation());
		tableDefinitions.put("UserAttributes", getUserAttributesTableDef());
		tableDefinitions.put("ProductCustomAttribute", getProductCustomAttributesTableDef());
		tableDefinitions.put("UserTeams", getUserTeamsTableDef());
		tableDefinitions.put("Teams", getTeamsTableDef());
	}

	private static DbTableDefinition getScheduleExceptionTableDef() {
		return new DbTableDefinition("ScheduleException", new String[]{"scheduleEntryId", "date", "active", "status"}, false);
	}

	private static DbTableDefinition getScheduleEntryTableDef() {
		return new DbTableDefinition("ScheduleEntry", false, new String[]{"CreatedDateTimeUTC", "LastModifiedDateUTC", "PlaceId", "StartDate", "intDateBegin", "StartTime", "EndDate", "intDateEnd", "IsRecurring", "RecurringType", "RecurringInterval", "Note", "IsDeleted", "Status", "HasDueDate", "EventDuration", "IsRealized", "EditedScheduleId", "ProjectId", "ProjectVisitId", "RecurringMultiWeekData"});
	}

	private static DbTableDefinition getObilazakTableDef() {
		return new DbTableDefinition("Obilazak", false, new String[]{"lokacijaId", "datum", "datumVrijemePoc", "datumVrijemeKraj", "gpsPoc", "gpsKraj", "visitScheduleRowId", "visitDone", "dirtyData", "status", "projectId", "visitIsVirtual, teamIds"});
	}

	/**
	 * The key is declared inside a column entry, DocumentStatusID INTEGER PRIMARY KEY, and in
	 * SQLite such a column is an alias for the rowid. Order is written [Order] because ORDER is an
	 * SQL keyword, and square brackets quote it as an identifier.
	 */
	private static DbTableDefinition getDocumentStatusTableDef() {
		return new DbTableDefinition("DocumentStatus", new String[]
				{
						"DocumentStatusID INTEGER PRIMARY KEY",
						"Name",
						"[Order]",
						"DocumentTypeID",
						"Active"
				}
				, false);
	}

	/**
	 * Same layout as DocumentStatus, keyed by DocumentItemTagID. The bracketed [Order] column is
	 * quoted for the same keyword reason.
	 */
	private static DbTableDefinition getDocumentTagsTableDef() {
		return new DbTableDefinition("DocumentTag", new String[]
				{
						"DocumentItemTagID INTEGER PRIMARY KEY",
						"Name",
						"[Order]",
						"DocumentTypeID",
						"Active"
				}
				, false);
	}

	/**
	 * Keyed by DocumentTypeID through an INTEGER PRIMARY KEY column entry. Dokument and
	 * FeedItemActivity carry a column of the same name.
	 */
	private static DbTableDefinition getDocumentTypeTableDef() {
		return new DbTableDefinition("DocumentType", new String[]
				{
						"DocumentTypeID INTEGER PRIMARY KEY",
						"Name",
						"Active",
						"IsDefault",
						"AllowAddingNoteOnItem",
						"AllowInactiveProducts",
						"ShowItemPrices",
						"DocumentItemTagMandatory",
						"DocumentItemTagCaption",
						"DocumentTypeGUID",
						"AllowNegativeQuantities, VOC",
						"PricelistGUIDs"
				}
				, false);
	}

	/**
	 * Key (PlaceID, ProductID, DocumentTypeID) gives one row per document type for the same
	 * product at the same place. For example, place 10 and product 77 may have a row for type 1
	 * and another for type 2, while a second insert for 10/77/1 conflicts with the first.
	 */
	static DbTableDefinition getProductOrderHistoryTableDef() {
		return new DbTableDefinition("ProductOrderHistory", false, new String[]{"PlaceID", "ProductID", "DateTimeModified", "Quantity", "DocumentTypeID"}, "PRIMARY KEY (PlaceID, ProductID, DocumentTypeID)", false);
	}

	/**
	 * PRIMARY KEY (PlaceID) allows one status row per place.
	 */
	static DbTableDefinition getProductOrderPlaceStatusTableDef() {
		return new DbTableDefinition("ProductOrderPlaceStatus", false, new String[]{"PlaceID", "Status"}, "PRIMARY KEY (PlaceID)", false);
	}

	/**
	 * RestPeriodRowId carries PRIMARY KEY without a declared type. In SQLite only a column
	 * declared INTEGER PRIMARY KEY aliases the rowid, so here the key is a separate unique column
	 * beside the rowid.
	 */
	static DbTableDefinition getRestPeriodTableDef() {
		return new DbTableDefinition(
				"RestPeriod",
				new String[]
						{
								"RestPeriodRowId PRIMARY KEY",
								"Name",
								"TimeOffsetInMinutes",
								"Message",
								"DurationMinutes",
								"Paid",
								"Deleted"
						}
				, false);
	}

	/**
	 * DnevnikRadaRowId is indexed by INDEX_REST_PERIOD_REALIZATION, so rows sharing one
	 * DnevnikRadaRowId value are found without a scan.
	 */
	static DbTableDefinition getRestPeriodHistoryTableDef() {
		return new DbTableDefinition(
				"RestPeriodHistory",
				new String[]
						{
								"Id PRIMARY KEY",
								"RestPeriodRowId",
								"DnevnikRadaRowId",
								"Name",
								"ExpectedDuration",
								"ActualDuration",
								"DateTimeUtc",
								"DateTimeLocal",
								"Done",
								"Status",
								"IsAccepted"
						}
				, false);
	}

	/**
	 * Keyed by (locationId, productId), one row per product per location. A second row for
	 * location 4 and product 9 conflicts with the first. The productId and productName indexes
	 * serve searches that don't start from a location.
	 */
	static DbTableDefinition getSalesDataTableDef() {
		return new DbTableDefinition(
				"SalesData",
				false,
				new String[]
						{
								"locationId",
								"storeDataProducts",
								"productId",
								"productName",
								"productBrabetixId",
						},
				"PRIMARY KEY (locationId, productId)",
				false);
	}

	/**
	 * One downloadStatus row per locationId, enforced by the single-column key.
	 */
	static DbTableDefinition getSalesDataPlacesStatusTableDef() {
		return new DbTableDefinition(
				"SalesDataPlacesStatus",
				false,
				new String[]
						{
								"locationId",
								"downloadStatus",
						},
				"PRIMARY KEY (locationId)",
				false);
	}

	/**
	 * Declared without a table-level key clause. INDEX_FILES_FILE_ID provides the lookup path by
	 * fileId.
	 */
	static DbTableDefinition getFilesTableDef() {
		return new DbTableDefinition(
				"Files",
				new String[]
						{
								"fileId",
								"fileName",
								"fileType",
								"fileModified",
								"fileSize",
								"fileLocalPath",
								"fileModifiedTimestamp",
								"fileCreated",
								"fileCreatedTimestamp",
								"createdEmployeeId",
								"modifiedEmployeeId",
								"fileVersionId"
						},
				false);
	}

	/**
	 * PRIMARY KEY (placeId, fileId) lets a file be linked to many places and a place to many
	 * files, but each pair may appear only once.
	 */
	static DbTableDefinition getPlaceFilesTableDef() {
		return new DbTableDefinition(
				"PlaceFiles",
				false,
				new String[]
						{
								"placeId",
								"fileId",
						},
				"PRIMARY KEY (placeId, fileId)",
				false);
	}

	/**
	 * Holds only an id column; DeleteComment below has exactly the same shape.
	 */
	static DbTableDefinition getDeleteActivityTableDef() {
		return new DbTableDefinition(
				"DeleteActivity",
				new String[]
						{
								"id"
						}
				, false);
	}

	static DbTableDefinition getDeleteCommentTableDef() {
		return new DbTableDefinition(
				"DeleteComment",
				new String[]
						{
								"id"
						}
				, false);
	}

	static DbTableDefinition getBrandsTableDef() {
		return new DbTableDefinition(
				"Brands",
				false,
				new String[]
						{
								"brandId",
								"name",
								"active"
						},
				"PRIMARY KEY (brandId)",
				false);
	}

	/**
	 * Keyed by projectId. The brandId column matches the key column of Brands.
	 */
	static DbTableDefinition getProjectsTableDef() {
		return new DbTableDefinition(
				"Projects",
				false,
				new String[]
						{
								"projectId",
								"name",
								"brandId",
								"startDateTime",
								"endDateTime",
								"managerId",
								"priority",
								"budget",
								"auditRate",
								"note",
								"payrateType",
								"payrate",
								"paidDuration",
								"payrateVisibleToRepresentatives",
								"status",
								"visitEstimatedDuration",
								"visitDescription",
								"visitMaterialsRequired",
								"visitMaterials",
								"bonusType",
								"bonusAmount"
						},
				"PRIMARY KEY (projectId)",
				false);
	}

	/**
	 * One row per visitId. projectId and placeId are plain columns, and projectId is indexed by
	 * INDEX_JOBS_PROJECT_ID.
	 */
	static DbTableDefinition getJobsTableDef() {
		return new DbTableDefinition(
				"Jobs",
				false,
				new String[]
						{
								"visitId",
								"placeId",
								"projectId",
								"modifiedUtc",
								"isActive",
								"date",
								"startTime",
								"isDueDate"
						},
				"PRIMARY KEY (visitId)",
				false);
	}

	/**
	 * Passes an empty constraint string where other helpers pass a key clause, so no table-level
	 * key is given. Lookups by projectId go through INDEX_PROJECT_TASKS_PROJECT_ID.
	 */
	static DbTableDefinition getProjectTasksTableDef() {
		return new DbTableDefinition("ProjectTasks", true, new String[]{"entityId", "taskType", "taskNote", "projectId"}, "", false);
	}

	/**
	 * Declares a column named rowid. In SQLite a declared column of that name takes precedence
	 * over the built-in rowid when referenced, so INDEX_PRODUCT_CATEGORY_ID indexes this declared
	 * column.
	 */
	static DbTableDefinition getProductCategoryDef() {
		return new DbTableDefinition("ProductCategory", true, new String[]{"rowid", "name"}, "", false);
	}

	/**
	 * Keyed by id alone, so a row for a newer version of the same template id cannot sit beside
	 * the stored one.
	 */
	static DbTableDefinition getFormTemplateDef() {
		return new DbTableDefinition("FormTemplate", false, new String[]{
				"id",
				"companyId",
				"name",
				"description",
				"active",
				"sortOrder",
				"version",
				"lastModifiedInDbUtc"
		}, "PRIMARY KEY (id)", false);
	}

	/**
	 * Key (id, formTemplateId) lets the same question id occur under different templates. Question
	 * 3 in template 1 and question 3 in template 2 are two separate rows.
	 */
	static DbTableDefinition getFormTemplateQuestionDef() {
		return new DbTableDefinition("FormTemplateQuestion", false, new String[]{
				"id",
				"formTemplateId",
				"sortOrder",
				"type",
				"name",
				"isMandatory",
				"isAutoFill",
				"questionGroupId",
				"forImageRecognition",
				"productCode",
				"productName",
				"matrixGroupId",
				"attachmentsId",
				"isHidden"
		}, "PRIMARY KEY (id,formTemplateId)", false);
	}

	/**
	 * Builds FormTemplateQuestionNew with the FormTemplateQuestion columns minus matrixGroupId,
	 * and the same (id, formTemplateId) key.
	 */
	static DbTableDefinition getFormTemplateQuestionDefNew() {
		return new DbTableDefinition("FormTemplateQuestionNew", false, new String[]{
				"id",
				"formTemplateId",
				"sortOrder",
				"type",
				"name",
				"isMandatory",
				"isAutoFill",
				"questionGroupId",
				"forImageRecognition",
				"productCode",
				"productName",
				"attachmentsId",
				"isHidden"
		}, "PRIMARY KEY (id,formTemplateId)", false);
	}

	/**
	 * Uses the same (id, formTemplateId) key pattern as questions, so group ids are unique only
	 * within one template.
	 */
	static DbTableDefinition getFormTemplateQuestionGroupDef() {
		return new DbTableDefinition("FormTemplateQuestionGroup", false, new String[]{
				"id",
				"formTemplateId",
				"name",
				"type"
		}, "PRIMARY KEY (id,formTemplateId)", false);
	}

	/**
	 * A group may have several trigger rows as long as each names a different questionId. A second
	 * row for template 1, group 2, question 5 conflicts with the first.
	 */
	static DbTableDefinition getFormTemplateQuestionGroupTriggerDef() {
		return new DbTableDefinition("FormTemplateQuestionGroupTrigger", false, new String[]{
				"formTemplateId",
				"questionGroupId",
				"questionId",
				"questionValue"
		}, "PRIMARY KEY (formTemplateId,questionGroupId,questionId)", false);
	}

	/**
	 * freeFormItemId is unique only within one template's group, not across the whole table.
	 */
	static DbTableDefinition getFormTemplateQuestionGroupFreeFormItemsDef() {
		return new DbTableDefinition("FormTemplateQuestionGroupFreeFormItems", false, new String[]{
				"formTemplateId",
				"questionGroupId",
				"freeFormItemId",
				"freeFormItemName",
				"sortOrder"
		}, "PRIMARY KEY (formTemplateId,questionGroupId,freeFormItemId)", false);
	}

	/**
	 * Keyed by (formTemplateId, visibilityId), which allows several visibility rows per template.
	 */
	static DbTableDefinition getFormTemplateVisibilityDef() {
		return new DbTableDefinition("FormTemplateVisibility", false, new String[]{
				"formTemplateId",
				"type",
				"visibilityValues",
				"visibilityEntityId",
				"visibilityOperator",
				"visibilityId",
		}, "PRIMARY KEY(formTemplateId,visibilityId)", false);
	}

	/**
	 * Same columns and key as FormTemplateVisibility, under the table name
	 * FormTemplateVisibilityNew.
	 */
	static DbTableDefinition getFormTemplateVisibilityDefNew() {
		return new DbTableDefinition("FormTemplateVisibilityNew", false, new String[]{
				"formTemplateId",
				"type",
				"visibilityValues",
				"visibilityEntityId",
				"visibilityOperator",
				"visibilityId",
		}, "PRIMARY KEY(formTemplateId,visibilityId)", false);
	}

	/**
	 * No formTemplateId column here: options are keyed by (formTemplateQuestionId, optionId) and
	 * found by question id alone.
	 */
	static DbTableDefinition getFormTemplateQuestionOptionDef() {
		return new DbTableDefinition("FormTemplateQuestionOption", false, new String[]{
				"formTemplateQuestionId",
				"optionId",
				"optionValue",
				"sortOrder"
		}, "PRIMARY KEY(formTemplateQuestionId, optionId)", false);
	}

	/**
	 * Keyed by id. Both a place and a placeId column exist, and the two FormSubmission indexes are
	 * defined on placeId.
	 */
	static DbTableDefinition getFormSubmissionDef() {
		return new DbTableDefinition("FormSubmission", false, new String[]{
				"id",
				"createdUtc",
				"createdLocal",
				"templateId",
				"templateName",
				"templateVersion",
				"answers",
				"place",
				"user",
				"signatureUri",
				"territoryId",
				"projectId",
				"gps",
				"isUserCheckedIn",
				"visitId",
				"lastUpdateUtc",
				"lastUpdateBy",
				"TemplateQuestionGroups",
				"syncStatus",
				"createdDateTimeForLegacy",
				"signaturePath",
				"placeId",
				"templateVersionMismatch",
				"teamIds",
				"checkInType"
		}, "PRIMARY KEY(id)", false);
	}

	/**
	 * isEditFlow is part of the key, so one id and submissionId pair can hold one row per distinct
	 * isEditFlow value.
	 */
	static DbTableDefinition getFormSubmissionMatrixDef() {
		return new DbTableDefinition("FormSubmissionMatrix", false, new String[]{
				"id",
				"answers",
				"submissionId",
				"isEditFlow"
		}, "PRIMARY KEY(id, submissionId, isEditFlow)", false);
	}

	static DbTableDefinition getAccountsTableDef() {
		return new DbTableDefinition("Accounts", false, new String[]{
				"accountId",
				"name",
				"code",
				"active",
				"thumbnailUrl",
				"dateTimeLastModifiedUTC"
		}, "PRIMARY KEY (accountId)", false);
	}

	static DbTableDefinition getTagsLocation() {
		return new DbTableDefinition("TagsLocation", false, new String[]{
				"rowid",
				"name"
		}, "PRIMARY KEY (rowid)", false);
	}

	/**
	 * One row per activityId. placeId, status and timestamp are indexed together by
	 * INDEX_SHELF_SCAN_STATUS_PLACE_ID_TIMESTAMP.
	 */
	static DbTableDefinition getShelfScanTableDef() {
		return new DbTableDefinition("ShelfScan", false, new String[]{
				"activityId",
				"placeId",
				"status",
				"timestamp",
				"aplProducts",
				"aplProductResolveIssue",
				"isNonRealTime",
				"isTraining"
		}, "PRIMARY KEY (activityId)", false);
	}

	/**
	 * Shares the activityId column with ShelfScan, indexed by INDEX_STORE_POSITION_ACTIVITY_ID.
	 * Foto's storePositionId column, indexed by INDEX_FOTO_STORE_POSITION_ID, matches this table's
	 * key.
	 */
	static DbTableDefinition getStorePositionsTableDef() {
		return new DbTableDefinition("StorePosition", false, new String[]{
				"storePositionId",
				"activityId",
				"imageSessionId",
				"name",
				"categoryId",
				"dateUTC",
				"dateLocal",
				"storePositionProgressStatus",
				"productsFound",
				"analysisStartTime",
				"status",
				"createdTimestamp",
				"analysisStartedStatus"
		}, "PRIMARY KEY (storePositionId)", false);
	}

	/**
	 * Key (productId, activityId) allows one action row per product per activity.
	 */
	static DbTableDefinition getProductActionsTableDef() {
		return new DbTableDefinition("ProductAction", false, new String[]{
				"productId",
				"activityId",
				"actionType",
				"failReasonId",
				"status"
		}, "PRIMARY KEY (productId, activityId)", false);
	}

	static DbTableDefinition getRestockFailReasonTableDef() {
		return new DbTableDefinition("RestockFailReason", false, new String[]{
				"restockFailId",
				"activityId",
				"restockFailText",
				"status"
		}, "PRIMARY KEY (restockFailId)", false);
	}

	static DbTableDefinition getUserAttributesTableDef() {
		return new DbTableDefinition("UserAttributes", false, new String[]{
				"userAttributeId",
				"userAttributeType",
				"stringValue",
				"numericValue",
				"boolValue",
				"optionsValue"
		}, "PRIMARY KEY (userAttributeId)", false);
	}

	/**
	 * Key (productId, customAttributeId) lets each product hold at most one row per custom
	 * attribute.
	 */
	static DbTableDefinition getProductCustomAttributesTableDef() {
		return new DbTableDefinition("ProductCustomAttribute", false, new String[]{
				"productId",
				"customAttributeId",
				"type",
				"name",
				"sortOrder",
				"stringValue",
				"numericValue",
				"boolValue"
		}, "PRIMARY KEY (productId, customAttributeId)", false);
	}

	/**
	 * Single-column table; its key makes each teamId appear only once.
	 */
	static DbTableDefinition getUserTeamsTableDef() {
		return new DbTableDefinition("UserTeams", false, new String[]{
				"teamId"
		}, "PRIMARY KEY (teamId)", false);
	}

	static DbTableDefinition getTeamsTableDef() {
		return new DbTableDefinition("Teams", false, new String[]{
				"teamId",
				"name"
		}, "PRIMARY KEY (teamId)", false);
	}

	/**
	 * Rebuilds the list from scratch on each call: inline statements first, then the named
	 * constants. The statements don't depend on each other, but each names a table and column that
	 * must already exist when it runs.
	 */
	void initIndexDefinition() {
		indexDefinitions = new ArrayList<String>();
		indexDefinitions.add("create index if not exists idx_Dokument_datum on Dokument(datum);");
		// Composite (lokacijaId, status). WHERE lokacijaId = 5 and WHERE lokacijaId = 5 AND status
		// = 2 both use it, while WHERE status = 2 alone does not, because status is not the
		// leading column.
		indexDefinitions.add("create index if not exists idx_Dokument_lokacija on Dokument(lokacijaId, status);");
		indexDefinitions.add("create index if not exists idx_Dokument_vrstaTransakcijeSifra on Dokument(vrstaTransakcijeSifra);");
		indexDefinitions.add("create index if not exists idx_Anketa_datum on Anketa(datum);");
		indexDefinitions.add("create index if not exists idx_Anketa_lokacija on Anketa(lokacijaId, status);");
		indexDefinitions.add("create index if not exists idx_Foto_datum on Foto(datum);");
		indexDefinitions.add("create index if not exists idx_DnevnikRada_datum on DnevnikRada(datum);");
		indexDefinitions.add("create index if not exists idx_RadniNalog_datum on RadniNalog(datum);");
		indexDefinitions.add("create index if not exists idx_Foto_lokacija on Foto(lokacijaId, status);");
		indexDefinitions.add("create index if not exists idx_RadniNalog_lokacija on RadniNalog(lokacijaId, status);");
		indexDefinitions.add("create index if not exists idx_Lokacija_naziv on Lokacija(naziv);");
		indexDefinitions.add("create index if not exists idx_Lokacija_search on Lokacija(search);");
		indexDefinitions.add("create index if not exists idx_Lokacija_sort on Lokacija(sort);");
		indexDefinitions.add("create index if not exists idx_Lokacija_tags on Lokacija(tags);");
		indexDefinitions.add("create index if not exists idx_Cjenik_grupa on Cjenik(grupa);");
		indexDefinitions.add("create index if not exists idx_Cjenik_cjenikId_aktivan on Cjenik(cjenikId, aktivan);");
		indexDefinitions.add("create index if not exists idx_Cjenik_sifra on Cjenik(sifra);");
		indexDefinitions.add("create index if not exists idx_Cjenik_sort on Cjenik(sort);");
		indexDefinitions.add("create index if not exists idx_Cjenik_tags on Cjenik(tags);");
		indexDefinitions.add("create index if not exists idx_Cjenik_search on Cjenik(search);");
		indexDefinitions.add("create index if not exists idx_DokumentStavka_dokumentId on DokumentStavka(dokumentId);");
		indexDefinitions.add("create index if not exists idx_DokumentStavka_sort on DokumentStavka(sort);");
		indexDefinitions.add("create index if not exists idx_DokumentStavka_sifra on DokumentStavka(sifra);");
		indexDefinitions.add("create index if not exists idx_PriceScan_lokacija on PriceScan(lokacijaId, status);");
		indexDefinitions.add("create index if not exists idx_PriceScan_datum on PriceScan(datum);");
		indexDefinitions.add("create index if not exists idx_PriceScanTemplate_sort on PriceScanTemplate(sort, aktivan);");
		indexDefinitions.add("create index if not exists idx_PriceScanStavka_priceScanId on PriceScanStavka(priceScanId);");
		indexDefinitions.add("create index if not exists idx_PriceScanStavka_proizvodSifra on PriceScanStavka(proizvodSifra);");
		indexDefinitions.add("create index if not exists idx_PriceScanStavkaTemplate_proizvodSifra on PriceScanStavkaTemplate(proizvodSifra);");
		indexDefinitions.add("create index if not exists idx_PriceScanStavkaTemplate_templateId on PriceScanStavkaTemplate(templateId);");
		indexDefinitions.add("create index if not exists idx_PriceScanStavkaTemplate_sort on PriceScanStavkaTemplate(sort);");
		indexDefinitions.add("create index if not exists idx_Breadcrumbs_datumVrijeme on Breadcrumbs(datumVrijeme);");
		indexDefinitions.add("create index if not exists idx_DokumentStavkaSlijednost_dokumentId on DokumentStavkaSlijednost(dokumentId);");
		indexDefinitions.add("create index if not exists idx_DokumentStavkaSlijednost_dokumentStavkaId on DokumentStavkaSlijednost(dokumentStavkaId);");
		indexDefinitions.add("create index if not exists idx_CjenikGrupaRabat_cjenikGrupa on CjenikGrupaRabat(cjenikId, grupaProizvodaId);");
		indexDefinitions.add("create index if not exists idx_Skladiste_sifra_kolicina on Skladiste(sifra, kolicina);");
		indexDefinitions.add("create index if not exists idx_FI_id on FeedItem(id);");
		indexDefinitions.add("create index if not exists idx_FI_status on FeedItem(id, status);");
		indexDefinitions.add("create index if not exists idx_FI_Main on FeedItem(mobileUserId, dateTimeLocal);");
		// Puts locationId in front of idx_FI_Main's two columns. Feeds filtered by location and
		// user and ordered by dateTimeLocal are then served by one index.
		indexDefinitions.add("create index if not exists idx_FI_Client on FeedItem(locationId, mobileUserId, dateTimeLocal);");
		indexDefinitions.add("create index if not exists idx_FIA_id on FeedItemActivity(id);");
		indexDefinitions.add("create index if not exists idx_FIA_FI_status on FeedItemActivity(id, status);");
		indexDefinitions.add("create index if not exists idx_FIA_FI_id on FeedItemActivity(feedItemId);");
		indexDefinitions.add("create index if not exists idx_FIC_id on FeedItemComment(id);");

		indexDefinitions.add("create index if not exists idx_FIC_status on FeedItemComment(id, status);");
		indexDefinitions.add("create index if not exists idx_FIC_FI_id on FeedItemComment(feedItemId);");

		indexDefinitions.add("create index if not exists idx_FIC_FIA_id on FeedItemComment(feedItemActivityId);");
		indexDefinitions.add("create index if not exists idx_NotificationsNotReadFI on NotificationsGroupsNotRead(feedItemRowId);");

		indexDefinitions.add("create index if not exists idx_NotificationsNotReadFIA on NotificationsGroupsNotRead(feedItemActivityRowId);");

		indexDefinitions.add("create index if not exists idx_Notifications on FeedNotification(Generation);");
		indexDefinitions.add("create index if not exists idx_Products on Products(key)");

		// The named constants follow; their SQL text is defined at the top of the class.
		indexDefinitions.add(DbInitializator.INDEX_REST_PERIOD_REALIZATION);

		indexDefinitions.add(DbInitializator.INDEX_LOCATION_PRICE_LIST);

		indexDefinitions.add(DbInitializator.INDEX_SALES_DATA_SEARCH);
		indexDefinitions.add(DbInitializator.INDEX_SALES_DATA_PROD_ID);
		indexDefinitions.add(DbInitializator.INDEX_SALES_DATA_LOCATION_ID);
		indexDefinitions.add(DbInitializator.INDEX_SALES_DATA_LOCATION_ID_PRODUCT_NAME);

		indexDefinitions.add(DbInitializator.INDEX_FILES_FILE_ID);

		indexDefinitions.add(DbInitializator.INDEX_PROJECTS_PROJECT_ID);
		indexDefinitions.add(DbInitializator.INDEX_BRANDS_BRAND_ID);
		indexDefinitions.add(DbInitializator.INDEX_JOBS_PROJECT_ID);
		indexDefinitions.add(DbInitializator.INDEX_PROJECT_TASKS_PROJECT_ID);
		indexDefinitions.add(DbInitializator.INDEX_PRODUCT_CATEGORY_ID);

		indexDefinitions.add(DbInitializator.INDEX_SHELF_SCAN_STATUS_PLACE_ID_TIMESTAMP);
		indexDefinitions.add(DbInitializator.INDEX_STORE_POSITION_ACTIVITY_ID);
		indexDefinitions.add(DbInitializator.INDEX_FOTO_STORE_POSITION_ID);
		indexDefinitions.add(DbInitializator.INDEX_PRODUCT_ACTION_ACTIVITY_ID);
		indexDefinitions.add(DbInitializator.INDEX_RESTOCK_FAIL_REASON_ACTIVITY_ID);

		indexDefinitions.add(DbInitializator.INDEX_FORMS_FORM_TEMPLATE_QUESTION_TEMPLATE);
		indexDefinitions.add(DbInitializator.INDEX_FORMS_FORM_TEMPLATE_QUESTION_GROUP);
		indexDefinitions.add(DbInitializator.INDEX_FORMS_FORM_TEMPLATE_QUESTION_GROUP_TRIGGER);
		indexDefinitions.add(DbInitializator.INDEX_FORMS_FORM_TEMPLATE_QUESTION_OPTION);
		indexDefinitions.add(DbInitializator.INDEX_FORMS_FORM_SUBMISSION_ID_PLACE);
		indexDefinitions.add(DbInitializator.INDEX_FORMS_FORM_SUBMISSION_PLACE);
	}

	public String[] getDeactivateSqls() {
		// Requires initTableNames to have run: with a null tableNames this line throws
		// NullPointerException, and with an empty array the result is an empty array.
		String[] sqls = new String[tableNames.length];
		int i = 0;
		for (String name : tableNames) {
			// Post-increment fills slot i and then advances, so output keeps tableNames order:
			// {"Foto","Logs"} gives {"delete from Foto","delete from Logs"}. Deleting rows leaves
			// the tables and their indexes in place.
			sqls[i++] = "delete from " + name;
		}
		return sqls;
	}

	/**
	 * tableName is concatenated unquoted, so it must be a plain table name. For Foto the result is
	 * delete from Foto where status > 1. Rows with status 0, 1 or NULL stay, because NULL > 1 is
	 * not true in SQL.
	 */
	String deleteFromWhereStatusBiggerThanOne(String tableName) {
		return "delete from " + tableName + " where status > 1";
	}

	/**
	 * Deletes items whose parent Dokument has status above 1. Although written as a left join, the
	 * WHERE on Dokument.status drops rows with no matching Dokument, since their status is NULL.
	 * Items whose dokumentId has no parent row are therefore kept.
	 */
	String deleteStavkeFromDokument() {
		return "delete from DokumentStavka where id in (select DokumentStavka.id from DokumentStavka left join Dokument on Dokument.id = DokumentStavka.dokumentId where Dokument.status > 1)";
	}

	/**
	 * Same pattern for PriceScanStavka under PriceScan. Item 12 with priceScanId 4 is deleted when
	 * PriceScan 4 has status 2, and kept when it has status 1 or when no PriceScan 4 exists.
	 */
	String deleteStavkeFromPriceScan() {
		return "delete from PriceScanStavka where id in (select PriceScanStavka.id from PriceScanStavka left join PriceScan on PriceScan.id = PriceScanStavka.priceScanId where PriceScan.status > 1)";
	}

	/**
	 * Deletes every lokacija row whose id differs from the argument. SQLite matches the lowercase
	 * name to Lokacija because identifiers are case-insensitive. A null argument becomes the text
	 * null through String.valueOf. Rows whose id is NULL survive, because NULL NOT IN (...) is not
	 * true.
	 */
	String deleteLocationExpectedThatOneWeAreCheckedTo(String id) {
		// quotes are doubled so the id stays a single SQL string literal
		return "delete from lokacija where id not in('" + String.valueOf(id).replace("'", "''") + "')";
	}

	/**
	 * Builds one drop table statement per tableNames entry, in the same order and with the same
	 * initTableNames precondition as getDeactivateSqls. Without if exists, a statement for a table
	 * that isn't present raises an SQLite error, so the full list only runs cleanly on a database
	 * that holds every listed table.
	 */
	String[] getDropTableSqls() {
		String[] sqls = new String[tableNames.length];
		int i = 0;
		for (String name : tableNames) {
			sqls[i++] = "drop table " + name;
		}
		return sqls;
	}
}
