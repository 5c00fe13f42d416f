package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.GPS;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;

import java.util.Date;

/**
 * The workday log of one day: start and end, mileage, pauses and the sync state of each part.
 */
public class DnevnikRada {
    public String id;
    public int datum;
    public Date datumVrijeme;
    public int status;
    public int pocetak;
    public Date vrijemePocetka;
    public Date vrijemeKraja;
    public long kilometriPocetak;
    public long kilometriKraj;
    public boolean paused;
    public int pauseTotal;
    public String extraData;
    public GPS gps;
    public Double latitudeStart;
    public Double longitudeStart;
    public Double latitudeEnd;
    public Double longitudeEnd;
    public int startStatus;
    public int endStatus;
    public int editStatus;
    public int updateStatus;

    /**
     * Gives the log a new id and stamps today's date and the current time.
     */
    public void init() {
        id = GuidUtil.newId();
        datum = DateTimeUtil.getDate(null);
        datumVrijeme = DateTimeUtil.getDateTime();
    }
}
