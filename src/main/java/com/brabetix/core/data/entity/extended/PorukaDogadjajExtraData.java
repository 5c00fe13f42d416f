/*
 * Holder of four strings; originId and text are final and initialised to null.
 */
package com.brabetix.core.data.entity.extended;

public class PorukaDogadjajExtraData {

    public String porukaId = null;
    public final String originId = null;
    public String conversationId = null;
    public final String text = null;
}
