// Stands in for the Places SDK for Android (not served in a usable version): see
// com.google.android.libraries.places.api.Places.
package com.google.android.libraries.places.api.model;

public abstract class Place {
    /** The place data a caller asks for. */
    public enum Field {
        ID,
        NAME
    }

    public abstract String getId();

    public abstract String getName();
}
