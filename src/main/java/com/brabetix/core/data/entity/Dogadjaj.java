package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;

import java.util.List;

/**
 * An event of the rep's day (new place, place update, check-in, comment, ...).
 */
public class Dogadjaj extends BasicActionData {
    public DogadjajTypeEnum tip;
    public String opis;
    public String porukaId;
    public String extra;
    public List<String> teamIds;

    /**
     * Gives the event a new id and stamps the current date, time and rep.
     */
    public void init() {
        id = GuidUtil.newId();
        datum = DateTimeUtil.getDate(null);
        datumVrijeme = DateTimeUtil.getDateTime();
        putnikId = ConfigHelper.getInstance().getPutnikId();
        putnikNaziv = ConfigHelper.getInstance().getPutnikNaziv();
    }
}
