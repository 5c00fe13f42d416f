/*
 * Creates, opens, copies, cancels and deletes documents (Dokument) and their items
 * (DokumentStavka) in the local SQLCipher database, and applies discount (rabat) and tax (porez)
 * policies to them. An instance fixes one document id, location, price list, transaction type,
 * retail flag and pair of policies; createDocument and createDokumentStavka use those fields to
 * seed a new header or item. The static helpers read the "defaults" and "tvrtkaDefaults"
 * dictionaries and location records for fallback values. copyDokument and cancelDokument build new
 * documents from an existing one and return them without saving. setDokumentRabatPorez re-applies
 * both policies to an editable document's items and then recalculates totals.
 */
package com.brabetix.core.util;

import com.brabetix.core.Constants;
import com.brabetix.core.data.entity.CDefaults;
import com.brabetix.core.data.entity.CTvrtkaDefaults;
import com.brabetix.core.data.entity.CVrstaTransakcijePostavke;
import com.brabetix.core.data.entity.Cjenik;
import com.brabetix.core.data.entity.Dokument;
import com.brabetix.core.data.entity.Lokacija;
import com.brabetix.core.data.entity.PoreznaPolitikaEnum;
import com.brabetix.core.data.entity.RabatnaPolitikaEnum;
import com.brabetix.core.data.entity.VrstaTransakcijeEnum;
import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.BasicListView;
import com.brabetix.core.data.entity.extended.CjenikGrupaRabat;
import com.brabetix.core.data.entity.extended.DokumentStavka;
import com.brabetix.core.data.entity.extended.Pakiranje;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.DbHandler;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.exception.NoDataException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import net.sqlcipher.database.SQLiteDatabase;

import timber.log.Timber;

public class DocFunctions {

	/**
	 * Becomes the id of the header built by createDocument and the owner id of each item built by
	 * createDokumentStavka.
	 */
	public final String dokumentId;

	/**
	 * Customer location. It supplies discount and payment terms unless mLokacijaDiskontId is set,
	 * and it is always written to new headers.
	 */
	private final String mLokacijaId;

	private final String mCjenikId;

	private final VrstaTransakcijeEnum vrstaTransakcije;

	/**
	 * Holds 1 for retail or 0 for wholesale, the same encoding that getMaloprodaja returns.
	 */
	public final int maloprodaja;

	/**
	 * When non-null, this location replaces mLokacijaId as the source of discount and payment
	 * terms in createDocument and getLokacijaRabat.
	 */
	private final String mLokacijaDiskontId;

	public final PoreznaPolitikaEnum poreznaPolitika;

	public final RabatnaPolitikaEnum rabatnaPolitika;

	/**
	 * Takes every derived value from the caller, so it makes no config or database lookups.
	 */
	public DocFunctions(String dokId, String lokId, String cjenikId, VrstaTransakcijeEnum vt, String locationDiscountId,
			int maloprodaja, PoreznaPolitikaEnum poreznaPolitika, RabatnaPolitikaEnum rabatnaPolitika) {
		dokumentId = dokId;
		mLokacijaId = lokId;
		mCjenikId = cjenikId;
		vrstaTransakcije = vt;
		mLokacijaDiskontId = locationDiscountId;
		this.maloprodaja = maloprodaja;
		this.poreznaPolitika = poreznaPolitika;
		this.rabatnaPolitika = rabatnaPolitika;

	}

	/**
	 * Derives the retail flag and both policies once, from config and dictionaries, so later
	 * dictionary changes are not seen by this instance.
	 */
	public DocFunctions(String dokumentId, String lokacijaId, String cjenikId, VrstaTransakcijeEnum vt,
			String locationDiscountId) {
		this.dokumentId = dokumentId;
		this.mLokacijaId = lokacijaId;
		this.mCjenikId = cjenikId;
		this.vrstaTransakcije = vt;
		this.mLokacijaDiskontId = locationDiscountId;
		this.maloprodaja = getMaloprodaja(vt);
		this.poreznaPolitika = getPoreznaPolitika();
		this.rabatnaPolitika = getRabatnaPolitika(vt);
	}

	/**
	 * Asks config for the sales mode of the transaction name. "MP" gives 1, and "VP" or VPOTKSTO
	 * gives 0. Any other name containing "STO" is retried without "STO" and gives 1 unless the
	 * base is "VP". For example, SNISTO with no direct mapping looks up "SNI". A null type, or a
	 * name that matches no branch, gives 0.
	 */
	public static int getMaloprodaja(VrstaTransakcijeEnum vte) {
		if (vte != null) {
			if (ConfigHelper.getInstance().getNacinProdajeTransakcijeFromDictionaryByCode(vte.name()).equals("MP")) {
				return 1;
			} else if (ConfigHelper.getInstance().getNacinProdajeTransakcijeFromDictionaryByCode(vte.name())
					.equals("VP") || vte == VrstaTransakcijeEnum.VPOTKSTO) {
				return 0;
			} else if (vte.name().contains("STO")) {
				return !ConfigHelper.getInstance().getNacinProdajeTransakcijeFromDictionaryByCode(
						vte.name().replace("STO", "")).equals("VP") ? 1 : 0;
			}
		}
		return 0;
	}

