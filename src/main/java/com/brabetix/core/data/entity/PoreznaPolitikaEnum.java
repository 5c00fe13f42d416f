/*
 * Defines three constants, POREZ_NA_PROMET, PDV and NISTA, with no fields or methods.
 */
package com.brabetix.core.data.entity;

public enum PoreznaPolitikaEnum {
    POREZ_NA_PROMET,
    PDV,
    NISTA,
}
