/*
 * Defines four constants, NISTA, ZAGLAVLJE, SVE and STAVKE, with no fields or methods.
 */
package com.brabetix.core.data.entity;

public enum RabatnaPolitikaEnum {
    NISTA,
    ZAGLAVLJE,
    SVE,
    STAVKE
}
