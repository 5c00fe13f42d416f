/*
 * Adds row fields to BasicListView, each starting at zero, null or false.
 */
package com.brabetix.core.data.entity.extended;

public class PriceScanStavkeListView extends BasicListView {

    public int prisutan = 0;
    public double cijena = 0;
    public int promocija = 0;
    public String proizvodSifra = null;
    public String napomena = null;
    public boolean answerMissing = false;
}
