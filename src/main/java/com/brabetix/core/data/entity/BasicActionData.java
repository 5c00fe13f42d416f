package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.GPS;

import java.util.Date;

/**
 * Common fields of the rep's actions (events, forms, photos, e-mails, messages) that the feed
 * builds its items from.
 */
public abstract class BasicActionData extends Entity {
    public int datum;
    /** When the action was made: the time the object is made unless set (a photo's draft sets no other). */
    public Date datumVrijeme = new Date();
    public String lokacijaId;
    public int status;
    public GPS gps;
    public String putnikId;
    public String putnikNaziv;
    public String projectId;
}
