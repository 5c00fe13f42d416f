/*
 * Checks Config's server choice: appType 2 gives the staging host, a URL set with setTempServerUrl
 * replaces it, getServerOnly adds a trailing slash, and getServerUrl appends the mobile API path.
 */
package com.brabetix.core.config;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ConfigTest {

    @After
    public void reset() {
        // This server state is static, so it is reset after every test.
        Config.setTempServerUrl(null);
        Config.appType = 0;
    }

    @Test
    public void theServerChosenAtLoginWinsOverTheAppTypeDefault() {
        Config.appType = 2;
        assertEquals("https://stagingapi.dev.vendor.example/", Config.getServerOnly());

        Config.setTempServerUrl("https://api.sample.example");
        assertEquals("https://api.sample.example/", Config.getServerOnly());
        assertEquals("https://api.sample.example/mobile.15.00", new Config().getServerUrl());
    }
}
