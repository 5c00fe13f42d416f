/*
 * Mutable record of one price scan row, with its questions and captured values, ordered by its
 * sort string when sorted.
 */
package com.brabetix.core.data.entity.extended;

import java.util.List;

public class PriceScanStavka implements Comparable<PriceScanStavka> {

    public String id;
    public List<AnketaQuestion> pitanja;
    public int prisutan;
    public double cijena;
    public int promocija;
    public String napomena;
    public double zaliha;
    public String proizvodSifra;
    public String proizvodNaziv;
    public String priceScanId;
    public String templateId;
    public Integer udioNaPoliciPostotak;
    public Integer udioNaPolici;
    public Boolean rasprodan;
    public String sort;

    @Override
    public int compareTo(PriceScanStavka priceScanStavka) {
        if(sort == null) return priceScanStavka.sort == null ? 0 : -1;
        if(priceScanStavka.sort == null) return 1;
        return sort.compareTo(priceScanStavka.sort);
    }
}
