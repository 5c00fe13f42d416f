/*
 * Models one document line: a priced item with quantity, tax rate and stacked discount
 * percentages, plus the amounts derived from them. createDokumentStavka builds a line from a
 * Cjenik, choosing price, regular discount and tax by the retail flag and the policies, then
 * calculates. izracunajSve and izracunajSveZaokruzeno recompute every amount in a fixed order,
 * taking a retail or wholesale path. save and delete persist or remove the line and its slijednost
 * rows via SpDbHelper.
 */
package com.brabetix.core.data.entity.extended;

import com.brabetix.core.data.entity.Cjenik;
import com.brabetix.core.data.entity.PoreznaPolitikaEnum;
import com.brabetix.core.data.entity.RabatnaPolitikaEnum;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.MathUtil;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

public class DokumentStavka {

	public String id;

	public String dokumentId;
	public String sifra;
	public String naziv;

	/**
	 * Replaced by kolicinaPakiranja times pretvorba on each calculation when pakiranje is set; 4
	 * packages of 6 give 24.
	 */
	public int kolicina;
	public int maloprodaja; // 0 = veleprodaja 1 = maloprodaja
	
	public double cijena; // cijena jednog komada
	public PoreznaPolitikaEnum poreznaPolitika;
	public RabatnaPolitikaEnum rabatnaPolitika;

	public String grupaProizvodaId;
	/**
	 * Combined percentage from the regular, additional, document and header discounts, set on each
	 * calculation.
	 */
	public double rabatPostotak;
	// redovni rabat za razliku od dogovorenog (tj. dodatnog kupcu)
	public double rabatRedovniPostotak;
	public double rabatPostotakPersisted;
	public double rabatDodatniPostotak; // postotak rabata koji je dogovoren sa
										// kupcem
	public double rabatPostotakBezZaglavlja;

	public String prikazRabat;

	public double iznos; // obracunato prema broju komada
	public double rabatIznos; // obracunato prema rabatnoj politici
	public double ukupnoIznos; // osnovica + porez
	public double porezPostotak; // ukoliko je -1 nema poreza
	public double porezIznos; // obracunato prema veleprodaji/maloprodaji
	public double osnovicaIznos; // obracunato prema porezu i rabatu
	
	/**
	 * Like ukupnoIznos and rabatIznos, but using only the regular and additional discounts.
	 */
	public double ukupnoIznosBezZaglavlja;
	public double rabatIznosBezZaglavlja;

	public long timeWhenAddedToCart;
	public Date dateAvailableFrom;
	public Date dateAvailableTo;

	public Pakiranje pakiranje; // aktivno pakiranje

	public String documentItemTagID;
	public String documentItemTagName;
	public String idWithDocumentItemTagId;
	
	public ArrayList<DokumentStavkaSlijednost> slijednost; 
	public String sort;
	public String napomena;

	public DokumentStavka() {
		kolicina = 0;
		maloprodaja = 1;
		poreznaPolitika = PoreznaPolitikaEnum.PDV;
		rabatnaPolitika = RabatnaPolitikaEnum.SVE;
	}

