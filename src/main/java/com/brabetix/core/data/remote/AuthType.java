/*
 * Declares three enum constants with no fields or methods.
 */
package com.brabetix.core.data.remote;

public enum AuthType {
    standard,
    refresh,
    impersonification
}
