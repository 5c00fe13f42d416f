package com.brabetix.core.data.entity;

public class VersionData {
    /**
     * Latest version of the app.
     */
    public String latestVersion;
    /**
     * Date of the regular update.
     */
    public String regularUpdateDate;
    /**
     * Version of the regular update.
     */
    public String regularUpdateVersion;
    /**
     * Last OK version of the app.
     */
    public String lastOkVersion;

    /**
     * versionCheck defaults to 0. All the version fields are plain text.
     */
    public int versionCheck;
}
