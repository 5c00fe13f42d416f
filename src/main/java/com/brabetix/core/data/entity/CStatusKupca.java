/*
 * Plain holder of an id and a naziv, with no logic.
 */
package com.brabetix.core.data.entity;

public class CStatusKupca {
    public String id;
    public String naziv;
}
