/*
 * Plain data with no logic. It carries prices and percentages as doubles, flags partly as booleans
 * and partly as ints, and sync details.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.Pakiranje;

import java.util.Date;

/**
 * One product row of a price list.
 */
public class Cjenik {
    public String id;
    public String sifra;
    public String naziv;
    public double cijena;
    public double cijenaMP;
    public double rabatPostotak;
    public double porezPostotak;
    public String cjenikNaziv;
    public String cjenikId;
    public String grupa;
    public String grupaSort;
    public String sort;
    public int aktivan;
    public String search;
    /**
     * Array of packagings for this row, and null unless set.
     */
    public Pakiranje[] pakiranja;
    public boolean vaznoOznaka;
    public boolean defaultList;
    public boolean specPonuda;
    public boolean niskaZaliha;
    public String tags;
    public String extra;
    public String zaliha;
    public String napomena;
    public int omoguciOdabir;
    public String prikazRabat;
    /**
     * Boxed Long, so it can be null, unlike the primitive number fields.
     */
    public Long generacija;
    public Date vrijemeSinkronizacije;
    public String grupaProizvodaId;
    public String ean;
    /**
     * The availability dates are held as strings, not Date objects.
     */
    public String dateAvailableFrom;
    public String dateAvailableTo;
    public int minQuantity;
    public int maxQuantity;
}
