package com.brabetix.core.config;

/**
 * What the sync and REST calls send about the app and its database, and the server they go to.
 */
public interface CommonConfig {

    String getDbName();

    String getDbType();

    String getAppVersion();

    String getClientType();

    /**
     * The mobile service base, without a trailing slash (paths are appended as "/read" etc.).
     */
    String getServerUrl();
}
