/*
 * Plain public fields with no logic. The flags are held as ints rather than booleans, so an unset
 * flag reads as 0.
 */
package com.brabetix.core.data.entity;

/**
 * The company's feature flags and defaults, kept in the app dictionary under "defaults".
 */
public class CDefaults {
    public String artikliSort;
    public int imaRabat;
    public int imaRabatStavka;
    public int imaRabatZaglavlje;
    public int imaRokPlacanja;
    public int imaUpisCijene;
    public int kupacLokacijaAddNew;
    public int kupacLokacijaEdit;
    /**
     * Enum-typed, so this field and rabatnaPolitika stay null until set, unlike the int fields
     * beside them.
     */
    public PoreznaPolitikaEnum poreznaPolitika;
    public RabatnaPolitikaEnum rabatnaPolitika;
    public int imaGeoTragove;
    public int resetData;
    public int resetDataHard;
    public int resetMaster;
    public int forceUpload;
    public int uploadData;
    public int uploadPhotos;
    public String callEvidenceFormRowId;
    public String proizvodPrikazFormat;
    public String potpisPrikaz;
    public String currencyISOCode;
    public int koristiProizvode;
    public int koristiForme;
    public int koristiPhoto;
    public int koristiPricescan;
    public int imaPovrat;
    public int koristiCustomClientInfo;
    public int koristiGooglePlaces;
}
