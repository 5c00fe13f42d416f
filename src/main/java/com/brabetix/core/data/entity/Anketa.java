package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.local.ConfigHelper;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.GuidUtil;

import java.util.List;

/**
 * A filled-in form (survey) for a place.
 */
public class Anketa extends BasicActionData {
    public String naziv;
    public String templateId;
    public String extra;
    public String description;
    public int uniDocVersion;
    public boolean usingSurveys;
    public List<AnketaQuestion> pitanja;
    public List<String> teamIds;

    /**
     * Gives the form a new id and stamps the current date, time and rep.
     */
    public void init() {
        id = GuidUtil.newId();
        datum = DateTimeUtil.getDate(null);
        datumVrijeme = DateTimeUtil.getDateTime();
        putnikId = ConfigHelper.getInstance().getPutnikId();
        putnikNaziv = ConfigHelper.getInstance().getPutnikNaziv();
    }
}
