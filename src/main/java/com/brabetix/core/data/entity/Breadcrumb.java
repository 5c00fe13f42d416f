package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.GPS;

import java.util.Date;

/**
 * One location sample taken during the workday.
 */
public class Breadcrumb {
    public String id;
    public Date datumVrijeme;
    public GPS gps;
    public boolean paused;
}
