package com.brabetix.core.data.entity;

/**
 * The tag groups of the read; each value is the group's naziv as the server names it (the
 * same names the Tagovi table is keyed by).
 */
public enum TagType {
    LOCATION("KUPACLOKACIJATAG"),
    PHOTO("FOTOTAG"),
    PRODUCT("PROIZVODTAG"),
    DOCUMENT("DOKUMENTTAG"),
    NONE("");

    private final String value;

    TagType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
