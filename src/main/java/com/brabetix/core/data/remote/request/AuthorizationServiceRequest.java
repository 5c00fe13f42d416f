/*
 * Holds the parameters of a password-grant login. The constructor captures the caller's values
 * plus a device fingerprint from LoginHelper, and toMap turns them into wire-named form fields.
 */
package com.brabetix.core.data.remote.request;

import com.brabetix.core.data.remote.AuthType;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.LoginHelper;

import java.util.HashMap;
import java.util.Map;

public class AuthorizationServiceRequest{
    public final String clientId = "YOUR_CLIENT_ID";
    public final String clientSecret = "YOUR_CLIENT_SECRET";
    public final String username;
    public final String password;
    public final String fingerprint;
    public final String culture = "en-US";
    /**
     * Evaluated once per instance when it is constructed, so a request built before a timezone
     * change keeps the old offset.
     */
    public final String timezoneOffset = DateTimeUtil.getTimezoneOffset();
    public final String scope = "BLConsumer.read_only";
    public final String grantType = "password";
    public final String authType;
    public final String userId;


    /**
     * authType is stored by enum name, so passing null throws NullPointerException here.
     */
    public AuthorizationServiceRequest(String username, String password, AuthType authType, String userId) {
        this.username = username;
        this.password = password;
        this.authType = authType.name();
        this.fingerprint = LoginHelper.getFingerprint();
        this.userId = userId;
    }

    /**
     * Builds a new map on each call; keys such as grant_type and timezoneoffset differ from the
     * field names. Only userId is left out when null; other null values are still put.
     */
    public Map<String, String> toMap() {
        Map<String, String> fields = new HashMap<>();
        fields.put("client_id", clientId);
        fields.put("client_secret", clientSecret);
        fields.put("username", username);
        fields.put("password", password);
        fields.put("fingerprint", fingerprint);
        fields.put("culture", culture);
        fields.put("timezoneoffset", timezoneOffset);
        fields.put("scope", scope);
        fields.put("grant_type", grantType);
        fields.put("authType", authType);

        if (userId != null)
            fields.put("userId", userId);

        return fields;
    }
}
