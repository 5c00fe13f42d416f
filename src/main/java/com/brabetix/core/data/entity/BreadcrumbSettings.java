package com.brabetix.core.data.entity;

/**
 * How often and how precisely location breadcrumbs are taken and sent.
 */
public class BreadcrumbSettings {
    public float minDistance;
    public int minSeconds;
    public int minFilterPrecision;
    public int syncIntervals;
}
