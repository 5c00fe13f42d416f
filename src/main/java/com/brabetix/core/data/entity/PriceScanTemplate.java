/*
 * Holds a price scan template: id, name, available fields, two int flags and a sort key, plus its
 * items, questions and distribution entries. All fields are unset until assigned.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.AnketaQuestion;
import com.brabetix.core.data.entity.extended.DistributionItem;
import com.brabetix.core.data.entity.extended.PriceScanStavka;

import java.util.ArrayList;
import java.util.List;

public class PriceScanTemplate {
    public String id;
    public String naziv;
    public String dostupnaPolja;
    public int aktivan;
    public int koristiPredupis;
    public String sort;

    public ArrayList<PriceScanStavka> stavke;
    public List<AnketaQuestion> pitanja;
    public DistributionItem[] distribution;
}
