/*
 * Plain record extending Entity, holding public id, text, company-link and active fields with no
 * behaviour.
 */
package com.brabetix.core.data.entity;

public class Referent extends Entity {

    public long referentId;

    public String naziv;

    public String email;

    public long tvrtkaId;

    public String avatar;
    public int active;

    public String tvrtkaRowId;
}
