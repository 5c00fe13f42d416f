/*
 * Gson model of the login screen settings. Only the @Expose fields are filled, each from the JSON
 * key its @SerializedName gives, and the getters hand them back unchanged. A key missing from the
 * JSON leaves its field null, or false for optional. SpDbHelper.getLoginScreenConfiguration builds
 * it from the dictionary's raw JSON.
 */
package com.brabetix.core.data.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Which sign-in types the login screen offers (from the well-known config).
 */
public class LoginScreenConfig {

    @Expose
    @SerializedName("loginTypes")
    private List<String> loginTypes;

    @Expose
    @SerializedName("defaultLoginType")
    private String defaultLoginType;

    @Expose
    @SerializedName("optional")
    private boolean optional;

    public List<String> getLoginTypes() {
        return loginTypes;
    }

    public String getDefaultLoginType() {
        return defaultLoginType;
    }

    public boolean getOptional() {
        return optional;
    }
}
