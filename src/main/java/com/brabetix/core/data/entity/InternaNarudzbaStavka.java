/*
 * Holds one item with quantity, note and code, and loads every item stored for the id passed to
 * getByInternaNarudzbaId.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.local.SpDbHelper;
import com.brabetix.core.util.GuidUtil;

import java.util.ArrayList;

public class InternaNarudzbaStavka extends Entity {

    public double kolicina;
    public String napomena;
    public String sifra;

    /**
     * Every instance gets a new GUID id on construction.
     */
    public InternaNarudzbaStavka() {
        id = GuidUtil.newId();
    }

    private static InternaNarudzbaStavka get(SpDbHelper database, String id) {
        return database.getInternaNarudzbaStavka(id);
    }

    /**
     * Looks up the ids for internaOrderId, loads each one through the private get and skips nulls.
     * Returns an empty list, never null, when no ids are found.
     */
    public static ArrayList<InternaNarudzbaStavka> getByInternaNarudzbaId(SpDbHelper database, String internaOrderId){

        ArrayList<InternaNarudzbaStavka> ins = new ArrayList<>();
        ArrayList<String> stavkaIds = database.getInternaNarudzbaStavkaIdByNarudbaId(internaOrderId);

        if(stavkaIds != null) {
            for (String stavkaId : stavkaIds) {
                InternaNarudzbaStavka ns = get(database, stavkaId);
                if (ns != null) {
                    ins.add(ns);
                }
            }
        }

        return ins;
    }
}
