/*
 * Holds a location record with customer, address, coordinates, payment and status data, and saves
 * or loads it through SpDbHelper. save writes the record inside one transaction after making sure
 * it has an id. get and get2 both return null for a null id or when the lookup throws
 * NoDataException.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.exception.NoDataException;
import com.brabetix.core.util.GuidUtil;
import com.brabetix.core.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class Lokacija extends Entity {

    public String id;
    public String accountId;
    public String nazivKupac;
    public String sifraKupac;
    public String adresaKupac;
    public String s3URL;
    public String tags;
    public String naziv;
    public String sifra;
    public String adresa1;
    public int blokiran;
    public int aktivan;
    public int rokPlacanja;
    public double rabat;
    public double latitude;
    public double longitude;
    public String nacinPlacanjaId;
    public String cjenikId;
    public String napomena;
    public String accountCode;
    public Contact kontakt;
    public String attributions;
    public String search;
    public int isDirectlyAssignedToMe;
    /**
     * Final, so status is 0 for every instance.
     */
    public final int status=0;
    public String statusKupcaId;
    public List<String> fileIds = new ArrayList<>();
    public String territoryId;
    public String placeId;
    public String sort;

    /**
     * True only when aktivan equals 1; 0, 2 or any other value gives false.
     */
    public boolean isAktivan() {
        return aktivan == 1;
    }

    /**
     * A null or empty id is replaced by a new GUID before saving. If saveLokacija throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the write back.
     */
    public void save(SpDbHelper database) {
        if(StringHelper.isNullOrEmpty(id)){
            id = GuidUtil.newId();
        }
        SQLiteDatabase db = database.getDatabase();
        db.beginTransaction();
        try {
            database.saveLokacija(db, this);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A missing row surfaces as NoDataException from getLokacijaById and is swallowed, leaving
     * location null.
     */
    public static Lokacija get(SpDbHelper database, String id) {
        if (id == null)
            return null;

        Lokacija location = null;
        try {
            location = database.getLokacijaById(id);
        } catch (NoDataException e) {
        }

        return location;
    }

    /**
     * Gives the same results as get, written with an early return.
     */
    public static Lokacija get2(SpDbHelper database, String id) {
        if (id == null)
            return null;

        try {

            return database.getLokacijaById(id);
        } catch (NoDataException e) {
        }

        return null;
    }

}
