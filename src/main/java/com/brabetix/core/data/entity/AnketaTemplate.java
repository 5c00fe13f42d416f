package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.AnketaTipEnum;
import com.brabetix.core.data.entity.extended.DistributionItem;

import java.util.List;

/**
 * A form template with its questions and the reps/places it is distributed to.
 */
public class AnketaTemplate {
    public String id;
    public String naziv;
    public String sort;
    public int aktivan;
    public int koristiPredupis;
    public String description;
    public AnketaTipEnum tipAnkete = AnketaTipEnum.anketa;
    public DistributionItem[] distribution;
    public List<AnketaQuestion> pitanja;
    public int uniDocVersion;
}
