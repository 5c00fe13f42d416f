/*
 * Plain shared fields with no logic. Unlike BasicActionData, datumVrijeme starts out null here,
 * and a list of tags is carried.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.GPS;

import java.util.Date;
import java.util.List;

/**
 * Common fields of documents and price scans.
 */
public abstract class BasicData extends Entity {
    public int datum;
    public Date datumVrijeme;
    public String lokacijaId;
    public int status;
    public GPS gps;
    public String putnikId;
    public String putnikNaziv;
    public List<String> tags;
}