	/**
	 * Removes the item row and then its sequence rows, passing the same database handle to both
	 * calls.
	 */
	public void deleteDokumentStavka(String itemId) {
		SpDbHelper db = DbHandler.getDbHandler();
		SQLiteDatabase database = db.getDatabase();
		db.deleteDokumentStavkaId(database, itemId);
		deleteSlijednostForStavka(database, itemId);
	}

	/**
	 * Deletes by item id and tag together. Unlike deleteDokumentStavka, it leaves the sequence
	 * rows in place.
	 */
	public void deleteDokumentStavkaByIdAndDocumentItemTagId(DokumentStavka dokumentStavka) {
		SpDbHelper db = DbHandler.getDbHandler();
		SQLiteDatabase database = db.getDatabase();
		db.deleteDokumentStavkaIdAndDocumentTagId(database, dokumentStavka);
	}

	/**
	 * Writes every item and then the header inside one transaction. A null document does nothing.
	 */
	public static void saveDokumentSaStavkama(Dokument dokument) {
		SpDbHelper db = DbHandler.getDbHandler();
		SQLiteDatabase database = null;
		if (dokument != null) {
			database = db.getDatabase();
			try {
				database.beginTransaction();
				try {
					for (DokumentStavka ds : dokument.stavke) {
						db.saveDokumentStavka(database, ds);
					}
				} catch (Exception e) {
					Timber.e(e);
					// Rethrowing skips setTransactionSuccessful. The outer catch logs the error
					// again, and endTransaction then rolls back every item already written.
					throw e;
				}
				// projectId is assigned only when the type has a row id and documentTypeId is
				// non-empty. It is set before the header save so that the save stores it.
				if (dokument.documentType != null && !StringHelper.isNullOrEmpty(dokument.documentType.getDocumentTypeRowId())
						&& !StringHelper.isNullOrEmpty(dokument.documentTypeId)) {
					dokument.projectId = ScheduleProjectHelper.INSTANCE.addProjectId(dokument.documentType.getDocumentTypeRowId(),
						dokument.documentTypeId, dokument.id);
				}
				db.saveDokument(database, dokument);
				// Only reached when every write succeeded. Any earlier exception leaves the
				// transaction unmarked.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				// Failures are logged and swallowed, so the method returns normally whether or not
				// anything was committed.
				Timber.e(e);
			} finally {
				// Always runs. It commits only if the transaction was marked successful and
				// otherwise rolls back.
				database.endTransaction();
			}
		}
	}

	/**
	 * Looks up the price-list entry for barcode in cjenikId, builds an item from it with this
	 * instance's retail flag, policies, default tax and location discount, and then computes its
	 * amounts. It returns null when no entry exists.
	 */
	public DokumentStavka createDokumentStavka(String barcode, String cjenikId, String cjenikIdTransakcijaMerge) {

		SpDbHelper db = DbHandler.getDbHandler();
		Cjenik cjenik = null;
		DokumentStavka dokStavka = null;

		try {
			cjenik = db.getCjenikBySifraCjenikId(barcode, cjenikId);

			// A null lookup and a NoDataException both end here with a null item.
			if (cjenik == null)
				return dokStavka;

		} catch (NoDataException e) {
			return dokStavka;
		}

		double lokacijaRabat = 0;

		// Without a location, the discount stays 0 and no location record is read.
		if (mLokacijaId != null)
			lokacijaRabat = getLokacijaRabat(mLokacijaId, mLokacijaDiskontId, rabatnaPolitika);

		dokStavka = DokumentStavka.createDokumentStavka(cjenik, dokumentId, maloprodaja, poreznaPolitika,
				rabatnaPolitika, getDefaultPorez(), lokacijaRabat);

		// A merge price list, when given, overlays its group discount and entry on the new item
		// before amounts are computed.
		if (!StringHelper.isNullOrEmpty(cjenikIdTransakcijaMerge))
			setStavkaMergedCjenik(dokStavka, cjenikIdTransakcijaMerge, cjenikId);

		// The location discount reaches the item calculation only under SVE or ZAGLAVLJE and only
		// when positive. For example, SVE with a location discount of 5 calls izracunajSve(5, 0),
		// while STAVKE calls izracunajSve(0, 0).
		if ((rabatnaPolitika == RabatnaPolitikaEnum.SVE || rabatnaPolitika == RabatnaPolitikaEnum.ZAGLAVLJE)
				&& lokacijaRabat > 0)
			dokStavka.izracunajSve(lokacijaRabat, 0);
		else
			dokStavka.izracunajSve(0, 0);

		return dokStavka;
	}

	/**
	 * Status 3 is set before delete is called. An id with no stored document is ignored.
	 */
	public static void deleteDokument(String dokumentId) { // deletanje cijelog dokumenta (mark for delete)
		Dokument dokument = Dokument.get(DbHandler.getDbHandler(), dokumentId);
		if (dokument != null) {
			dokument.status = 3;
			dokument.delete(DbHandler.getDbHandler());
		}
	}

