/*
 * Plain data with no logic. Text fields are null unless set, while discount, dueDays and the
 * coordinates are primitives that read 0 unless set.
 */
package com.brabetix.core.data.entity;

/**
 * A place's contact and billing details, stored as JSON in Lokacija.kontakt.
 */
public class Contact {
    public String person;
    public String email;
    public String contactName;
    public String contactTitle;
    public String phone;
    public String mobile;
    public String other;
    public String note;
    public String name;
    public String streetAddress;
    public String city;
    public String zip;
    public String zipEx;
    public String state;
    public String country;
    public double discount;
    public int dueDays;
    public String paymentId;
    public String oib;
    public String webSite;
    public String statusKupcaId;
    /**
     * Primitive doubles cannot be null, so a place with no position shows 0.0, 0.0.
     */
    public double latitude;
    public double longitude;
}
