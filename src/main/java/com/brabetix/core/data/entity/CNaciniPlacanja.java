/*
 * Plain holder of three strings, id, naziv and sifra, with no logic.
 */
package com.brabetix.core.data.entity;

public class CNaciniPlacanja {
    public String id;
    public String naziv;
    public String sifra;
}
