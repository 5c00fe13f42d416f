/*
 * Plain data with no logic. active and confirmed are ints rather than booleans, and slikeTagovi is
 * a boolean flag kept apart from the slikeTagoviPopis string.
 */
package com.brabetix.core.data.entity;

/**
 * The signed-in rep, kept in the app dictionary under "putnik".
 */
public class CPutnik {
    public String id;
    public String putnik;
    public String putnikPrefiks;
    public String tvrtka;
    public String tvrtkaRowId;
    public String email;
    public String avatarUrl;
    public String s3Avatar;
    public String napomena;
    public int active;
    public int confirmed;
    public String slikeTagoviPopis;
    public boolean slikeTagovi;
    public boolean sendEmailEnabled;
    public boolean isInTrial;
    public boolean gdprConsented;
}
