package com.brabetix.core.data.entity;

/**
 * The company's document defaults, kept in the app dictionary under "tvrtkaDefaults".
 */
public class CTvrtkaDefaults {
    public String nacinPlacanjaId;
    public String nacinDostaveId;
    public double rabat;
    public int rokPlacanja;
    public String cjenikId;
    public double porezPostotak;
    public String currencyISOCode;
}
