package com.brabetix.android.ui.emailing;

import java.io.Serializable;

/**
 * One recipient token of the emailing screen. The text shown in the drop-down is the address.
 */
public class ClientEmail implements Serializable {

    private final String email;

    public ClientEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return email;
    }
}