	/**
	 * Reached only through createDokumentStavka.
	 */
	private DokumentStavka(Cjenik cjenik, int isMaloprodaja,
			PoreznaPolitikaEnum poreznaPolitika,
			RabatnaPolitikaEnum rabatnaPolitika, double porezPostotak, double rabatZaglavlje) {

		kolicina = 0;
		maloprodaja = 1;
		poreznaPolitika = PoreznaPolitikaEnum.PDV;
		rabatnaPolitika = RabatnaPolitikaEnum.SVE;

		this.maloprodaja = isMaloprodaja;
		this.poreznaPolitika = poreznaPolitika;
		this.rabatnaPolitika = rabatnaPolitika;

		// Any maloprodaja value other than 1 takes the wholesale price.
		if (isMaloprodaja == 1) {
			this.cijena = cjenik.cijenaMP;
		} else {
			this.cijena = cjenik.cijena;
		}

		// Only SVE and STAVKE carry the Cjenik's item discount; other policies set it to zero.
		if (this.rabatnaPolitika == RabatnaPolitikaEnum.SVE
				|| this.rabatnaPolitika == RabatnaPolitikaEnum.STAVKE) {
			this.rabatRedovniPostotak = cjenik.rabatPostotak;
			this.prikazRabat = cjenik.prikazRabat;
		} else {
			this.rabatRedovniPostotak = 0;
		}

		// PDV takes the Cjenik rate, and POREZ_NA_PROMET takes the argument only when it is above
		// 0. Otherwise the rate is -1, which yields zero wholesale tax and a retail base equal to
		// the total.
		if (this.poreznaPolitika == PoreznaPolitikaEnum.PDV) {
			this.porezPostotak = cjenik.porezPostotak;
		} else {
			if (this.poreznaPolitika == PoreznaPolitikaEnum.POREZ_NA_PROMET
					&& porezPostotak > 0)
				this.porezPostotak = porezPostotak;
			else
				this.porezPostotak = -1;
		}

		id = GuidUtil.newId();
		naziv = cjenik.naziv;
		sifra = cjenik.sifra;
		sort = cjenik.sort;
		napomena = cjenik.napomena;

		grupaProizvodaId = cjenik.grupaProizvodaId;

		timeWhenAddedToCart = (new Date()).getTime();
		dateAvailableFrom = setDateAvailable(cjenik.dateAvailableFrom);
		dateAvailableTo = setDateAvailable(cjenik.dateAvailableTo);

		// The header discount counts only under SVE or ZAGLAVLJE and only when positive. This runs
		// while kolicina is 0 and pakiranje is unset, so every amount comes out 0 while the
		// percentages are filled in.
		if((rabatnaPolitika == RabatnaPolitikaEnum.SVE || rabatnaPolitika == RabatnaPolitikaEnum.ZAGLAVLJE ) && rabatZaglavlje > 0 )
			this.izracunajSve(rabatZaglavlje, 0.0);
		else
			this.izracunajSve(0.0, 0.0);

		// default packaging is the first one unless one is marked as default
		if (cjenik.pakiranja != null) {
			// A non-null but empty pakiranja array throws ArrayIndexOutOfBoundsException.
			this.pakiranje = cjenik.pakiranja[0];
			for (Pakiranje p : cjenik.pakiranja)
				if (p.zadano == 1) {
					this.pakiranje = p;
					break;
				}
		}

	}

	/**
	 * Null or empty input returns null instead of parsing.
	 */
	public static Date setDateAvailable(String stringDate) {
		Date date = null;
		if(!StringHelper.isNullOrEmpty(stringDate))
			date = DateTimeUtil.parseISODateTime(stringDate);
		return date;
	}
	
	public static DokumentStavka createDokumentStavka(Cjenik cjenik,
			String dokumentId, int isMaloprodaja,
			PoreznaPolitikaEnum poreznaPolitika,
			RabatnaPolitikaEnum rabatnaPolitika, double porezPostotak, double rabatZaglavlje) {
		DokumentStavka dokumentStavka = new DokumentStavka(cjenik,
				isMaloprodaja, poreznaPolitika, rabatnaPolitika, porezPostotak, rabatZaglavlje);
		dokumentStavka.dokumentId = dokumentId;
		return dokumentStavka;
	}

