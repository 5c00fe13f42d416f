/*
 * Mutable state with a marker flag that defaults to true, an empty flag and a URL.
 */
package com.brabetix.core.data.entity;

public class UnresolvedIncidentsModel {

    public boolean showMarker = true;
    public boolean incidentsEmpty;
    public String url;
}
