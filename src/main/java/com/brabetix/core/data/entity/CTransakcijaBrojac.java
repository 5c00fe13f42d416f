/*
 * Plain holder of a code, a year and a last number, with no logic.
 */
package com.brabetix.core.data.entity;

public class CTransakcijaBrojac {
    public String sifra;
    public int godina;
    public int zadnjiBroj;
}
