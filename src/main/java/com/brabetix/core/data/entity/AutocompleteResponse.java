package com.brabetix.core.data.entity;

/**
 * One address suggestion of the places autocomplete.
 */
public class AutocompleteResponse {
    public String description;
    public String placeId;

    public AutocompleteResponse(String description, String placeId) {
        this.description = description;
        this.placeId = placeId;
    }
}
