/*
 * Pairs a code with an array of boxed Integers, whose entries may be null.
 */
package com.brabetix.core.data.entity;

public class CRokoviPlacanjaPostavke {
    public String nacinPlacanjaSifra;
    public Integer[] rokoviPlacanja;
}
