/*
 * Links a location to a price list by id, with the list's name and an active flag.
 */
package com.brabetix.core.data.entity;

public class LocationPricelist {
    public String locationId;
    public String pricelistId;
    public String pricelistName;
    public boolean active;

    /**
     * Returns an empty string rather than null when pricelistName is unset.
     */
    @Override
    public String toString() {
        return pricelistName == null ? "" : pricelistName;
    }
}