	/**
	 * Unlike deleteDokument, this leaves the status unchanged before delete.
	 */
	public static void deleteDokumentNewOrders(String dokumentId) { // delete new orders
		Dokument dok = Dokument.get(DbHandler.getDbHandler(), dokumentId);
		if (dok != null) {
			dok.delete(DbHandler.getDbHandler());
		}
	}

	/**
	 * Returns the id of the first unfinished document for the location whose naziv matches
	 * lokacijaNaziv, ignoring case. It returns null when none matches.
	 */
	public static String getNedovrseniDocumentId(String lokacijaId, String lokacijaNaziv) {
		ArrayList<BasicListView> dokument = DbHandler.getDbHandler()
				.getNedovrseniDokumentiIdByLokacijaArrayList(lokacijaId);
		for (BasicListView basicListView : dokument)
			if (basicListView.naziv.equalsIgnoreCase(lokacijaNaziv))
				return basicListView.id;

		return null;
	}

	public static String getDocumentDraftByDocumentTypeID(String lokacijaId, String documentTypeId) {
		ArrayList<BasicListView> dokument = DbHandler.getDbHandler()
				.getDocumentDraftsByLokacijaIDAndDocumentTypeID(lokacijaId, documentTypeId);

		// When several drafts exist, only the first one returned by the query is used.
		return dokument.isEmpty() ? null : dokument.get(0).id;
	}

	/**
	 * Replaces the stored retail flag with one recomputed from current config. It returns null
	 * when the id is unknown.
	 */
	public static Dokument openDocument(String dokumentId) {
		Dokument doc = Dokument.get(DbHandler.getDbHandler(), dokumentId);
		if (doc != null) {
			doc.setMaloprodaja(getMaloprodaja(doc.vrstaTransakcije));
		}
		return doc;
	}

	/**
	 * Returns the stored document with dokumentId unless forceNew is set or none exists. Otherwise
	 * it builds a new header from instance fields, location data and company defaults, and saves
	 * it.
	 */
	public Dokument createDocument(boolean forceNew, String documentTypeId) {
		Dokument result = null;
		if (!forceNew) {
			result = openDocument(dokumentId);
		}
		if (result == null) {
			result = new Dokument();

			result.id = dokumentId;
			// Status 0 is one of the two statuses that setDokumentRabatPorez still treats as
			// editable.
			result.status = 0;
			result.datum = DateTimeUtil.getDate(null);
			result.datumVrijeme = DateTimeUtil.getDateTime();
			result.datumDVO = DateTimeUtil.getDate(null);
			result.cjenikId = mCjenikId;
			result.maloprodaja = maloprodaja;
			result.vrstaTransakcije = vrstaTransakcije;
			result.documentTypeId = documentTypeId;

			SpDbHelper db = DbHandler.getDbHandler();
			Lokacija lokacija;
			// Company defaults supply the discount, payment term, payment method and delivery
			// method whenever the location lacks them.
			CTvrtkaDefaults tvrtkaDefaults = (CTvrtkaDefaults) db.getAppDictionary("tvrtkaDefaults");

			// The discount location, when set, also supplies the payment term and payment method.
			if (mLokacijaDiskontId != null)
				lokacija = Lokacija.get(DbHandler.getDbHandler(), mLokacijaDiskontId);
			else
				lokacija = Lokacija.get(DbHandler.getDbHandler(), mLokacijaId);

			if (rabatnaPolitika == RabatnaPolitikaEnum.SVE || rabatnaPolitika == RabatnaPolitikaEnum.ZAGLAVLJE) {
				// For example, a location discount of -1 with a company discount of 10 gives a
				// header discount of 10. A discount of 4 on the location is used as is.
				if (lokacija == null || lokacija.rabat == -1) // proviri u dictionary
					result.rabatRedovniPostotak = tvrtkaDefaults.rabat;
				else
					result.rabatRedovniPostotak = lokacija.rabat;
			} else
				result.rabatRedovniPostotak = 0;

			// The payment term uses the same -1 sentinel, and a missing location also falls back
			// to the company term.
			if (lokacija == null || lokacija.rokPlacanja == -1) {
				result.rokPlacanja = tvrtkaDefaults.rokPlacanja;
			} else {
				result.rokPlacanja = lokacija.rokPlacanja;
			}

			result.lokacijaId = mLokacijaId;
			// The due date is the DVO date plus rokPlacanja days. Calendar rolls over months, so a
			// date on the 20th plus 15 days lands in the next month.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateTimeUtil.getDate(result.datumDVO));
			calendar.add(Calendar.DATE, result.rokPlacanja);
			result.datumValute = DateTimeUtil.getDate(calendar.getTime());

			// A null or empty method from the location is replaced by the company default on the
			// next lines.
			result.nacinPlacanjaId = lokacija != null ? lokacija.nacinPlacanjaId : null;

			if (StringHelper.isNullOrEmpty(result.nacinPlacanjaId)) {
				result.nacinPlacanjaId = tvrtkaDefaults.nacinPlacanjaId;
			}
			if (StringHelper.isNullOrEmpty(result.nacinDostaveId)) {
				result.nacinDostaveId = tvrtkaDefaults.nacinDostaveId;
			}
			// Survey questions come from the template whose id is documentTypeId. A missing
			// template yields an empty list, and an empty type id leaves the field untouched.
			if (!StringHelper.isNullOrEmpty(documentTypeId)) {
				try {
					result.anketaQuestion = db.getAnketaTemplateById(documentTypeId).pitanja;
				} catch (NoDataException e) {
					result.anketaQuestion = new ArrayList<AnketaQuestion>();
				}
			}
			// Only a newly built header is saved. An opened document is returned as loaded.
			result.save(DbHandler.getDbHandler());
		}
		return result;
	}

