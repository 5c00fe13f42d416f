/*
 * Mutable session data: hash, domain and username default to empty strings, the other text fields
 * to null, and loggedIn to false.
 */
package com.brabetix.core.data.entity;

public class UserData {

    public String hash = "";
    public String domain = "";
    public String username = "";
    public String serverUrl;
    public String simSerial;
    public String companyId;
    public String email;

    public boolean loggedIn;
}