	/**
	 * Each step reads fields the previous one wrote: kolicina, iznos, percentages, discount
	 * amounts, then tax. With two rounding decimals, cijena 10, kolicina 3, a regular discount of
	 * 10 percent, a header discount of 5 percent and tax of 25 percent give iznos 30,
	 * rabatPostotak 14.5 and rabatIznos 4.35. Retail then gives ukupnoIznos 25.65, osnovicaIznos
	 * 20.52 and porezIznos 5.13; wholesale gives osnovicaIznos 25.65, porezIznos 6.4125 and
	 * ukupnoIznos 32.0625.
	 */
	public void izracunajSve(double rabatZaglavlje, double rabatKupacaDokument) {
		if (this.pakiranje != null)
			this.kolicina = this.pakiranje.kolicinaPakiranja
					* this.pakiranje.pretvorba;

		iznos();
		this.rabatPostotak = zbrojiRabat(rabatZaglavlje, rabatKupacaDokument);
		this.rabatPostotakBezZaglavlja = zbrojiRabatBezZaglavlja();
		this.rabatIznosBezZaglavlja = izracunajRabatIznosBezZaglavlja();
		this.rabatIznos = izracunajRabatIznos();
		
		// Retail computes the gross total first and extracts the base and tax from it. Wholesale
		// computes the base first, adds tax on top and sums the two.
		if (this.maloprodaja == 1) {
			this.ukupnoIznos = izracunajUkupnoMP();
			this.osnovicaIznos = izracunajOsnovicuMP();
			this.porezIznos = izracunajPorezMP();
            this.ukupnoIznosBezZaglavlja = izracunajUkupnoBezZaglavljaMP();
		} else {
			this.osnovicaIznos = izracunajOsnovicuVP();
			this.porezIznos = izracunajPorezVP();
			this.ukupnoIznos = izracunajUkupnoVP();
            this.ukupnoIznosBezZaglavlja = izracunajUkupnoBezZaglavljaVP();
		}
	}

    /**
     * Same steps as izracunajSve, but both discount amounts and porezIznos are rounded as they are
     * stored, so the later totals use the rounded discount.
     */
    public void izracunajSveZaokruzeno(double rabatZaglavlje, double rabatKupacaDokument) {
        int roundingDecimals = ConfigHelper.getInstance().getRoundingDecimals();

        if (this.pakiranje != null)
            this.kolicina = this.pakiranje.kolicinaPakiranja
                    * this.pakiranje.pretvorba;

        iznos();
        this.rabatPostotak = zbrojiRabat(rabatZaglavlje, rabatKupacaDokument);
        this.rabatPostotakBezZaglavlja = zbrojiRabatBezZaglavlja();
        this.rabatIznosBezZaglavlja = MathUtil.round(izracunajRabatIznosBezZaglavlja(), roundingDecimals);
        this.rabatIznos = MathUtil.round(izracunajRabatIznos(), roundingDecimals);

        if (this.maloprodaja == 1) {
            this.ukupnoIznos = izracunajUkupnoMP();
            this.osnovicaIznos = izracunajOsnovicuMP();
            this.porezIznos = MathUtil.round(izracunajPorezMP(), roundingDecimals);
            this.ukupnoIznosBezZaglavlja = izracunajUkupnoBezZaglavljaMP();
        } else {
            this.osnovicaIznos = izracunajOsnovicuVP();
            this.porezIznos = MathUtil.round(izracunajPorezVP(), roundingDecimals);
            this.ukupnoIznos = izracunajUkupnoVP();
            this.ukupnoIznosBezZaglavlja = izracunajUkupnoBezZaglavljaVP();
        }
    }

	public double iznos() {
		this.iznos = this.cijena * this.kolicina;
		return this.iznos;
	}

	/**
	 * Discounts stack multiplicatively: a regular 10 and a header 5 give (1 - 0.9 * 0.95) * 100 =
	 * 14.5, not 15. A zero input contributes a factor of 1.
	 */
	private double zbrojiRabat(double rabatZaglavlje, double rabatKupacaDokument) {
		return (1 - (1 - this.rabatRedovniPostotak / 100)
				* (1 - this.rabatDodatniPostotak / 100)
				* (1 - rabatKupacaDokument / 100)
				* (1 - rabatZaglavlje / 100)) * 100;
	}

