// Stands in for Segment's Options (see Analytics): which integrations a call is meant for, with their options.
package com.segment.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Options {

    private final Map<String, Object> integrations = new LinkedHashMap<>();

    public Options setIntegration(String integrationKey, boolean enabled) {
        integrations.put(integrationKey, enabled);
        return this;
    }

    public Options setIntegrationOptions(String integrationKey, Map<String, Object> options) {
        integrations.put(integrationKey, options);
        return this;
    }

    public Map<String, Object> integrations() {
        return integrations;
    }
}
