/*
 * Holds a document header with its line items (stavke), totals those items into the header, and
 * loads and stores the document through SpDbHelper and its in-memory entity cache. Callers pick a
 * plain or rounded total through izracunajSve(boolean); both paths reset the header totals, push
 * maloprodaja and the header discount percents into every item, then sum the item results. The
 * rounded path also groups items by porezPostotak and may add a per-rate difference to one item's
 * porezIznos. get checks the cache before the database, while save and delete update the cache
 * before touching the database.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.DokumentStavka;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.MathUtil;
import com.brabetix.core.util.ScheduleProjectHelper;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.sqlcipher.database.SQLiteDatabase;

public class Dokument extends BasicData {
    public double iznos = 0;
    public double rabatRedovniPostotak = 0;
    public double rabatDodatniPostotak = 0;
    public VrstaTransakcijeEnum vrstaTransakcije;
    public String documentTypeId;
    public String brojNarudzbeKupca;
    public int datumValute;
    public String napomena;
    public String documentNumber;
    public int brojDokumenta;
    public String nacinPlacanjaId;
    public String cjenikId;
    public int datumIsporuke;
    public String nacinDostaveId;
    public String projectId;
    public DocumentType documentType;
    public String originalRowId;

    /**
     * Copied into every item by setMaloprodaja and again at the start of each item in both
     * calculation passes, so the item value is overwritten on every recalculation.
     */
    public int maloprodaja = 1;

    public boolean canceledAlready = false;
    public boolean hasInactiveItems = false;

    public ArrayList<DokumentStavka> stavke;
    public List<AnketaQuestion> anketaQuestion;
    public ArrayList<String> tags;

    public double ukupnoIznos = 0;

    public double rabatIznos;

    public double osnovicaIznos;

    public double porezIznos;

    public boolean isCanceled;

    /**
     * True when the name of the vrstaTransakcije constant ends with "STO"; throws
     * NullPointerException if vrstaTransakcije has not been set.
     */
    public boolean getStorno() {
        return this.vrstaTransakcije.name().endsWith("STO");
    }

    public int brStavaka = 0;
    public int brProizvoda = 0;

    public int datumDVO;
    public int proizvodiKolicina;
    public int rokPlacanja = 0;

    public double ukupnoIznosBezZaglavlja;

    public double porezPostotakZaStavke;

    public Dokument() {
        this.stavke = new ArrayList<>();
        datumIsporuke = DateTimeUtil.getDate(null);
    }

    /**
     * Entry point for totals: true selects the pass that rounds per item and may adjust porezIznos
     * per rate, false the unrounded pass.
     */
    public void izracunajSve(boolean roundTotal) {
        if (roundTotal) {
            izracunajSveZaokruzeno();
        } else {
            izracunajSve();
        }
    }

    /**
     * Rebuilds every header total from scratch, so calling it twice gives the same result;
     * brStavaka is the item count and brProizvoda the summed kolicina.
     */
    private void izracunajSve() {
        this.iznos = 0;
        this.brStavaka = stavke.size();
        this.brProizvoda = 0;
        this.rabatIznos = 0;
        this.osnovicaIznos = 0;
        this.porezIznos = 0;
        this.ukupnoIznos= 0;
        this.ukupnoIznosBezZaglavlja = 0;

        for (DokumentStavka item : this.stavke) {
            // Set before the item calculates, because the item's own totals are computed with this
            // flag.
            item.maloprodaja = this.maloprodaja;

            item.izracunajSve(this.rabatRedovniPostotak, this.rabatDodatniPostotak);

            iznos += item.iznos();
            brProizvoda += item.kolicina;

            rabatIznos += item.rabatIznos;
            osnovicaIznos += item.osnovicaIznos;
            porezIznos += item.porezIznos;
            ukupnoIznos += item.ukupnoIznos;

            ukupnoIznosBezZaglavlja += item.ukupnoIznosBezZaglavlja;
        }
    }

    private void izracunajSveZaokruzeno() {
        final int decimals = ConfigHelper.getInstance().getRoundingDecimals();
        // A TreeSet keeps each distinct rate once, so the second loop visits every rate a single
        // time no matter how many items share it.
        TreeSet<Double> poreziPostotaks = new TreeSet<>();
        boolean porezAdjusted = false;

        this.iznos = 0;
        this.brStavaka = stavke.size();
        this.brProizvoda = 0;
        this.rabatIznos = 0;
        this.osnovicaIznos = 0;
        this.porezIznos = 0;
        this.ukupnoIznos= 0;
        this.ukupnoIznosBezZaglavlja = 0;

        for (DokumentStavka item : this.stavke) {
            item.maloprodaja = this.maloprodaja;

            item.izracunajSveZaokruzeno(this.rabatRedovniPostotak, this.rabatDodatniPostotak);

            iznos += item.iznos();
            brProizvoda += item.kolicina;

            rabatIznos += item.rabatIznos;
            osnovicaIznos += item.osnovicaIznos;
            porezIznos += item.porezIznos;
            ukupnoIznos += item.ukupnoIznos;

            ukupnoIznosBezZaglavlja += item.ukupnoIznosBezZaglavlja;

            poreziPostotaks.add(item.porezPostotak);
        }

        // For each positive rate, totalAmount is the rounded sum of osnovicaIznos times (1 +
        // rate/100) and is compared with the rounded sum of item ukupnoIznos. Example with
        // decimals 2: rounded values 12.80 and 12.50 give 0.30, which meets the 0.2 threshold
        // (decimals*0.1), so 0.30 is added to one item's porezIznos. A negative difference or one
        // below the threshold changes nothing.
        for (Double porezPostotak : poreziPostotaks) {
            if (porezPostotak != null && porezPostotak > 0) {
                double totalOsnovica = 0;
                double totalUkupno = 0;
                DokumentStavka biggestStavka = null;
                for (DokumentStavka stavka : stavke) {
                    if (porezPostotak.equals(stavka.porezPostotak)) {
                        totalOsnovica += stavka.osnovicaIznos;
                        totalUkupno += stavka.ukupnoIznos;
                        // The strict comparison keeps the first item when several share the
                        // largest ukupnoIznos.
                        if (biggestStavka == null || biggestStavka.ukupnoIznos < stavka.ukupnoIznos) {
                            biggestStavka = stavka;
                        }
                    }
                }

                if (biggestStavka != null) {
                    final double totalAmount = MathUtil.round(totalOsnovica * (1 + porezPostotak / 100), decimals);

                    double calculatedAmount = totalAmount -  MathUtil.round(totalUkupno, decimals);
                    if (calculatedAmount >= decimals*0.1) {
                        biggestStavka.porezIznos += totalAmount - MathUtil.round(totalUkupno, decimals);
                        porezAdjusted = true;
                    }
                }
            }
        }

        // The header porezIznos was summed before any item adjustment, so it is rebuilt from the
        // items here; the other header totals are not recomputed.
        if (porezAdjusted) {
            // recalculate
            this.porezIznos = 0;
            for (DokumentStavka item : this.stavke) {
                porezIznos += item.porezIznos;
            }
        }
    }

    /**
     * Returns the cached instance when present; otherwise reads it from the database and caches it
     * only if found, so a missing id returns null and leaves the cache unchanged.
     */
    public static Dokument get(SpDbHelper db, String documentId) {
        Dokument document = getFromMemory(documentId, Dokument.class.getName());
        if (document != null)
            return document;

        document = db.getDokument(documentId);
        if (document != null)
            saveToMemory(Dokument.class.getName(), documentId, document);

        return document;
    }

    public void save(SpDbHelper db) {
        // An id is assigned before anything else because the project lookup, the cache key and the
        // item deletes all use it.
        if (StringHelper.isNullOrEmpty(super.id)) {
            super.id = GuidUtil.newId();
        }

        // projectId is only replaced when a documentType is attached and both its row id and
        // documentTypeId are non-empty; otherwise the existing value is kept.
        if (documentType != null &&
                !StringHelper.isNullOrEmpty(documentType.getDocumentTypeRowId()) &&
                !StringHelper.isNullOrEmpty(this.documentTypeId)) {
            this.projectId = ScheduleProjectHelper.INSTANCE.addProjectId(
                    documentType.getDocumentTypeRowId(),
                    this.documentTypeId, id
            );
        }

        saveToMemory(this.getClass().getName());

        SQLiteDatabase sqLiteDatabase = db.getDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            // Existing item rows for this document are deleted before the header and current items
            // are written, so items removed from stavke do not remain in the database.
            db.deleteDokumentStavkaByDocumentId(sqLiteDatabase, super.id);
            db.deleteDokumentStavkaSlijednostByDokumentId(sqLiteDatabase, super.id);

            db.saveDokument(sqLiteDatabase, this);

            if (this.stavke != null) {
                for (DokumentStavka s : this.stavke) {
                    s.save(db, sqLiteDatabase);
                }
            }

            // Only reached when no step threw; endTransaction in the finally block commits in that
            // case and otherwise discards every delete and write of this call.
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    public void delete(SpDbHelper db) {
        // Removes the cached copy first, then deletes the document row by id; the stavke list in
        // memory is left as it is.
        deleteFromMemory(this.getClass().getName());

        db.deleteDokument(db.getDatabase(), super.id);
    }

    public void deleteDokumentStavka(SpDbHelper db, String dokumentStavkaId) {
        DokumentStavka toDelete = null;
        if (stavke != null) {
            for (DokumentStavka ds : stavke) {
                // Ids are matched case-insensitively. Each match is deleted from the database, but
                // only the last match is removed from the list.
                if (ds.id.equalsIgnoreCase(dokumentStavkaId)) {
                    ds.delete(db, null);
                    toDelete = ds;
                }
            }
        }

        // Removal happens after the loop so the list is not changed while it is being iterated.
        if (toDelete != null) {
            stavke.remove(toDelete);
        }
    }

    /**
     * Pushes the new value into every current item immediately, so items match the header even
     * before the next calculation.
     */
    public void setMaloprodaja(int maloprodaja) {
        this.maloprodaja = maloprodaja;
        for (DokumentStavka s : this.stavke) {
            s.maloprodaja = this.maloprodaja;
        }
    }
}