	private double zbrojiRabatBezZaglavlja() {
		return (1 - (1 - this.rabatRedovniPostotak / 100) * (1 - this.rabatDodatniPostotak / 100)) * 100;
	}

	private double izracunajRabatIznosBezZaglavlja() {
		return this.zbrojiRabatBezZaglavlja() / 100 * this.iznos;
	}

    private double izracunajUkupnoBezZaglavljaMP() {
        return this.iznos - this.zbrojiRabatBezZaglavlja() / 100 * this.iznos;
    }

	private double izracunajRabatIznos() {
		return this.rabatPostotak / 100 * this.iznos;
	}

	private double izracunajUkupnoMP() {
		return MathUtil.round(this.iznos - this.rabatIznos,
                ConfigHelper.getInstance().getRoundingDecimals());
	}

	/**
	 * A rate of 0 or -1 leaves the base equal to the total; a total of 125 at 25 percent gives
	 * 100.
	 */
	private double izracunajOsnovicuMP() {
		if (this.porezPostotak > 0)
			return this.ukupnoIznos / (1 + this.porezPostotak / 100);
		return this.ukupnoIznos;
	}

	private double izracunajPorezMP() {
		return this.ukupnoIznos - this.osnovicaIznos;
	}

	private double izracunajOsnovicuVP() {
		return MathUtil.round(this.iznos - this.rabatIznos,
                ConfigHelper.getInstance().getRoundingDecimals());
	}

	/**
	 * The -1 marker yields 0 tax.
	 */
	private double izracunajPorezVP() {
		if (this.porezPostotak >= 0)
			return this.porezPostotak / 100 * this.osnovicaIznos;
		return 0;
	}

	private double izracunajUkupnoVP() {
		return this.osnovicaIznos + this.porezIznos;
	}

    /**
     * Same formula as the retail variant; no tax is involved.
     */
    private double izracunajUkupnoBezZaglavljaVP() {
        return this.iznos - this.zbrojiRabatBezZaglavlja() / 100 * this.iznos;
    }

	/**
	 * Synchronize some basic properties from a Cjenik object.
	 */
	public void mergeCjenik(Cjenik cjenik) {
		// Amounts, porezPostotak and pakiranje are left as they were; run izracunajSve afterwards
		// for the totals to use the new price.
		if (this.maloprodaja == 1) {
			this.cijena = cjenik.cijenaMP;
		} else {
			this.cijena = cjenik.cijena;
		}

		if (this.rabatnaPolitika == RabatnaPolitikaEnum.SVE
				|| this.rabatnaPolitika == RabatnaPolitikaEnum.STAVKE) {
			this.rabatRedovniPostotak = cjenik.rabatPostotak;
			this.prikazRabat = cjenik.prikazRabat;
		} else {
			this.rabatRedovniPostotak = 0;
			this.prikazRabat = null;
		}
	}

    public void save(SpDbHelper spDbHelper, SQLiteDatabase sqLiteDatabase){
        // A null database falls back to the helper's own database.
        if (sqLiteDatabase == null)
        {
            sqLiteDatabase = spDbHelper.getDatabase();
        }

        spDbHelper.saveDokumentStavka(sqLiteDatabase, this);
        if (this.slijednost != null)
        {
            for (DokumentStavkaSlijednost p : this.slijednost) {
                spDbHelper.saveDokumentStavkaSlijednost(sqLiteDatabase, p);
            }
        }
    }

    public void delete(SpDbHelper spDbHelper, SQLiteDatabase sqLiteDatabase){
        if (sqLiteDatabase == null)
        {
            sqLiteDatabase = spDbHelper.getDatabase();
        }

        // Removes the item and all slijednost rows stored under its id; the in-memory list stays
        // as it is.
        spDbHelper.deleteDokumentStavkaId(sqLiteDatabase, this.id);
        spDbHelper.deleteDokumentStavkaSlijednostByDokumentStavkaId(sqLiteDatabase, this.id);
    }

}