	/**
	 * Items are read twice, with the flag false and then true. The second list becomes the copy's
	 * items, and if it is shorter the copy is marked hasInactiveItems. The copy gets today's
	 * dates, status 0 and freshly applied policies, and is not saved.
	 */
	public static Dokument copyDokument(Dokument originalDoc) {
		Dokument newDokument = new Dokument();
		newDokument.id = GuidUtil.newId();
		SpDbHelper db = DbHandler.getDbHandler();
		SQLiteDatabase database = db.getDatabase();
		ArrayList<DokumentStavka> allStavke = db.getDokumentStavkaByDokument(database, originalDoc.id, false);
		ArrayList<DokumentStavka> newStavke = db.getDokumentStavkaByDokument(database, originalDoc.id, true);
		if (allStavke.size() > newStavke.size())
			newDokument.hasInactiveItems = true;
		// New ids and the new owner id keep the source rows separate. The item retail flag is
		// overwritten with the source header's flag.
		for (DokumentStavka ds : newStavke) {
			ds.maloprodaja = originalDoc.maloprodaja;
			ds.id = GuidUtil.newId();
			ds.dokumentId = newDokument.id;
		}
		newDokument.stavke = newStavke;

		newDokument.vrstaTransakcije = originalDoc.vrstaTransakcije;

		newDokument.brProizvoda = originalDoc.brProizvoda;
		newDokument.brStavaka = originalDoc.brStavaka;
		newDokument.cjenikId = originalDoc.cjenikId;
		newDokument.datum = DateTimeUtil.getDate(null);
		newDokument.datumDVO = DateTimeUtil.getDate(null);
		newDokument.rokPlacanja = originalDoc.rokPlacanja;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateTimeUtil.getDate(newDokument.datumDVO));
		// The due date is today plus the source's payment term. For add, DAY_OF_YEAR behaves like
		// DATE.
		calendar.add(Calendar.DAY_OF_YEAR, newDokument.rokPlacanja);
		newDokument.datumValute = DateTimeUtil.getDate(calendar.getTime());
		newDokument.datumVrijeme = DateTimeUtil.getDateTime();
		newDokument.gps = LocationHelper.getLocation();
		newDokument.iznos = originalDoc.iznos;
		newDokument.lokacijaId = originalDoc.lokacijaId;
		newDokument.maloprodaja = originalDoc.maloprodaja;
		newDokument.nacinDostaveId = originalDoc.nacinDostaveId;
		newDokument.nacinPlacanjaId = originalDoc.nacinPlacanjaId;
		newDokument.napomena = originalDoc.napomena;
		newDokument.osnovicaIznos = originalDoc.osnovicaIznos;
		newDokument.porezIznos = originalDoc.porezIznos;
		newDokument.proizvodiKolicina = originalDoc.proizvodiKolicina;
		newDokument.rabatDodatniPostotak = originalDoc.rabatDodatniPostotak;
		newDokument.rabatIznos = originalDoc.rabatIznos;
		newDokument.rabatRedovniPostotak = originalDoc.rabatRedovniPostotak;
		// Status 0 lets setDokumentRabatPorez at the end re-apply both policies to the copied
		// items.
		newDokument.status = 0;
		newDokument.ukupnoIznos = originalDoc.ukupnoIznos;
		newDokument.tags = originalDoc.tags;
		newDokument.documentTypeId = originalDoc.documentTypeId;
		newDokument.documentType = originalDoc.documentType;
		// Questions are reloaded from the current template. Answers carry over only when config
		// allows it, matched on both type and id, with the first match winning.
		if (originalDoc.anketaQuestion != null && originalDoc.anketaQuestion.size() > 0
				&& !StringHelper.isNullOrEmpty(originalDoc.documentTypeId)) {
			try {
				newDokument.anketaQuestion = db.getAnketaTemplateById(originalDoc.documentTypeId).pitanja;
				if (ConfigHelper.getInstance().shouldCopyDocumentQuestions()) {
					for (AnketaQuestion q : newDokument.anketaQuestion) {
						for (AnketaQuestion originalQuestion : originalDoc.anketaQuestion) {
							if (q.type == originalQuestion.type && Objects.equals(q.id, originalQuestion.id)) {
								q.odgovor = originalQuestion.odgovor;
								break;
							}
						}
					}
				}
			} catch (NoDataException e) {
				newDokument.anketaQuestion = new ArrayList<AnketaQuestion>();
			}
		} else
			newDokument.anketaQuestion = new ArrayList<AnketaQuestion>();
		// Uses the current policies for the copy's transaction type, so SNI and SNISTO copies
		// always get item-level discounts.
		setDokumentRabatPorez(newDokument, getRabatnaPolitika(newDokument.vrstaTransakcije), getPoreznaPolitika());
		return newDokument;
	}

	/**
	 * Builds an unsaved reversal of the document. If a reversal already exists, or the source is
	 * itself a reversal, it instead returns a document flagged canceledAlready.
	 */
	public static Dokument cancelDokument(Dokument originalDoc) {

		SpDbHelper db = DbHandler.getDbHandler();
		SQLiteDatabase database = db.getDatabase();

		Dokument newDokument = db.getStornoDokument(originalDoc.id);
		// The reversal is built only when none is stored for this id and the source is not itself
		// a reversal.
		if (newDokument == null && !originalDoc.getStorno()) {
			newDokument = new Dokument();
			newDokument.id = GuidUtil.newId();

			// Every item is taken with the flag false and negated. For example, kolicina 3 and
			// ukupnoIznos 30 become -3 and -30, while percentages keep their sign.
			ArrayList<DokumentStavka> allStavke = db.getDokumentStavkaByDokument(database, originalDoc.id, false);

			for (DokumentStavka ds : allStavke) {
				ds.id = GuidUtil.newId();
				ds.dokumentId = newDokument.id;
				ds.kolicina = -ds.kolicina;
				ds.osnovicaIznos = -ds.osnovicaIznos;
				ds.ukupnoIznos = -ds.ukupnoIznos;
				ds.porezIznos = -ds.porezIznos;
				ds.rabatIznos = -ds.rabatIznos;
				// restore rabat postotak from the persisted value
				if (ds.rabatPostotak == 0 && ds.rabatPostotakPersisted != 0)
					ds.rabatPostotak = ds.rabatPostotakPersisted;
				if (ds.pakiranje != null)
					ds.pakiranje.kolicinaPakiranja = -ds.pakiranje.kolicinaPakiranja;
			}
			newDokument.stavke = allStavke;

			// The reversal uses the opposite transaction type and links back to the document it
			// cancels.
			newDokument.vrstaTransakcije = originalDoc.vrstaTransakcije.getOpposite();
			newDokument.originalRowId = originalDoc.id;
			newDokument.brProizvoda = originalDoc.brProizvoda;
			newDokument.brStavaka = originalDoc.brStavaka;
			newDokument.cjenikId = originalDoc.cjenikId;
			newDokument.datum = DateTimeUtil.getDate(null);
			newDokument.datumDVO = DateTimeUtil.getDate(null);
			// A zero payment term makes the due date equal to today.
			newDokument.rokPlacanja = 0;
			newDokument.datumValute = newDokument.datum;
			newDokument.datumVrijeme = DateTimeUtil.getDateTime();
			newDokument.gps = LocationHelper.getLocation();
			newDokument.iznos = -originalDoc.iznos;
			newDokument.lokacijaId = originalDoc.lokacijaId;
			newDokument.maloprodaja = originalDoc.maloprodaja;
			newDokument.nacinDostaveId = originalDoc.nacinDostaveId;
			newDokument.nacinPlacanjaId = originalDoc.nacinPlacanjaId;
			newDokument.napomena = "";
			newDokument.isCanceled = true;
			newDokument.osnovicaIznos = -originalDoc.osnovicaIznos;
			newDokument.porezIznos = -originalDoc.porezIznos;
			newDokument.proizvodiKolicina = -originalDoc.proizvodiKolicina;
			newDokument.rabatDodatniPostotak = originalDoc.rabatDodatniPostotak;
			newDokument.rabatIznos = -originalDoc.rabatIznos;
			newDokument.rabatRedovniPostotak = originalDoc.rabatRedovniPostotak;
			// Status 1 is outside the statuses that setDokumentRabatPorez edits, so the negated
			// discount and tax settings stay as copied.
			newDokument.status = 1;
			newDokument.ukupnoIznos = -originalDoc.ukupnoIznos;
			newDokument.brojNarudzbeKupca = originalDoc.brojNarudzbeKupca;
			newDokument.documentTypeId = originalDoc.documentTypeId;
			newDokument.documentType = originalDoc.documentType;

			// Unlike copyDokument, answers are carried over without consulting the copy-questions
			// setting.
			if (originalDoc.anketaQuestion != null && originalDoc.anketaQuestion.size() > 0
					&& !StringHelper.isNullOrEmpty(originalDoc.documentTypeId)) {
				try {
					newDokument.anketaQuestion = db.getAnketaTemplateById(originalDoc.documentTypeId).pitanja;
					for (AnketaQuestion q : newDokument.anketaQuestion) {
						for (AnketaQuestion originalQuestion : originalDoc.anketaQuestion) {
							if (q.type == originalQuestion.type && Objects.equals(q.id, originalQuestion.id)) {
								q.odgovor = originalQuestion.odgovor;
								break;
							}
						}
					}
				} catch (NoDataException e) {
					newDokument.anketaQuestion = new ArrayList<AnketaQuestion>();
				}
			} else
				newDokument.anketaQuestion = new ArrayList<AnketaQuestion>();

		} else {
			// When the source is itself a reversal and no reversal is stored, a placeholder with
			// the source id carries the canceledAlready flag.
			if (newDokument == null) {
				newDokument = new Dokument();
				newDokument.id = originalDoc.id;
			}
			newDokument.canceledAlready = true;
		}

		return newDokument;
	}

	public static Lokacija getLokacijaById(String lokacijaId) {
		SpDbHelper db = DbHandler.getDbHandler();
		return Lokacija.get(db, lokacijaId);

	}

	/**
	 * The company-wide tax policy comes from the "defaults" dictionary on every call.
	 */
	public static PoreznaPolitikaEnum getPoreznaPolitika() {
		CDefaults defaults = (CDefaults) DbHandler.getDbHandler().getAppDictionary("defaults");
		return defaults.poreznaPolitika;
	}

	public static RabatnaPolitikaEnum getRabatnaPolitika(VrstaTransakcijeEnum vte) {
		if (vte == VrstaTransakcijeEnum.SNI || vte == VrstaTransakcijeEnum.SNISTO) // Ukoliko je transakcija tipa SNI
			// uvjek
			// koristi rabat iz sifrarnika
			return RabatnaPolitikaEnum.STAVKE;
		else {
			CDefaults defaults = (CDefaults) DbHandler.getDbHandler().getAppDictionary("defaults");
			// Transaction types other than SNI and SNISTO take the company-wide discount policy.
			return defaults.rabatnaPolitika;
		}
	}

	/**
	 * The company default tax percent is used for new items and for POREZ_NA_PROMET items whose
	 * percent is negative.
	 */
	public static double getDefaultPorez() {
		CTvrtkaDefaults tvrtkaDefaults = (CTvrtkaDefaults) DbHandler.getDbHandler().getAppDictionary("tvrtkaDefaults");
		return tvrtkaDefaults.porezPostotak;
	}

	/**
	 * Returns the header discount for a new item. It gives 0 when the location is missing or the
	 * policy is neither ZAGLAVLJE nor SVE, and it gives the company discount when the location
	 * holds -1.
	 */
	private static double getLokacijaRabat(String lokacijaId, String lokacijaDiskontId, RabatnaPolitikaEnum rpe) {
		SpDbHelper db = DbHandler.getDbHandler();
		Lokacija lokacija;
		if (lokacijaDiskontId != null)
			lokacija = Lokacija.get(DbHandler.getDbHandler(), lokacijaDiskontId);
		else
			lokacija = Lokacija.get(DbHandler.getDbHandler(), lokacijaId);
		if (lokacija == null)
			return 0;
		if (rpe == RabatnaPolitikaEnum.ZAGLAVLJE || rpe == RabatnaPolitikaEnum.SVE) {
			if (lokacija.rabat == -1) // proviri u dictionary
			{
				CTvrtkaDefaults tvrtkaDefaults = (CTvrtkaDefaults) db.getAppDictionary("tvrtkaDefaults");
				return tvrtkaDefaults.rabat;
			} else
				return lokacija.rabat;
		} else
			return 0;
	}

	/**
	 * Prefers the discount location and falls back to the customer location. Under SVE or
	 * ZAGLAVLJE, when neither location exists, the header discount keeps its current value.
	 */
	private static void setDokumentRabat(Dokument doc, String lokacijaId, String lokacijaDiskontId,
			RabatnaPolitikaEnum rpe) {
		CTvrtkaDefaults tvrtkaDefaults = (CTvrtkaDefaults) DbHandler.getDbHandler().getAppDictionary("tvrtkaDefaults");
		Lokacija lokacija;
		lokacija = getLokacija(lokacijaDiskontId);
		if (lokacija == null) {
			lokacija = getLokacija(lokacijaId);
		}
		if (rpe == RabatnaPolitikaEnum.SVE || rpe == RabatnaPolitikaEnum.ZAGLAVLJE) {
			if ((lokacija != null) && (lokacija.rabat == -1)) // proviri u dictionary
			{
				doc.rabatRedovniPostotak = tvrtkaDefaults.rabat;
			} else if (lokacija != null)
				doc.rabatRedovniPostotak = lokacija.rabat;
		} else
			doc.rabatRedovniPostotak = 0;
	}

	/**
	 * A null id returns null without querying.
	 */
	private static Lokacija getLokacija(String lokacijaId) {
		Lokacija lokacija = null;
		if (lokacijaId != null) {
			lokacija = Lokacija.get(DbHandler.getDbHandler(), lokacijaId);
		}
		return lokacija;
	}

	/**
	 * Re-applies the discount and tax policies to an editable document, then recalculates totals
	 * for any status.
	 */
	public static void setDokumentRabatPorez(Dokument doc, RabatnaPolitikaEnum rpe, PoreznaPolitikaEnum ppe) {
		// Documents with any other status skip both switches and are only recalculated.
		if (doc.status == 0 || doc.status == -10) // ako je neotpremljeni dokument
		{
			CVrstaTransakcijePostavke postavke = ConfigHelper.getInstance()
					.getVrstaTransakcijePostavke(doc.vrstaTransakcije);

			switch (rpe) {

				// ZAGLAVLJE clears item discounts so that only the header discount, taken from the
				// location, applies.
				case ZAGLAVLJE:
					for (DokumentStavka ds : doc.stavke) {
						ds.rabatRedovniPostotak = 0;
						ds.rabatDodatniPostotak = 0;
						ds.rabatnaPolitika = RabatnaPolitikaEnum.ZAGLAVLJE;
					}
					setDokumentRabat(doc, doc.lokacijaId, postavke.lokacijaDiskontId, rpe);
					break;
				// NISTA zeroes both item and header discounts.
				case NISTA:
					for (DokumentStavka ds : doc.stavke) {
						ds.rabatRedovniPostotak = 0;
						ds.rabatDodatniPostotak = 0;
						ds.rabatnaPolitika = RabatnaPolitikaEnum.NISTA;
					}
					doc.rabatRedovniPostotak = 0;
					doc.rabatDodatniPostotak = 0;
					break;
				// STAVKE takes item discounts from a price list and zeroes the header regular
				// discount. The header's additional percent is left unchanged.
				case STAVKE:
					stavkeRazniUvjeti(doc.stavke, doc.lokacijaId, postavke, rpe, doc.cjenikId);
					doc.rabatRedovniPostotak = 0;
					break;
				// SVE applies both the item discounts and the header location discount.
				case SVE:
					stavkeRazniUvjeti(doc.stavke, doc.lokacijaId, postavke, rpe, doc.cjenikId);
					setDokumentRabat(doc, doc.lokacijaId, postavke.lokacijaDiskontId, rpe);
					break;
			}

			switch (ppe) {
				case NISTA:
					for (DokumentStavka ds : doc.stavke) {
						ds.porezPostotak = 0;
						ds.poreznaPolitika = PoreznaPolitikaEnum.NISTA;
					}
					break;
				// PDV takes each item's tax percent from its entry in the document's price list,
				// and a missing entry gives 0.
				case PDV:
					SpDbHelper db = DbHandler.getDbHandler();
					for (DokumentStavka ds : doc.stavke) {
						Cjenik cjenik = null;
						try {
							cjenik = db.getCjenikBySifraCjenikId(ds.sifra, doc.cjenikId);
						} catch (NoDataException localNoDataException) {
						}
						if (cjenik != null) {
							ds.porezPostotak = cjenik.porezPostotak;
						} else {
							ds.porezPostotak = 0;
						}
						ds.poreznaPolitika = PoreznaPolitikaEnum.PDV;
					}
					break;
				case POREZ_NA_PROMET:
					for (DokumentStavka ds : doc.stavke) {
						// Only negative percents are replaced with the default, so existing rates
						// are kept.
						if (ds.porezPostotak < 0)
							ds.porezPostotak = getDefaultPorez();
						ds.poreznaPolitika = PoreznaPolitikaEnum.POREZ_NA_PROMET;
					}
					break;
			}
		}

		// Runs for every status, with rounding controlled by config.
		doc.izracunajSve(ConfigHelper.getInstance().isAmountsRounded());
	}

	/**
	 * Returns the packagings of a product in a price list, or null when the product has no entry.
	 */
	public static Pakiranje[] getPakiranjaFromCjenik(String cjenikId, String sifraProizvoda) {
		Cjenik cjenik;
		SpDbHelper db = DbHandler.getDbHandler();
		try {
			cjenik = db.getCjenikBySifraCjenikId(sifraProizvoda, cjenikId);
		} catch (NoDataException e) {
			return null;
		}
		return cjenik.pakiranja;
	}

	private void deleteSlijednostForStavka(SQLiteDatabase database, String id) {
		SpDbHelper db = DbHandler.getDbHandler();
		// A null handle is replaced by a fresh one from the database helper.
		if (database == null) {
			database = db.getDatabase();
		}
		db.deleteDokumentStavkaSlijednostByDokumentStavkaId(database, id);
	}

	/**
	 * Picks which price list supplies item discounts. If the location is missing, the items are
	 * left untouched. The replace and merge paths apply only when the location has its own price
	 * list, config marks the type as replaced or merged, and no discount location resolves. Every
	 * other case uses the document's price list.
	 */
	private static void stavkeRazniUvjeti(ArrayList<DokumentStavka> stavke, String lokacijaId,
			CVrstaTransakcijePostavke postavke, RabatnaPolitikaEnum rpe, String cjenikSifrarnika) {
		SpDbHelper db = DbHandler.getDbHandler();
		Lokacija lokacija = Lokacija.get(DbHandler.getDbHandler(), lokacijaId);
		if (lokacija == null)
			return;

		Lokacija lokacijaDiskont = null;

		if (!StringHelper.isNullOrEmpty(postavke.lokacijaDiskontId)) {
			lokacijaDiskont = Lokacija.get(DbHandler.getDbHandler(), postavke.lokacijaDiskontId);
		}

		if (!StringHelper.isNullOrEmpty(lokacija.cjenikId) && (ConfigHelper.getInstance().isCjenikReplaced(postavke)
				|| ConfigHelper.getInstance().isCjenikMerged(postavke)) && lokacijaDiskont == null) {

			// Replace mode reads discounts from the document's price list and merges nothing.
			if (ConfigHelper.getInstance().isCjenikReplaced(postavke))
				setStavkaArrayRabat(stavke, cjenikSifrarnika, null, rpe);
			else if (ConfigHelper.getInstance().isCjenikMerged(postavke)) {
				// Merge mode reads discounts from the transaction's first configured price list,
				// falling back to the company default list, and then merges the location's price
				// list on top.
				String cjenikTransakcija = null;
				if (postavke.cjenikId != null)
					cjenikTransakcija = postavke.cjenikId[0];
				setStavkaArrayRabat(stavke, StringHelper.isNullOrEmpty(cjenikTransakcija)
								? ((CTvrtkaDefaults) db.getAppDictionary("tvrtkaDefaults")).cjenikId : cjenikTransakcija,
						lokacija.cjenikId, rpe);
			}
		} else
			// sifrarnik
			setStavkaArrayRabat(stavke, cjenikSifrarnika, null, rpe);
	}

	/**
	 * Order matters: a group discount found by setStavkaMergedCjenik overwrites the discount that
	 * setStavkaRabat has just set.
	 */
	private static void setStavkaArrayRabat(ArrayList<DokumentStavka> stavke, String cjenikId, String mergedCjenikId,
			RabatnaPolitikaEnum rpe) {
		for (DokumentStavka ds : stavke) {
			setStavkaRabat(ds, cjenikId, rpe);
			if (!StringHelper.isNullOrEmpty(mergedCjenikId))
				setStavkaMergedCjenik(ds, mergedCjenikId, cjenikId);
		}
	}

	/**
	 * The product group comes from cjenikId when the item has none. A group discount from mergedCjenikId
	 * then applies, using only the first matching row. The mergedCjenikId entry is merged last, after the
	 * group discount is set.
	 */
	private static void setStavkaMergedCjenik(DokumentStavka ds, String mergedCjenikId, String cjenikId) {
		if (!StringHelper.isNullOrEmpty(mergedCjenikId)) {
			Cjenik cjenik = null;
			// A failed lookup leaves the group null, so no group discount applies.
			if (ds.grupaProizvodaId == null && cjenikId != null) {
				try {
					cjenik = DbHandler.getDbHandler().getCjenikBySifraCjenikId(ds.sifra, cjenikId);
					if (cjenik != null)
						ds.grupaProizvodaId = cjenik.grupaProizvodaId;
				} catch (NoDataException localNoDataException) {
				}
			}
			if (ds.grupaProizvodaId != null) {
				ArrayList<CjenikGrupaRabat> cjenikGrupaRabat = DbHandler.getDbHandler().getCjenikGrupaRabat(mergedCjenikId,
						ds.grupaProizvodaId);

				if (cjenikGrupaRabat != null && cjenikGrupaRabat.size() > 0) {
					ds.rabatRedovniPostotak = cjenikGrupaRabat.get(0).rabat;
					ds.prikazRabat = cjenikGrupaRabat.get(0).rabatPrikaz;
				}
			}
			// Cleared so that the entry found by the group lookup is never merged by mistake.
			cjenik = null;
			try {
				cjenik = DbHandler.getDbHandler().getCjenikBySifraCjenikId(ds.sifra, mergedCjenikId);
			} catch (NoDataException ignored) {
			}
			if (cjenik != null) {
				ds.mergeCjenik(cjenik);
			}

		}
	}

	/**
	 * Sets the regular discount from the item's entry in the given price list, or 0 when there is
	 * no entry. The item policy is set in both cases.
	 */
	private static void setStavkaRabat(DokumentStavka ds, String cjenik, RabatnaPolitikaEnum rpe) {
		Cjenik stavkaCjenik = null;
		try {
			stavkaCjenik = DbHandler.getDbHandler().getCjenikBySifraCjenikId(ds.sifra, cjenik);
		} catch (NoDataException localNoDataException) {
		}
		if (stavkaCjenik != null) {
			ds.rabatRedovniPostotak = stavkaCjenik.rabatPostotak;
		} else
			ds.rabatRedovniPostotak = 0;

		ds.rabatnaPolitika = rpe;
	}

	public static boolean checkIfCurrentRepCanSeeDocument(String docId) {
		// Checks access against the rep id currently stored in config.
		return DbHandler.getDbHandler().userCanAccessDocument(docId, ConfigHelper.getInstance().getPutnikId());
	}

	/**
	 * For scans of EAN or UPC length, asks the database for the stored EAN and returns whichever
	 * form matches it: the scan as is, the scan without its first character, or the scan with a
	 * leading "0". For example, if the stored code equals the scan minus its first character, that
	 * shorter form is returned. Any other case returns the scan unchanged.
	 */
	public static String checkBarcodeType(String lastScanPayload) {
		if (lastScanPayload.length() == Constants.EAN_BARCODE_LENGTH || lastScanPayload.length() == Constants.UPC_BARCODE_LENGTH) {
			//check if it is without first digit
			String eanCode = DbHandler.getDbHandler().getEanFromBarcode(lastScanPayload);
			if (eanCode != null) {
				if (eanCode.equals(lastScanPayload)) {
					return lastScanPayload;
				} else if (eanCode.equals(lastScanPayload.substring(1))) {
					return lastScanPayload.substring(1);
				} else if (eanCode.equals("0" + lastScanPayload)) {
					return "0" + lastScanPayload;
				}

			}
		}
		return lastScanPayload;
	}

}
