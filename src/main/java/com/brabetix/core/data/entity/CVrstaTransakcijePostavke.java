package com.brabetix.core.data.entity;

/**
 * Settings of one transaction type (price list, numbering, cancel and return behaviour).
 */
public class CVrstaTransakcijePostavke {
    public String vrstaTransakcijeSifra;
    public String[] cjenikId;
    public String lokacijaDiskontId;
    public String nacinPlacanja;
    public String ponasanje;
    public boolean povrat;
    public String storno;
    public String brojTemplate;
}
