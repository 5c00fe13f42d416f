/*
 * Immutable pair of boolean flags, both set once by the constructor and exposed as public final
 * fields.
 */
package com.brabetix.core.data.entity;

public class RouteInfo {
    public final boolean optimized;
    public final boolean timeline;

    public RouteInfo(boolean optimized, boolean timeline) {
        this.optimized = optimized;
        this.timeline = timeline;
    }
}
