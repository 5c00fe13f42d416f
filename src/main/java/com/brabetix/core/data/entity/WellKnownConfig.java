/*
 * Gson-mapped configuration wrapper whose only field is read from the JSON key loginScreen;
 * @Expose keeps it included when Gson is set to serialize only exposed fields.
 */
package com.brabetix.core.data.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WellKnownConfig {

    @Expose
    @SerializedName("loginScreen")
    private LoginScreenConfig loginScreenConfig;

    public LoginScreenConfig getLoginScreenConfig() {
        return loginScreenConfig;
    }

    public void setLoginScreenConfig(LoginScreenConfig loginScreenConfig) {
        this.loginScreenConfig = loginScreenConfig;
    }
}
