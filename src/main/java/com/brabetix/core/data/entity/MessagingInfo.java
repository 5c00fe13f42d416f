/*
 * Holds a single boolean, betaLabel.
 */
package com.brabetix.core.data.entity;

public class MessagingInfo {
    public boolean betaLabel;
}
