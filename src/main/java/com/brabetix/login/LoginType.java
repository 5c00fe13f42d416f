/*
 * Names the two login modes with the string keys used by the login screen config, and maps such a
 * key back to its mode.
 */
package com.brabetix.login;

import com.brabetix.core.util.StringHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum LoginType {
    EMAIL("login_via_email"),
    SSO("login_via_sso");

    private static final Map<String, LoginType> ENUM_MAP;

    private String loginType;

    LoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getName() {
        return loginType;
    }

    static {
        Map<String, LoginType> map = new HashMap<>();
        for (LoginType instance : LoginType.values()) {
            map.put(instance.getName(), instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * A null or empty name gives EMAIL. A non-empty name not in the map gives null.
     */
    public static LoginType get(String name) {
        if (StringHelper.isNullOrEmpty(name)) {
            return EMAIL;
        }
        return ENUM_MAP.get(name);
    }
}
