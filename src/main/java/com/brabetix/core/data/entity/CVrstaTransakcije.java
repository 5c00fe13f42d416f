/*
 * Plain holder of three strings, with no logic.
 */
package com.brabetix.core.data.entity;

public class CVrstaTransakcije {
    public String id;
    public String naziv;
    public String nacinProdaje;
}
