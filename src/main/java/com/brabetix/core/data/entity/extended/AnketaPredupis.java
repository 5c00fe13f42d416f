/*
 * Plain holder for an author, a date-time and a list of questions.
 */
package com.brabetix.core.data.entity.extended;

import java.util.Date;
import java.util.List;

public class AnketaPredupis {

    public String autor;
    public Date datumVrijeme;
    public List<AnketaQuestion> pitanja;

}
