/*
 * Holds a message with its text, author, links to an event and counters, extending
 * BasicActionData.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.entity.extended.DogadjajTypeEnum;

import java.util.Date;

public class Poruka extends BasicActionData {

    /**
     * Int constants 0 and 1, of the same type as the type field.
     */
    public static final int BACKOFFICE = 0;
    public static final int CLIENT = 1;

    public int type;
    public String lokacijaNaziv;
    public String tekst;
    public String vezano;
    public String vezanoDogadjajId;
    public int brojac = 0;
    public int procitana;
    public String autor;
    public String avatarUrl;
    public Date datumVrijemeDolaska;
    public Date dogadjajDatumVrijeme;
    /**
     * Defaults to DogadjajTypeEnum.undefined rather than null, so it can be compared without a
     * null check.
     */
    public DogadjajTypeEnum vezaniDogadjajTip = DogadjajTypeEnum.undefined;
    public String conversationId;
}
