/*
 * Describes one question: its id, text, stored answer, kind from QuestionType, and a View that
 * starts null.
 */
package com.brabetix.android.entity;

import android.view.View;

public class QuestionItem {
    public static enum QuestionType {
        SINGLE_LINE,
        MULTI_LINE,
        SPINNER,
        YESNO,
        PRODUCT_LIST,
        DECIMAL,
        INTEGER,
        DATE,
        PHOTO,
        SECTION_HEADER,
        BARCODE,
        AUTOCOMPLETE,
        CUSTOM
    }

    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean initalized = false;

    public String id;
    public QuestionType questionType;
    public int questionArrayId;
    public int imageRecognition;
    public String question;
    public String answerData;
    public int isRequired;

    public View layout = null;

}
