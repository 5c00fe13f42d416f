/*
 * Serializable record with six public fields; clone is public and returns Object.clone's
 * field-by-field shallow copy.
 */
package com.brabetix.core.data.entity.extended;

import java.io.Serializable;

public class Pakiranje implements Serializable, Cloneable {

    public String pakiranjeId;
    public String sifra;
    public String naziv;
    public int pretvorba;
    public int zadano;
    public int kolicinaPakiranja;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
